/*
 * Checks the main menu, level select, high-score screen and in-game options panel through taps at
 * design points. It also checks that saved scores survive a second launch and that the activity
 * builds its options menu.
 */
package org.tallavex;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import android.view.Menu;
import android.view.MotionEvent;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.sound.SoundEngine;
import org.junit.Test;
import org.quavilin.R;
import org.robolectric.fakes.RoboMenu;

public class MenuTest extends GameDriver {
	@Test
	public void playShowsLevelSelectAndMainMenuLeadsBack() {
		launch();
		tap(154, 205);
		LevelScene levels = (LevelScene) screen();
		assertEquals(30, levels.m_pLevelBtnGroup.size());
		assertEquals(30, levels.m_pLevelMenu.getChildren().size());
		tap(255, 322);
		assertTrue(screen() instanceof MainScene);
	}

	@Test
	public void heldSelButtonSaysItIsPressedAndFiresOnRelease() {
		launch();
		MainScene main = (MainScene) screen();
		// A hand-built button at (255, 300) calling onPlay must look pressed while the finger is
		// down and fire on release. The new scene only runs after the next frame, hence run(100).
		CCMenuItemImage_sel item = (CCMenuItemImage_sel) CCMenuItemImage_sel.item("btn/btn_play_u.png", "btn/btn_play_d.png", main, "onPlay");
		item.setPosition(GB.getX(255), GB.getY(300));
		CCMenu menu = CCMenu.menu(item);
		menu.setPosition(0, 0);
		main.addChild(menu, 1);
		touch(MotionEvent.ACTION_DOWN, 255, 300);
		assertTrue(item.isSelected());
		touch(MotionEvent.ACTION_UP, 255, 300);
		assertFalse(item.isSelected());
		run(100);
		assertTrue(screen() instanceof LevelScene);
	}

	@Test
	public void highScoreListsLevelsWithAScoreAndBackLeadsToMainMenu() {
		launch();
		// Only levels with a nonzero high score are listed, numbered from 1, so indexes 1 and 6
		// show as Level 2 and Level 7 after the two header pairs.
		GB.g_anHighScores[1] = 300;
		GB.g_anHighScores[6] = 920;
		tap(350, 205);
		List<String> texts = labels(screen());
		assertTrue(screen() instanceof ScoreScene);
		assertEquals(Arrays.asList("Name", "Name", "Score", "Score", "Level 2", "300", "Level 7", "920"), texts);
		tap(435, 19);
		assertTrue(screen() instanceof MainScene);
	}

	@Test
	public void savedScoresComeBackAfterAFreshStart() {
		launch();
		// updateGameInfo saves these values. The second launch zeroes the statics, so whatever is
		// seen afterwards must have been loaded back from storage.
		GB.g_anHighScores[11] = 1500;
		GB.g_anScores[11] = 1400;
		GB.g_nTotalScore = 1400;
		GB.updateGameInfo();
		launch();
		assertEquals(1400, GB.g_nTotalScore);
		tap(350, 205);
		assertTrue(labels(screen()).containsAll(Arrays.asList("Level 12", "1500")));
	}

	@Test
	public void musicButtonsMuteAndBringBackTheMusic() {
		launch();
		// The mute spots on the main menu, on level select and at (255, 128) on the in-game
		// options panel are each tapped twice: once to mute with volume 0, once to bring the
		// volume back to 1.
		float[][] places = { { 490, 20 }, { 490, 20 }, { 255, 128 } };
		for (int place = 0; place < 3; place++) {
			if (place == 1)
				tap(154, 205);
			if (place == 2) {
				tap(255, 322);
				openLevel(0);
				assertTrue(screen() instanceof GameScene);
				tap(389, 325);
			}
			tap(places[place][0], places[place][1]);
			assertTrue(GB.g_bMusicMute);
			assertEquals(0f, SoundEngine.sharedEngine().getSoundVolume(), 0f);
			tap(places[place][0], places[place][1]);
			assertFalse(GB.g_bMusicMute);
			assertEquals(1f, SoundEngine.sharedEngine().getSoundVolume(), 0f);
		}
	}

	@Test
	public void optionsMenuHoldsSettings() {
		launch();
		Menu menu = new RoboMenu(controller.get());
		assertTrue(controller.get().onCreateOptionsMenu(menu));
		assertEquals(1, menu.size());
		assertEquals(R.id.menu_settings, menu.getItem(0).getItemId());
		assertEquals("Settings", menu.getItem(0).getTitle().toString());
	}
}
