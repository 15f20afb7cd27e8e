/*
 * Builds the high-score screen: a background, a back button that returns to a fresh MainScene,
 * blue column headers, and one row of level name and score for each level with a positive high
 * score. The rows are laid out in two side-by-side column pairs. onExit removes all children and
 * clears the shared sprite frame and texture caches.
 */
package org.tallavex;

import org.quavilin.R;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.ccColor3B;

public class ScoreScene extends CCLayer {

	public ScoreScene() {
		super();

		Tallavex.g_bIsInGameScene = false;

		newSprite("scorebg", GB.g_fSW / 2, GB.g_fSH / 2, 0);
		CCMenuItemImage backItem = newButton("back", GB.getX(435), GB.getY(19), "onBack");
		// A menu's default position would offset the items, so it is placed at the origin to keep
		// item positions in layer coordinates.
		CCMenu menu = CCMenu.menu(backItem);
		menu.setPosition(0, 0);
		addChild(menu, 2);

		displayScoreMenu();
		displayScores();
	}

	public void onExit() {
		removeAllChildren(true);

		// Children are removed first, so their textures are no longer held by this layer's sprites
		// when unused textures are dropped.
		CCSpriteFrameCache.sharedSpriteFrameCache().removeAllSpriteFrames();
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		CCSpriteFrameCache.sharedSpriteFrameCache().removeSpriteFrames();
		CCDirector.sharedDirector().getSendCleanupToScene();

		CCDirector.gl.glFlush();

		super.onExit();
	}

	void displayScores() {
		String pFont = "Courier";
		int j = 0;
		// j counts only the levels shown, so levels without a score leave no gaps. Even j goes in
		// the left pair at SW/5 and 2SW/5, and odd j in the right pair at 3SW/5 and 4SW/5. Row j/2
		// drops 1.2 label heights per row from 0.8 SH; for example, j = 3 is the right pair,
		// second row.
		for (int i = 0; i < GB.LEVEL_COUNT; i++) {
			if (GB.g_anHighScores[i] > 0) {
				String pTitle = "Level " + String.valueOf(i + 1);
				CCLabel lblName = CCLabel.makeLabel(pTitle, pFont, GB.g_fScaleY * 12);
				lblName.setColor(ccColor3B.ccc3(0, 0, 0));
				lblName.setPosition(GB.g_fSW * (1 + 2 * (j % 2)) / 5, GB.g_fSH * 0.8F - (j / 2) * 1.2F
						* lblName.getBoundingBox().size.height);
				addChild(lblName, 2);

				pTitle = String.valueOf(GB.g_anHighScores[i]);
				CCLabel lblScore = CCLabel.makeLabel(pTitle, pFont, GB.g_fScaleY * 12);
				lblScore.setColor(ccColor3B.ccc3(0, 0, 0));
				lblScore.setPosition(GB.g_fSW * (2 + 2 * (j % 2)) / 5, GB.g_fSH * 0.8F - (j / 2) * 1.2F
						* lblScore.getBoundingBox().size.height);
				addChild(lblScore, 2);
				j++;
			}
		}
	}

	/**
	 * Each header is placed twice, once per column pair, at the same x positions displayScores
	 * uses.
	 */
	void displayScoreMenu() {
		CCLabel name = CCLabel.makeLabel("Name", "Marker Felt", GB.g_fScaleY * 16);
		name.setColor(ccColor3B.ccc3(0, 0, 255));
		name.setPosition(GB.g_fSW / 5, GB.g_fSH * 0.85f);
		addChild(name, 2);
		name = CCLabel.makeLabel("Name", "Marker Felt", GB.g_fScaleY * 16);
		name.setColor(ccColor3B.ccc3(0, 0, 255));
		name.setPosition(GB.g_fSW * 3 / 5, GB.g_fSH * 0.85f);
		addChild(name, 2);

		CCLabel score = CCLabel.makeLabel("Score", "Marker Felt", GB.g_fScaleY * 16);
		score.setColor(ccColor3B.ccc3(0, 0, 255));
		score.setPosition(GB.g_fSW * 2 / 5, GB.g_fSH * 0.85f);
		addChild(score, 2);
		score = CCLabel.makeLabel("Score", "Marker Felt", GB.g_fScaleY * 16);
		score.setColor(ccColor3B.ccc3(0, 0, 255));
		score.setPosition(GB.g_fSW * 4 / 5, GB.g_fSH * 0.85f);
		addChild(score, 2);
	}

	public void onBack(Object sender) {
		// After the sound, replaceScene swaps in a new MainScene, which runs this layer's onExit
		// cleanup.
		SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(),
				R.raw.ding);
		CCScene scene = CCScene.node();
		scene.addChild(new MainScene(), -1);
		CCDirector.sharedDirector().replaceScene(scene);
	}

	/**
	 * The normal image is btn/btn_<name>_u.png and the pressed one is btn/btn_<name>_d.png.
	 * selector names the method on this layer to call on a tap, such as onBack.
	 */
	CCMenuItemImage newButton(String btnName, float x, float y, String selector) {
		CCMenuItemImage item = CCMenuItemImage.item("btn/btn_" + btnName + "_u.png", "btn/btn_" + btnName + "_d.png",
				this, selector);
		item.setScaleX(GB.g_fScaleX);
		item.setScaleY(GB.g_fScaleY);
		item.setPosition(x, y);
		return item;
	}

	/**
	 * Loads <name>.png and scales it by the global screen factors before adding it at the given z
	 * order.
	 */
	void newSprite(String sName, float x, float y, int zOrder) {
		CCSprite sprite = CCSprite.sprite(sName + ".png");
		sprite.setScaleX(GB.g_fScaleX);
		sprite.setScaleY(GB.g_fScaleY);
		sprite.setPosition(x, y);
		addChild(sprite, zOrder);
	}
}
