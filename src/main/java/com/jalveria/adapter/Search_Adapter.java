/*
 * Shows a list of strings as single text rows. Each row's inflated view is cached by position in a
 * map for the adapter's lifetime, and convertView is ignored. Because cached views are reused by
 * position, the text is re-bound on every getView call.
 */
package com.jalveria.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalveria.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Search_Adapter extends BaseAdapter {
	/**
	 * Row views keyed by position. Entries are never removed, even when the list is replaced.
	 */
	private HashMap<Integer, View> viewHolderMap = new HashMap<Integer, View>();
	private ArrayList<String> lingyueEntites = new ArrayList<String>();
	private Context context;

	public Search_Adapter(Context context) {
		this.context = context;
	}

	/**
	 * Replaces the list without clearing cached views. Rows still show the new strings because
	 * getView always resets the text.
	 */
	public void setLingyueEntites(ArrayList<String> lingyueEntites) {
		this.lingyueEntites = lingyueEntites;
	}

	@Override
	public int getCount() {
		return lingyueEntites.size();
	}

	@Override
	public Object getItem(int position) {
		return lingyueEntites.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		// The first request for a position inflates and caches its view; later requests reuse it.
		if (viewHolderMap.get(position) == null) {
			holder = new ViewHolder();
			view = LinearLayout.inflate(context, R.layout.view_textviewlist,
					null);
			holder.textName = (TextView) view
					.findViewById(R.id.textview_textview);
			viewHolderMap.put(position, view);
			view.setTag(holder);
		} else {
			view = viewHolderMap.get(position);
			holder = (ViewHolder) view.getTag();
		}
		holder.textName.setText(lingyueEntites.get(position));
		return view;
	}

	public class ViewHolder {
		public TextView textName;
	}

}
