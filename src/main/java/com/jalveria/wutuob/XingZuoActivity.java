/*
 * Sets the five layout as the content after MSCActivity's own creation and does nothing else.
 */
package com.jalveria.wutuob;

import android.os.Bundle;

import com.ixranor.tool.MSCActivity;
import com.jalveria.R;

public class XingZuoActivity extends MSCActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.five);
	}
}
