package org.cocos2d.menus;

import java.lang.reflect.Method;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

/**
 * Stand-in for the cocos2d-android engine: a button of a normal, a pressed and an optional disabled
 * image (nothing is drawn, so only the normal one's size is kept) that calls the target's public
 * method named by the selector with itself as the one argument.
 */
public class CCMenuItemImage extends CCSprite {
	protected boolean isSelected_;
	private boolean enabled = true;
	private final CCNode target;
	private final Method method;

	protected CCMenuItemImage(CCSprite normalSprite, CCSprite selectedSprite, CCSprite disabledSprite, CCNode target, String selector) {
		this.target = target;
		try {
			method = target.getClass().getMethod(selector, Object.class);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException("no public method " + selector + "(Object) on " + target.getClass().getName(), e);
		}
		setContentSize(normalSprite.getBoundingBox().size.width, normalSprite.getBoundingBox().size.height);
	}

	public static CCMenuItemImage item(String normalImage, String selectedImage, CCNode target, String selector) {
		return item(normalImage, selectedImage, null, target, selector);
	}

	public static CCMenuItemImage item(String normalImage, String selectedImage, String disabledImage, CCNode target, String selector) {
		return new CCMenuItemImage(CCSprite.sprite(normalImage), CCSprite.sprite(selectedImage),
				disabledImage == null ? null : CCSprite.sprite(disabledImage), target, selector);
	}

	public void setIsEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	void activate() {
		CCNode.invoke(target, method, this);
	}
}
