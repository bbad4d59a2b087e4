/*
 * Adds labelled rows to a LinearLayout supplied by the caller and hands back the row's widgets in
 * a ButtonMode so the caller can fill them or react to them. Each method inflates a row layout,
 * sets its left label, then adds a 1-pixel-wide spacer of the requested height followed by the
 * row. One kind of row puts a Spinner backed by a LingYu_Adapter in the row; the other exposes a
 * clickable text view.
 */
package com.ixranor.view;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixranor.mode.ButtonMode;
import com.jalveria.R;
import com.jalveria.activity.ActivityTabBase;
import com.jalveria.adapter.LingYu_Adapter;
import com.jalveria.yuanfen.LingYu_Mode;

import java.util.ArrayList;

public class JalveRia_listview{

	/**
	 * Context used both for inflating rows and for creating the spacer views.
	 */
	private ActivityTabBase myActivity;
	
	public JalveRia_listview(ActivityTabBase myActivity) {
		super();
		this.myActivity = myActivity;
	}
	
	/**
	 * The spinner's selection is passed to item as if it were a list click, with parent, view,
	 * position and id unchanged. An Android Spinner usually reports its initial selection too, so
	 * item may run before the user touches it.
	 */
	public ButtonMode addeditviewDownList(LinearLayout login_addlayout, String text,int height,final ArrayList<LingYu_Mode> lingyulist,
			final AdapterView.OnItemClickListener item) {
		final LingYu_Adapter lingyuAdapter = new LingYu_Adapter(myActivity);
		
		ButtonMode buttonMode = new ButtonMode();
		View child = LayoutInflater.from(myActivity).inflate(
				R.layout.view_list_down, null);
		Spinner sp_list_down=(Spinner)child.findViewById(R.id.sp_list_down);
		TextView textview = (TextView) child
				.findViewById(R.id.textview_view_keteditleft);
		textview.setText(text);
		// The list is given to the adapter before the adapter is attached to the spinner.
		lingyuAdapter.setLingyueEntites(lingyulist);
		sp_list_down.setAdapter(lingyuAdapter);
		sp_list_down.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				item.onItemClick(parent, view, position, id);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				Log.d("temp", "sp_list_down  onNothingSelected");
			}
		});
		// Returning the adapter keeps a handle to it for the caller after the row is built.
		buttonMode.lingyuAdapter=lingyuAdapter;
		View topview=new View(myActivity);
		// Width 1 and height in pixels. Because the spacer is added before the row, the gap
		// appears above it.
		topview.setLayoutParams(new ViewGroup.LayoutParams(1, height));
		login_addlayout.addView(topview);
		login_addlayout.addView(child);
		return buttonMode;
	}	

	/**
	 * Only textView1 is set in the returned ButtonMode, and the click listener sits on that text
	 * view rather than on the whole row.
	 */
	public ButtonMode addeditviewDown(LinearLayout login_addlayout, String text,int height, View.OnClickListener item) {
		ButtonMode buttonMode = new ButtonMode();
		View child = LayoutInflater.from(myActivity).inflate(
				R.layout.view_view_down, null);
		buttonMode.textView1 = (TextView) child
				.findViewById(R.id.textview_view_text);
		TextView textview = (TextView) child
				.findViewById(R.id.textview_view_keteditleft);
		textview.setText(text);
		buttonMode.textView1.setOnClickListener(item);
		View topview=new View(myActivity);
		topview.setLayoutParams(new ViewGroup.LayoutParams(1, height));
		login_addlayout.addView(topview);
		login_addlayout.addView(child);
		return buttonMode;
	}

}
