/*
 * Walks the player to chosen columns on particular levels, then checks which cells still hold
 * blocks, their type codes and the player's color.
 */
package org.tallavex;

import static org.junit.Assert.*;

import org.junit.Test;

public class RulesTest extends GameDriver {
	@Test
	public void anArrowBlockShootsTheFirstBlockInItsWay() {
		launch();
		GameScene game = openLevel(5);
		run(300);
		// walkTo takes fractional columns because it compares the player's x in grid cells. The
		// checks then read blocks by whole column and row.
		walkTo(game, 4.6f);
		run(1000);
		assertNull(blockAt(game, 3, 3));
		assertNotNull(blockAt(game, 7, 3));
		assertNotNull(blockAt(game, 11, 3));
		assertEquals(4, blockAt(game, 7, 7).m_nType);
	}

	@Test
	public void aTimedBlockVanishesFiveSecondsAfterThePlayerLeavesIt() {
		launch();
		GameScene game = openLevel(10);
		run(300);
		walkTo(game, 9.5f);
		// After 4 s the block at column 8 must still be there; after 5.5 s columns 4 to 8 of row 4
		// must be empty while column 9 stays.
		run(4000);
		assertEquals(6, blockAt(game, 8, 4).m_nType);
		run(1500);
		for (int column = 4; column <= 8; column++)
			assertNull(blockAt(game, column, 4));
		assertNotNull(blockAt(game, 9, 4));
	}

	@Test
	public void aGreenSwitchTurnsThePlayerGreenAndOnlyGreenClearsGreenBlocks() {
		launch();
		GameScene game = openLevel(14);
		run(300);
		walkTo(game, 11.1f);
		run(1000);
		assertEquals(Player.COLOR_WHITE, game.m_pPlayer.getPColor());
		assertEquals(8, blockAt(game, 6, 6).m_nType);
		assertEquals(8, blockAt(game, 7, 6).m_nType);
		walkTo(game, 3.45f);
		assertEquals(Player.COLOR_GREEN, game.m_pPlayer.getPColor());
		assertNull(blockAt(game, 10, 8));
	}

	@Test
	public void aCyanBlockIsNotClearedUnderAGreenPlayer() {
		launch();
		GameScene game = openLevel(18);
		run(300);
		walkTo(game, 11.1f);
		run(1000);
		assertEquals(Player.COLOR_GREEN, game.m_pPlayer.getPColor());
		assertEquals(10, blockAt(game, 6, 6).m_nType);
		assertEquals(10, blockAt(game, 7, 6).m_nType);
	}
}
