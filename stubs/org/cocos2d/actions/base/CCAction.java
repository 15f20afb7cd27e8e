package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

/** Stand-in for the cocos2d-android engine: an action that a node runs over time. */
public abstract class CCAction {
	protected CCNode target;

	/** Starts, or starts again, on the node that runs it. */
	public void start(CCNode node) {
		target = node;
	}

	/** Advances by dt seconds: the time left over once the action has ended, or a negative number while it goes on. */
	public abstract float step(float dt);
}
