package com.ixranor.web;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * 接口地址：服务器/模块/文件
 */
public class MSCUrlManager {
	private String url;

	/** 默认为意见反馈接口 */
	public MSCUrlManager() {
		this("message", "feedback.php");
	}

	public MSCUrlManager(String module, String file) {
		url = "http://www.app-site.example/" + module + "/" + file;
	}

	public URL GetUrl() throws MalformedURLException {
		return new URL(url);
	}

	@Override
	public String toString() {
		return url;
	}

	/** 参数拼成 a=1&b=2（UTF-8编码），null 得到空串 */
	public static String getPostUrl(MSCPostUrlParam[] params) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			try {
				for (MSCPostUrlParam p : params) {
					sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(p.getParam(), "UTF-8"))
							.append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
				}
			} catch (IOException e) {
			}
		}
		return sb.toString();
	}

	/** POST 表单，返回内容 */
	public static String NewopenpostUrlreString(URL url, List<MSCPostUrlParam> params) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(getPostUrl(params == null ? null : params.toArray(new MSCPostUrlParam[0])).getBytes("UTF-8"));
			out.close();
			return read(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	/** GET，返回内容 */
	public static String openUrlreString(URL url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			return read(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		try {
			while ((n = in.read(b)) != -1) {
				bo.write(b, 0, n);
			}
		} finally {
			in.close();
		}
		return bo.toString("UTF-8");
	}
}
