/*
 * Writes scores into the preferences file before launch. It then checks that launch shows the main
 * menu, builds the shared animations with their frame counts and loads those scores.
 */
package org.tallavex;

import static org.junit.Assert.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends GameDriver {
	@Test
	public void launchShowsMainMenuWithSavedScores() {
		// commit() writes synchronously, so the values are stored before launch reads them.
		RuntimeEnvironment.getApplication().getSharedPreferences("infoPAT.dat", 0).edit()
				.putBoolean("0", true).putInt("g_nTotalScore", 1234).putInt("score4", 700).putInt("high4", 750).commit();
		launch();
		assertTrue(screen() instanceof MainScene);
		assertEquals(8, GB.g_aniBoom.frames().size());
		assertEquals(8, GB.g_aniTimer.frames().size());
		assertEquals(8, GB.g_aniPlEffect.frames().size());
		assertEquals(11, GB.g_BlockFrame.frames().size());
		assertEquals(1234, GB.g_nTotalScore);
		assertEquals(700, GB.g_anScores[4]);
		assertEquals(750, GB.g_anHighScores[4]);
	}
}
