package org.tallavex;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Launches the game under Robolectric and drives it by touches at design coordinates (510x350, y down). */
@RunWith(RobolectricTestRunner.class)
public abstract class GameDriver {
	protected ActivityController<Tallavex> controller;

	/** Starts the game as a new process would: the static state back to its first values. */
	protected void launch() {
		GB.g_bFromFirst = true;
		GB.g_bMusicMute = false;
		GB.g_nCurrentLevel = 0;
		GB.g_nCompleteLevel = 30;
		GB.g_nTotalScore = 0;
		Arrays.fill(GB.g_anScores, 0);
		Arrays.fill(GB.g_anHighScores, 0);
		controller = Robolectric.buildActivity(Tallavex.class).setup();
		run(100);
	}

	/** Lets the looper's clock run, frames and game ticks with it. */
	protected void run(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The layer that the running scene shows. */
	protected CCNode screen() {
		return CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
	}

	protected void touch(int action, float x, float y) {
		dispatch(MotionEvent.obtain(0, 0, action, GB.getX(x), GB.g_fSH - GB.getY(y), 0));
	}

	/** Hands a touch, in view pixels, to the game's view. */
	protected void dispatch(MotionEvent event) {
		((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0).dispatchTouchEvent(event);
	}

	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		run(50);
		touch(MotionEvent.ACTION_UP, x, y);
		run(100);
	}

	/** Holds a control down for the given time, then lets it go. */
	protected void hold(float x, float y, long millis) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		run(millis);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** From the main menu, Play and then the button of the level (0-based). */
	protected GameScene openLevel(int level) {
		tap(154, 205);
		tap(105 + 60 * (level % 6), 119.4f + 40.8f * (level / 6));
		return GameScene.sharedGameLayer();
	}

	/** Holds the right or left control until the player's x, in grid cells, reaches the column. */
	protected void walkTo(GameScene game, float column) {
		float control = column > column(game) ? RIGHT_X : LEFT_X;
		touch(MotionEvent.ACTION_DOWN, control, CONTROL_Y);
		for (int wait = 0; wait < 600 && (control == RIGHT_X ? column(game) < column : column(game) > column); wait++)
			run(16);
		touch(MotionEvent.ACTION_UP, control, CONTROL_Y);
	}

	protected static float column(GameScene game) {
		return game.m_pPlayer.getPosition().x / (GB.g_fGridUnit * GB.g_fScaleX);
	}

	/** The block of the level standing in that cell, or null. */
	protected static Block blockAt(GameScene game, int column, int row) {
		float cell = GB.g_fGridUnit * GB.g_fScaleX;
		for (Block block : game.m_pBlockArray)
			if ((int) (block.getPosition().x / cell) == column && (int) ((GB.g_fSH - block.getPosition().y) / cell) == row)
				return block;
		return null;
	}

	protected static List<String> labels(CCNode layer) {
		List<String> texts = new ArrayList<String>();
		for (CCNode node : layer.getChildren())
			if (node instanceof CCLabel)
				texts.add(((CCLabel) node).getString());
		return texts;
	}

	protected static final float LEFT_X = 25, RIGHT_X = 75, JUMP_X = 462, CONTROL_Y = 325;
}
