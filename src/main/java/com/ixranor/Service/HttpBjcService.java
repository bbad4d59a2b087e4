package com.ixranor.Service;

import android.os.Handler;
import android.os.Looper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.NodeList;

/**
 * SOAP 1.1 调用：后台请求 URL3，主线程把 &lt;方法Result&gt; 的文字交给 onPostOk
 */
public class HttpBjcService {
	private static HttpBjcService instance;
	public String GET_FANFA;
	public String NAMESPACE3;
	public String URL3;

	public static synchronized HttpBjcService getInstance() {
		if (instance == null) {
			instance = new HttpBjcService();
		}
		return instance;
	}

	public interface OnPostRequest {
		void onPostOk(String json);
	}

	public void UIJSONObject(final SoapObject request, final OnPostRequest onPost) {
		final String url = URL3;
		final String action = NAMESPACE3 + request.getName();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String result = call(url, action, request);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							onPost.onPostOk(result);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private static String call(String url, String action, SoapObject request) throws Exception {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
				+ " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><");
		xml.append(request.getName()).append(" xmlns=\"").append(esc(request.getNamespace())).append("\">");
		for (Map.Entry<String, Object> p : request.getProperties().entrySet()) {
			xml.append('<').append(p.getKey()).append('>').append(esc(String.valueOf(p.getValue())))
					.append("</").append(p.getKey()).append('>');
		}
		xml.append("</").append(request.getName()).append("></soap:Body></soap:Envelope>");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + action + "\"");
			OutputStream out = conn.getOutputStream();
			out.write(xml.toString().getBytes("UTF-8"));
			out.close();
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			NodeList n = f.newDocumentBuilder().parse(conn.getInputStream())
					.getElementsByTagNameNS("*", request.getName() + "Result");
			if (n.getLength() == 0) {
				throw new Exception("no " + request.getName() + "Result");
			}
			return n.item(0).getTextContent();
		} finally {
			conn.disconnect();
		}
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
