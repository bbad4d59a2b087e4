/*
 * Shows the four layout and nothing else; it holds no state and loads no data.
 */
package com.jalveria.yuanfen;

import android.app.Activity;
import android.os.Bundle;

import com.jalveria.R;

public class FourActivity extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.four);
	}
}
