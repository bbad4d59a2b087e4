package com.jalveria.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixranor.address.City2_Activity;
import com.ixranor.mode.MSCJSONObject;
import com.ixranor.web.MSCOpenUrlRunnable;
import com.ixranor.web.MSCPostUrlParam;
import com.ixranor.web.MSCUrlManager;
import com.jalveria.R;
import com.jalveria.Tools.TitleBar;
import com.jalveria.mode.Three_Mode;
import com.fenbetec.widget.BirthDateDialog;
import com.fenbetec.widget.MarryDateDialog;
import com.fenbetec.widget.MyMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

/**
 * 第三方注册更多信息
 */
public class Activity_Three_Editdata extends ActivityBase {
	
	private RadioButton radioButton_edittata_boy,radioButton_edittata_girl;
	private Button button_editdata;//提交
	private RelativeLayout rela_editdata_marry;//婚恋状态
	private EditText edittext_register_name,edittext_register_email,edittext_register_pwd;
	private TextView textView_editdata_city,textView_editdata_town;
	private LinearLayout rela_editdata_addess;
	private RelativeLayout rela_editdata_birthdate;//出生日期
	private ArrayList<MyMode> myMode; 
	private RelativeLayout rela_editdata_height;//身高
	private RelativeLayout rela_editdata_education;//学历
	private TextView textView_editdata_birthdate,textView_editdata_setmarry,textView_editdata_setheight,textView_editdata_seteducation;//设置日期 学历 身高 婚姻 
	private Three_Mode three_Mode;
	
	private String gender="",screen_name="",profile_image_url="";//性别、第三方昵称，第三方头像
	private String addresscity,addresstown;//地址
	
	@Override
	public Integer setContent() {
		return R.layout.activity_three_editdata;
	}

	@Override
	public void initView() {
		titleBar = new TitleBar(this);
		titleBar.setTitle("第三方注册");
		titleBar.getLine_title_bar_back().setOnClickListener(this);
		three_Mode = (Three_Mode) getIntent().getSerializableExtra("Three_Mode");
		
		button_editdata = (Button) findViewById(R.id.button_editdata);
		rela_editdata_marry = (RelativeLayout) findViewById(R.id.rela_editdata_marry);
		
		
		edittext_register_name = (EditText) findViewById(R.id.edittext_register_name);
		edittext_register_email = (EditText) findViewById(R.id.edittext_register_email);
		edittext_register_pwd = (EditText) findViewById(R.id.edittext_register_pwd);
		textView_editdata_city = (TextView) findViewById(R.id.textView_editdata_city);
		textView_editdata_town = (TextView) findViewById(R.id.textView_editdata_town);
		rela_editdata_birthdate = (RelativeLayout) findViewById(R.id.rela_editdata_birthdate);
		rela_editdata_addess = (LinearLayout) findViewById(R.id.rela_editdata_addess);
		rela_editdata_education = (RelativeLayout) findViewById(R.id.rela_editdata_education);
		rela_editdata_height = (RelativeLayout) findViewById(R.id.rela_editdata_height);
		textView_editdata_birthdate = (TextView) findViewById(R.id.textView_editdata_birthdate);
		textView_editdata_setmarry = (TextView) findViewById(R.id.textView_editdata_setmarry);
		textView_editdata_setheight = (TextView) findViewById(R.id.textView_editdata_setheight);
		textView_editdata_seteducation = (TextView) findViewById(R.id.textView_editdata_seteducation);
		radioButton_edittata_boy = (RadioButton) findViewById(R.id.radioButton_edittata_boy);
		radioButton_edittata_girl = (RadioButton) findViewById(R.id.radioButton_edittata_girl);
		rela_editdata_marry.setOnClickListener(this);
		rela_editdata_addess.setOnClickListener(this);
		rela_editdata_birthdate.setOnClickListener(this);
		rela_editdata_height.setOnClickListener(this);
		rela_editdata_education.setOnClickListener(this);
		button_editdata.setOnClickListener(this);
		
		
		Map<String, Object> info=three_Mode.getInfo();
		//遍历
		Set<String> keys = info.keySet();//得到全部的KEY
		 for(String key: keys){
			 if(key.equals("gender")){//性别
				 gender=info.get(key).toString();
			 }
			 if(key.equals("screen_name")){//昵称
				 screen_name=info.get(key).toString();
			 }
			 if(key.equals("profile_image_url")){//头像
				 profile_image_url=info.get(key).toString();
			 }
		}
		 edittext_register_name.setText(screen_name);
		 if(three_Mode.getType().equals("qq")){//如果是QQ
			 if(gender.equals("男")){
				 radioButton_edittata_boy.setChecked(true);
			 }else{
				 radioButton_edittata_girl.setChecked(true);
			 }
		 }else{
			 if(gender.equals("1")){//男
				 radioButton_edittata_boy.setChecked(true);
			 }else{
				 radioButton_edittata_girl.setChecked(true);
			 }	 
		 }
	}
	/**
	 * 弹出提交的dialog
	 */
	private ProgressDialog pd;
	
