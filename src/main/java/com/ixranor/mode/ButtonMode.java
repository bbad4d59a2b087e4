/*
 * Groups public references to Android widgets and one LingYu_Adapter in a serializable MSCMode
 * subclass; it has no methods, so callers fill and read each field directly.
 */
package com.ixranor.mode;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixranor.tool.MSCMode;
import com.jalveria.adapter.LingYu_Adapter;


public class ButtonMode extends MSCMode{

	private static final long serialVersionUID = 7116777999935956411L;

	public RadioButton boyButton;
	
	public RadioButton girlButton;
	public Button button_frame_code; 
	
	public EditText editText_frame_code; 
	
	public Spinner spinner_list_down; 

	public LinearLayout lin_list_down;
	public LingYu_Adapter lingyuAdapter; 
 
	public TextView textView1;
	
	public TextView textView2;
}
