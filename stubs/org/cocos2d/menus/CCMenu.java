package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/** Stand-in for the cocos2d-android engine: a touch-enabled layer of buttons; a button fires when a touch ends on it. */
public class CCMenu extends CCLayer {
	private CCMenuItemImage selectedItem;

	protected CCMenu(CCMenuItemImage... items) {
		setIsTouchEnabled(true);
		for (CCMenuItemImage item : items)
			addChild(item, 0);
	}

	public static CCMenu menu(CCMenuItemImage... items) {
		return new CCMenu(items);
	}

	/** Takes a touch at a point of this menu's space; true when the touch was the menu's. */
	public boolean touch(int action, CGPoint point) {
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			selectedItem = itemAt(point);
			if (selectedItem == null)
				return false;
			selectedItem.isSelected_ = true;
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			CCMenuItemImage item = selectedItem;
			if (item == null)
				return false;
			item.isSelected_ = false;
			selectedItem = null;
			if (action != MotionEvent.ACTION_CANCEL && itemAt(point) == item)
				item.activate();
			return true;
		default:
			return false;
		}
	}

	private CCMenuItemImage itemAt(CGPoint point) {
		for (CCNode child : getChildren()) {
			CCMenuItemImage item = (CCMenuItemImage) child;
			CGRect box = item.getBoundingBox();
			if (item.isEnabled() && item.getVisible() && point.x >= box.origin.x && point.x <= box.origin.x + box.size.width
					&& point.y >= box.origin.y && point.y <= box.origin.y + box.size.height)
				return item;
		}
		return null;
	}
}
