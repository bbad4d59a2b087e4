/*
 * Bundles UI and device helpers for one MSCActivity: toasts through a single reused Toast, logging
 * tagged with the activity's class name, alert and date-picker dialogs, a network-type check,
 * raw-resource reading, JSON reply checks, and intents for the app store and phone calls. The
 * constructor also stores the activity in the static MSCTool.NowActivity, which UpBitmap reads to
 * reach this activity's viewTool. Most toast overloads end in toast(String), which shows the text
 * and then logs it through log(String).
 */
package com.ixranor.tool;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixranor.web.MSCPostUrlParam;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MSCViewTool {

	/**
	 * Created on the first toast and reused after that, so a new message replaces the visible one
	 * instead of queueing behind it.
	 */
	private Toast toast = null;
	private MSCActivity myActivity;

	public MSCViewTool(MSCActivity activity) {
		this.myActivity = activity;
		// The MSCViewTool built last sets this static reference, and UpBitmap uses it for network
		// checks, logging and progress dialogs.
		MSCTool.NowActivity = activity;
	}

	/**
	 * Reads the raw resource as UTF-8 and joins its lines with no separator, so line breaks are
	 * dropped. Any read or decoding failure returns an empty string instead of throwing.
	 */
	public String getInputJson(int id) throws JSONException {
		InputStream is = myActivity.getResources().openRawResource(id);
		StringBuffer strBuffer = new StringBuffer();
		String result = "";
		String line = null;
		try {
			BufferedReader bff = new BufferedReader(new InputStreamReader(is,
					"utf-8"));
			try {
				while ((line = bff.readLine()) != null) {
					strBuffer.append(line);
				}
				result = strBuffer.toString();
				bff.close();
				is.close();
			} catch (IOException e) {
				result = "";
			}
		} catch (Exception e) {
			result = "";
		}
		return result;
	}

	/**
	 * Maps the active connection to a code: 0 with no active network, 1 for Wi-Fi, 2 for GPRS,
	 * EDGE or CDMA, 3 for EVDO 0, A, B or HSDPA, and 4 for anything else, including other mobile
	 * subtypes. UpBitmap.run treats only 0 as offline.
	 */
	public int GetWebType() {
		int WEB_TYPE_NET_WORK_NULL = 0;
		int WEB_TYPE_NET_WORK_WIFI = 1;
		int WEB_TYPE_2G = 2;
		int WEB_TYPE_3G = 3;
		int WEB_TYPE_NET_WORK_ERROR = 4;
		ConnectivityManager cManager;
		cManager = (ConnectivityManager) myActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		if (info == null)
			return WEB_TYPE_NET_WORK_NULL;
		int type = info.getType();
		switch (type) {
		case ConnectivityManager.TYPE_WIFI:
			return WEB_TYPE_NET_WORK_WIFI;
		case ConnectivityManager.TYPE_MOBILE:
			// A mobile subtype not listed here leaves both switches and reaches the final return
			// of 4.
			switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
				return WEB_TYPE_2G;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				return WEB_TYPE_3G;
			}
		}
		return WEB_TYPE_NET_WORK_ERROR;
	}

	/**
	 * Shows msg through the shared Toast and also writes it to the log. toastRes does not log.
	 */
	public void toast(String msg) {
		if (toast == null) {
			toast = Toast.makeText(myActivity, msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
		log(msg);
	}

	/**
	 * Takes a string resource id, unlike toast(int), which shows the number itself as text.
	 */
	public void toastRes(int msg) {
		if (toast == null) {
			toast = Toast.makeText(myActivity, msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	public Dialog showdialog;

	/**
	 * Shows a message-only alert immediately and returns it so the caller can dismiss it later.
	 */
	public Dialog DialogSring(String msg) {
		AlertDialog.Builder builder2 = new AlertDialog.Builder(myActivity);
		builder2.setMessage(msg);
		return builder2.show();
	}

	public void log(String TAG, String info) {
		Log.e(TAG, info);
	}

	/**
	 * toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown. Focus then
	 * moves to edt.
	 */
	public void setedtxt(EditText edt) {
		InputMethodManager imm = (InputMethodManager) myActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		edt.requestFocus();
	}

	/**
	 * diao 对话框，可以简单的设置 参数：要设置的值
	 */
	public Dialog diao_oncl(String sr_title, String sr_message,
			DialogInterface.OnClickListener oc_ok, DialogInterface.OnClickListener oc_back, View mlv,
			String[] buttons) {
		// A custom view and a message can both be set. The message is skipped when it is null or
		// empty, but the title is always passed, even when it is null. The dialog is shown before
		// it is returned.
		AlertDialog.Builder builder = new AlertDialog.Builder(myActivity);
		if (mlv != null) {
			builder.setView(mlv);// 设置布局
		}
		if (sr_message != null && !sr_message.equalsIgnoreCase("")) {
			builder.setMessage(sr_message);

		}
		builder.setTitle(sr_title); // 设置标题
		// buttons[0] labels the positive button and buttons[1] the negative one. buttons is read only
		// for a listener that is not null.
		if (oc_ok != null) {
			builder.setPositiveButton(buttons[0], oc_ok);
		}
		if (oc_back != null) {
			builder.setNegativeButton(buttons[1], oc_back);
		}
		return builder.show();
	}

	/**
	 * getDeclaredField searches only the direct superclass of the dialog's runtime class for
	 * mShowing. If that class does not declare the field, or the write fails, the exception is
	 * printed and ignored.
	 */
	public void diao_control(boolean showing, Dialog dialog) {
		try {

			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true); // 设置mShowing值，欺骗android系统
			field.set(dialog, showing); // 设置mShowing为传入的值
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	public void colseDialog(Dialog dialog) {
		dialog.dismiss();
	}

	/**
	 * 获取手机信息
	 */
	public String getphoneinfo() {

		TelephonyManager tm = (TelephonyManager) myActivity
				.getSystemService(Context.TELEPHONY_SERVICE);

		// getDeviceId requires the READ_PHONE_STATE permission on Android.
		return tm.getDeviceId();
	}

	/**
	 * Tags every entry with the activity's class name. A null or empty message is replaced by a
	 * fixed notice, so a line is always logged.
	 */
	public void log(String info) {
		if (info == null || info.isEmpty()) {
			log(myActivity.getComponentName().getClassName(), "info==null或者为空 ");

		} else
			log(myActivity.getComponentName().getClassName(), info);
	}

	/**
	 * Converts the number to text, so toast(5) shows "5" rather than a resource.
	 */
	public void toast(int msg) {
		toast(msg + "");
	}

	public void RecordException(Exception e) {
		e.printStackTrace();
	}

	/**
	 * Shows the unrecognised code and returns the four-letter string "null", not a null reference.
	 */
	public String getResult(String str) {
		toast("未识别的错误代码：" + str);
		return "null";
	}

	/**
	 * Null, or an object whose text is empty, shows a fixed error message instead.
	 */
	public void toast(Object ob) {
		if (ob != null && !ob.toString().isEmpty()) {
			toast(ob.toString());
		} else {
			toast("ob==null错误001");
		}
	}

	public void toast(TextView tv) {
		toast(tv.getText().toString());

	}

	/**
	 * Logs each parameter's URL on its own line. An empty array logs nothing.
	 */
	public void log(MSCPostUrlParam[] getPostUrlParam) {
		for (MSCPostUrlParam mscPostUrlParam : getPostUrlParam) {
			log(mscPostUrlParam.GetUrl());
		}
	}

	/**
	 * Passes the object's toString to log(String). A String argument goes straight to log(String)
	 * through overload resolution.
	 */
	public void log(Object obj) {
		log(obj.toString());
	}

	/**
	 * 
	 * @Title: getIsOk
	 * @Description: 判断返回结果是否成功
	 * @param jsonObject
	 * @return boolean 返回类型
	 */
	public boolean getIsOk(JSONObject jsonObject) {
		try {
			// getBoolean throws when IsSuccess is missing or is not a boolean, which takes the
			// catch branch. A false value falls through to return false.
			if (jsonObject.getBoolean("IsSuccess")) {
				return true;
			}
			getgmtxResult(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();

			// The toast is posted with runOnUiThread, so this branch can run on a thread other
			// than the UI thread.
			myActivity.runOnUiThread(new Runnable() {
				public void run() {
					myActivity.viewTool.toast("网络异常!");
				}
			});
			log(jsonObject);
		}
		return false;
	}

	/**
	 * 
	 * @Title: getgmtxResult
	 * @Description: 返回结果中的code值
	 * @param jsonObject
	 * @return int 返回类型
	 */
	public int getgmtxResult(JSONObject jsonObject) {
		// optInt returns 0 when code is missing or not numeric.
		return jsonObject.optInt("code");
	}

	/**
	 * 
	 * @Title: toastErrors
	 * @Description: 显示Errors中的第一条错误信息
	 * @param jsonObject
	 * @return void 返回类型
	 */
	public void toastErrors(JSONObject jsonObject) {
		try {
			// A missing Errors array or an empty one throws JSONException. The exception is
			// printed and no toast is shown.
			JSONArray errors = jsonObject.getJSONArray("Errors");
			toast(errors.getString(0));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opens a date picker set to today and reports the chosen date to setInterface as
	 * year-month-day without zero padding, passing 0 as the millisecond argument.
	 */
	public void showDatadialog(final TimeSetInterface setInterface) {
		final String[] datatiem = new String[2];
		Calendar c = Calendar.getInstance();
		Dialog pickerDialog = null;
		DatePickerDialog.OnDateSetListener callBack = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// DatePicker months count from zero, hence the +1: monthOfYear 0 becomes "1".
				datatiem[0] = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

				setInterface.NowGetTime(0, datatiem[0]);
			}
		};

		pickerDialog = new DatePickerDialog(myActivity, callBack, c.get(Calendar.YEAR),
				c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		// Any key, including Back, dismisses the picker and is consumed, so no date is reported in
		// that case.
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				dialog.dismiss(); //被按下就关闭dialog
				return true;
			}
		};

		pickerDialog.show();
		pickerDialog.setOnKeyListener(keyListener);
	}

	public void GoMrket() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id="

		+ myActivity.getPackageName()));
		myActivity.startActivity(intent);

	}

	/**
	 * ACTION_CALL places the call directly instead of opening the dialer, and it requires the
	 * CALL_PHONE permission.
	 */
	public void GoPhone(String phone) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"

		+ phone));
		myActivity.startActivity(intent);
	}
}
