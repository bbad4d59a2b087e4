/*
 * Builds form rows inside a caller's LinearLayout, each inflated from a row layout with a left
 * label. Each method returns the piece the caller needs afterwards: a value TextView, an EditText,
 * a SwitchButton, a red-dot ImageView, or a ButtonMode bundling several widgets. The public type
 * flag is read while rows are being built. When it is true, the text, sex and address rows get
 * transparent backgrounds and hidden indicator images, so it must be set before those calls.
 * Several methods create the vertical gap by resizing a spacer TextView inside the row to the
 * pixel height h, rather than adding a separate view.
 */
package com.ixranor.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixranor.mode.ButtonMode;
import com.ixranor.tool.MSCActivity;
import com.ixranor.tool.MSCView;
import com.kyleduo.switchbutton.SwitchButton;
import com.jalveria.R;

public class Viewtools extends MSCView {
	/**
	 * Only rows built after it changes are affected; rows already added keep their look.
	 */
	public boolean type=false;
	/**
	 * The click listener is attached to the frame, not the whole row. The row's height spacer is
	 * GONE, so this variant adds no gap.
	 */
	public void addeditview(LinearLayout other_addlayout, String textleft,
			View.OnClickListener onClickListener) {
		View child = LayoutInflater.from(myActivity).inflate(
				R.layout.view_user, null);
		TextView left = (TextView) child.findViewById(R.id.textView_other_left);
		left.setText(textleft);
		ImageButton button = (ImageButton) child
				.findViewById(R.id.imgageButton_other);
		FrameLayout frame = (FrameLayout) child.findViewById(R.id.frame_other);
		frame.setOnClickListener(onClickListener);
		((TextView) child.findViewById(R.id.view_height)).setVisibility(View.GONE);
		other_addlayout.addView(child);

	}

	/**
	 * Same row as the two-argument variant, but the spacer is shown at height h. The red image
	 * view is returned with its visibility untouched, for the caller to manage.
	 */
	public ImageView addeditview(LinearLayout other_addlayout, String textleft,
			View.OnClickListener onClickListener,int h) {
		View child = LayoutInflater.from(myActivity).inflate(
				R.layout.view_user, null);
		TextView left = (TextView) child.findViewById(R.id.textView_other_left);
		left.setText(textleft);
		ImageView imageView_other_red = (ImageView) child
				.findViewById(R.id.imageView_other_red);
		ImageButton button = (ImageButton) child
				.findViewById(R.id.imgageButton_other);
		FrameLayout frame = (FrameLayout) child.findViewById(R.id.frame_other);
		frame.setOnClickListener(onClickListener);
		TextView view_height = (TextView) child.findViewById(R.id.view_height);
		view_height.setVisibility(View.VISIBLE);
		// The existing params are edited and reassigned so that the new height h, in pixels, takes
		// effect at layout.
		ViewGroup.LayoutParams params_1 = view_height.getLayoutParams();
		params_1.height = h;
		view_height.setLayoutParams(params_1);
		other_addlayout.addView(child);
		return imageView_other_red;

	}

	public Viewtools(MSCActivity myActivity) {
		super(myActivity);
		
	}
	
	/**
	 * Returns the switch with no listener attached here; the caller wires its behaviour and reads
	 * its state.
	 */
	public SwitchButton addeditButton(LinearLayout other_addlayout, String textleft,int h) {
		View child = LayoutInflater.from(myActivity).inflate(
				R.layout.view_user_button, null);
		TextView left = (TextView) child.findViewById(R.id.textView_other_left_button);
		left.setText(textleft);
		com.kyleduo.switchbutton.SwitchButton imageButton = (com.kyleduo.switchbutton.SwitchButton) child
				.findViewById(R.id.ttoggleButton_other_button);
		FrameLayout layout = (FrameLayout) child.findViewById(R.id.frame_other_button);
		TextView view_height = (TextView) child.findViewById(R.id.view_height_button);
		view_height.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams params_1 = view_height.getLayoutParams();
		params_1.height = h;
		view_height.setLayoutParams(params_1);
		other_addlayout.addView(child);
		return imageButton;
	}
	
