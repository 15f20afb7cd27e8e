package org.cocos2d.actions.instant;

import java.lang.reflect.Method;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/** Stand-in for the cocos2d-android engine: calls the target's public no-argument method of the given name. */
public class CCCallFunc extends CCAction {
	private final Object callee;
	private final Method method;

	protected CCCallFunc(Object target, String selector) {
		callee = target;
		try {
			method = target.getClass().getMethod(selector);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException("no public method " + selector + "() on " + target.getClass().getName(), e);
		}
	}

	public static CCCallFunc action(Object target, String selector) {
		return new CCCallFunc(target, selector);
	}

	@Override
	public float step(float dt) {
		CCNode.invoke(callee, method);
		return dt;
	}
}
