/*
 * Player sprite in one of three colors, each with its own looping 13-frame run animation and a
 * single stand frame. setRunning switches between the looping run and the still stand frame. The
 * m_bIsRunning guard keeps repeated calls from restarting the loop. setPColor resets that guard so
 * the new color's loop always starts. Facing is the sign of scaleX.
 */
package org.tallavex;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;

public class Player extends CCSprite {

	public static final int COLOR_WHITE = 0;
	public static final int COLOR_GREEN = 1;
	public static final int COLOR_CYAN = 2;

	/**
	 * These are computed once, when the class is initialized, from the GB scale values, so those
	 * scales must already be set before Player is first used.
	 */
	public static final float MAX_YSPEED = 18 * GB.g_fScaleY;
	public static final float WALK_SPEED = 5 * GB.g_fScaleX;
	public static final float JUMP_POWER = 18 * GB.g_fScaleY;
	public static final float GRAVITY = 1.5F * GB.g_fScaleY;

	/**
	 * The color value is also the index into m_pStandFrame's three frames, so it must stay between
	 * 0 and 2.
	 */
	int m_nPColor = COLOR_WHITE;
	boolean m_bIsStand;
	public boolean m_bCanJump;
	public boolean m_bJumping;
	boolean m_bIsRunning;
	public float m_xSpeed;
	public float m_ySpeed;
	float m_fGravity;
	CCAnimation m_pRunAni1;
	CCAnimation m_pRunAni2;
	CCAnimation m_pRunAni3;
	CCAnimation m_pStandFrame;

	public Player(float x, float y) {
		super();

		loadAnimation();

		m_bIsStand = true;
		m_bCanJump = false;
		m_bJumping = true;
		m_bIsRunning = false;
		m_xSpeed = 0.0F;
		m_ySpeed = 0.0F;

		setDisplayFrame(m_pStandFrame.frames().get(m_nPColor));
		setScaleX(GB.g_fScaleX / 2);
		setScaleY(GB.g_fScaleY / 2);
		setPosition(x, y);
	}

	public void onExit() {
		stopAllActions();
		super.onExit();
	}

	void loadAnimation() {
		m_pRunAni1 = CCAnimation.animation("Ani1", 1.0F / 12);
		m_pRunAni2 = CCAnimation.animation("Ani2", 1.0F / 12);
		m_pRunAni3 = CCAnimation.animation("Ani3", 1.0F / 12);
		// White runs on frames 1 to 13, green on 15 to 27 and cyan on 29 to 41. For example, i = 1
		// gives player001.png, player0015.png and player0029.png. The skipped frames 14, 28 and 42
		// are the stand frames.
		for (int i = 1; i <= 13; i++) {
			m_pRunAni1.addFrame("player/player00" + String.valueOf(i) + ".png");
			m_pRunAni2.addFrame("player/player00" + String.valueOf(i + 14) + ".png");
			m_pRunAni3.addFrame("player/player00" + String.valueOf(i + 28) + ".png");
		}

		m_pStandFrame = CCAnimation.animation("Stand");
		m_pStandFrame.addFrame("player/player0014.png");
		m_pStandFrame.addFrame("player/player0028.png");
		m_pStandFrame.addFrame("player/player0042.png");
	}

	public void setPColor(int nColor) {
		m_nPColor = nColor;
		// Clearing the flag makes setRunning(true) rebuild the loop with the new color's animation
		// even if the player is already running; a color change therefore always leaves the player
		// running.
		m_bIsRunning = false;
		setRunning(true);
	}

	public int getPColor() {
		return m_nPColor;
	}

	public void setRunning(boolean isRun) {
		if (isRun) {
			if (!m_bIsRunning) {
				m_bIsRunning = true;
				// Removes the previous loop first, so two run animations never drive the frame at
				// once.
				stopAllActions();
				CCAnimate ani;
				if (m_nPColor == COLOR_GREEN) {
					ani = CCAnimate.action(m_pRunAni2);
				} else if (m_nPColor == COLOR_CYAN) {
					ani = CCAnimate.action(m_pRunAni3);
				} else {
					ani = CCAnimate.action(m_pRunAni1);
				}
				CCRepeatForever runAni = CCRepeatForever.action(ani);
				runAction(runAni);
			}
		} else {
			if (m_bIsRunning) {
				m_bIsRunning = false;
				stopAllActions();
				setDisplayFrame(m_pStandFrame.frames().get(m_nPColor));
			}
		}
	}

	public void onLeft() {
		setRunning(true);
		// A negative scaleX mirrors the sprite; taking abs keeps the magnitude set in the
		// constructor whatever the current facing.
		setScaleX(-1.0f * Math.abs(getScaleX()));
	}

	public void onRight() {
		setRunning(true);
		setScaleX(Math.abs(getScaleX()));
	}
}