	/**
	 * 提交第三方注册资料.
	 */
	private void updataUI(){
		pd=new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(true);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		
		pd.setMessage(getString(R.string.Is_landing));
		pd.show();
		List<MSCPostUrlParam> list=new ArrayList<MSCPostUrlParam>();
		list.add(new MSCPostUrlParam("key",three_Mode.getKey()));//第三方登录key
		list.add(new MSCPostUrlParam("open_type",three_Mode.getType()));//第三方登录类型
		list.add(new MSCPostUrlParam("username",edittext_register_name));//用户名
		list.add(new MSCPostUrlParam("email",edittext_register_email));//邮箱
		list.add(new MSCPostUrlParam("pwd",edittext_register_pwd));//密码
		list.add(new MSCPostUrlParam("xueli",textView_editdata_seteducation.getTag()+""));//学历
		list.add(new MSCPostUrlParam("shengao",textView_editdata_setheight.getTag()+""));//身高
		list.add(new MSCPostUrlParam("marry", textView_editdata_setmarry.getTag()+""));//婚姻状况
		list.add(new MSCPostUrlParam("birthday",textView_editdata_birthdate));//出生日期
		list.add(new MSCPostUrlParam("resideprovince",addresscity));//居住地市
		list.add(new MSCPostUrlParam("residecity",addresstown));//居住地
		if(radioButton_edittata_boy.isChecked()){
			list.add(new MSCPostUrlParam("sex", 1));//性别
		}else{
			list.add(new MSCPostUrlParam("sex", 2));//性别
		}
		MSCUrlManager url = new MSCUrlManager("account", "thirdreg.php");
		mythread.execute(new MSCOpenUrlRunnable(url, list) {			
			@Override
			public void onControl(MSCJSONObject jsonObject)
					throws JSONException {
				Log.i("wen", jsonObject.toString());
				if(jsonObject.optString("code").equals("1")){//成功
					toast("注册成功请登陆");
					KeyBack();//返回
				}else{//失败
					toast("注册失败");
				}
				pd.dismiss();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rela_editdata_marry://婚恋状态
			myMode= new ArrayList<MyMode>();
			myMode.add(new MyMode("单身", "1"));
			myMode.add(new MyMode("离异", "2"));
			myMode.add(new MyMode("丧偶", "3"));
			getMode(myMode,textView_editdata_setmarry,"婚恋");
			break;
		case R.id.rela_editdata_birthdate://出生日期
			getDate();
			break;
		case R.id.rela_editdata_height://身高
			myMode= new ArrayList<MyMode>();
			for(int i=0;i<80;i++){
				myMode.add(new MyMode(140+i+"  cm",140+i+""));
			}
			getMode(myMode,textView_editdata_setheight,"身高");
			break;
		case R.id.rela_editdata_education://学历
			myMode= new ArrayList<MyMode>();
			myMode.add(new MyMode("大专及以下", "1"));
			myMode.add(new MyMode("大专", "2"));
			myMode.add(new MyMode("本科", "3"));
			myMode.add(new MyMode("硕士", "4"));
			myMode.add(new MyMode("博士", "5"));
			getMode(myMode,textView_editdata_seteducation,"学历");
			break;
		case R.id.rela_editdata_addess://居住地市
			Intent intent=new Intent(this,City2_Activity.class);
			startActivityForResult(intent, 100);
			break;
		case R.id.button_editdata://提交
			if(isEmpty(textView_editdata_seteducation)||isEmpty(textView_editdata_setheight)||isEmpty(textView_editdata_setmarry)||isEmpty(textView_editdata_birthdate)){
				toast("填写完整资料");
				return;
			}
			if(three_Mode!=null){
					updataUI();
				}
			break;
		case R.id.line_title_bar_back:// 返回
			KeyBack();
			break;
		default:
			break;
		}
	}
	/**
	 * 通用自定义选择框 
	 */
	public void getMode(final ArrayList<MyMode> myMode,final TextView textview,String title) {
		// 获取屏幕宽高
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		MarryDateDialog birthDiolog = new MarryDateDialog(this, myMode, width, height, new MarryDateDialog.MarryListener() {
			@Override
			public void refreshPriorityUI(MyMode mode) {
				textview.setText(mode.name);
				textview.setTag(mode.id);
			}
		}, title);
		Window window = birthDiolog.getWindow();
		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		window.setWindowAnimations(R.style.dialogstyle); // 添加动画
		birthDiolog.setCancelable(true);
		birthDiolog.show();
	}
	/**
	 * 选择日期
	 */
	public void getDate() {
		// 获取屏幕宽高
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		int[] date=getYMDArray(textView_editdata_birthdate.getText().toString(),"-");
		BirthDateDialog birthDiolog = new BirthDateDialog(this, new BirthDateDialog.PriorityListener() {
			@Override
			public void refreshPriorityUI(String year, String month, String day) {
				textView_editdata_birthdate.setText(year+"-"+month+"-"+day);
			}
		}, date[0], date[1], date[2], width, height, "出生日期");
		Window window = birthDiolog.getWindow();
		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		window.setWindowAnimations(R.style.dialogstyle); // 添加动画
		birthDiolog.setCancelable(true);
		birthDiolog.show();
	}
	public static int[] getYMDArray(String datetime,String splite) {
		int[] date=new int[3];
		if(datetime!=null&&datetime.length()>0){
			int postion=0;
			String[] dates = datetime.split(splite);
			for (String temp : dates) {
				date[postion]=Integer.valueOf(temp);
				postion++;
			}
		}
		return date;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 接收地址信息

		if (20 == resultCode && null != data) {
			String[] strs = data.getExtras().getString("address").split("_");
			addresscity = strs[0];
			addresstown = strs[1];
			textView_editdata_city.setText(addresscity);
			textView_editdata_town.setText(addresstown);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
