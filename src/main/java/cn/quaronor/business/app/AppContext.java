/*
 * Application object that sets up shared services at start and keeps the login state. onCreate
 * publishes the instance, initialises ApiHttpClient (which reads the saved cookie through
 * getProperty) and the image loader, then restores the logged-in user from its JSON in
 * SharedPreferences. Login state is held both in loginUser and under its preference key;
 * saveUserInfo and Logout update both. Incoming push notifications are also saved as local
 * messages, stamped with the time they arrived.
 */
package cn.quaronor.business.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.quaronor.business.api.ApiHttpClient;
import cn.quaronor.business.bean.Message;
import cn.quaronor.business.dto.MessageDao;
import cn.quaronor.business.res.LoginRes;
import cn.quaronor.business.uitl.GsonUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.message.PushAgent;
import com.umeng.message.UMessage;
import com.umeng.message.UmengMessageHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

import java.util.UUID;

/**
 * 全局应用程序类：初始化网络客户端和图片加载；保存登录用户与属性（SharedPreferences）。
 */
public class AppContext extends Application {

	private static final String PREF_NAME = "app_config";
	private static final String KEY_LOGIN_USER = "login_user";
	private static final String KEY_APP_ID = "app_unique_id";

	private static AppContext instance;

	private LoginRes loginUser;
	private double latitude;
	private double longitude;
	private String locationCity;

	public static AppContext getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so getInstance already works for code reached from the calls below.
		instance = this;
		ApiHttpClient.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// Restores the session stored by saveUserInfo; isLogin depends on the result of this line.
		loginUser = GsonUtil.jsonStrToBean(getProperty(KEY_LOGIN_USER), LoginRes.class);
		// 推送来的消息存到本地，“我的消息”里列出
		PushAgent.getInstance(this).setMessageHandler(new UmengMessageHandler() {
			@Override
			public void dealWithNotificationMessage(Context context, UMessage msg) {
				super.dealWithNotificationMessage(context, msg);
				// The time stamp is taken when the device handles the notification, formatted as
				// year-month-day and 24-hour time.
				MessageDao.save(new Message(msg.title, msg.text,
						new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
			}
		});
	}

	private SharedPreferences getPref() {
		return getSharedPreferences(PREF_NAME, MODE_PRIVATE);
	}

	public void setProperty(String key, String value) {
		// commit writes synchronously, so a getProperty right after this call sees the new value.
		getPref().edit().putString(key, value).commit();
	}

	/** 没有时返回 null */
	public String getProperty(String key) {
		return getPref().getString(key, null);
	}

	/** 保存登录信息（工作人员、店铺），之后 isLogin() 为 true */
	public void saveUserInfo(LoginRes res) {
		loginUser = res;
		setProperty(KEY_LOGIN_USER, GsonUtil.beanTojsonStr(res));
	}

	/** 退出登录：清除用户信息和 cookie */
	public void Logout() {
		loginUser = null;
		// Removes the user and the cookie in a single commit, then empties the live cookie store
		// so later requests carry no session.
		getPref().edit().remove(KEY_LOGIN_USER).remove("cookie").commit();
		ApiHttpClient.setCookie(null);
	}

	public boolean isLogin() {
		return loginUser != null;
	}

	public LoginRes getLoginUser() {
		return loginUser;
	}

	/** 登录工作人员的 id，未登录为 0 */
	public int getLoginUid() {
		// Checks both the user and its staff part, so a record without staff also gives 0.
		if (loginUser == null || loginUser.getStaff() == null) {
			return 0;
		}
		return loginUser.getStaff().getId();
	}

	/** 登录工作人员所在店铺的 id，未登录为 0 */
	public int getShopId() {
		if (loginUser == null || loginUser.getShopinfo() == null) {
			return 0;
		}
		return loginUser.getShopinfo().getId();
	}

	public PackageInfo getPackageInfo() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// Returns an empty PackageInfo instead of null, so callers get an object whose fields
			// keep their defaults.
			return new PackageInfo();
		}
	}

	/** 本次安装的唯一标识（首次使用时生成） */
	public String getAppId() {
		// Generated once and saved, so the same id comes back on later launches until the app's
		// preferences are cleared.
		String id = getProperty(KEY_APP_ID);
		if (id == null) {
			id = UUID.randomUUID().toString();
			setProperty(KEY_APP_ID, id);
		}
		return id;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setLocationCity(String locationCity) {
		this.locationCity = locationCity;
	}
}
