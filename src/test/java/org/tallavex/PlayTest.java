/*
 * Plays level 0 to its end by holding the right control, then checks the score, high score, saved
 * preferences and the Next button. A second test calls registerStatus directly.
 */
package org.tallavex;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PlayTest extends GameDriver {
	@Test
	public void touchesClearLevelOneScoreItAndNextOpensLevelTwo() {
		launch();
		// The old level-1 score of 5000 must be replaced while the high score of 5000 stays, and
		// level 6's 700 must go into the total.
		GB.g_anScores[0] = 5000;
		GB.g_anHighScores[0] = 5000;
		GB.g_anScores[5] = 700;
		GameScene game = openLevel(0);
		touch(MotionEvent.ACTION_DOWN, RIGHT_X, CONTROL_Y);
		for (int wait = 0; wait < 400 && !game.m_pBgLevelCompl.getVisible(); wait++)
			run(40);
		touch(MotionEvent.ACTION_UP, RIGHT_X, CONTROL_Y);
		assertTrue(game.m_pLevelComplMenu.getVisible());
		assertTrue(game.m_nTimeBonus > 0);
		// The test expects a cleared level to score 100 plus the time bonus left.
		int score = 100 + game.m_nTimeBonus;
		assertEquals(score, GB.g_anScores[0]);
		assertEquals(score + 700, GB.g_nTotalScore);
		assertEquals(5000, GB.g_anHighScores[0]);
		assertEquals(String.valueOf(score), game.m_lblTotalCompl.getString());
		SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("infoPAT.dat", 0);
		assertEquals(score, saved.getInt("score0", 0));
		assertEquals(5000, saved.getInt("high0", 0));
		assertEquals(score + 700, saved.getInt("g_nTotalScore", 0));
		tap(256, 226);
		assertEquals(1, GB.g_nCurrentLevel);
		assertFalse(game.m_pBgLevelCompl.getVisible());
		assertEquals(GameSceneTest.blocksOf(1), game.m_pBlockArray.size());
	}

	@Test
	public void aHighScoreIsReplacedOnlyByAHigherOne() {
		launch();
		GameScene game = openLevel(3);
		GB.g_anScores[3] = 800;
		game.registerStatus();
		assertEquals(800, GB.g_anHighScores[3]);
		GB.g_anScores[3] = 950;
		game.registerStatus();
		assertEquals(950, GB.g_anHighScores[3]);
	}
}
