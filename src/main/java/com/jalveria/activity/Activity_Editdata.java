/*
 * Collects the user's profile details (marital status, birth date, height, education, residence
 * and sex) and posts them to the account update endpoint. Each row click opens a picker dialog at
 * the bottom of the screen. The dialog writes the chosen label into a TextView's text and the
 * option's code into that view's tag, and the tag, not the text, is what gets submitted. Residence
 * comes back from a city picker activity through onActivityResult and is kept in addresscity and
 * addresstown. A successful update finishes the login and register screens and opens the avatar
 * step; the back key also finishes those screens.
 */
package com.jalveria.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixranor.address.City2_Activity;
import com.ixranor.mode.MSCJSONObject;
import com.ixranor.tool.MSCTool;
import com.ixranor.web.MSCOpenUrlRunnable;
import com.ixranor.web.MSCPostUrlParam;
import com.ixranor.web.MSCUrlManager;
import com.jalveria.R;
import com.jalveria.Tools.TitleBar;
import com.jalveria.Tools.Tools;
import com.fenbetec.widget.BirthDateDialog;
import com.fenbetec.widget.MarryDateDialog;
import com.fenbetec.widget.MyMode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 编辑资料
 *
 */
public class Activity_Editdata  extends ActivityBase  {
    /**
     * Rebuilt on every picker click with label/code pairs for the dialog that is about to open.
     */
    private ArrayList<MyMode> myMode;
    private ProgressDialog pd;

    private RadioButton radioButton_edittata_boy,radioButton_edittata_girl;//性别
    private RelativeLayout rela_editdata_marry,rela_editdata_birthdate,rela_editdata_height,rela_editdata_education;//婚恋状态，生日，身高，学历信息
    private LinearLayout rela_editdata_addess;
    private  Button button_editdata;
    private TextView textView_editdata_city,textView_editdata_town,textView_editdata_birthdate, textView_editdata_setmarry,textView_editdata_setheight,textView_editdata_seteducation;
    /**
     * Set only in onActivityResult, so they stay null until the city picker returns, and are
     * posted as they are.
     */
    private String addresscity,addresstown;

    @Override
    public Integer setContent() {
        return R.layout.activity_editdata;
    }

    @Override
    public void initView() {
        titleBar=new TitleBar(this);
        titleBar.setTitle("编辑资料");
        button_editdata=(Button)findViewById(R.id.button_editdata);
        rela_editdata_marry=(RelativeLayout)findViewById(R.id.rela_editdata_marry);
        rela_editdata_birthdate=(RelativeLayout)findViewById(R.id.rela_editdata_birthdate);
        rela_editdata_addess=(LinearLayout)findViewById(R.id.rela_editdata_addess);
        rela_editdata_education=(RelativeLayout)findViewById(R.id.rela_editdata_education);
        rela_editdata_height=(RelativeLayout)findViewById(R.id.rela_editdata_height);
        textView_editdata_city=(TextView)findViewById(R.id.textView_editdata_city);
        textView_editdata_town=(TextView)findViewById(R.id.textView_editdata_town);
        textView_editdata_birthdate=(TextView)findViewById(R.id.textView_editdata_birthdate);
        textView_editdata_setmarry=(TextView)findViewById(R.id.textView_editdata_setmarry);
        textView_editdata_setheight=(TextView)findViewById(R.id.textView_editdata_setheight);
        textView_editdata_seteducation=(TextView)findViewById(R.id.textView_editdata_seteducation);
        radioButton_edittata_boy=(RadioButton)findViewById(R.id.radioButton_edittata_boy);
        radioButton_edittata_girl=(RadioButton)findViewById(R.id.radioButton_edittata_girl);
        rela_editdata_marry.setOnClickListener(this);
        rela_editdata_addess.setOnClickListener(this);
        rela_editdata_birthdate.setOnClickListener(this);
        rela_editdata_height.setOnClickListener(this);
        rela_editdata_education.setOnClickListener(this);
        button_editdata.setOnClickListener(this);
        // The height and marital tags start as empty strings, so updataUI's getTag().toString()
        // has a value to read for them before any choice is made.
        textView_editdata_setheight.setText("");
        textView_editdata_setheight.setTag("");
        textView_editdata_setmarry.setText("");
        textView_editdata_setmarry.setTag("");
    }

