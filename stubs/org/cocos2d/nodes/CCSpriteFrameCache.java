package org.cocos2d.nodes;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the cocos2d-android engine: the frames made so far, by asset path; dropping them breaks no sprite. */
public class CCSpriteFrameCache {
	private static final CCSpriteFrameCache shared = new CCSpriteFrameCache();
	private final Map<String, CCSpriteFrame> frames = new HashMap<String, CCSpriteFrame>();

	public static CCSpriteFrameCache sharedSpriteFrameCache() {
		return shared;
	}

	/** The frame of the image asset at path. */
	CCSpriteFrame frame(String path) {
		CCSpriteFrame frame = frames.get(path);
		if (frame == null) {
			frame = new CCSpriteFrame(path, CCTextureCache.sharedTextureCache().addImage(path));
			frames.put(path, frame);
		}
		return frame;
	}

	public void removeAllSpriteFrames() {
		frames.clear();
	}

	public void removeSpriteFrames() {
		removeAllSpriteFrames();
	}
}
