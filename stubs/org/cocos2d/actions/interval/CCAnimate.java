package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;

/** Stand-in for the cocos2d-android engine: shows each frame of an animation for its delay on the sprite that runs it. */
public class CCAnimate extends CCAction {
	private final CCAnimation animation;
	private float elapsed;

	protected CCAnimate(CCAnimation animation) {
		this.animation = animation;
	}

	public static CCAnimate action(CCAnimation animation) {
		return new CCAnimate(animation);
	}

	@Override
	public void start(org.cocos2d.nodes.CCNode node) {
		super.start(node);
		elapsed = 0;
		show(0);
	}

	@Override
	public float step(float dt) {
		elapsed += dt;
		int count = animation.frames().size();
		float duration = count * animation.delay();
		if (elapsed >= duration) {
			// The sprite stays on the last frame here, while the engine's one-argument CCAnimate
			// puts the sprite's original frame back when it ends.
			show(count - 1);
			return elapsed - duration;
		}
		show((int) (elapsed / animation.delay()));
		return -1;
	}

	private void show(int index) {
		if (index >= 0 && index < animation.frames().size())
			((CCSprite) target).setDisplayFrame(animation.frames().get(index));
	}
}
