package org.cocos2d.nodes;

import org.cocos2d.types.CGSize;

/** Stand-in for the cocos2d-android engine: one image, by its asset path and its pixel size. */
public class CCSpriteFrame {
	final String path;
	final CGSize size;

	CCSpriteFrame(String path, CGSize size) {
		this.path = path;
		this.size = size;
	}
}
