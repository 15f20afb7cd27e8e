/*
 * Title menu layer: it draws the background and title, then a menu whose play and high-score
 * buttons play the ding effect and replace the scene with a LevelScene or a ScoreScene, and whose
 * music button toggles the sound volume. onExit removes the children and purges the shared sprite
 * frame and texture caches.
 */
package org.tallavex;

import org.quavilin.R;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;

public class MainScene extends CCLayer {
	
	public MainScene()
	{
		// The flag is reset so Tallavex.onCreate runs its full setup again while menus are showing.
		Tallavex.g_bIsInGameScene = false;

		// The background at z -1 stays behind the title at z 0; both take design positions
		// converted through GB.
		newSprite("mainback", GB.g_fSW / 2, GB.g_fSH / 2, -1);
		newSprite("tallavex", GB.g_fSW / 2, GB.getY(80), 0);
		
		createBtn();
	}
	
	@Override
	public void onExit() {
		removeAllChildren(true);
		
		CCSpriteFrameCache.sharedSpriteFrameCache().removeAllSpriteFrames();
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		CCSpriteFrameCache.sharedSpriteFrameCache().removeSpriteFrames();
		CCDirector.sharedDirector().getSendCleanupToScene();
		CCDirector.gl.glFlush();
		
		super.onExit();
	}
	
	void createBtn()
	{
		// Positions are in the 510 by 350 design space, converted by GB.getX and GB.getY; since
		// the menu sits at the origin they are screen positions.
		CCMenuItemImage itemPlay = newButton("play", GB.getX(154), GB.getY(205), "onPlay");
		CCMenuItemImage itemHighScore = newButton("highscore", GB.getX(350), GB.getY(205), "onHighScore");
		newButton("moregames", GB.getX(154), GB.getY(285), "onMore");
		newButton("credits", GB.getX(350), GB.getY(285), "onCredits");
		CCMenuItemImage itemMusic = newButton("music", GB.getX(490), GB.getY(20), "onMusic");
		
		CCMenu menu = CCMenu.menu(itemPlay, itemHighScore, itemMusic);
		menu.setPosition(0, 0);
		addChild(menu, 0);
	}
	
	public void onPlay(Object sender){
		SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.ding);
		
		CCScene scene = CCScene.node();
		scene.addChild(new LevelScene(), -1);
		CCDirector.sharedDirector().replaceScene(scene);
	}
	
	public void onHighScore(Object sender){
		SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.ding);

		CCScene scene = CCScene.node();
		scene.addChild(new ScoreScene(), -1);
		CCDirector.sharedDirector().replaceScene(scene);
	}
	
	public void onMore(Object sender){
	}
	
	public void onCredits(Object sender){
		SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.ding);
	}
	
	public void onMusic(Object sender){
		
		// Same toggle as in LevelScene: volume 1 when unmuted, 0 when muted, with GB.g_bMusicMute
		// as the shared state.
		if (GB.g_bMusicMute)
		{
			SoundEngine.sharedEngine().setSoundVolume(1.0f);
			GB.g_bMusicMute = false;
		}
		else
		{
			SoundEngine.sharedEngine().setSoundVolume(0.0f);
			GB.g_bMusicMute = true;
		}
	}
	
	CCMenuItemImage newButton(String btnName, float x, float y, String selector)
	{
		// Button images follow btn/btn_<name>_u.png for normal and _d.png for pressed; selector
		// names a public handler on this layer.
		CCMenuItemImage item = CCMenuItemImage.item("btn/btn_" + btnName + "_u.png", "btn/btn_" + btnName + "_d.png", this, selector);
		item.setScaleX(GB.g_fScaleX);
		item.setScaleY(GB.g_fScaleY);
		item.setPosition(x, y);
		
		return item;
	}
	
	void newSprite(String sName, float x, float y, int zOrder)
	{
		CCSprite sprite = CCSprite.sprite(sName + ".png");
		sprite.setScaleX(GB.g_fScaleX);
		sprite.setScaleY(GB.g_fScaleY);
		sprite.setPosition(x, y);
		addChild(sprite, zOrder);
	}
}
