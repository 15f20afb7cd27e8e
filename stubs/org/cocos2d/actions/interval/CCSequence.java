package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;

/** Stand-in for the cocos2d-android engine: runs its actions one after another. */
public class CCSequence extends CCAction {
	private final CCAction[] sequence;
	private int current;

	protected CCSequence(CCAction[] actions) {
		sequence = actions;
	}

	public static CCSequence actions(CCAction first, CCAction... rest) {
		CCAction[] all = new CCAction[rest.length + 1];
		all[0] = first;
		System.arraycopy(rest, 0, all, 1, rest.length);
		return new CCSequence(all);
	}

	@Override
	public void start(org.cocos2d.nodes.CCNode node) {
		super.start(node);
		current = 0;
		sequence[0].start(node);
	}

	@Override
	public float step(float dt) {
		float left = sequence[current].step(dt);
		while (left >= 0 && ++current < sequence.length) {
			sequence[current].start(target);
			left = sequence[current].step(left);
		}
		return left;
	}
}
