package org.cocos2d.types;

/** Stand-in for the cocos2d-android engine: an RGB colour, 0 to 255 a channel. */
public class ccColor3B {
	public int r;
	public int g;
	public int b;

	public ccColor3B(int r, int g, int b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}

	public static ccColor3B ccc3(int r, int g, int b) {
		return new ccColor3B(r, g, b);
	}
}
