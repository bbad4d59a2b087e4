/*
 * Shows gifts in a three-column pull-to-refresh grid, and the intent extra "type" picks what is
 * shown. Type 1 loads the gift catalogue (gift.php) so a gift can be sent to the user in extra
 * "id". Type 2 loads mygift.php, and any other type loads giftmy.php. jiazai sends uid and page to
 * the chosen loader, which appends the parsed rows to yinyue and then refreshes the adapter.
 * Pull-down starts over at page 1 and pull-up asks for the next page. In type 1, tapping a tile
 * marks it and asks for confirmation before Go_On_like posts the gift.
 */
package com.jalveria.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PullToRefresh.PullToRefreshBase;
import com.PullToRefresh.PullToRefreshGridView;
import com.ixranor.mode.Gift_Mode;
import com.ixranor.mode.MSCJSONArray;
import com.ixranor.mode.MSCJSONObject;
import com.ixranor.tool.MSCTool;
import com.ixranor.tool.TXYTool;
import com.ixranor.web.MSCOpenUrlRunnable;
import com.ixranor.web.MSCPostUrlParam;
import com.ixranor.web.MSCUrlManager;
import com.ixranor.web.TXYOpenUrlRunnable;
import com.jalveria.R;
import com.jalveria.Tools.DateTestUtil;
import com.jalveria.Tools.ImageCircle;
import com.jalveria.Tools.TitleBar;
import com.jalveria.activity.ActivityBase;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

import pl.droidsonroids.gif.GifImageView;

/**
 * <ul>
 * <li>类 描 述：我的礼物  赠送礼物
 * </ul>
 */
public class Activity_User_Gift extends ActivityBase implements PullToRefreshBase.OnRefreshListener<GridView>, AdapterView.OnItemClickListener {

    private GridView yinyue_gridview;
    /**
     * Position passed to the previous getView call, used to guess the scroll direction when
     * dropping cached views; while it is 0, nothing is dropped.
     */
    private int recordsnum = 0;
    private OneListAdapter onelisadapter;
    /**
     * Fixed for the activity's life; 1, 2 and every other value each choose a title, a loader and
     * a way to show prices.
     */
    int type;

    private List<Gift_Mode> yinyue;
    /**
     * Receiving user's id, read only when type is 1 and sent as touid by Go_On_like.
     */
    private String idd;
    /**
     * 1-based page number sent with each load.
     */
    private int page = 1;
    private PullToRefreshGridView pullToRefreshGridView;
    /**
     * Position of the tile that shows the check mark, or -1 when no tile is marked.
     */
    private int duigou = -1;

    @Override
    public Integer setContent() {
        return R.layout.activity_user_gift;
    }

    public void initView() {

        Intent intent = getIntent();
        // A missing extra gives 0, which falls into the last branch of each type switch
        // (sent-gifts title and giftmy.php).
        type = intent.getIntExtra("type", 0);
        if (type == 1) {
            idd = intent.getStringExtra("id");
        }
        titleBar = new TitleBar(myActivity);
        if (type == 1) {
            titleBar.setTitle("礼物");
        } else if (type == 2) {
            titleBar.setTitle("收到礼物");
        } else {
            titleBar.setTitle("送出礼物");
        }
        titleBar.getLine_title_bar_back().setOnClickListener(this);
        pullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.gridview_user_gift);
        yinyue = new ArrayList<Gift_Mode>();
        onelisadapter = new OneListAdapter();

        // 设置上拉下拉监听
        pullToRefreshGridView.setOnRefreshListener(this);
        yinyue_gridview = pullToRefreshGridView.getRefreshableView();
        // The tile size in getView also divides by 3, so the image width matches this column
        // count.
        yinyue_gridview.setNumColumns(3);
        yinyue_gridview.setVerticalScrollBarEnabled(false);
        yinyue_gridview.setAdapter(onelisadapter);
        yinyue_gridview.setOnItemClickListener(this);
        // 使列表可以上下拉刷新
        pullToRefreshGridView.setPullRefreshEnabled(true);
        pullToRefreshGridView.setPullLoadEnabled(true);

