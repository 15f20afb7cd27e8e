package org.cocos2d.types;

/** Stand-in for the cocos2d-android engine: a rectangle from its lower left corner. */
public class CGRect {
	public CGPoint origin;
	public CGSize size;

	public CGRect(float x, float y, float width, float height) {
		origin = CGPoint.ccp(x, y);
		size = new CGSize(width, height);
	}
}
