/*
 * Lets the user pick a province and then a city or district from two spinners, and returns the
 * pair to the calling activity as one string. The province list comes from a SOAP call sent
 * through the shared HttpBjcService instance. For province ids "1", "2", "9" and "10" the second
 * list is built from fixed tables here; for any other id it comes from a second SOAP call carrying
 * that id. The province and city fields hold the current choice and are defaulted to the first
 * entry of each loaded list. The button trims administrative suffixes, joins the two with "_",
 * stores the result on DemoApplication and finishes with result code 20.
 */
package com.ixranor.address;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.easemob.chatuidemo.DemoApplication;
import com.ixranor.Service.HttpBjcService;
import com.ixranor.mode.MSCJSONArray;
import com.ixranor.mode.MSCJSONObject;
import com.jalveria.R;
import com.jalveria.Tools.TitleBar;
import com.jalveria.activity.ActivityBase;
import com.jalveria.adapter.Adapter_City;
import com.jalveria.mode.Spine_Mode;

import java.util.ArrayList;

import org.json.JSONException;
import org.ksoap2.serialization.SoapObject;

public class City2_Activity extends ActivityBase {
	private Spinner spinner2 = null;
	private Spinner spinner1 = null;
	/**
	 * Entries behind spinner1, one per province as returned by the service, each with the
	 * service's id and name.
	 */
	private ArrayList<Spine_Mode> cityList;
	/**
	 * Entries behind spinner2 for the province currently loaded, either from a fixed table or from
	 * the service.
	 */
	private ArrayList<Spine_Mode> townList;
	private Adapter_City adapter_City, adapter_Town;
	/**
	 * Titles of the current province and city choice; both stay null until the first response or
	 * selection fills them, and the button does nothing while either is null.
	 */
	private String province = null, city = null;
	/**
	 * Id most recently passed to updataTown; an async city response is applied only if its id
	 * still matches this.
	 */
	private String provinceId;
	private HttpBjcService httpBjcService;
	private Button button_address;
	private TextView textView_viewaddress;
	/**
	 * Last composed "province_city" string, rebuilt by the second spinner's listener and by the
	 * button.
	 */
	private String address;

	@Override
	public Integer setContent() {
		// Supplies the layout holding both spinners, the confirm button and the address label.
		return R.layout.view_text_address;
	}

