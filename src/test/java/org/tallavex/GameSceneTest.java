/*
 * Drives the game screen. Each test calls launch() to reset the static GB state and build the
 * activity, opens a level from the main menu, then touches design points and runs the looper's
 * clock so frames and ticks happen. The checks read the scene's fields directly, and the taps rely
 * on fixed button positions.
 */
package org.tallavex;

import static org.junit.Assert.*;

import android.view.MotionEvent;

import org.cocos2d.sound.SoundEngine;
import org.junit.Test;

public class GameSceneTest extends GameDriver {
	/**
	 * Counts the nonzero cells of the level's grid in GC.g_nLevels, which the tests take as the
	 * number of blocks the level builds. PlayTest uses it too.
	 */
	static int blocksOf(int level) {
		int count = 0;
		for (int[] row : GC.g_nLevels[level])
			for (int cell : row)
				if (cell != 0)
					count++;
		return count;
	}

	@Test
	public void levelButtonOpensThatLevel() {
		launch();
		// Level 8 is at column 8 % 6 = 2 and row 8 / 6 = 1 of the level buttons, so openLevel taps
		// design point (225, 160.2).
		GameScene game = openLevel(8);
		assertSame(game, screen());
		assertEquals(8, GB.g_nCurrentLevel);
		assertEquals(blocksOf(8), game.m_pBlockArray.size());
		assertEquals(blocksOf(8), game.m_nTotalBlockCnt);
		// The player's cell is its position divided by the scaled grid unit, with the row counted
		// from the top (g_fSH minus y). It must match GC.g_nPos.
		float cell = GB.g_fGridUnit * GB.g_fScaleX;
		assertEquals(GC.g_nPos[8][0], (int) (game.m_pPlayer.getPosition().x / cell));
		assertEquals(GC.g_nPos[8][1], (int) ((GB.g_fSH - game.m_pPlayer.getPosition().y) / cell));
	}

	@Test
	public void everyLevelStartsWithThePlayerStandingOnABlock() {
		launch();
		GameScene game = openLevel(0);
		// One scene serves every level: setting g_nCurrentLevel and calling onReset rebuilds it,
		// and a second of running lets the player settle.
		for (int level = 0; level < GB.LEVEL_COUNT; level++) {
			GB.g_nCurrentLevel = level;
			game.onReset(null);
			run(1000);
			assertEquals(blocksOf(level), game.m_pBlockArray.size());
			assertFalse(game.m_pPlayer.m_bJumping);
			assertTrue(game.underfeet());
		}
	}

	@Test
	public void controlsMoveAndLiftThePlayer() {
		launch();
		GameScene game = openLevel(0);
		run(500);
		float y = game.m_pPlayer.getPosition().y;
		// y grows upward here, so 200 ms on the jump control must lift the player by more than 30.
		// By 1500 ms after release it must be back at its start height.
		touch(android.view.MotionEvent.ACTION_DOWN, JUMP_X, CONTROL_Y);
		run(200);
		assertTrue(game.m_pPlayer.getPosition().y > y + 30);
		touch(android.view.MotionEvent.ACTION_UP, JUMP_X, CONTROL_Y);
		run(1500);
		assertEquals(y, game.m_pPlayer.getPosition().y, 0.01);
		float x = game.m_pPlayer.getPosition().x;
		hold(RIGHT_X, CONTROL_Y, 200);
		float right = game.m_pPlayer.getPosition().x;
		assertTrue(right > x);
		run(200);
		assertEquals(right, game.m_pPlayer.getPosition().x, 0.01);
		hold(LEFT_X, CONTROL_Y, 100);
		assertTrue(game.m_pPlayer.getPosition().x < right);
	}

	@Test
	public void fallingOffTheScreenRestartsTheLevel() {
		launch();
		GameScene game = openLevel(0);
		run(500);
		// Walking left for 400 ms leaves the start block and gives one removed block. The loop
		// then waits up to 100 × 20 ms for the count to return to 0, which marks the restart.
		hold(LEFT_X, CONTROL_Y, 400);
		assertEquals(1, game.m_nRemovedBlockCnt);
		for (int wait = 0; wait < 100 && game.m_nRemovedBlockCnt > 0; wait++)
			run(20);
		assertEquals(game.m_nTotalBlockCnt, game.m_pBlockArray.size());
		assertTrue(game.m_pPlayer.getPosition().y > 0);
		assertTrue(game.m_nTimeBonus >= 599);
	}

	@Test
	public void resetRestartsTheLevel() {
		launch();
		GameScene game = openLevel(0);
		hold(RIGHT_X, CONTROL_Y, 1500);
		assertTrue(game.m_nRemovedBlockCnt > 0);
		// The reset button must restore every block at once and set the time bonus back above what
		// the 1500 ms walk left.
		tap(339, 325);
		assertEquals(0, game.m_nRemovedBlockCnt);
		assertEquals(game.m_nTotalBlockCnt, game.m_pBlockArray.size());
		assertTrue(game.m_nTimeBonus > 590);
	}

