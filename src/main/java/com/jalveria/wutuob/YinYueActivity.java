/*
 * Shows a two-column grid of music entries fetched page by page from utopian/getmusiclist.php. A
 * pull-down reloads page 1, and a pull-up asks for the next page and appends it. Each entry
 * becomes a map of id, uid, username, title and avatar handed to the YinYue_base adapter; tapping
 * one opens YinYueActivity_info_XiangQing with that id. The page field and the yinyue list are the
 * state the pull handlers share with updataUI.
 */
package com.jalveria.wutuob;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.PullToRefresh.PullToRefreshBase;
import com.PullToRefresh.PullToRefreshGridView;
import com.ixranor.mode.MSCJSONArray;
import com.ixranor.mode.MSCJSONObject;
import com.ixranor.tool.MSCTool;
import com.ixranor.web.MSCPostUrlParam;
import com.ixranor.web.MSCUrlManager;
import com.ixranor.web.TXYOpenUrlRunnable;
import com.jalveria.R;
import com.jalveria.Tools.DateTestUtil;
import com.jalveria.activity.ActivityBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 音乐Activity
 *
 */
public class YinYueActivity extends ActivityBase implements PullToRefreshBase.OnRefreshListener<GridView>, AdapterView.OnItemClickListener {
    private PullToRefreshGridView pullToRefreshGridView;
    private GridView yinyue_gridview;
    private int page=1;
    private YinYue_base yue_base ;

    /**
     * Held by the adapter through setMaps; a refresh points this field at a new list, and the
     * adapter sees that list only once a reply calls setMaps.
     */
    private List< Map<String, String>> yinyue;

    @Override
    public Integer setContent() {
        return R.layout.four;
    }

    @Override
    public void initView() {
        pullToRefreshGridView= (PullToRefreshGridView) findViewById(R.id.gridview_yinyue);
        yinyue=new ArrayList<Map<String,String>>();
        yue_base=new YinYue_base(this);
        yue_base.setMaps(yinyue);
        // updataUI(true) replaces the list just given to the adapter, so the grid stays empty
        // until this first reply hands over the new one; on a later refresh the old rows stay
        // until the reply arrives.
        updataUI(true, 1);
        pullToRefreshGridView.setOnRefreshListener(this);
        setLastUpdateTime();
        yinyue_gridview=pullToRefreshGridView.getRefreshableView();
        yinyue_gridview.setNumColumns(2);
        yinyue_gridview.setVerticalScrollBarEnabled(false);
        yinyue_gridview.setAdapter(yue_base);
        yinyue_gridview.setOnItemClickListener(this);
        pullToRefreshGridView.setPullRefreshEnabled(true);
        pullToRefreshGridView.setPullLoadEnabled(true);
    }

    /**
     * When bool is true, a new list is started and page results replace the old rows. When false,
     * results are appended. page is sent as the page number.
     */
    private void updataUI(final boolean bool,int page){
        if (bool) {
            yinyue=new ArrayList<Map<String,String>>();
        }
        // Each reply fills the list of its own request, so two pending requests do not both fill one.
        final List< Map<String, String>> yinyue=this.yinyue;
        List<MSCPostUrlParam> list = new  ArrayList<MSCPostUrlParam>() ;
        list.add(new MSCPostUrlParam("page", page));
        MSCUrlManager url = new MSCUrlManager("utopian", "getmusiclist.php");
        new Thread(new TXYOpenUrlRunnable(url,list,MSCTool.user.uid) {

            @Override
            public void onControl(MSCJSONObject jsonObject) throws JSONException {
                // Any other code leaves the list and grid untouched; the reply is printed either
                // way.
                if (jsonObject.optString("code").equals("1")) {
                    MSCJSONArray jsonarray=jsonObject.optJSONArray("list");
                    for (int i = 0; i < jsonarray.length(); i++) {
                        MSCJSONObject mscjsonObject=jsonarray.getJSONObject(i);
                        Map<String, String> map=new HashMap<String, String>();
                        map.put("id",mscjsonObject.getString("id") );
                        map.put("uid",mscjsonObject.getString("uid") );
                        map.put("username",mscjsonObject.getString("username") );
                        map.put("title",mscjsonObject.getString("title") );
                        map.put("avatar",mscjsonObject.getString("avatar") );

                        yinyue.add(map);
                    }
                    // Handing the list over on every reply is how a refresh's new list reaches the
                    // adapter; for an append it is the same list again.
                    yue_base.setMaps(yinyue);
                    yue_base.notifyDataSetChanged();
                }
                System.out.println("数据"+jsonObject);

            }
        }).start();
    }

    /**
     * Called only from initView, so the label shows when the screen was created, not when it was
     * last pulled.
     */
    private void setLastUpdateTime() {
        String text = DateTestUtil.FormatTime();
        pullToRefreshGridView.setLastUpdatedLabel(text);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent();
        intent.setClass(this, YinYueActivity_info_XiangQing.class);
        // The position indexes the list the grid shows directly, because the grid has no header row.
        intent.putExtra("id", yue_base.getItem(position).get("id"));
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // After three pull-ups page is 4; a pull-down makes it 1, and the next pull-up sends 2.
        page=1;
        updataUI(true, page);
        // The refresh indicator is closed as soon as the request thread starts, not when its reply
        // arrives.
        pullToRefreshGridView.onPullDownRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // page grows before the request, so even a failed or empty reply moves the next pull-up
        // one page further.
        page+=1;
        System.out.println("数字"+page);
        updataUI(false, page);
        pullToRefreshGridView.onPullUpRefreshComplete();
    }
}
