/*
 * Spinner adapter that shows each LingYu_Mode's name, while getItem returns the whole item so
 * callers can read its id.
 */
package com.jalveria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalveria.yuanfen.LingYu_Mode;

import java.util.ArrayList;

/**
 * 下拉框显示LingYu_Mode的名称
 */
public class LingYu_Adapter extends BaseAdapter {
	private Context context;
	private ArrayList<LingYu_Mode> lingyueEntites = new ArrayList<LingYu_Mode>();

	public LingYu_Adapter(Context context) {
		this.context = context;
	}

	public void setLingyueEntites(ArrayList<LingYu_Mode> lingyueEntites) {
		// Keeps the given list itself rather than a copy and refreshes the spinner; a null list
		// makes getCount throw.
		this.lingyueEntites = lingyueEntites;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lingyueEntites.size();
	}

	@Override
	public LingYu_Mode getItem(int position) {
		return lingyueEntites.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; otherwise simple_spinner_item is inflated, a layout
		// whose root is a TextView, which the cast relies on.
		TextView textView = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
				.inflate(android.R.layout.simple_spinner_item, parent, false));
		textView.setText(getItem(position).getName());
		return textView;
	}
}
