/*
 * Android activity hosting the cocos2d GL surface: onCreate goes full-screen landscape, runs the
 * one-time global setup of animations, saved scores and sounds, measures the screen into GB and
 * starts a MainScene. Pause and resume go to the current game layer, if any, and to the director,
 * and window focus starts or pauses the looping background music.
 */
package org.tallavex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;

import org.quavilin.R;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.sound.SoundEngine;

public class Tallavex extends Activity {
	
	private boolean bIsCreated = false;
	private CCGLSurfaceView mGLSurfaceView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The early return happens only when this same instance already ran onCreate and a game
		// scene is showing; MainScene and LevelScene clear that flag.
		if (!bIsCreated)
		{
			bIsCreated = true;
		}
		else
		if (bIsCreated && g_bIsInGameScene)
			return;
		
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		mGLSurfaceView = new CCGLSurfaceView(this);
		setContentView(mGLSurfaceView);
		
		if(GB.g_bFromFirst){
			GB.g_bFromFirst = false;
			setGlobals();
		}
		
		CCDirector.sharedDirector().attachInView(mGLSurfaceView);
		
		// Must run before new MainScene below, whose constructor positions sprites from GB.g_fSW
		// and GB.g_fSH.
		getScaledCoordinate();
		
		CCScene scene = CCScene.node();
		scene.addChild(new MainScene(), -1);
		CCDirector.sharedDirector().runWithScene(scene);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		// sharedGameLayer is null when no game scene exists, so the forward is skipped; the
		// director is paused either way.
		if (GameScene.sharedGameLayer() != null)
			GameScene.sharedGameLayer().onPause(null);
		CCDirector.sharedDirector().pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (GameScene.sharedGameLayer() != null)
			GameScene.sharedGameLayer().onResume(null);
		CCDirector.sharedDirector().onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_tallavex, menu);
		
		return true;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		if (hasFocus)
			SoundEngine.sharedEngine().playSound(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.skyline, true);
		else
			SoundEngine.sharedEngine().pauseSound();
		
		super.onWindowFocusChanged(hasFocus);
	}


	// Scales the 510x350 design layout to the actual screen size
	private void getScaledCoordinate()	{
	    final Display display = getWindowManager().getDefaultDisplay();
	    final DisplayMetrics displayMetrics = new DisplayMetrics();
	    display.getMetrics(displayMetrics);
	    GB.g_fSW = displayMetrics.widthPixels;
	    GB.g_fSH = displayMetrics.heightPixels;
	    // Example: a 1020 by 700 display gives scales 2.0 and 2.0.
	    GB.g_fScaleX = GB.g_fSW / 510;
	    GB.g_fScaleY = GB.g_fSH / 350;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	void setGlobals()
	{
		GB.g_fGridUnit = 30;
		// Each animation gets eight frames below, so the boom plays in 8/12 s, the timer in 8 *
		// 5/8 = 5 s and the effect in 1 s.
		GB.g_aniBoom = CCAnimation.animation("aniBoom", 1f / 12);
		GB.g_aniTimer = CCAnimation.animation("aniTimer", 5f / 8);
		GB.g_aniPlEffect = CCAnimation.animation("aniPlEffect", 1f / 8);
		GB.g_BlockFrame = CCAnimation.animation("Block");
		for (int i = 1; i < 9; i++)
		{
			GB.g_aniBoom.addFrame("boom/b_del000" + i + ".png");
			GB.g_aniTimer.addFrame("boom/b_timer000" + i + ".png");
			GB.g_aniPlEffect.addFrame("pleffect/pleffect000" + i + ".png");
		}
		// Frames 0 to 9 are block1 to block10 for Block types 1 to 10, and frame 10 is the bullet
		// image.
		for (int i = 1; i <= 10; i++)
			GB.g_BlockFrame.addFrame("block" + i + ".png");
		GB.g_BlockFrame.addFrame("bullet.png");
		
		GB.loadGameInfo();
		preloadSounds();
	}
	
	void preloadSounds()
	{   
	    SoundEngine.sharedEngine().preloadSound(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.skyline);
	    SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.die);
	    SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.ding);
	}

	/**
	 * Set false by MainScene and LevelScene and read by onCreate to decide the early return.
	 */
	static public boolean g_bIsInGameScene = false;
}
