package org.cocos2d.nodes;

import java.util.ArrayList;

/** Stand-in for the cocos2d-android engine: frames shown one after another, each for the delay. */
public class CCAnimation {
	private final String name;
	private final float delay;
	private final ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();

	protected CCAnimation(String name, float delay) {
		this.name = name;
		this.delay = delay;
	}

	public static CCAnimation animation(String name) {
		return new CCAnimation(name, 0);
	}

	public static CCAnimation animation(String name, float delay) {
		return new CCAnimation(name, delay);
	}

	public void addFrame(String path) {
		frames.add(CCSpriteFrameCache.sharedSpriteFrameCache().frame(path));
	}

	public ArrayList<CCSpriteFrame> frames() {
		return frames;
	}

	public float delay() {
		return delay;
	}
}
