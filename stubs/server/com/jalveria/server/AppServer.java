package com.jalveria.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Replacement for the app's backend and the other hosts the app names (stubs/hosts points them at
 * 127.0.0.1): one HTTP listener on port 80 of the address stubs/hosts gives www.app-site.example. A POST to /module/file.php goes to the endpoint
 * registered under "module/file.php", with the form or multipart fields and the uploaded files;
 * its JSON reply is computed from the server's state. A GET is answered from the files the server
 * holds (uploads and its own content), else 404.
 */
public final class AppServer {
	/** An endpoint: the request's fields (files under their field name) to the JSON reply. */
	public interface Endpoint {
		Object handle(Map<String, String> p, Map<String, byte[]> files) throws Exception;
	}

	public static final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
	/** Files served by path, e.g. "/uploads/3.jpg". */
	public static final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private static HttpServer http;

	private AppServer() {
	}

	public static synchronized void start() throws IOException {
		if (http != null) return;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("www.app-site.example"), 80), 0);
		http.createContext("/", AppServer::serve);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		Accounts.register();
		Social.register();
		Personal.register();
	}

	private static void serve(HttpExchange x) throws IOException {
		try {
			String path = x.getRequestURI().getPath();
			byte[] body = read(x.getRequestBody());
			Endpoint e = endpoints.get(path.substring(1));
			if (e != null) {
				Map<String, String> p = new HashMap<>();
				Map<String, byte[]> up = new HashMap<>();
				String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
				if (type.startsWith("multipart/")) multipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0], p, up);
				else form(new String(body, StandardCharsets.UTF_8), p);
				Object reply;
				synchronized (AppServer.class) {
					reply = e.handle(p, up);
				}
				send(x, 200, String.valueOf(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
			} else if (files.containsKey(path)) {
				send(x, 200, files.get(path), "application/octet-stream");
			} else {
				send(x, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(x, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
		}
	}

	static void form(String body, Map<String, String> p) throws IOException {
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	/** Splits a multipart/form-data body into its text fields and its files. */
	static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> up) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + boundary.replace("\"", ""))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) continue;
			String h = part.substring(0, head);
			int n = h.indexOf("name=\"");
			if (n < 0) continue;
			String name = h.substring(n + 6, h.indexOf('"', n + 6));
			String value = part.substring(head + 4, part.length() - 2);
			byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
			if (h.contains("filename=")) up.put(name, bytes);
			else p.put(name, new String(bytes, StandardCharsets.UTF_8));
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
		return b.toByteArray();
	}

	private static void send(HttpExchange x, int status, byte[] body, String type) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, body.length);
		try (OutputStream o = x.getResponseBody()) {
			o.write(body);
		}
	}
}