	@Override
	public void initView() {
		TitleBar titleBar = new TitleBar(this);

		// The back control finishes without calling setResult, so the caller receives the default
		// cancelled result and no "address" extra.
		titleBar.setTitle("地址");
		titleBar.getLine_title_bar_back().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						City2_Activity.this.finish();
					}
				});

		// The views must be looked up before initSpinner1 runs, because it attaches adapters and
		// listeners to these spinners.
		spinner2 = (Spinner) findViewById(R.id.spinner2);
		spinner1 = (Spinner) findViewById(R.id.spinner1);
		button_address = (Button) findViewById(R.id.button_address);
		textView_viewaddress = (TextView) findViewById(R.id.textView_viewaddress);
		// The label stays hidden, so the text the second spinner's listener writes into it is only
		// seen if this visibility is changed.
		textView_viewaddress.setVisibility(View.GONE);
		// Prompts are the titles Android shows on the popup when a spinner opens in dialog mode.
		spinner1.setPrompt("省");
		spinner2.setPrompt("城市");
		initSpinner1();
		button_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The longer suffixes must be stripped before "自治区", or "壮族" and "维吾尔" would be
				// left behind: "广西壮族自治区" becomes "广西", "新疆维吾尔自治区" becomes "新疆". Every occurrence
				// is removed, not only a trailing one. Until a response or a selection has set
				// province and city, the tap does nothing.
				if (province == null || city == null) {
					return;
				}
				province = province.replace("省", "");
				province = province.replace("市", "");
				province = province.replace("特别行政区", "");
				province = province.replace("维吾尔自治区", "");
				province = province.replace("壮族自治区", "");
				province = province.replace("自治区", "");
				city = city.replace("市", "");
				// With province "湖南省" and city "长沙市" the steps above give "湖南_长沙".
				address = province + "_" + city;
				// Also stored on the application object so other screens can read the choice
				// without the returned intent.
				DemoApplication.getInstance().city = address;
				Intent data = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("address", address);
				data.putExtras(bundle);
				// Result code 20 with extra "address" is what the caller must check for in
				// onActivityResult.
				setResult(20, data);
				City2_Activity.this.finish();
			}
		});
		// The service must be set before updataCity, which writes its fields and sends the first
		// request at once.
		httpBjcService = HttpBjcService.getInstance();
		updataCity();

	}

	/**
	 * Both adapters start with empty lists so the spinners are usable before any data arrives;
	 * later loads hand each adapter a new list through setLingyueEntites and then call
	 * notifyDataSetChanged.
	 */
	public void initSpinner1() {
		adapter_City = new Adapter_City(this);
		cityList = new ArrayList<Spine_Mode>();
		adapter_City.setLingyueEntites(cityList);
		spinner1.setAdapter(adapter_City);
		spinner1.setOnItemSelectedListener(new SpinnerOnSelectedListener1());
		adapter_Town = new Adapter_City(this);
		townList = new ArrayList<Spine_Mode>();
		adapter_Town.setLingyueEntites(townList);
		spinner2.setAdapter(adapter_Town);
		spinner2.setOnItemSelectedListener(new SpinnerOnSelectedListener2());
	}

	/**
	 * Requests the province list with no parameters; the reply is expected as JSON with a boolean
	 * "flag" and an array "ds" of objects carrying "id" and "name".
	 */
	private void updataCity() {
		// The method name, namespace and URL are fields on the shared service object, and the
		// SoapObject is built from them, so they must be set before the next statement.
		httpBjcService.GET_FANFA = "Get_Province_List";
		httpBjcService.NAMESPACE3 = "http://www.itcsdn.com/";
		httpBjcService.URL3 = "http://open.itcsdn.com/service/itcsdnWs.asmx";
		SoapObject request = new SoapObject(httpBjcService.NAMESPACE3,
				httpBjcService.GET_FANFA);

		httpBjcService.UIJSONObject(request,
				new HttpBjcService.OnPostRequest() {

					@Override
					public void onPostOk(String obj) {
						// Logs the raw reply under tag "wen" before parsing.
						Log.i("wen", obj);
						try {
							MSCJSONObject jsonObject = new MSCJSONObject(obj);
							if (jsonObject.optBoolean("flag")) {// 连接完成;
								// A new list is built rather than clearing the old one, so the
								// adapter keeps its previous data until setLingyueEntites swaps it
								// in.
								cityList = new ArrayList<Spine_Mode>();
								MSCJSONArray jsonArray = jsonObject
										.optJSONArray("ds");
								for (int i = 0; i < jsonArray.length(); i++) {
									MSCJSONObject childjson = jsonArray
											.optJSONObject(i);
									Spine_Mode spine_Mode = new Spine_Mode();
									// 添加选项名称
									spine_Mode.setId(childjson.optString("id"));
									spine_Mode.setTitle(childjson
											.optString("name"));
									cityList.add(spine_Mode);
								}
								// Defaulting to the first province means the button has a value
								// even if the user never touches spinner1.
								province = cityList.get(0).getTitle();
								adapter_City.setLingyueEntites(cityList);
								adapter_City.notifyDataSetChanged();
								// Loads the second list for the first province straight away; a
								// selection event from spinner1 for the same item can call
								// updataTown again with the same id.
								updataTown(cityList.get(0).getId());
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// Only a parse failure reaches this toast; a reply whose flag is false
							// leaves the lists as they were without any message.
							toast("网络异常!");
						}
					}
				});
	}

	/**
	 * Fills spinner2 for one province id: four ids use fixed tables, any other id triggers a
	 * network request whose reply is applied later.
	 */
	private void updataTown(String id) {
		// Recorded before any branch, so picking a fixed-table province also supersedes a pending
		// request. For example, choosing id "5" then id "1" sets this to "1", and when the reply
		// for "5" arrives its id no longer matches and it is dropped.
		provinceId = id;
		// Id "1" uses this fixed table of 18 entries with ids "1" to "18", and no request is sent.
		if (id.equals("1")) {
			townList = new ArrayList<Spine_Mode>();
			Spine_Mode spine_Mode = new Spine_Mode();
			spine_Mode.setId("1");
			spine_Mode.setTitle("东城区");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("2");
			spine_Mode.setTitle("西城区");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("3");
			spine_Mode.setTitle("崇文");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("4");
			spine_Mode.setTitle("宣武");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("5");
			spine_Mode.setTitle("朝阳");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("6");
			spine_Mode.setTitle("丰台");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("7");
			spine_Mode.setTitle("石景山");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("8");
			spine_Mode.setTitle("海淀");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("9");
			spine_Mode.setTitle("门头沟");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("10");
			spine_Mode.setTitle("房山");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("11");
			spine_Mode.setTitle("通州");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("12");
			spine_Mode.setTitle("顺义");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("13");
			spine_Mode.setTitle("昌平");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("14");
			spine_Mode.setTitle("大兴");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("15");
			spine_Mode.setTitle("平谷");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("16");
			spine_Mode.setTitle("怀柔");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("17");
			spine_Mode.setTitle("密云");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("18");
			spine_Mode.setTitle("延庆");
			townList.add(spine_Mode);
			// Defaulting to the first entry gives the button a city before spinner2 reports any
			// selection; each fixed branch ends with the same three steps.
			city = townList.get(0).getTitle();
			adapter_Town.setLingyueEntites(townList);
			adapter_Town.notifyDataSetChanged();
		} else if (id.equals("2")) {
			townList = new ArrayList<Spine_Mode>();
			Spine_Mode spine_Mode = new Spine_Mode();
			spine_Mode.setId("1");
			spine_Mode.setTitle("天津");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("2");
			spine_Mode.setTitle("和平");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("3");
			spine_Mode.setTitle("东丽");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("4");
			spine_Mode.setTitle("河东");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("5");
			spine_Mode.setTitle("西青");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("6");
			spine_Mode.setTitle("河西");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("7");
			spine_Mode.setTitle("津南");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("8");
			spine_Mode.setTitle("南开");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("9");
			spine_Mode.setTitle("北辰");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("10");
			spine_Mode.setTitle("河北");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("11");
			spine_Mode.setTitle("武清");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("12");
			spine_Mode.setTitle("红挢");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("13");
			spine_Mode.setTitle("塘沽");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("14");
			spine_Mode.setTitle("汉沽");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("15");
			spine_Mode.setTitle("大港");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("16");
			spine_Mode.setTitle("宁河");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("17");
			spine_Mode.setTitle("静海");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("18");
			spine_Mode.setTitle("宝坻");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("19");
			spine_Mode.setTitle("蓟县");
			townList.add(spine_Mode);
			city = townList.get(0).getTitle();
			adapter_Town.setLingyueEntites(townList);
			adapter_Town.notifyDataSetChanged();
		} else if (id.equals("10")) {
			townList = new ArrayList<Spine_Mode>();
			Spine_Mode spine_Mode = new Spine_Mode();
			spine_Mode.setId("1");
			spine_Mode.setTitle("万州");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("2");
			spine_Mode.setTitle("涪陵");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("3");
			spine_Mode.setTitle("渝中");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("4");
			spine_Mode.setTitle("大渡口");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("5");
			spine_Mode.setTitle("江北");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("6");
			spine_Mode.setTitle("沙坪坝");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("7");
			spine_Mode.setTitle("九龙坡");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("8");
			spine_Mode.setTitle("南岸");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("9");
			spine_Mode.setTitle("北碚");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("10");
			spine_Mode.setTitle("万盛");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("11");
			spine_Mode.setTitle("双挢");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("12");
			spine_Mode.setTitle("渝北");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("13");
			spine_Mode.setTitle("巴南");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("14");
			spine_Mode.setTitle("黔江");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("15");
			spine_Mode.setTitle("长寿");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("16");
			spine_Mode.setTitle("綦江");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("17");
			spine_Mode.setTitle("潼南");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("18");
			spine_Mode.setTitle("铜梁");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("19");
			spine_Mode.setTitle("大足");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("20");
			spine_Mode.setTitle("荣昌");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("21");
			spine_Mode.setTitle("壁山");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("22");
			spine_Mode.setTitle("梁平");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("23");
			spine_Mode.setTitle("城口");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("24");
			spine_Mode.setTitle("丰都");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("25");
			spine_Mode.setTitle("垫江");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("26");
			spine_Mode.setTitle("武隆");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("27");
			spine_Mode.setTitle("忠县");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("28");
			spine_Mode.setTitle("开县");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("29");
			spine_Mode.setTitle("云阳");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("30");
			spine_Mode.setTitle("奉节");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("31");
			spine_Mode.setTitle("巫山");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("32");
			spine_Mode.setTitle("巫溪");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("33");
			spine_Mode.setTitle("石柱");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("34");
			spine_Mode.setTitle("秀山");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("35");
			spine_Mode.setTitle("酉阳");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("36");
			spine_Mode.setTitle("彭水");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("37");
			spine_Mode.setTitle("江津");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("38");
			spine_Mode.setTitle("合川");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("39");
			spine_Mode.setTitle("永川");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("40");
			spine_Mode.setTitle("南川");
			townList.add(spine_Mode);
			city = townList.get(0).getTitle();
			adapter_Town.setLingyueEntites(townList);
			adapter_Town.notifyDataSetChanged();
		} else if (id.equals("9")) {
			townList = new ArrayList<Spine_Mode>();
			Spine_Mode spine_Mode = new Spine_Mode();
			spine_Mode.setId("1");
			spine_Mode.setTitle("崇明");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("2");
			spine_Mode.setTitle("黄浦");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("3");
			spine_Mode.setTitle("卢湾");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("4");
			spine_Mode.setTitle("徐汇");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("5");
			spine_Mode.setTitle("长宁");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("6");
			spine_Mode.setTitle("静安");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("7");
			spine_Mode.setTitle("普陀");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("8");
			spine_Mode.setTitle("闸北");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("9");
			spine_Mode.setTitle("虹口");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("10");
			spine_Mode.setTitle("杨浦");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("11");
			spine_Mode.setTitle("闵行");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("12");
			spine_Mode.setTitle("宝山");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("13");
			spine_Mode.setTitle("嘉定");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("14");
			spine_Mode.setTitle("浦东");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("15");
			spine_Mode.setTitle("金山");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("16");
			spine_Mode.setTitle("松江");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("17");
			spine_Mode.setTitle("青浦");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("18");
			spine_Mode.setTitle("南汇");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("19");
			spine_Mode.setTitle("奉贤");
			townList.add(spine_Mode);
			spine_Mode = new Spine_Mode();
			spine_Mode.setId("20");
			spine_Mode.setTitle("朱家角");
			townList.add(spine_Mode);
			city = townList.get(0).getTitle();
			adapter_Town.setLingyueEntites(townList);
			adapter_Town.notifyDataSetChanged();
		} else {
			// These fields live on the shared service object, so they are written again here
			// rather than relying on what updataCity left in them.
			httpBjcService.GET_FANFA = "Get_Citys_List";
			httpBjcService.NAMESPACE3 = "http://www.itcsdn.com/";
			httpBjcService.URL3 = "http://open.itcsdn.com/service/itcsdnWs.asmx";
			SoapObject request = new SoapObject(httpBjcService.NAMESPACE3,
					httpBjcService.GET_FANFA);
			// The service selects the cities of one province by this parameter, using the id
			// string exactly as the province list reported it.
			request.addProperty("province_id", id);
			httpBjcService.UIJSONObject(request,
					new HttpBjcService.OnPostRequest() {

						@Override
						public void onPostOk(String obj) {
							try {
								MSCJSONObject jsonObject = new MSCJSONObject(
										obj);
								// When flag is false, the text is not valid JSON or another
								// province has been chosen since, the town list and city keep
								// their previous values.
								if (id.equals(provinceId) && jsonObject.optBoolean("flag")) {// 连接完成;
									townList = new ArrayList<Spine_Mode>();
									MSCJSONArray jsonArray = jsonObject
											.optJSONArray("ds");
									for (int i = 0; i < jsonArray.length(); i++) {
										MSCJSONObject childjson = jsonArray
												.optJSONObject(i);
										Spine_Mode spine_Mode = new Spine_Mode();
										// 添加选项名称
										spine_Mode.setId(childjson.optString("id"));
										spine_Mode.setTitle(childjson
												.optString("name"));
										townList.add(spine_Mode);
									}
									// Same defaulting as the fixed branches, applied only when the
									// reply is still for the current province.
									city = townList.get(0).getTitle();
									adapter_Town.setLingyueEntites(townList);
									adapter_Town.notifyDataSetChanged();
								}
							} catch (JSONException e) {
								// A parse failure here is only printed; unlike the province
								// request no toast is shown, and spinner2 keeps its old entries.
								e.printStackTrace();
							}
						}
					});
		}

	}

	/**
	 * Reacts to a province choice: records its title, then reloads spinner2 through updataTown
	 * with the chosen entry's id.
	 */
	class SpinnerOnSelectedListener1 implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long id) {
			// The item is read from the adapter at this position, so it is the entry from the most
			// recently set province list.
			province = ((Spine_Mode) adapterView.getItemAtPosition(position))
					.getTitle();
			String pcode = ((Spine_Mode) adapterView.getItemAtPosition(position))
					.getId();
			updataTown(pcode);

		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {

		}

	}

	/**
	 * Reacts to a city choice and rebuilds the preview string. It also overwrites the province
	 * field with its "省" and "市" stripped, so the button's later replace calls only remove what is
	 * left.
	 */
	class SpinnerOnSelectedListener2 implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long id) {
			// Replaces the default city set by updataTown with the title the user picked.
			city = ((Spine_Mode) adapterView.getItemAtPosition(position))
					.getTitle();
			province = province.replace("省", "");
			province = province.replace("市", "");
			city = city.replace("市", "");
			address = province + "_" + city;
			// The preview text uses the same "province_city" form that the button returns.
			textView_viewaddress.setText("地址：" + address);
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		this.httpBjcService = HttpBjcService.getInstance();
	}
}