    private void updataUI() {
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(true);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface di) {

            }
        });
        pd.setMessage(getString(R.string.Is_landing));
        pd.show();

        // Checks the codes held in the tags, plus the birth date text, because the tags are what
        // get posted.
        if (isEmpty(textView_editdata_seteducation.getTag().toString())||isEmpty(textView_editdata_setheight.getTag().toString())||isEmpty(textView_editdata_setmarry.getTag().toString())||isEmpty(textView_editdata_birthdate.getText().toString())){
            toast("填写数据");
            return;
        }
        List<MSCPostUrlParam> list = new ArrayList<MSCPostUrlParam>();
        // Each param pairs a server field name with its value; picker fields send the tag code, so
        // choosing the third education option sends "3".
        list.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
        list.add(new MSCPostUrlParam("xueli", textView_editdata_seteducation.getTag()+""));
        list.add(new MSCPostUrlParam("shengao",  textView_editdata_setheight.getTag()+""));
        list.add(new MSCPostUrlParam("marry",   textView_editdata_setmarry.getTag()+""));
        list.add(new MSCPostUrlParam("birthday",textView_editdata_birthdate.getText().toString()));
        list.add(new MSCPostUrlParam("resideprovince", addresscity));
        list.add(new MSCPostUrlParam("residecity", addresstown));
        if (radioButton_edittata_boy.isChecked()){//1男，2女
            list.add(new MSCPostUrlParam("sex", 1));
        }else {
            list.add(new MSCPostUrlParam("sex", 2));
        }
        MSCUrlManager url = new MSCUrlManager("account", "updateuserinfo.php");
        // The request runs on mythread, and onControl receives the parsed reply, where code "1" is
        // treated as success.
        mythread.execute(new MSCOpenUrlRunnable(url, list,  MSCTool.user.uid) {

            @Override
            public void onControl(MSCJSONObject jsonObject) throws JSONException {
                if (jsonObject.optString("code").equals("1")){
                    // Finishes the earlier login and register screens through their static
                    // references, then opens the avatar step and closes this screen.
                    ActivityLogin.activityLogin.finish();
                    ActivityRegister.activityRegister.finish();
                    startActivity(new Intent(getApplicationContext(),Activity_EditdataHead.class));
                    KeyBack();
                } else {
                    toast(jsonObject.optString("message"));
                }
                pd.dismiss();
            }

        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tools is fetched again for this activity on every resume.
        tools=Tools.Initialize(myActivity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rela_editdata_marry: //婚恋状态
                myMode= new ArrayList<>();
                myMode.add(new MyMode("单身","1"));
                myMode.add(new MyMode("离异","2"));
                myMode.add(new MyMode("丧偶","3"));
                getMode(myMode,textView_editdata_setmarry,"婚恋");
                break;
            case R.id.rela_editdata_birthdate:  //出生日期
                getDate();
                break;
            case R.id.rela_editdata_height:   //身高
                myMode= new ArrayList<>();
                // Builds 80 options running from 140 to 219 cm; i = 0 gives the label "140  cm"
                // with code "140", and i = 79 gives "219  cm".
                for (int i = 0; i<80; i++) {
                    myMode.add(new MyMode((i + 140) + "  cm", (i + 140) + ""));
                }
                getMode(myMode,textView_editdata_setheight,"身高");
                break;
            case R.id.rela_editdata_education:  //学历
                myMode= new ArrayList<>();
                myMode.add(new MyMode("大专及以下","1"));
                myMode.add(new MyMode("大专","2"));
                myMode.add(new MyMode("本科","3"));
                myMode.add(new MyMode("硕士","4"));
                myMode.add(new MyMode("博士","5"));
                getMode(myMode,textView_editdata_seteducation,"学历");
                break;
            case R.id.rela_editdata_addess: //居住地
                Intent intent = new Intent(this, City2_Activity.class);
                // Request code 100 is sent, but onActivityResult checks only the result code, 20.
                startActivityForResult(intent, 100);
                break;
            case R.id.button_editdata:   //下一步
                // This step checks the visible text of each view; updataUI then checks the tags
                // again before posting.
                if (!isEmpty(textView_editdata_seteducation)&&!isEmpty(textView_editdata_setheight)&&!isEmpty(textView_editdata_setmarry)&&!isEmpty(textView_editdata_birthdate)){
                    updataUI();
                }else {
                    toast("填写完整资料");
                }

                break;
        }
    }


    /**
     * Opens a single-choice dialog sized to the screen and anchored at the bottom; the choice is
     * written back into the given TextView, its label as text and its code as tag.
     */
    public void getMode(ArrayList<MyMode> myMode, final TextView textView, String title) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        MarryDateDialog birthDiolog = new MarryDateDialog(this, myMode, width, height,
                new MarryDateDialog.MarryListener() {
                    // For example, picking the second marital option shows its label and stores
                    // "2" as the tag.
                    public void refreshPriorityUI(MyMode mode) {
                        textView.setText(mode.name);
                        textView.setTag(mode.id);
                    }
                }, title);
        Window window = birthDiolog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        birthDiolog.setCancelable(true);
        birthDiolog.show();

    }

    public void getDate() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int[] date;
        // Seeds the dialog with the date already shown, so reopening it starts at the last pick;
        // an empty field yields {0, 0, 0}.
        date =getYMDArray(textView_editdata_birthdate.getText().toString(),"-");
        BirthDateDialog birthDiolog = new BirthDateDialog(this,
                new BirthDateDialog.PriorityListener() {

                    public void refreshPriorityUI(String year, String month,
                                                  String day) {
                        // Writes year-month-day joined by "-", the same form getYMDArray splits
                        // when the dialog reopens and the form posted as birthday.
                        textView_editdata_birthdate.setText(year + "-" + month
                                + "-" + day);
                    }
                }, date[0], date[1], date[2], width, height, "出生日期");

        Window window = birthDiolog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        birthDiolog.setCancelable(true);
        birthDiolog.show();
    }

    /**
     * Splits datetime on splite, which String.split treats as a regex, and parses each part in
     * order into the array; "1990-5-12" with "-" gives {1990, 5, 12}. Null or empty input returns
     * {0, 0, 0}, and a part that is not an integer makes Integer.valueOf throw
     * NumberFormatException.
     */
    public static  int[] getYMDArray(String datetime,String splite) {
        int[] date = new int[3];
        int i = 0;
        if (datetime != null && datetime.length() > 0) {
            for (String value : datetime.split(splite)) {
                date[i++] = Integer.valueOf(value);
            }
        }
        return date;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed by returning true; it finishes the login and register screens along
            // with this one, so the user leaves the whole sign-up flow.
            case KeyEvent.KEYCODE_BACK:
                ActivityLogin.activityLogin.finish();
                ActivityRegister.activityRegister.finish();
                KeyBack();
                toast("请填写完整这里");
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only result code 20 is handled. The "address" extra holds two parts joined by "_", so
        // "A_B" sets the province to "A" and the city to "B".
        if (20 == resultCode) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                String adress = bundle.getString("address");
                String[] strs = adress.split("_");
                addresscity = strs[0];
                addresstown = strs[1];
                textView_editdata_city.setText(addresscity);
                textView_editdata_town.setText(addresstown);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
