package org.cocos2d.layers;

import android.util.DisplayMetrics;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

/** Stand-in for the cocos2d-android engine: the root node of what the director shows, the size of the window. */
public class CCScene extends CCNode {
	protected CCScene() {
		DisplayMetrics metrics = CCDirector.sharedDirector().getActivity().getResources().getDisplayMetrics();
		setContentSize(metrics.widthPixels, metrics.heightPixels);
	}

	public static CCScene node() {
		return new CCScene();
	}
}
