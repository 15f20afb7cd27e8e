package org.cocos2d.opengl;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.nodes.CCDirector;

/** Stand-in for the cocos2d-android engine: the view the game is shown in; nothing is drawn, touches go to the director. */
public class CCGLSurfaceView extends View {
	public CCGLSurfaceView(Context context) {
		super(context);
		CCDirector.sharedDirector().setActivity((Activity) context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		CCDirector.sharedDirector().dispatchTouch(event);
		return true;
	}
}