	/**
	 * image true hides the ImageButton entirely (GONE); false makes it visible. The spacer is
	 * always shown at height h.
	 */
	public void addeditview(LinearLayout other_addlayout, String textleft,
			View.OnClickListener onClickListener,int h,boolean image) {
		View child = LayoutInflater.from(myActivity).inflate(
				R.layout.view_user, null);
		TextView left = (TextView) child.findViewById(R.id.textView_other_left);
		left.setText(textleft);
		ImageButton button = (ImageButton) child
				.findViewById(R.id.imgageButton_other);
		if (image) {
			button.setVisibility(View.GONE);
		}
		else {
			button.setVisibility(View.VISIBLE);
		}
		FrameLayout frame = (FrameLayout) child.findViewById(R.id.frame_other);
		frame.setOnClickListener(onClickListener);
		TextView view_height = (TextView) child.findViewById(R.id.view_height);
		view_height.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams params_1 = view_height.getLayoutParams();
		params_1.height = h;
		view_height.setLayoutParams(params_1);
		other_addlayout.addView(child);
	}
	//切换之星性别选择
	public ButtonMode addTextview(LinearLayout other_addlayout) {
		ButtonMode buttonMode = new ButtonMode();
		View child = LayoutInflater.from(myActivity).inflate(
				R.layout.view_textview_sex, null);
		RadioButton boy = (RadioButton) child
				.findViewById(R.id.radioButton_user_boy);
		RadioButton girl = (RadioButton) child
				.findViewById(R.id.radioButton_user_girl);
		ImageView imageview_textview_imgsex=(ImageView)child.
				findViewById(R.id.imageview_textview_imgsex);
		TextView textView_user_sex=(TextView)child.findViewById(R.id.textView_user_sex);
		if (type) {
			
			// INVISIBLE, unlike GONE, keeps these views' space in the row.
			textView_user_sex.setVisibility(View.INVISIBLE);
			imageview_textview_imgsex.setVisibility(View.INVISIBLE);
		}
		buttonMode.boyButton = boy;
		buttonMode.girlButton = girl;
		other_addlayout.addView(child);
		return buttonMode;

	}
	//普通文本
	public TextView addTextview(LinearLayout other_addlayout, String textleft,
			View.OnClickListener onClickListener) {
		View child = LayoutInflater.from(myActivity).inflate(
				R.layout.view_textview, null);
		TextView left = (TextView) child
				.findViewById(R.id.textview_view_textleft);
		//背景布局
		RelativeLayout rela_editdata_marry=(RelativeLayout)child.findViewById(R.id.rela_editdata_marry);
		ImageView imageView_view_textright =(ImageView)child.findViewById(R.id.imageView_view_textright);
		ImageView imageview_textview_img=(ImageView)child.findViewById(R.id.imageview_textview_img);
		if (type) {
			rela_editdata_marry.setBackgroundColor(myActivity.getResources().getColor(android.R.color.transparent));
			imageView_view_textright.setVisibility(View.INVISIBLE);
			imageview_textview_img.setVisibility(View.INVISIBLE);
		}
		
		left.setText(textleft);
		TextView view_right = (TextView) child
				.findViewById(R.id.textView_view_textright);
		child.setOnClickListener(onClickListener);
		other_addlayout.addView(child);
		return view_right;

	}
	//切换之星 职业 爱好 学历 单个以上选择
	public TextView addTextview(LinearLayout other_addlayout, String textleft,
			View.OnClickListener onClickListener,String key) {
		View child = LayoutInflater.from(myActivity).inflate(
				R.layout.view_textview, null);
		ImageView imgaview=(ImageView)child.findViewById(R.id.imageview_textview_img);
		ImageView imgaviewright=(ImageView)child.findViewById(R.id.imageView_view_textright);
		imgaview.setVisibility(View.INVISIBLE);
		TextView left = (TextView) child
				.findViewById(R.id.textview_view_textleft);
		left.setText(textleft);
		TextView view_right = (TextView) child
				.findViewById(R.id.textView_view_textright);
		//背景布局
				RelativeLayout rela_editdata_marry=(RelativeLayout)child.findViewById(R.id.rela_editdata_marry);
				// Same view as imgaviewright, since both look up imageView_view_textright. For
				// example, type false with key "two" leaves it visible, while type true or key
				// "one" hides it.
				ImageView imageView_view_textright =(ImageView)child.findViewById(R.id.imageView_view_textright);
				if (type) {
					rela_editdata_marry.setBackgroundColor(myActivity.getResources().getColor(android.R.color.transparent));
					imageView_view_textright.setVisibility(View.INVISIBLE);
					imgaviewright.setVisibility(View.INVISIBLE);
				}
				if (key.equals("one")) {
					imgaviewright.setVisibility(View.INVISIBLE);
				}
		child.setOnClickListener(onClickListener);
		other_addlayout.addView(child);
		return view_right;

	}
//地址
	public ButtonMode addTextviewaddress(LinearLayout other_addlayout, String textleft,
			View.OnClickListener onClickListener,String key) {
		ButtonMode buttonMode = new ButtonMode();
		View child = LayoutInflater.from(myActivity).inflate(
				R.layout.view_textview_address, null);
		ImageView imgaview=(ImageView)child.findViewById(R.id.imageview_textview_img);
		TextView left = (TextView) child
				.findViewById(R.id.textview_view_textleft);
		left.setText(textleft);
		//背景布局
		RelativeLayout rela_editdata_marry=(RelativeLayout)child.findViewById(R.id.rela_editdata_marrya);
		RelativeLayout rela_editdata_marrya=(RelativeLayout)child.findViewById(R.id.rela_editdata_marryaa);
		TextView textView_initention_buy_city=(TextView)child.findViewById(R.id.textView_initention_buy_city);
		 TextView textView_initention_buy_town=(TextView)child.findViewById(R.id.textView_initention_buy_town);
		buttonMode.textView1=(TextView)child.findViewById(R.id.spinner_initention_buy_city);
		buttonMode.textView2=(TextView)child.findViewById(R.id.spinner_initention_buy_town);
		// type true clears both backgrounds and hides the city and town labels and the image. key
		// "one" alone only hides the image.
		if (type) {
			rela_editdata_marry.setBackgroundColor(myActivity.getResources().getColor(android.R.color.transparent));
			rela_editdata_marrya.setBackgroundColor(myActivity.getResources().getColor(android.R.color.transparent));
			textView_initention_buy_city.setVisibility(View.INVISIBLE);
			textView_initention_buy_town.setVisibility(View.INVISIBLE);
			imgaview.setVisibility(View.INVISIBLE);
		}
		if (key.equals("one")) {
			imgaview.setVisibility(View.INVISIBLE);
		}
		child.setOnClickListener(onClickListener);
		other_addlayout.addView(child);
		return buttonMode;

	}

	/**
	 * Returns the EditText so the caller can read the typed value. The spacer TextView is shown at
	 * height h, in pixels.
	 */
	public EditText addXunMieditview(LinearLayout other_addlayout,
			String textleft,int h) {
		View child = LayoutInflater.from(myActivity).inflate(
				R.layout.view_xunmieditview, null);
		TextView left = (TextView) child.findViewById(R.id.textview_view_editleft);
		left.setText(textleft);
		EditText view_right = (EditText) child.findViewById(R.id.editview_view_editright);
		TextView view_height = (TextView) child.findViewById(R.id.textview_view_h);
		view_height.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams params_1 = view_height.getLayoutParams();
		params_1.height = h;
		view_height.setLayoutParams(params_1);
		other_addlayout.addView(child);
		return view_right;
	}

	
}
