package org.cocos2d.actions.base;

/** Stand-in for the cocos2d-android engine: runs an action again each time it ends. */
public class CCRepeatForever extends CCAction {
	private final CCAction inner;

	protected CCRepeatForever(CCAction action) {
		inner = action;
	}

	public static CCRepeatForever action(CCAction action) {
		return new CCRepeatForever(action);
	}

	@Override
	public void start(org.cocos2d.nodes.CCNode node) {
		super.start(node);
		inner.start(node);
	}

	@Override
	public float step(float dt) {
		float left = inner.step(dt);
		while (left >= 0) {
			inner.start(target);
			float next = inner.step(left);
			if (next >= left)
				break;
			left = next;
		}
		return -1;
	}
}
