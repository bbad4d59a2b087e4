/*
 * Uploads form fields and one JPEG file as a multipart POST, then hands the parsed reply to
 * onControl on this Handler's thread. run checks the network first; with no network it opens
 * Dialog_tool's offline prompt, whose retry calls chongshi and so runs run again. Otherwise run
 * shows MSCTool's progress dialog, calls updownurlhead, sends the result to this Handler, and
 * dismisses the dialog. handleMessage wraps the reply and calls onControl, and onControl and
 * onStop do nothing in this class.
 */
package com.ixranor.tool;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixranor.mode.MSCJSONObject;
import com.ixranor.web.MSCPostUrlParam;
import com.ixranor.web.MSCUrlManager;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The no-argument Handler constructor binds each instance to the Looper of the thread that creates
 * it, and handleMessage runs on that thread.
 */
public class UpBitmap extends Handler implements Runnable,
		Dialog_tool.Duanwangchongshi {
	private MSCUrlManager url;

	private List<MSCPostUrlParam> getPostUrlParam;
	private List<File> getimgfilelist;
	private String img;

	private final String TAG = "UpBitmap";

	private static final String CLIENT_KEY_SALT = "CLIENT_KEY_SALT_PLACEHOLDER";

	/**
	 * 
	 * @param url
	 * @param getPostUrlParam
	 *            普通参数
	 * @param getimgfilelist
	 *            图片文件，图片为jpg图片
	 * @param img
	 *            图片参数的key
	 */
	public UpBitmap(MSCUrlManager url, List<MSCPostUrlParam> getPostUrlParam,
			List<File> getimgfilelist, String img) {
		super();
		this.img = img;
		this.url = url;
		this.getPostUrlParam = getPostUrlParam;
		this.getimgfilelist = getimgfilelist;
	}

	/**
	 * Stays null with the four-argument constructor, so string concatenation hashes the salt
	 * followed by the text "null".
	 */
	private String key;

	public UpBitmap(MSCUrlManager url, List<MSCPostUrlParam> getPostUrlParam,
			List<File> getimgfilelist, String img, String key) {
		super();
		this.img = img;
		this.url = url;
		this.getPostUrlParam = getPostUrlParam;
		this.getimgfilelist = getimgfilelist;
		this.key = key;
	}

	/**
	 * 
	 * @Title: onControl
	 * @Description: 处理返回数据， 在这里调用UI是安全的
	 * @param jsonObject
	 * @throws JSONException
	 * @return void
	 */
	public void onControl(MSCJSONObject jsonObject) throws JSONException {

	}

	/**
	 * 
	 * @Title: onStop
	 * @Description: 程序停止调用此方法
	 * @param exception 异常，正常停止时候为null
	 * @return void
	 */
	public void onStop(Exception exception) {
		if (exception == null) {
			exception = new Exception("null:e");
		}
	}

	@Override
	public void run() {
		// GetWebType returning 0 means there is no active network. In that case run stops here and
		// this object is passed as the retry callback.
		if (MSCTool.NowActivity.viewTool.GetWebType() == 0) {
			Dialog_tool.duanwang(MSCTool.NowActivity, this);
			return;
		}
		MSCTool.ShowDialog();

		// If updownurlhead throws an exception that its catches do not handle, msg.obj stays null
		// and the message is still sent.
		final Message msg = new Message();
		try {
			msg.obj = updownurlhead();
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendMessage(msg);

		MSCTool.DismissDialog();

		return;

	}

	/**
	 * 
	 * @Title: updownurlhead
	 * @Description: 上传参数和图片，返回联网结果
	 * @return
	 * @throws Exception
	 * @return JSONObject 返回类型
	 */
	public MSCJSONObject updownurlhead() throws Exception {
		String result = "";

		try {
			URI uploadPath = url.GetUrl().toURI();
			MSCTool.NowActivity.viewTool.log(TAG, uploadPath.toString()
					+ "~~~~~~url");
			HttpPost httppost = new HttpPost(uploadPath);
			MultipartEntity mutiParentsEntity = new MultipartEntity();

			// clientkey is MD5Encrypt.toMD5Lower applied to CLIENT_KEY_SALT followed by key. The
			// log line below masks its value as ***.
			mutiParentsEntity.addPart("clientkey", new StringBody(
					MD5Encrypt.toMD5Lower(CLIENT_KEY_SALT + key)));

			MSCTool.NowActivity.viewTool.log(TAG, "MSCPostUrlParam [param="
					+ "clientkey" + ", value=***]");
			if (getPostUrlParam != null) {
				for (int i = 0; i < getPostUrlParam.size(); i++) {
					// Each field is sent as UTF-8 text under its own name, in list order.
					mutiParentsEntity.addPart(getPostUrlParam.get(i).getParam(),
							new StringBody(getPostUrlParam.get(i).getValue(),
									Charset.forName("UTF-8")));
					MSCTool.NowActivity.viewTool.log(TAG, getPostUrlParam.get(i).toString());
				}

			}
			// Only the first file is sent, under the key img and labelled image/jpg, and any
			// further files are ignored. An empty list makes get(0) throw
			// IndexOutOfBoundsException, which none of the catches below handle.
			if (getimgfilelist != null) {
				ContentBody cbFile = new FileBody(getimgfilelist.get(0),
						"image/jpg");
				mutiParentsEntity.addPart(img, cbFile);
				MSCTool.NowActivity.viewTool.log(TAG, "MSCPostUrlParam [param="
						+ img + ", value=" + getimgfilelist.get(0).getPath()
						+ "]");
			}
			httppost.setEntity(mutiParentsEntity);

			DefaultHttpClient hc = new DefaultHttpClient();

			HttpResponse response = hc.execute(httppost);

			// Any status other than 200 leaves result empty, and the empty string is still passed
			// to MSCJSONObject.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity(), "UTF-8");
			}
			// Closes the connection, read or not, so that none stays open after the upload.
			hc.getConnectionManager().shutdown();
			MSCTool.NowActivity.viewTool.log(TAG, result);
			
			return new MSCJSONObject(result);
		} catch (IOException e) {
			// I/O failures, like the URI and JSON failures below, return an object whose only
			// field is error set to 8888 instead of throwing, so the handler still receives a
			// reply.
			MSCTool.NowActivity.viewTool.log(TAG, e.toString());
			Log.e(TAG, "Exception:联网方法异常");
			MSCJSONObject data = new MSCJSONObject();
			try {
				data.put("error", 8888);
			} catch (JSONException e1) {
				Log.e(TAG, "生成错误码异常");
				return data;
			}
			Log.e(TAG, "正常生成错误码" + data.toString());
			return data;
		} catch (URISyntaxException e) {
			Log.e(TAG, "Exception:联网方法异常");
			MSCJSONObject data = new MSCJSONObject();
			try {
				data.put("error", 8888);
			} catch (JSONException e1) {
				Log.e(TAG, "生成错误码异常");
				return data;
			}
			Log.e(TAG, "正常生成错误码" + data.toString());

			MSCTool.NowActivity.viewTool.log(TAG, e.toString());
			return data;
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "Exception:联网方法异常");
			MSCJSONObject data = new MSCJSONObject();
			try {
				data.put("error", 8888);
			} catch (JSONException e1) {
				Log.e(TAG, "生成错误码异常");
				return data;
			}
			Log.e(TAG, "正常生成错误码" + data.toString());
			return data;
		}
	}

	/**
	 * 断网重试
	 * 
	 * */
	@Override
	public void chongshi() {
        // Calls run directly, so the whole check-and-upload runs on whichever thread Dialog_tool
        // invokes the retry from.
        run();
	}

	// 主线程中引用该handler才不会抛出 can't create handler inside thread that has not called
	// Looper.prepare()异常
	@Override
	public void handleMessage(Message msg) {
		// This cast is outside the try, so an exception here is not passed to onStop. An exception
		// from wrapping the object or from onControl is passed to onStop.
		final JSONObject jsonObject = (JSONObject) msg.obj;
		try {
			onControl(new MSCJSONObject(jsonObject));
		} catch (Exception e) {
			e.printStackTrace();
			onStop(e);
		}
		 super.handleMessage(msg);
	}

}
