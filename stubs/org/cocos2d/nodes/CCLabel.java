/*
 * Sizes the label by measuring its text; setColor only stores the colour, whereas cocos2d tints
 * the shown text.
 */
package org.cocos2d.nodes;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.cocos2d.types.ccColor3B;

/** Stand-in for the cocos2d-android engine: a line of text in the font asset "<fontName>.ttf", measured, not drawn. */
public class CCLabel extends CCSprite {
	private final Paint paint = new Paint();
	private final float fontSize;
	private String text;
	private ccColor3B color = ccColor3B.ccc3(255, 255, 255);

	protected CCLabel(String text, String fontName, float fontSize) {
		this.fontSize = fontSize;
		paint.setTypeface(Typeface.createFromAsset(CCDirector.sharedDirector().getActivity().getAssets(), fontName + ".ttf"));
		paint.setTextSize(fontSize);
		setString(text);
	}

	public static CCLabel makeLabel(String text, String fontName, float fontSize) {
		return new CCLabel(text, fontName, fontSize);
	}

	public void setString(String text) {
		this.text = text;
		setContentSize(paint.measureText(text), fontSize);
	}

	public String getString() {
		return text;
	}

	public void setColor(ccColor3B color) {
		this.color = color;
	}
}
