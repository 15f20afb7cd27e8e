/*
 * Level-selection layer: it draws the background and title, a music toggle, a main-menu button and
 * a 5 by 6 grid of level buttons, where levels below GB.g_nCompleteLevel get a number label and
 * the rest are disabled under a lock sprite. Tapping an open level stores its index in
 * GB.g_nCurrentLevel and replaces the scene with a GameScene; onExit removes the children and
 * purges the shared sprite frame and texture caches.
 */
package org.tallavex;

import java.util.Vector;

import org.quavilin.R;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.ccColor3B;

public class LevelScene extends CCLayer{
	
	public LevelScene(){
		Tallavex.g_bIsInGameScene = false;
		
		newSprite("mainback", GB.g_fSW / 2, GB.g_fSH / 2, this, -1);
		newSprite("selectlevel", GB.g_fSW / 2, GB.getY(170), this, 0);
		
		createBtn();
		createLevelBtn();
	 }
	
	@Override
	public void onExit() {
		m_pLevelBtnGroup.removeAllElements();
		removeAllChildren(true);
		
		CCSpriteFrameCache.sharedSpriteFrameCache().removeAllSpriteFrames();
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		CCSpriteFrameCache.sharedSpriteFrameCache().removeSpriteFrames();
		CCDirector.sharedDirector().getSendCleanupToScene();
		CCDirector.gl.glFlush();
		
		super.onExit();
	}
	
	public void createBtn()
	{
		// music button
		CCMenuItemImage itemMusic = newButton("music", GB.getX(490), GB.getY(20), "onMusic");
		CCMenuItemImage itemMain = newButton("mainmenu", GB.g_fSW / 2, GB.getY(322), "onMain");
		
		CCMenu menu = CCMenu.menu(itemMusic, itemMain);
		// With the menu at the origin, the item positions given above are screen positions.
		menu.setPosition(0, 0);
		addChild(menu, 2);
	}
	
	public void createLevelBtn()
	{
		m_pLevelBtnGroup = new Vector<CCMenuItemImage>();
		CCMenuItemImage item;
		
		// Row i and column j give level index i * 6 + j, from 0 to 29, matching the 30 menu
		// entries built below.
		for (int i = 0; i < 5; i++)
		{
			for (int j = 0; j < 6; j++)
			{
				item = newButton("level", 0, 0, "onLevel");
				
				// Offsets are relative to the level menu's centre: with button width w, column 0
				// sits at -3w and column 5 at 5 * 1.2w - 3w = 3w, so the grid is centred.
				float fPosX = j* item.getBoundingBox().size.width * 1.2f - item.getBoundingBox().size.width * 3;
				// Rows run downward: row 0 sits 2.4h above the centre and row 4 at -(4.8h - 2.4h)
				// = -2.4h.
				float fPosY = - (i* item.getBoundingBox().size.height * 1.2f - item.getBoundingBox().size.height * 2.4f);
				
				item.setPosition(fPosX, fPosY);
				
	            this.m_pLevelBtnGroup.add(item);
	            
	            // Labels and locks are layer children, not menu items, so they add the menu centre
	            // to the offsets to land on their buttons; the label shows the 1-based level
	            // number.
	            if (i * 6 + j < GB.g_nCompleteLevel)
	            {
		            CCLabel lblLevel = CCLabel.makeLabel(String.valueOf(i * 6 + j + 1), "TrebuchetMS-Bold", 20);
		            lblLevel.setColor(ccColor3B.ccc3(255, 255, 255));
		            lblLevel.setScale(GB.g_fScaleY);
		            lblLevel.setPosition(GB.g_fSW / 2 + fPosX, GB.getY(201) + fPosY);
		            addChild(lblLevel, 2);
	            }
	            else
	            {
	    			item.setIsEnabled(false);
	    			
	    			CCSprite spriteLock = CCSprite.sprite("btn/lock.png");
	    			spriteLock.setScaleX(GB.g_fScaleX);
	    			spriteLock.setScaleY(GB.g_fScaleY);
	    			spriteLock.setPosition(GB.g_fSW / 2 + fPosX, GB.getY(201) + fPosY);
	    			addChild(spriteLock, 2);
	            }
			}
		}
		
		// The menu takes the 30 buttons by index, so the vector must hold at least 30; z 1 keeps
		// it under the labels and locks at z 2.
		m_pLevelMenu = 	CCMenu.menu(m_pLevelBtnGroup.elementAt(0), m_pLevelBtnGroup.elementAt(1), 
				m_pLevelBtnGroup.elementAt(2), m_pLevelBtnGroup.elementAt(3), 
				m_pLevelBtnGroup.elementAt(4), m_pLevelBtnGroup.elementAt(5), 
				m_pLevelBtnGroup.elementAt(6), m_pLevelBtnGroup.elementAt(7), 
				m_pLevelBtnGroup.elementAt(8), m_pLevelBtnGroup.elementAt(9), 
				m_pLevelBtnGroup.elementAt(10), m_pLevelBtnGroup.elementAt(11), 
				m_pLevelBtnGroup.elementAt(12), m_pLevelBtnGroup.elementAt(13), 
				m_pLevelBtnGroup.elementAt(14), m_pLevelBtnGroup.elementAt(15), 
				m_pLevelBtnGroup.elementAt(16), m_pLevelBtnGroup.elementAt(17), 
				m_pLevelBtnGroup.elementAt(18), m_pLevelBtnGroup.elementAt(19), 
				m_pLevelBtnGroup.elementAt(20), m_pLevelBtnGroup.elementAt(21), 
				m_pLevelBtnGroup.elementAt(22), m_pLevelBtnGroup.elementAt(23), 
				m_pLevelBtnGroup.elementAt(24), m_pLevelBtnGroup.elementAt(25), 
				m_pLevelBtnGroup.elementAt(26), m_pLevelBtnGroup.elementAt(27), 
				m_pLevelBtnGroup.elementAt(28), m_pLevelBtnGroup.elementAt(29));
		m_pLevelMenu.setPosition(GB.g_fSW / 2, GB.getY(201));
		addChild(m_pLevelMenu, 1);
		
	}
	
