/*
 * Supplies a list of Spine_Mode items to an AdapterView, and each row shows the item's title in a
 * single TextView. setLingyueEntites replaces the list and triggers a redraw. getCount reads the
 * list directly, so the list must be set before the view asks for rows.
 */
package com.jalveria.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalveria.R;
import com.jalveria.mode.Spine_Mode;

import java.util.ArrayList;

public class Adapter_City extends BaseAdapter {
	private Context context;
	private ArrayList<Spine_Mode> lingyueEntites;
	
	public Adapter_City(Context context){
		this.context = context;
	}
	
	public ArrayList<Spine_Mode> getLingyueEntites() {
		return lingyueEntites;
	}
	/**
	 * Keeps the given list itself rather than a copy, so later changes to it need another
	 * notifyDataSetChanged.
	 */
	public void setLingyueEntites(ArrayList<Spine_Mode> lingyueEntites) {
		this.lingyueEntites = lingyueEntites;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return lingyueEntites.size();
	}

	@Override
	public Spine_Mode getItem(int id) {
		return lingyueEntites.get(id);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Rows are recycled: a new row is inflated only when none is passed in, and its holder is
		// kept in the view's tag for reuse.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LinearLayout.inflate(context, R.layout.view_textview_sp, null);
			viewHolder.textName = (TextView) convertView.findViewById(R.id.textview_textview);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		try {
			viewHolder.textName.setText(lingyueEntites.get(position).getTitle());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 返回一个界面
		return convertView;
	}
	public class ViewHolder{
		public TextView textName;
	}

}
