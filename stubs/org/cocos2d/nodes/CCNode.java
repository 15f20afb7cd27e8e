package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * Stand-in for the cocos2d-android engine: a node of the scene tree, with its children in z order,
 * its timers and its actions. Nothing is drawn; the director advances the timers and actions of the
 * nodes in the running scene each frame.
 */
public class CCNode {
	protected CCNode parent;
	private final List<CCNode> children = new ArrayList<CCNode>();
	private int zOrder;

	private CGPoint position = CGPoint.ccp(0, 0);
	private float scaleX = 1;
	private float scaleY = 1;
	private float rotation;
	private boolean visible = true;
	/** The anchor point as a fraction of the content size: 0 for layers and scenes, 0.5 for sprites. */
	protected float anchor;
	private CGSize contentSize = new CGSize(0, 0);

	private boolean running;
	private boolean paused;
	private final List<Timer> timers = new ArrayList<Timer>();
	private final List<CCAction> actions = new ArrayList<CCAction>();

	private static class Timer {
		Method method;
		float interval;
		float elapsed;
	}

	public void setPosition(float x, float y) {
		position = CGPoint.ccp(x, y);
	}

	public void setPosition(CGPoint pos) {
		setPosition(pos.x, pos.y);
	}

	public CGPoint getPosition() {
		return CGPoint.ccp(position.x, position.y);
	}

	public void setScale(float scale) {
		scaleX = scale;
		scaleY = scale;
	}

	public void setScaleX(float scale) {
		scaleX = scale;
	}

	public void setScaleY(float scale) {
		scaleY = scale;
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setRotation(float degrees) {
		rotation = degrees;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean getVisible() {
		return visible;
	}

	protected void setContentSize(float width, float height) {
		contentSize = new CGSize(width, height);
	}

	/** The rectangle the node covers in its parent's space; rotation is ignored, mirroring is not a negative size. */
	public CGRect getBoundingBox() {
		float w = contentSize.width * Math.abs(scaleX);
		float h = contentSize.height * Math.abs(scaleY);
		return new CGRect(position.x - anchor * w, position.y - anchor * h, w, h);
	}

	/** A point of the running scene's space taken into this node's own space. */
	CGPoint convertToNodeSpace(CGPoint point) {
		CGPoint p = parent == null ? point : parent.convertToNodeSpace(point);
		return CGPoint.ccp((p.x - position.x) / scaleX + anchor * contentSize.width,
				(p.y - position.y) / scaleY + anchor * contentSize.height);
	}

	public List<CCNode> getChildren() {
		return new ArrayList<CCNode>(children);
	}

	public void addChild(CCNode child, int z) {
		int index = children.size();
		while (index > 0 && children.get(index - 1).zOrder > z)
			index--;
		child.zOrder = z;
		child.parent = this;
		children.add(index, child);
		if (running)
			child.onEnter();
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (!children.remove(child))
			return;
		if (running)
			child.onExit();
		if (cleanup)
			child.cleanup();
		child.parent = null;
	}

	public void removeAllChildren(boolean cleanup) {
		for (CCNode child : getChildren())
			removeChild(child, cleanup);
	}

	public void onEnter() {
		running = true;
		for (CCNode child : getChildren())
			child.onEnter();
	}

	public void onExit() {
		for (CCNode child : getChildren())
			child.onExit();
		running = false;
	}

	/** Stops the actions and timers of this node and of all below it. */
	void cleanup() {
		stopAllActions();
		unscheduleAllSelectors();
		for (CCNode child : getChildren())
			child.cleanup();
	}

	boolean isRunning() {
		return running;
	}

	public void runAction(CCAction action) {
		action.start(this);
		actions.add(action);
	}

	public void stopAllActions() {
		actions.clear();
	}

	/** Calls this node's public method selector(float dt) once each interval, in seconds. */
	public void schedule(String selector, float interval) {
		Timer timer = new Timer();
		try {
			timer.method = getClass().getMethod(selector, float.class);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException("no public method " + selector + "(float) on " + getClass().getName(), e);
		}
		timer.interval = interval;
		timers.add(timer);
	}

	public void unscheduleAllSelectors() {
		timers.clear();
	}

	public void pauseSchedulerAndActions() {
		paused = true;
	}

	public void resumeSchedulerAndActions() {
		paused = false;
	}

	/** Adds this node and every node below it, in drawing order, to the list. */
	void collect(List<CCNode> nodes) {
		nodes.add(this);
		for (CCNode child : getChildren())
			child.collect(nodes);
	}

	/** Advances this node's timers and actions by dt seconds, while it runs and is not paused. */
	void update(float dt) {
		if (!running || paused)
			return;
		for (Timer timer : new ArrayList<Timer>(timers)) {
			timer.elapsed += dt;
			while (timer.elapsed >= timer.interval && running && !paused && timers.contains(timer)) {
				timer.elapsed -= timer.interval;
				invoke(this, timer.method, timer.interval);
			}
		}
		for (CCAction action : new ArrayList<CCAction>(actions)) {
			if (running && !paused && actions.contains(action) && action.step(dt) >= 0)
				actions.remove(action);
		}
	}

	/** Calls a method found by name, letting what it throws through. */
	public static Object invoke(Object target, Method method, Object... args) {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException)
				throw (RuntimeException) cause;
			if (cause instanceof Error)
				throw (Error) cause;
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