	@Test
	public void optionsPanelStopsTheControlsUntilResume() {
		launch();
		GameScene game = openLevel(0);
		run(500);
		tap(389, 325);
		assertTrue(game.m_pBgOptions.getVisible());
		float x = game.m_pPlayer.getPosition().x;
		hold(RIGHT_X, CONTROL_Y, 300);
		assertEquals(x, game.m_pPlayer.getPosition().x, 0.01);
		tap(255, 83);
		assertFalse(game.m_pBgOptions.getVisible());
		assertFalse(game.m_pOptionsMenu.getVisible());
		// (389, 325) is the options button and (255, 83) resumes. Six seconds of walking right
		// clears level 0, and options then hides the level-complete panel until resume.
		hold(RIGHT_X, CONTROL_Y, 6000);
		assertTrue(game.m_pBgLevelCompl.getVisible());
		tap(389, 325);
		assertFalse(game.m_pBgLevelCompl.getVisible());
		tap(255, 83);
		assertTrue(game.m_pBgLevelCompl.getVisible());
		assertTrue(game.m_pLevelComplMenu.getVisible());
		tap(389, 325);
		tap(255, 218);
		assertTrue(screen() instanceof MainScene);
	}

	@Test
	public void optionsTappedWhileAControlIsHeldStopsThePlayer() {
		launch();
		GameScene game = openLevel(0);
		run(500);
		touch(MotionEvent.ACTION_DOWN, RIGHT_X, CONTROL_Y);
		run(100);
		// The second finger taps options while the first still holds the right control, and the
		// player must stop anyway.
		secondFinger(MotionEvent.ACTION_POINTER_DOWN, 389, 325);
		run(50);
		secondFinger(MotionEvent.ACTION_POINTER_UP, 389, 325);
		run(100);
		assertTrue(game.m_pBgOptions.getVisible());
		float x = game.m_pPlayer.getPosition().x;
		run(300);
		assertEquals(x, game.m_pPlayer.getPosition().x, 0.01);
		touch(MotionEvent.ACTION_UP, RIGHT_X, CONTROL_Y);
	}

	@Test
	public void aFallBehindTheOptionsPanelRestartsWithWorkingControls() {
		launch();
		GameScene game = openLevel(0);
		run(500);
		hold(LEFT_X, CONTROL_Y, 400);
		tap(389, 325);
		for (int wait = 0; wait < 100 && game.m_nRemovedBlockCnt > 0; wait++)
			run(20);
		assertFalse(game.m_pBgOptions.getVisible());
		float x = game.m_pPlayer.getPosition().x;
		hold(RIGHT_X, CONTROL_Y, 200);
		assertTrue(game.m_pPlayer.getPosition().x > x);
	}

	/** A second finger going down or up at a design point while the first stays on the right control. */
	private void secondFinger(int action, float x, float y) {
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[2];
		// Pointer 0 stays on the right control and pointer 1 is at the given point, both turned
		// into view pixels the way touch() does it.
		float[][] at = { { RIGHT_X, CONTROL_Y }, { x, y } };
		for (int i = 0; i < 2; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			points[i] = new MotionEvent.PointerCoords();
			points[i].x = GB.getX(at[i][0]);
			points[i].y = GB.g_fSH - GB.getY(at[i][1]);
		}
		// Pointer index 1 in the action makes getActionIndex() name the second finger, so the
		// director reads that finger's coordinates for the menus.
		dispatch(MotionEvent.obtain(0, 0, action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, points, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void nextAfterTheLastLevelShowsCongratulations() {
		launch();
		GameScene game = openLevel(29);
		// Clearing every block through removeBlock finishes level 29 without play. Next at (256,
		// 226) must then show the congratulation panel with the total score.
		while (!game.m_pBlockArray.isEmpty())
			game.removeBlock(game.m_pBlockArray.get(0));
		assertTrue(game.m_pLevelComplMenu.getVisible());
		tap(256, 226);
		assertNotNull(game.m_pBgCongrate);
		assertEquals(String.valueOf(GB.g_nTotalScore), game.m_pLblScore.getString());
		assertTrue(GB.g_nTotalScore >= 3000);
		tap(255, 260);
		assertTrue(screen() instanceof MainScene);
	}

	@Test
	public void pauseStopsTheGameAndFocusPlaysTheTrack() {
		launch();
		GameScene game = openLevel(0);
		// While paused, the time bonus must not change over a second, and after resume it must
		// fall by more than 20. Gaining focus starts the looping track, and losing focus stops it.
		controller.pause();
		int bonus = game.m_nTimeBonus;
		run(1000);
		assertEquals(bonus, game.m_nTimeBonus);
		controller.resume();
		run(1000);
		assertTrue(game.m_nTimeBonus < bonus - 20);
		controller.windowFocusChanged(true);
		assertEquals("skyline", SoundEngine.sharedEngine().getPlayingSound());
		assertTrue(SoundEngine.sharedEngine().isLooping());
		controller.windowFocusChanged(false);
		assertNull(SoundEngine.sharedEngine().getPlayingSound());
	}
}
