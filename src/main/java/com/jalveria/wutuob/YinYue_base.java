/*
 * Adapter that shows music items as rows with a title and a square picture, from a list of maps
 * handed in by setMaps before the adapter is attached, since getCount reads it directly. Rows are
 * reused through convertView, and each new row's picture side is set to (window_width minus dip2px
 * of 80) divided by 2; for example, with a width of 1080 and dip2px returning 240, each side is
 * 420.
 */
package com.jalveria.wutuob;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.tool.MSCTool;
import com.ixranor.tool.TXYTool;
import com.jalveria.R;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class YinYue_base extends BaseAdapter {

	Context context;// 上下文环境
	List<Map<String, String>> maps;// 数据

	/**
	 * Replaces the list the adapter reads; notifying the adapter is left to the caller.
	 */
	public void setMaps(List<Map<String, String>> maps) {
		this.maps = maps;
	}

	public YinYue_base(Context context) {
		super();
		this.context = context;
	}

	public int getCount() {// 获取总条目数
		return maps.size();
	}

	public Map<String, String> getItem(int id) {// 获取指定id所对应的数据Item
		return maps.get(id);
	}

	public long getItemId(int id) {// 获取指定id的值
		return id;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (null == convertView) {// 判断避免了反复创建item
			viewHolder = new ViewHolder();
			convertView = LinearLayout.inflate(context,R.layout.four_yinyu_item, null);

			viewHolder.imageview_yuanfen_item = (ImageView) convertView.findViewById(R.id.imageview_yuanfen_item);
			
			// Width and height come from one formula, so the picture is square, and they are
			// computed only when a row is first created.
			ViewGroup.LayoutParams params = viewHolder.imageview_yuanfen_item.getLayoutParams();
			params.width = (MSCTool.window_width-TXYTool.dip2px(context, 80.0f))/2;
			params.height = (MSCTool.window_width-TXYTool.dip2px(context, 80.0f))/2;
			viewHolder.imageview_yuanfen_item.setLayoutParams(params);
			viewHolder.textview_listrow_content = (TextView) convertView.findViewById(R.id.text_yuanfen_name);
			convertView.setTag(viewHolder);// 保持实例
		} else {// 如果convertView不为空的话，就直接从它的tag中获取我们的实例
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Reads the "title" key; the map must also hold a non-null "avatar" for the check below.
		viewHolder.textview_listrow_content.setText(maps.get(position).get("title"));
		// An empty avatar skips the image load and clears the picture a recycled row may hold.
		if (!maps.get(position).get("avatar").equals("")){
			FinalBitmap.create(context).display(viewHolder.imageview_yuanfen_item,maps.get(position).get("avatar"));
		} else {
			viewHolder.imageview_yuanfen_item.setImageDrawable(null);
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView textview_listrow_content;
		private ImageView imageview_yuanfen_item;

	}

}
