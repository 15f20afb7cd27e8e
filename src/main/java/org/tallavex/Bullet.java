package org.tallavex;

import org.cocos2d.nodes.CCSprite;

public class Bullet extends CCSprite {

	public Bullet(int dx, int dy) {
		// Index 10 is bullet.png, appended last in Tallavex.setGlobals. The bullet is drawn at half
		// the block scale.
		setDisplayFrame(GB.g_BlockFrame.frames().get(10));
		
		m_nDx = dx;
		m_nDy = dy;
		
		setScaleX(GB.g_fScaleX / 2);
		setScaleY(GB.g_fScaleY / 2);
	}
	public int m_nDx;
	public int m_nDy;
}
