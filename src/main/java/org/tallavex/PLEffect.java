/*
 * Plays the shared GB.g_aniPlEffect animation once, at a random rotation and a small random
 * vertical shift, then sets m_bPlayDone through a callback once the animation is over.
 */
package org.tallavex;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCSprite;

public class PLEffect extends CCSprite {
	public boolean m_bPlayDone;
	
	public PLEffect(float x, float y) {
		super();
		
		setDisplayFrame(GB.g_aniPlEffect.frames().get(7));
		float deg = (float) Math.random() * 360;
		float offset = (float) Math.random() * 44 * GB.g_fScaleY;
		setScaleX(GB.g_fScaleX);
		setScaleY(GB.g_fScaleY);
		// offset falls in [0, 44) times g_fScaleY, so the shift from y falls in [-11, 11) times
		// g_fScaleY.
		setPosition(x, y + (offset - 22 * GB.g_fScaleY) / 2);
		setRotation(deg);
		m_bPlayDone = false;
		
		CCAnimate ani = CCAnimate.action(GB.g_aniPlEffect);
		runAction(CCSequence.actions(ani, CCCallFunc.action(this, "setPlayDone")));
	}
	
	public void setPlayDone() {
		m_bPlayDone = true;
	}
}
