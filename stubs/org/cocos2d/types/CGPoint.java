package org.cocos2d.types;

/** Stand-in for the cocos2d-android engine: a point in GL space (y up). */
public class CGPoint {
	public float x;
	public float y;

	public CGPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public static CGPoint ccp(float x, float y) {
		return new CGPoint(x, y);
	}
}
