/*
 * Static wrapper around one shared asynchronous HTTP client. init must run first, because get,
 * post and postJsonUpServer prepend API_URL to a relative path and use the client that init
 * creates. init loads the cookies saved in the app's preferences into the client's cookie store,
 * and setCookie can replace them later, so requests send them. Timeouts are 10 s and failed
 * requests are not retried.
 */
package cn.quaronor.business.api;

import android.content.Context;

import cn.quaronor.business.app.AppContext;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.Properties;

/**
 * 全应用共用的一个 AsyncHttpClient（带 cookie store）。接口根地址来自 assets/api.properties 的
 * api_root（以 / 结尾）；IMAGE_URL 是同一服务器的网页根地址。
 */
public class ApiHttpClient {

	public static String API_URL;
	public static String IMAGE_URL;

	private static AsyncHttpClient client;
	private static BasicCookieStore cookieStore;

	/** AppContext.onCreate 调用：读根地址，建客户端，恢复保存的 cookie */
	public static void init(AppContext context) {
		// If the asset cannot be read, the error is only printed and the properties stay empty.
		Properties p = new Properties();
		try {
			InputStream in = context.getAssets().open("api.properties");
			p.load(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		API_URL = p.getProperty("api_root");
		// Images are served from the same root as the API.
		IMAGE_URL = API_URL;
		client = new AsyncHttpClient();
		cookieStore = new BasicCookieStore();
		client.setCookieStore(cookieStore);
		client.setTimeout(10000);
		// Zero retries, so each failure reaches the handler once.
		client.setMaxRetriesAndTimeout(0, 10000);
		// Needs cookieStore to be created first. It restores the cookie saved in preferences, or
		// clears the store when none is saved.
		setCookie(getCookie(context));
	}

	public static AsyncHttpClient getHttpClient() {
		return client;
	}

	public static void get(String partUrl, AsyncHttpResponseHandler handler) {
		// The URL is plain concatenation, which relies on api_root ending in / and partUrl having
		// no leading slash.
		client.get(API_URL + partUrl, handler);
	}

	public static void post(String partUrl, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(API_URL + partUrl, params, handler);
	}

	public static void post(String partUrl, AsyncHttpResponseHandler handler) {
		client.post(API_URL + partUrl, handler);
	}

	/** body 为 json 字符串（UTF-8，application/json） */
	public static void postJsonUpServer(Context context, String partUrl, String json,
			AsyncHttpResponseHandler handler) {
		try {
			StringEntity entity = new StringEntity(json, "UTF-8");
			client.post(context, API_URL + partUrl, entity, "application/json", handler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 把 "name=value;name=value;" 形式的 cookie 放进客户端的 cookie store（域为服务器主机，路径 /），
	 * 之后每个请求都带上它们。空串清空 store。
	 */
	public static void setCookie(String cookie) {
		if (cookie == null || cookie.length() == 0) {
			cookieStore.clear();
			return;
		}
		// Cookies are scoped to the API host, so the store sends them with requests to that host.
		String host = URI.create(API_URL).getHost();
		for (String pair : cookie.split(";")) {
			int i = pair.indexOf('=');
			// Skips pieces with no '=' or an empty name, such as the empty piece after a trailing
			// ';'.
			if (i <= 0) {
				continue;
			}
			// Only the first '=' splits the pair. Example: " a=b=c " becomes name a and value b=c
			// after trimming.
			BasicClientCookie c = new BasicClientCookie(pair.substring(0, i).trim(), pair.substring(i + 1).trim());
			c.setDomain(host);
			c.setPath("/");
			cookieStore.addCookie(c);
		}
	}

	/** 当前保存的 cookie（每次都读取属性，不缓存） */
	public static String getCookie(AppContext appContext) {
		return appContext.getProperty("cookie");
	}
}