        setLastUpdateTime();
        // The first page is loaded as soon as the views are ready; no pull gesture is needed.
        jiazai();
    }

    /**
     * Loader for type 2. Each row's userid goes into mid and its username into charge_vip, which
     * getView shows next to "送".
     */
    private void shou_Gift() {
        List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
        list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
        list.add(new MSCPostUrlParam("page", page));
        MSCUrlManager url = new MSCUrlManager("gift", "mygift.php");

        // The list is captured now, so a late reply fills the list its request was made for, even
        // if pull-down has since replaced the field.
        final List<Gift_Mode> yinyue = this.yinyue;
        // Unlike song_Gift, the uid is also given to the runnable's constructor.
        mythread.execute(new MSCOpenUrlRunnable(url, list, MSCTool.user.uid) {
            @Override
            public void onControl(MSCJSONObject jsOb) throws JSONException {
                // When the code is not "1", no rows are added, but the adapter is still notified.
                if (jsOb.optString("code").equals("1")) {
                    MSCJSONArray jsonArror = jsOb.optJSONArray("list");
                    for (int i = 0; i < jsonArror.length(); i++) {
                        MSCJSONObject json_child = jsonArror.optJSONObject(i);
                        Gift_Mode gift_Mode = new Gift_Mode();
                        gift_Mode.setMid(json_child.getString("userid"));
                        gift_Mode.setImg(json_child.getString("gifimg"));
                        gift_Mode.setCharge_vip(json_child.getString("username"));
                        gift_Mode.setName(json_child.getString("giftname"));
                        yinyue.add(gift_Mode);
                    }
                }
                onelisadapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Loader for every type other than 1 and 2; it maps rows the same way as shou_Gift but calls
     * giftmy.php.
     */
    private void song_Gift() {
        List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
        list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
        list.add(new MSCPostUrlParam("page", page));
        MSCUrlManager url = new MSCUrlManager("gift", "giftmy.php");
        Log.d("ssss", url + "");
        final List<Gift_Mode> yinyue = this.yinyue;
        mythread.execute(new MSCOpenUrlRunnable(url, list) {


            @Override
            public void onControl(MSCJSONObject jsOb) throws JSONException {
                if (jsOb.optString("code").equals("1")) {
                    MSCJSONArray jsonArror = jsOb.optJSONArray("list");
                    for (int i = 0; i < jsonArror.length(); i++) {
                        MSCJSONObject json_child = jsonArror.optJSONObject(i);
                        Gift_Mode gift_Mode = new Gift_Mode();
                        gift_Mode.setMid(json_child.getString("userid"));
                        gift_Mode.setImg(json_child.getString("gifimg"));
                        gift_Mode.setCharge_vip(json_child.getString("username"));
                        gift_Mode.setName(json_child.getString("giftname"));
                        yinyue.add(gift_Mode);
                    }
                }
                onelisadapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Loader for type 1, the catalogue. id becomes mid, which Go_On_like later sends, and charge
     * and charge_vip hold the normal and VIP prices shown on each tile.
     */
    private void User_Gift() {
        List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
        list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
        list.add(new MSCPostUrlParam("page", page));
        MSCUrlManager url = new MSCUrlManager("gift", "gift.php");

        final List<Gift_Mode> yinyue = this.yinyue;
        mythread.execute(new MSCOpenUrlRunnable(url, list, MSCTool.user.uid) {
            @Override
            public void onControl(MSCJSONObject jsOb) throws JSONException {
                System.out.println("礼物设置" + jsOb);
                if (jsOb.optString("code").equals("1")) {
                    MSCJSONArray jsonArror = jsOb.optJSONArray("list");
                    for (int i = 0; i < jsonArror.length(); i++) {
                        MSCJSONObject json_child = jsonArror.optJSONObject(i);
                        Gift_Mode gift_Mode = new Gift_Mode();
                        gift_Mode.setMid(json_child.getString("id"));
                        gift_Mode.setImg(json_child.getString("img"));
                        gift_Mode.setCharge(json_child.getString("charge"));
                        gift_Mode.setCharge_vip(json_child.getString("charge_vip"));
                        gift_Mode.setDescription(json_child.getString("description"));
                        gift_Mode.setName(json_child.getString("name"));
                        yinyue.add(gift_Mode);
                    }
                }
                onelisadapter.notifyDataSetChanged();
            }
        });
    }

    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.line_title_bar_back:
                KeyBack();
                break;
            default:
                break;
        }
    }

    public class OneListAdapter extends BaseAdapter {
        /**
         * Keeps the inflated tile for each position instead of reusing the view Android passes in.
         * getView removes entries that have scrolled well away.
         */
        private HashMap<Integer, View> viewHolderMap = new HashMap<Integer, View>();

        public int getCount() {
            // Returns 0 while there is no list yet, so the grid can be drawn before any data
            // exists.
            return yinyue == null ? 0 : yinyue.size();
        }

        public Gift_Mode getItem(int id) {
            return yinyue.get(id);
        }

        public long getItemId(int id) {
            return id;
        }

        public class ViewHolder {
            private GifImageView imageview_user_gift_item;
            private TextView textView_user_gift_name;
            private TextView activity_user_gift_item_tongbi;
            private TextView activity_user_gift_item_viptongbi;
            private RelativeLayout activity_user_gift_item_relative;
            private ImageView activity_user_gift_item_duigou;

        }


        public View getView(final int position, View view, ViewGroup arg2) {
            final ViewHolder viewHolder;
            View itemView;
            // The recycled view argument is ignored; a cached position gets its own view back and
            // only its data is bound again.
            if (viewHolderMap.get(position) == null) {
                viewHolder = new ViewHolder();
                itemView = LinearLayout.inflate(myActivity, R.layout.activity_user_gift_item, null);
                viewHolder.imageview_user_gift_item = (GifImageView) itemView.findViewById(R.id.imageview_user_gift_item);
                viewHolder.textView_user_gift_name = (TextView) itemView.findViewById(R.id.textView_user_gift_name);
                viewHolder.activity_user_gift_item_tongbi = (TextView) itemView.findViewById(R.id.activity_user_gift_item_tongbi);
                viewHolder.activity_user_gift_item_viptongbi = (TextView) itemView.findViewById(R.id.activity_user_gift_item_viptongbi);
                viewHolder.activity_user_gift_item_relative = (RelativeLayout) itemView.findViewById(R.id.activity_user_gift_item_relative);
                viewHolder.activity_user_gift_item_duigou = (ImageView) itemView.findViewById(R.id.activity_user_gift_item_duigou);
                // Square side is (window_width - 120dp in pixels) / 3. For example, with
                // window_width 1080 and a dip2px result of 360, each image is 240 by 240.
                viewHolder.imageview_user_gift_item.setLayoutParams(new FrameLayout.LayoutParams(((MSCTool.window_width - TXYTool.dip2px(myActivity, 120)) / 3), (MSCTool.window_width - TXYTool.dip2px(myActivity, 120)) / 3));
                viewHolderMap.put(position, itemView);
                itemView.setTag(viewHolder);
            } else {
                itemView = viewHolderMap.get(position);
                viewHolder = (ViewHolder) itemView.getTag();
            }


            final Gift_Mode yinyue_mode = yinyue.get(position);
            // Only a non-empty path gets the fixed host prefix and is loaded. Otherwise the cached
            // view's earlier image is cleared.
            if (!yinyue_mode.getImg().equals("")) {
                ImageCircle.getInstance().LoadImage(viewHolder.imageview_user_gift_item, "http://www.giftshop.example" + yinyue_mode.getImg());
            } else {
                viewHolder.imageview_user_gift_item.setImageDrawable(null);
            }
            // Only the tile at duigou shows the check, and every other tile hides it, since cached
            // views keep their old visibility.
            if (duigou == position) {
                viewHolder.activity_user_gift_item_duigou.setVisibility(View.VISIBLE);
            } else {
                viewHolder.activity_user_gift_item_duigou.setVisibility(View.GONE);
            }

            viewHolder.textView_user_gift_name.setText(yinyue_mode.getName());
            // Type 1 shows the normal and VIP prices. Type 2 hides the price line and shows
            // charge_vip (a username there) followed by "送", and other types put "送" before it.
            if (type == 1) {
                viewHolder.activity_user_gift_item_tongbi.setText(yinyue_mode.getCharge() + "同币");
                viewHolder.activity_user_gift_item_viptongbi.setText("VIP:" + yinyue_mode.getCharge_vip() + "同币");

            } else if (type == 2) {
                viewHolder.activity_user_gift_item_tongbi.setVisibility(View.GONE);
                viewHolder.activity_user_gift_item_viptongbi.setText(yinyue_mode.getCharge_vip() + "送");
            } else {
                viewHolder.activity_user_gift_item_tongbi.setVisibility(View.GONE);
                viewHolder.activity_user_gift_item_viptongbi.setText("送" + yinyue_mode.getCharge_vip());

            }
            // Only catalogue tiles react to taps, through their inner layout; onItemClick stays
            // empty.
            if (type == 1) {
                viewHolder.activity_user_gift_item_relative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The check moves to this tile and the grid is redrawn before the
                        // confirmation appears.
                        duigou = position;
                        onelisadapter.notifyDataSetChanged();
                        new AlertDialog.Builder(Activity_User_Gift.this).setTitle("温馨提示").setMessage("确定送出礼物！").setPositiveButton("继续", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends the mid of the tile that was tapped, taken when the view
                                // was bound.
                                Go_On_like(yinyue_mode.getMid());
                            }
                        }).setNegativeButton("取消", null).show().setCanceledOnTouchOutside(false);
                    }
                });

            }

            // 丢弃已滚出较远的缓存视图
            try {
                // If the position did not go down, scrolling is taken as downward and the entry 9
                // positions back is dropped; otherwise the entry 9 ahead is dropped. For example,
                // previous 12 and now 13 drops 4, while previous 13 and now 12 drops 21. Removing
                // a missing key does nothing.
                if (recordsnum != 0) {
                    if (position >= recordsnum) {
                        viewHolderMap.remove(position - 9);
                    } else {
                        viewHolderMap.remove(position + 9);
                    }
                }
                recordsnum = position;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return itemView;
        }
    }

    /**
     * Posts uid, touid (idd) and mid to addgift.php on a new thread. A code of "1" shows the
     * server's message as a toast. Any other code is treated as too low a balance, and the dialog
     * offers to open Activity_User_TongRecharge.
     */
    public void Go_On_like(String mid) {

        List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
        list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
        list.add(new MSCPostUrlParam("touid", idd));
        list.add(new MSCPostUrlParam("mid", mid));
        MSCUrlManager url = new MSCUrlManager("gift", "addgift.php");
        new Thread(new TXYOpenUrlRunnable(url, list, MSCTool.user.uid) {

            @Override
            public void onControl(MSCJSONObject jsOb) throws JSONException {
                if (jsOb.optString("code").equals("1")) {
                    viewTool.toast(jsOb.optString("message"));
                } else {
                    new AlertDialog.Builder(Activity_User_Gift.this).setTitle("温馨提示").setMessage("同币余额不足是否进行充值？").setPositiveButton("充值", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setClass(Activity_User_Gift.this, Activity_User_TongRecharge.class);
                            startActivity(intent);
                        }
                    }).setNegativeButton("取消", null).show().setCanceledOnTouchOutside(false);
                }
            }
        }).start();
    }

    /**
     * The label is set only here, from initView, so later refreshes leave the first time shown.
     */
    private void setLastUpdateTime() {
        String text = DateTestUtil.FormatTime();
        pullToRefreshGridView.setLastUpdatedLabel(text);
    }

    /**
     * Left empty because type 1 taps are handled by the listener on each tile.
     */
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {

        // A new list starts page 1 again. The adapter reads the yinyue field, so it sees the new
        // list; a reply still on its way fills the list of its own request.
        yinyue = new ArrayList<Gift_Mode>();
        page = 1;
        // jiazai only queues the request, so the refresh animation stopped next ends before the
        // reply arrives.
        jiazai();
        // 调用onPullDownRefreshComplete方法，停止下拉刷新的动画
        pullToRefreshGridView.onPullDownRefreshComplete();
    }

    /**
     * 上拉加载
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // The page count has no upper bound; a page past the end simply adds no rows.
        page++;
        jiazai();

        // 调用onPullUpRefreshComplete方法，停止加载动画
        pullToRefreshGridView.onPullUpRefreshComplete();

    }

    /**
     * Sends the current page to the loader that matches type, using the same three-way split as
     * the titles in initView.
     */
    public void jiazai() {
        if (type == 1) {
            User_Gift();
        } else if (type == 2) {
            shou_Gift();

        } else {
            song_Gift();
        }
    }
}
