package com.ixranor.web;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixranor.mode.MSCJSONObject;
import com.ixranor.tool.MD5Encrypt;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 后台POST参数（含clientkey），结果在创建线程（主线程）交给onControl，失败时为空对象
 */
public abstract class MSCOpenUrlRunnable extends Handler implements Runnable {
	private MSCUrlManager mscUrl;
	private List<MSCPostUrlParam> mscParams;

	public MSCOpenUrlRunnable(MSCUrlManager url, List<MSCPostUrlParam> params) {
		this(url, params, null);
	}

	public MSCOpenUrlRunnable(MSCUrlManager url, List<MSCPostUrlParam> params, String key) {
		super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
		mscUrl = url;
		mscParams = new ArrayList<MSCPostUrlParam>(params);
		mscParams.add(new MSCPostUrlParam("clientkey", key == null ? "CLIENT_KEY_PLACEHOLDER"
				: MD5Encrypt.toMD5Lower("CLIENT_KEY_PLACEHOLDER" + key)));
	}

	/** 主线程处理返回内容 */
	public abstract void onControl(MSCJSONObject json) throws JSONException;

	@Override
	public void run() {
		MSCJSONObject json;
		try {
			json = new MSCJSONObject(MSCUrlManager.NewopenpostUrlreString(mscUrl.GetUrl(), mscParams));
		} catch (Exception e) {
			e.printStackTrace();
			json = new MSCJSONObject();
		}
		sendMessage(obtainMessage(0, json));
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			onControl((MSCJSONObject) msg.obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
