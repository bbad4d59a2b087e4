package com.ixranor.web;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.ixranor.mode.MSCJSONObject;
import com.ixranor.tool.MD5Encrypt;
import com.ixranor.tool.MSCTool;
import com.jalveria.mode.User;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线程阻塞读取数据
 * 
 */
public abstract class TXYOpenUrlRunnable extends Handler implements Runnable {
	/**
	 * post类型任务
	 */
	public static final int post类型 = 111;
	/**
	 * 下载图片类型
	 */
	public static final int 图片类型 = 123;

	/**
	 * 链接地址
	 */
	private MSCUrlManager url;
	/**
	 * 类型
	 */
	private int type;
	/**
	 * post参数
	 */
	public List<MSCPostUrlParam> urlParams;

	/**
	 * 界面控制方法，在handleMessage中调用
	 * 
	 * @param objmode
	 *            消息返回内容
	 * @throws JSONException
	 *             操作异常
	 */
	public void onControl(MSCJSONObject objmode) throws JSONException {
	};

	/**
	 * Does nothing by default; subclasses override the onControl overload that matches their task
	 * type.
	 */
	public void onControl(Bitmap obj) {
	};

	/**
	 * 出现异常停止事件，主要功能如开启按钮，提示服务器异常等
	 * 
	 * @param ex
	 *            意外错误
	 */
	public void onStop(Exception ex) {
		// A null exception is replaced so getMessage() has a receiver; the toast then reads
		// "onStop:null:e".
		if (ex == null) {
			ex = new Exception("null:e");
		}
		MSCTool.NowActivity.toast("onStop:" + ex.getMessage());
	}

	/**
	 * 线程阻塞读取数据,直接新开一个子类实现控制方法
	 * 
	 * @param url
	 *            链接地址
	 * @param type
	 *            任务类型：图片
	 */
	public TXYOpenUrlRunnable(MSCUrlManager url, int type) {
		this.url = url;
		this.type = type;
	}

	/**
	 * 线程阻塞读取数据,直接新开一个子类实现控制方法
	 * 
	 * @param url
	 *            链接地址
	 */
	public TXYOpenUrlRunnable(MSCUrlManager url) {
		this.url = url;
		this.type = 0;
	}

	/**
	 * 线程阻塞读取数据,直接新开一个子类实现控制方法
	 * 
	 * @param url
	 *            链接地址
	 * @param posturlparam
	 *            post方法参数
	 */
	public TXYOpenUrlRunnable(MSCUrlManager url, List<MSCPostUrlParam> posturlparam) {
		this.url = url;
		this.type = post类型;
		this.urlParams = getloginmode(posturlparam);
	}

	/**
	 * 线程阻塞读取手机端数据
	 * 
	 * @param url
	 *            链接地址
	 * @param posturlparam
	 *            post方法参数
	 * @param key
	 *            验证
	 */
	public TXYOpenUrlRunnable(MSCUrlManager url, List<MSCPostUrlParam> posturlparam, String key) {
		this.url = url;
		this.type = post类型;
		this.urlParams = getloginmode(key, posturlparam);
	}

	/**
	 * 线程阻塞读取手机端数据,不需要user
	 * 
	 * @param posturlparam
	 *            post方法参数
	 * @param key
	 *            验证
	 */
	public TXYOpenUrlRunnable(List<MSCPostUrlParam> posturlparam, String key) {
		this.url = new MSCUrlManager();
		this.type = post类型;
		this.urlParams = getloginmode(key, posturlparam);
	}

	/**
	 * @param key
	 *            验证
	 * @param truemode
	 *            参数列表
	 * @return 带有验证的参数列表
	 */
	private List<MSCPostUrlParam> getloginmode(String key, List<MSCPostUrlParam> truemode) {
		// The client key is the lowercase MD5 of the fixed prefix joined with key;
		// the caller's list is changed in place and returned.
		String clientkey = "CLIENT_KEY_PLACEHOLDER" + key;
		String md532 = MD5Encrypt.toMD5Lower(clientkey);
		truemode.add(new MSCPostUrlParam("clientkey", md532));
		return truemode;
	}

	/**
	 * @param truemode
	 *            参数列表
	 * @return 带有验证的参数列表
	 */
	private List<MSCPostUrlParam> getloginmode(List<MSCPostUrlParam> truemode) {
		// Without a key, clientkey is sent as the fixed value unhashed; this also leaves
		// MSCTool.user non-null.
		String key = "clientkey";
		String clientkey = "CLIENT_KEY_PLACEHOLDER";

		truemode.add(new MSCPostUrlParam(key, clientkey));
		if (MSCTool.user == null) {
			MSCTool.user = new User();
		}
		return truemode;
	}

	/**
	 * 读取数据并发送到handleMessage
	 */
	public void run() {

		Message msg = new Message();
		// The type chooses both the fetch here and the cast in handleMessage; any type other than
		// 图片类型 is read back as a JSONObject there.
		switch (type) {
		case post类型:
			try {
				 msg.obj = new JSONObject(MSCUrlManager.NewopenpostUrlreString(url.GetUrl(), urlParams));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		
		case 图片类型:
			try {
				msg.obj = getfileforbitmap(url);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		default:
			// If the request or parse fails, this empty object is still sent, so onControl
			// receives an object rather than null.
			JSONObject JSONjj = new JSONObject();

			try {
				String getUrlres = MSCUrlManager.openUrlreString(url.GetUrl());
				JSONjj = new JSONObject(getUrlres);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			msg.obj = JSONjj;
			break;
		}

		// run() is meant for a worker thread; sendMessage hands the result to handleMessage on the
		// looper this Handler was created on, where the onControl callbacks run.
		this.sendMessage(msg);
	}

	private Bitmap getfileforbitmap(MSCUrlManager imgurl) throws Exception {
		// 获得图片的url
		URL url = imgurl.GetUrl();

		// 获得返回流
		InputStream sre = url.openStream();
		// 将流转为Bitmap位图
		Bitmap bitmap = BitmapFactory.decodeStream(sre);
		sre.close();

		return bitmap;
	}

	@Override
	public void handleMessage(Message msg) {
		// For image tasks msg.obj is a Bitmap, or null when the download or decode failed.
		switch (type) {
		case 图片类型:
			Bitmap bitmap = (Bitmap) msg.obj;
			onControl(bitmap);
			break;
		default:
			JSONObject jsonObject = (JSONObject) msg.obj;
			try {
				onControl(new MSCJSONObject(jsonObject));
			} catch (Exception ex) {
				ex.printStackTrace();
				onStop(ex);
			}
			break;
		}

		super.handleMessage(msg);
	}

}