	public void onLevel(Object sender){
		for (int i = 0; i < GB.LEVEL_COUNT; i++)
		{
			// Senders are matched by identity; if none matches, GB.g_nCurrentLevel keeps its
			// previous value.
			if (m_pLevelBtnGroup.elementAt(i) == sender)
			{
				GB.g_nCurrentLevel = i;
				break;
			}
		}
		
		SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.ding);
		
		CCScene scene = CCScene.node();
		scene.addChild(new GameScene(), -1);
		CCDirector.sharedDirector().replaceScene(scene);
	}
	
	public void onMusic(Object sender){
		
		// Toggles the volume between 1 and 0 and records it in GB.g_bMusicMute, which MainScene's
		// toggle also uses.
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
	
	public void onMain(Object sender){
		SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.ding);

		CCScene scene = CCScene.node();
		scene.addChild(new MainScene(), -1);
		CCDirector.sharedDirector().replaceScene(scene);
	}
	
	void newSprite(String sName, float x, float y, CCNode target, int zOrder)
	{
		CCSprite sprite = CCSprite.sprite(sName + ".png");
		sprite.setScaleX(GB.g_fScaleX);
		sprite.setScaleY(GB.g_fScaleY);
		sprite.setPosition(x, y);
		target.addChild(sprite, zOrder);
	}
	
	CCMenuItemImage newButton(String btnName, float x, float y, String selector)
	{
		// Uses btn/btn_<name>_u.png as the normal image and _d.png as the pressed one; selector
		// names a public handler on this layer taking one Object.
		CCMenuItemImage item = CCMenuItemImage.item("btn/btn_" + btnName + "_u.png", "btn/btn_" + btnName + "_d.png", this, selector);
		item.setScaleX(GB.g_fScaleX);
		item.setScaleY(GB.g_fScaleY);
		item.setPosition(x, y);
		
		return item;
	}
	
	
	Vector<CCMenuItemImage> m_pLevelBtnGroup;
	CCMenu m_pLevelMenu;
	
}
