package org.cocos2d.nodes;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.types.CGPoint;

/**
 * Stand-in for the cocos2d-android engine: the director runs one scene at a time, swaps in the next
 * scene at the start of a frame, advances timers and actions, and hands touches to menus and layers.
 * Frames come from the main Looper every 1/60 s; nothing is drawn.
 */
public class CCDirector {
	private static final long FRAME_MILLIS = 1000 / 60;
	private static final CCDirector shared = new CCDirector();

	/** The GL context that the real engine draws with: here every call does nothing. */
	public static final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) -> null);

	private Activity activity;
	private CCScene runningScene;
	private CCScene nextScene;
	private boolean paused;
	private boolean sendCleanupToScene;
	private int loopGeneration;
	private long lastFrameTime;

	public static CCDirector sharedDirector() {
		return shared;
	}

	/** Set by the GL view that the activity makes. */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	public void attachInView(View view) {
		startFrames();
	}

	public void runWithScene(CCScene scene) {
		nextScene = scene;
		sendCleanupToScene = false;
		startFrames();
	}

	public void replaceScene(CCScene scene) {
		nextScene = scene;
		sendCleanupToScene = true;
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	public boolean getSendCleanupToScene() {
		return sendCleanupToScene;
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void onResume() {
		resume();
	}

	/** A point in view pixels (y down) taken into GL space (y up), against the display's height. */
	public CGPoint convertToGL(CGPoint point) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return CGPoint.ccp(point.x, metrics.heightPixels - point.y);
	}

	/** Starts, or starts again, the frame loop on the main Looper. */
	private void startFrames() {
		final int generation = ++loopGeneration;
		final Handler handler = new Handler(Looper.getMainLooper());
		lastFrameTime = SystemClock.uptimeMillis();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (generation != loopGeneration)
					return;
				drawFrame();
				handler.postDelayed(this, FRAME_MILLIS);
			}
		}, FRAME_MILLIS);
	}

	private void drawFrame() {
		long now = SystemClock.uptimeMillis();
		float dt = (now - lastFrameTime) / 1000f;
		lastFrameTime = now;
		if (nextScene != null) {
			CCScene old = runningScene;
			runningScene = nextScene;
			nextScene = null;
			if (old != null) {
				old.onExit();
				if (sendCleanupToScene)
					((CCNode) old).cleanup();
			}
			runningScene.onEnter();
		}
		if (paused || runningScene == null)
			return;
		for (CCNode node : nodesOfRunningScene())
			node.update(dt);
	}

	private List<CCNode> nodesOfRunningScene() {
		List<CCNode> nodes = new ArrayList<CCNode>();
		if (runningScene != null)
			((CCNode) runningScene).collect(nodes);
		return nodes;
	}

	/** Hands a touch, in view pixels, to the menus of the running scene, then to its other touch-enabled layers. */
	public void dispatchTouch(MotionEvent event) {
		List<CCNode> nodes = nodesOfRunningScene();
		int action = event.getActionMasked();
		CGPoint point = convertToGL(CGPoint.ccp(event.getX(event.getActionIndex()), event.getY(event.getActionIndex())));
		for (int i = nodes.size() - 1; i >= 0; i--) {
			CCNode node = nodes.get(i);
			if (action != MotionEvent.ACTION_MOVE && node instanceof CCMenu && takesTouches(node) && shown(node)
					&& ((CCMenu) node).touch(action, node.convertToNodeSpace(point)))
				return;
		}
		for (CCNode node : nodes) {
			if (node instanceof CCMenu || !takesTouches(node))
				continue;
			CCLayer layer = (CCLayer) node;
			switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				layer.ccTouchesBegan(event);
				break;
			case MotionEvent.ACTION_MOVE:
				layer.ccTouchesMoved(event);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
				layer.ccTouchesEnded(event);
				break;
			}
		}
	}

	private static boolean takesTouches(CCNode node) {
		return node instanceof CCLayer && node.isRunning() && ((CCLayer) node).isTouchEnabled();
	}

	private static boolean shown(CCNode node) {
		for (CCNode n = node; n != null; n = n.parent)
			if (!n.getVisible())
				return false;
		return true;
	}
}
