package org.cocos2d.layers;

import android.util.DisplayMetrics;
import android.view.MotionEvent;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

/** Stand-in for the cocos2d-android engine: a node the size of the window that may take touches. */
public class CCLayer extends CCNode {
	private boolean touchEnabled;

	public CCLayer() {
		DisplayMetrics metrics = CCDirector.sharedDirector().getActivity().getResources().getDisplayMetrics();
		setContentSize(metrics.widthPixels, metrics.heightPixels);
	}

	/**
	 * This only stores the flag, and the director checks it on each touch; the engine's layer
	 * instead registers with or leaves its touch dispatcher.
	 */
	public void setIsTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public boolean isTouchEnabled() {
		return touchEnabled;
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		return false;
	}
}
