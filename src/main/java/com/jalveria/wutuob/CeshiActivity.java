/*
 * Screen that only shows the layout R.layout.five, with no other behaviour.
 */
package com.jalveria.wutuob;

import android.os.Bundle;

import com.ixranor.tool.MSCActivity;
import com.jalveria.R;

public class CeshiActivity extends MSCActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.five);
	}
}
