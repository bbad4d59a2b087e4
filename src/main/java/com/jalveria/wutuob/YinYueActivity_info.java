/*
 * Shows a pull-to-refresh list of twenty rows built from one fixed string, with a title bar whose
 * back button calls KeyBack and rows that open YinYueActivity_info_XiangQing. Both pull handlers
 * are empty, so the refresh state is closed only once, in initView. The adapter keeps one inflated
 * row view per position in a map instead of reusing convertView.
 */
package com.jalveria.wutuob;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.PullToRefresh.PullToRefreshBase;
import com.PullToRefresh.PullToRefreshListView;
import com.jalveria.R;
import com.jalveria.Tools.DateTestUtil;
import com.jalveria.Tools.TitleBar;
import com.jalveria.activity.ActivityBase;

import java.util.ArrayList;
import java.util.HashMap;

public class YinYueActivity_info extends ActivityBase implements PullToRefreshBase.OnRefreshListener<ListView>,AdapterView.OnItemClickListener {
	private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private yinyue_info_Adapter yinyue_info;
	private ArrayList<String> list;

	@Override
	public Integer setContent() {
		return R.layout.four_yinyue_info;
	}

	@Override
	public void initView() {
        titleBar=new TitleBar(myActivity);
        // The back view sends its clicks to this activity's onClick, which acts only on
        // line_title_bar_back.
        titleBar.getLine_title_bar_back().setOnClickListener(this);

		pullToRefreshListView=(PullToRefreshListView) findViewById(R.id.listview_yinyue_info);
		pullToRefreshListView.setOnRefreshListener(this);
        setLastUpdateTime();
		listView = pullToRefreshListView.getRefreshableView();
		list=new ArrayList<String>();
		// getCount returns the size of this list, so the screen has exactly these 20 rows.
		for( int i=0;i<20;i++){
			list.add("wen");
		}
		yinyue_info=new yinyue_info_Adapter();
		// The transparent selector and zero divider height hide the press highlight and the row
		// separators.
		listView.setSelector(android.R.color.transparent);
		listView.setOnItemClickListener(this);
		listView.setAdapter(yinyue_info);
		listView.setDividerHeight(0);
		pullToRefreshListView.setPullRefreshEnabled(true);
        pullToRefreshListView.setPullLoadEnabled(true);
        // Both completions are called at setup, leaving the header and footer idle; neither pull
        // handler calls them again.
        pullToRefreshListView.onPullUpRefreshComplete();
		pullToRefreshListView.onPullDownRefreshComplete();
	}

    private void setLastUpdateTime() {
        String text = DateTestUtil.FormatTime();
        pullToRefreshListView.setLastUpdatedLabel(text);
    }


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.line_title_bar_back:
			KeyBack();
			break;

		default:
			break;
		}
	}
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// Opens the screen through ActivityBase's startMSCActivity with no extras, whichever row
    	// is tapped.
    	startMSCActivity(YinYueActivity_info_XiangQing.class);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }


    private class yinyue_info_Adapter extends BaseAdapter{
        /**
         * Row views keyed by position: each position is inflated once and kept while the adapter
         * lives, so twenty rows hold twenty views.
         */
        private HashMap<Integer, View> viewHolderMap = new HashMap<Integer, View>();

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public String getItem(int id) {
            return list.get(id);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            View convertView1 = null ;
            // The first request for position 3 inflates a row and stores it; later requests for
            // position 3 return that same View with its tag.
            if (viewHolderMap.get(position) == null) {
                viewHolder = new ViewHolder();
                convertView1 = LinearLayout.inflate(myActivity,
                        R.layout.four_yinyue_info_item, null);
                viewHolderMap.put(position, convertView1);
                convertView1.setTag(viewHolder);

            } else {
                convertView1 = viewHolderMap.get(position);
                viewHolder = (ViewHolder) convertView1.getTag();
            }
    		return convertView1;
        }
        public class ViewHolder{
        	public TextView textview_listrow_content;
        }
    }

 
}
