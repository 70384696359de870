/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt here): onCreate makes the
 * GL view of onCreateView() the content, and getContext() gives the running activity.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
	private static Context s_context = null;

	public static Context getContext() {
		return s_context;
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		s_context = this;
		setContentView(onCreateView());
	}
}
