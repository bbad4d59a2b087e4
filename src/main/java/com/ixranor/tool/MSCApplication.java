/*
 * Application subclass holding one need2Exit flag. onCreate resets it to false, and otherwise only
 * setNeed2Exit changes it.
 */
package com.ixranor.tool;

import android.app.Application;

public class MSCApplication extends Application {
	private boolean need2Exit;	
	public void setNeed2Exit(boolean need2Exit) {
		this.need2Exit = need2Exit;
	}
	public boolean need2Exit() {
		return need2Exit;
	}
	@Override
	public void onCreate() {
		need2Exit = false;
		super.onCreate();
	}
}
