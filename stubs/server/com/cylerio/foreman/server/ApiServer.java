/*
 * Stand-in for the app's HTTP JSON API server (and the Baidu geocoder path that the app calls):
 * a small server on the JDK's com.sun.net.httpserver, listening on 127.0.0.1. Its state lives in
 * memory, seeded from seed.json beside this file, and the calls change it. Each area of the API
 * registers its paths from its own class (CommonApi, UserApi, ...).
 */
package com.cylerio.foreman.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {

	/** One API path: answers the data of a {"status":0,"data":...} reply, or throws ApiException. */
	public interface Handler {
		Object handle(Call call) throws ApiException;
	}

	/** A refused call: {"status":status,"msg":msg}. */
	public static class ApiException extends Exception {
		final int status;

		public ApiException(int status, String msg) {
			super(msg);
			this.status = status;
		}
	}

	/** The parameters, files and caller of one request. */
	public class Call {
		public final Map<String, String> params = new HashMap<String, String>();
		public final Map<String, String> files = new HashMap<String, String>();

		public String param(String name) throws ApiException {
			String value = params.get(name);
			if (value == null || value.isEmpty()) {
				throw new ApiException(1, "缺少参数" + name);
			}
			return value;
		}

		public String param(String name, String fallback) {
			String value = params.get(name);
			return value == null || value.isEmpty() ? fallback : value;
		}

		public int intParam(String name, int fallback) {
			return Integer.parseInt(param(name, String.valueOf(fallback)));
		}

		/** The foreman whose token the call carries. */
		public JSONObject user() throws ApiException {
			String token = params.get("token");
			for (Object o : state.getJSONArray("users")) {
				JSONObject user = (JSONObject) o;
				if (token != null && token.equals(user.getString("token"))) {
					return user;
				}
			}
			throw new ApiException(401, "请重新登录");
		}
	}

	public final JSONObject state;
	private final Map<String, Handler> mRoutes = new HashMap<String, Handler>();
	private final Map<String, byte[]> mUploads = new HashMap<String, byte[]>();
	private final HttpServer mHttp;

	public ApiServer(int port) throws IOException {
		try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
			state = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		CommonApi.register(this);
		UserApi.register(this);
		RegisterApi.register(this);
		HomeApi.register(this);
		OrderApi.register(this);
		DealApi.register(this);
		WorkingApi.register(this);
		ClientApi.register(this);
		SolutionApi.register(this);
		DesignApi.register(this);
		QuoteApi.register(this);
		ProfileApi.register(this);
		FinanceApi.register(this);
		mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mHttp.createContext("/", this::serve);
		mHttp.start();
	}

	public static void main(String[] args) throws IOException {
		ApiServer server = new ApiServer(Integer.getInteger("foreman.server.port", 8080));
		System.out.println("API server stand-in on " + server.url());
	}

	/** Registers a path below the API's version folder, e.g. "gongzhang/login.json". */
	public void route(String path, Handler handler) {
		mRoutes.put(path, handler);
	}

	public String url() {
		return "http://127.0.0.1:" + mHttp.getAddress().getPort();
	}

	public void stop() {
		mHttp.stop(0);
	}

	/** The list of that name in the state. */
	public JSONArray list(String name) {
		return state.getJSONArray(name);
	}

	/** The item of a list with that id. */
	public JSONObject find(String list, Object id) throws ApiException {
		for (Object o : list(list)) {
			if (String.valueOf(((JSONObject) o).get("id")).equals(String.valueOf(id))) {
				return (JSONObject) o;
			}
		}
		throw new ApiException(404, "记录不存在");
	}

	/** The item of a list with that id whose field names its owner (the foreman, a stage...). */
	public JSONObject own(String list, Object id, String field, JSONObject owner) throws ApiException {
		JSONObject item = find(list, id);
		if (item.getIntValue(field) != owner.getIntValue("id")) {
			throw new ApiException(404, "记录不存在");
		}
		return item;
	}

	/** The next free id of a list. */
	public int nextId(String list) {
		int max = 0;
		for (Object o : list(list)) {
			max = Math.max(max, ((JSONObject) o).getIntValue("id"));
		}
		return max + 1;
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = exchange.getRequestBody().readAllBytes();
		byte[] answer;
		String type = "application/json; charset=utf-8";
		if (path.startsWith("/uploads/") && mUploads.containsKey(path)) {
			answer = mUploads.get(path);
			type = "application/octet-stream";
		} else {
			JSONObject reply = new JSONObject();
			try {
				Call call = new Call();
				parseForm(exchange.getRequestURI().getRawQuery(), call.params);
				String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
				if (contentType != null && contentType.startsWith("multipart/form-data")) {
					parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), call);
				} else {
					parseForm(new String(body, StandardCharsets.UTF_8), call.params);
				}
				// the first folder is the API's version ("/v1.1.4/"), or Baidu's "/geocoder/v2/"
				String route = path.replaceFirst("^/(geocoder/)?[^/]+/", "");
				Handler handler = mRoutes.get(route);
				if (handler == null) {
					throw new ApiException(404, "接口不存在: " + path);
				}
				Object data = handler.handle(call);
				reply.put("status", 0);
				reply.put(path.startsWith("/geocoder/") ? "result" : "data", data);
			} catch (ApiException e) {
				reply.put("status", e.status);
				reply.put("msg", e.getMessage());
			} catch (RuntimeException e) {
				reply.put("status", 500);
				reply.put("msg", String.valueOf(e));
			}
			answer = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	private static void parseForm(String form, Map<String, String> params) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	/** Keeps each uploaded file and hands its URL on as the value of its field. */
	private void parseMultipart(byte[] body, String boundary, Call call) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary.replace("\"", ""))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) {
				continue;
			}
			String headers = part.substring(0, head);
			String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
			String name = headers.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
			if (headers.contains("filename=")) {
				String url = "/uploads/" + (mUploads.size() + 1) + "-"
						+ headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
				mUploads.put(url, value.getBytes(StandardCharsets.ISO_8859_1));
				call.files.put(name, url() + url);
				call.params.put(name, url() + url);
			} else {
				call.params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1),
						StandardCharsets.UTF_8));
			}
		}
	}
}
