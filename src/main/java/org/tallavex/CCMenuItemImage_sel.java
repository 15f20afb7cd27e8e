/*
 * Builds menu items from image paths as the stock image item does, but creates this subclass so
 * callers can read the selected state through isSelected, which exposes the inherited isSelected_
 * field.
 */
package org.tallavex;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage_sel extends CCMenuItemImage {
	
	public static CCMenuItemImage item(String normalImage,
										String selectedImage,
										String disabledImage,
										CCNode target,
										String selector)
	{
		// Both item overloads declare the base type yet return a CCMenuItemImage_sel made by
		// item_3, so a caller may cast the result.
		return item_3(normalImage, selectedImage, disabledImage, target, selector);
	}
	public static CCMenuItemImage item(String normalImage,
										String selectedImage,
										CCNode target,
										String selector)
	{
		return item_2(normalImage, selectedImage, target, selector);
	}
	
	protected CCMenuItemImage_sel(CCSprite normalSprite, CCSprite selectedSprite, CCSprite disabledSprite, CCNode target, String selector) {
        super(normalSprite, selectedSprite, disabledSprite, target, selector);
    }
	
	public static CCMenuItemImage_sel item_2(String normalImage, String selectedImage, CCNode target, String selector) {
        // The two-image form passes a null disabled path, so item_3 creates no disabled sprite.
        return item_3(normalImage, selectedImage, null, target, selector);
    }
	/**
	 * Loads one sprite per path; selector names the method invoked on target when the item is
	 * activated.
	 */
	public static CCMenuItemImage_sel item_3(String normalImage, String selectedImage, String disabledImage, CCNode target, String selector) {
        CCSprite normalSprite = CCSprite.sprite(normalImage);
        CCSprite selectedSprite = CCSprite.sprite(selectedImage);
        CCSprite disabledSprite = null;
        if (disabledImage != null) {
            disabledSprite = CCSprite.sprite(disabledImage);
        }
        return new CCMenuItemImage_sel(normalSprite, selectedSprite, disabledSprite, target, selector);
    }
	
	public boolean isSelected(){
		return isSelected_;
	}
}
