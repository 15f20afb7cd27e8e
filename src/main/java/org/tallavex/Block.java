/*
 * A grid cell sprite whose type picks its image. setTouched shows a highlight overlay; setRemove
 * and setTiming hide it and play the boom or timer animation, whose end callback sets a public
 * flag for other code to poll.
 */
package org.tallavex;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCSprite;

public class Block extends CCSprite {

	public Block(int x, int y, int nType) {		
		// nType is 1-based: 1 picks frame 0, block1.png, of the frames Tallavex.setGlobals
		// appends.
		setDisplayFrame(GB.g_BlockFrame.frames().get(nType - 1));
		m_nType = nType;
		
		m_bTouched = false;
		m_bRemoveDone = false;
		
		m_bTiming = false;
		m_bTimeDone = false;
		
		setScaleX(GB.g_fScaleX);
		setScaleY(GB.g_fScaleY);
		
		// Centres the sprite in cell x: with a 30-unit grid, x = 2 gives design x 75 before getX
		// scales it.
		setPosition(GB.getX((x + 0.5f) * GB.g_fGridUnit), GB.getY((y + 0.5f) * GB.g_fGridUnit));
		
		m_spriteTouch = CCSprite.sprite("boom/blockT.png");
		m_spriteTouch.setPosition(GB.g_fGridUnit / 2, GB.g_fGridUnit / 2);
		addChild(m_spriteTouch, 1);
		m_spriteTouch.setVisible(false);
	}
	
	@Override
	public void onExit() {
		stopAllActions();
		removeAllChildren(true);
		
		super.onExit();
	}
	
	public void setTouched(){
		m_bTouched = true;
		m_spriteTouch.setVisible(true);
	}
	
	public void setRemove(){
		m_spriteTouch.setVisible(false);
		
		CCAnimate ani = CCAnimate.action(GB.g_aniBoom);
		runAction(CCSequence.actions(ani, CCCallFunc.action(this, "removeDone")));
		
		setDisplayFrame(GB.g_aniBoom.frames().get(7));
	}
	
	public void setTiming(){
		m_spriteTouch.setVisible(false);
		if (!m_bTiming)
		{
			m_bTiming = true;
			CCAnimate ani = CCAnimate.action(GB.g_aniTimer);
			// CCCallFunc calls timeDone by name, so it and removeDone must keep their names and
			// stay public.
			runAction(CCSequence.actions(ani, CCCallFunc.action(this, "timeDone")));
		}
	}
	
	public void timeDone(){
		m_bTimeDone = true;
	}
	
	public void removeDone(){
		m_bRemoveDone = true;
	}
	
	public int m_nType;
	public boolean m_bTouched;
	public boolean m_bRemoveDone;
	public boolean m_bTiming;
	public boolean m_bTimeDone;
	CCSprite m_spriteTouch;
}
