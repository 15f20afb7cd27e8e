package org.cocos2d.nodes;

/** Stand-in for the cocos2d-android engine: a node showing one image, anchored at its centre. */
public class CCSprite extends CCNode {
	private CCSpriteFrame displayFrame;

	public CCSprite() {
		anchor = 0.5f;
	}

	/** A sprite of the image asset at path, as large as the image. */
	public static CCSprite sprite(String path) {
		CCSprite sprite = new CCSprite();
		sprite.setDisplayFrame(CCSpriteFrameCache.sharedSpriteFrameCache().frame(path));
		return sprite;
	}

	public void setDisplayFrame(CCSpriteFrame frame) {
		displayFrame = frame;
		setContentSize(frame.size.width, frame.size.height);
	}
}
