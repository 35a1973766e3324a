/*
 * Logs a merchant in. The login button first checks the network, a phone-format account and a
 * password of at least six characters. It then shows a loading dialog and posts the credentials.
 * On a code-0 reply, the shared HTTP client's cookies are joined into one string, saved as the
 * "cookie" property and handed to ApiHttpClient and HttpConfig. Next, either the main screen
 * opens, the user info is saved and Umeng push is set up, or, if the agreement is not yet
 * accepted, its URL opens in a web view. Push setup enables registration, binds the login uid as
 * an alias on a background task, and logs the status from callbacks posted through a Handler.
 */
package cn.quaronor.business.ui;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.api.ApiHttpClient;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.app.AppContext;
import cn.quaronor.business.base.BaseActivity;
import cn.quaronor.business.dialog.BasicDialog;
import cn.quaronor.business.res.LoginRes;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.InternetUtil;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.StringUtils;
import cn.quaronor.business.uitl.UIHelper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.common.message.UmengMessageDeviceConfig;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.ui.BindView;

/**
 * 用户登录
 */
@SuppressWarnings("unused")
public class LoginActivity extends BaseActivity {

	@BindView(id = R.id.login_input_name)
	private EditText login_input_name;
	@BindView(id = R.id.login_input_pass)
	private EditText login_input_pass;

	@BindView(id = R.id.login_login_btn, click = true)
	private TextView login_login_btn;// 登陆按钮

	@BindView(id = R.id.login_howjoin, click = true)
	private TextView login_howjoin;

	@BindView(id = R.id.login_lostpass, click = true)
	private TextView login_lostpass;

	/**
	 * Filled by checkLogin during validation and read again in widgetClick just before the request
	 * is sent.
	 */
	private String  uMobile,uPassWord; 

	/**
	 * Assigned only in initPushMsg; updateStatus and AddAliasTask dereference it, so they rely on
	 * initPushMsg having run first.
	 */
	private PushAgent mPushAgent;
	/**
	 * Shown before the login request and hidden in loginHandl.onFinish.
	 */
	private Dialog dialog;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.login_layout);
	}

	@Override
	public void initWidget() {
		super.initWidget();

	}

	@Override
	public void initData() {
		super.initData();

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.login_howjoin:
			// The joining page lives under the ApiHttpClient.IMAGE_URL base and opens in
			// WebViewActivity with a fixed title.
			String jumpUrl = ApiHttpClient.IMAGE_URL + "common/addmofox";// 商户加入
			Bundle bundle = new Bundle();
			bundle.putString(WebViewActivity.URL, jumpUrl);
			bundle.putString(WebViewActivity.URL_TITLE, "如何加入摩狐?");
			UIHelper.showWebView(this, bundle);
			break;
		case R.id.login_lostpass:
			UIHelper.showForgetPwd(this);
			break;
		case R.id.login_login_btn:
			if (checkLogin()) {
				uMobile = login_input_name.getText().toString();
				uPassWord = login_input_pass.getText().toString();
				dialog = BasicDialog.loadDialog(this, "登录中...").getDialog();
				dialog.show();
				// Nothing else guards against a second tap while the dialog is up; the reply is
				// handled by loginHandl.
				QuaroNorApi.login(uMobile, uPassWord, loginHandl);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * 验证登录条件合法性
	 * 
	 * @return
	 */
	private boolean checkLogin() {
		// 1.验证网络
		if (!InternetUtil.hasInternetConnected()) {
			// Checks run in order: network, account, then password. The first failure shows its
			// own toast and returns false, so at most one message appears per tap.
			UIHelper.showToastShort(R.string.tip_network_error);
			return false;
		}
		// 2.验证账号密码是否输入完整 合法

		uMobile = login_input_name.getText().toString();
		if (!checkLoginName(uMobile)) {
			return false;
		}
		uPassWord = login_input_pass.getText().toString();
		if (!checkLoginPass(uPassWord)) {
			return false;
		}
		return true;
	}

	/**
	 * Rejects an empty account first, then one that StringUtils.isPhoneValid refuses; either way
	 * focus moves back to the account field.
	 */
	private boolean checkLoginName(String name) {
		if (StringUtils.isEmpty(name)) {
			UIHelper.showToastShort("请输入账号");
			login_input_name.requestFocus();
			return false;
		}
		if (!StringUtils.isPhoneValid(name)) {
			UIHelper.showToastShort("您输入账户错误");
			login_input_name.requestFocus();
			return false;
		}
		return true;
	}

	private boolean checkLoginPass(String pass) {
		if (StringUtils.isEmpty(pass)) {
			UIHelper.showToastShort("请输入密码");
			login_input_pass.requestFocus();
			return false;
		}
		// Example: "12345" has length 5 and is rejected, while "123456" passes. Unlike the empty
		// case, focus is left where it is.
		if (pass.length() < 6) {
			UIHelper.showToastShort("密码不能少于6位");
			return false;
		}
		return true;
	}

	/** 登录后回调方法处理 */
	private AsyncHttpResponseHandler loginHandl = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, LoginActivity.class + "商户 登录 返回 " + content);
			// 登录返回的结果json  
			LoginRes res = GsonUtil.jsonStrToBean(content, LoginRes.class);
			// Any code other than 0 skips all session handling and only shows the server's msg.
			if (res.getCode() == 0) {
				AsyncHttpClient mAsyncHttpClient = ApiHttpClient
						.getHttpClient();
				// AsyncHttpClient keeps its cookie store in the HttpContext under the
				// "http.cookie-store" attribute, so the cookies set by the login reply are read
				// from there.
				CookieStore httpCookies = (CookieStore) mAsyncHttpClient
						.getHttpContext().getAttribute("http.cookie-store");
				if (httpCookies != null) {
					String tmpcookies = "";
					for (Cookie cookie : httpCookies.getCookies()) {
						LogCp.i(LogCp.CP, "登录成功后的 cookie:" + cookie.getName());
						// Each cookie adds "name=value;". For example, cookies a=1 and b=2 give
						// "a=1;b=2;", and an empty store gives "".
						tmpcookies += (cookie.getName() + "=" + cookie
								.getValue()) + ";";
					}
					// 保存登录的cookie :tmpcookies 到shareperence
					AppContext.getInstance().setProperty("cookie", tmpcookies);
					// 操作cookies 并更新到请求客户端
					ApiHttpClient.setCookie(ApiHttpClient
							.getCookie(AppContext.getInstance()));
					// The same joined string is also put into kjframe's static HttpConfig.sCookie,
					// so requests made through that library carry it too.
					HttpConfig.sCookie = tmpcookies;
				}

				// 检测是否同意商户加盟协议
				if (res.getIsagreement() == 1) {
					LogCp.i(LogCp.CP, LoginActivity.class + "跑到这里了：---》 "
							+ content);
					UIHelper.showMain(LoginActivity.this);
					// saveUserInfo runs before initPushMsg, which reads getLoginUid from
					// AppContext for the push alias.
					AppContext.getInstance().saveUserInfo(res);
					initPushMsg();
					// Finishing removes the login screen, so Back from the main screen does not
					// return here.
					LoginActivity.this.finish();
				} else {
					// 跳转到webview
					String jumpUrl = res.getAgreementurl();// 同意协议
					Bundle bundle = new Bundle();
					bundle.putString(WebViewActivity.URL, jumpUrl);
					bundle.putString(WebViewActivity.URL_TITLE, "商户协议");
					UIHelper.showWebView(LoginActivity.this, bundle);
				}
			} else {
				UIHelper.showToast(res.getMsg());
			}
		}

		@Override
		public void onFailure(Throwable error) {
			error.printStackTrace();
			UIHelper.showToast("请检查网络连接！");
		}

		@Override
		public void onFinish() {
			// onFinish runs after either success or failure, so the loading dialog is hidden in
			// both cases.
			BasicDialog.hideDialog(dialog);
		}

	};

	/**
	 * A Handler built with no arguments posts to the looper of the thread that creates the
	 * activity, which is the main thread.
	 */
	Handler handler = new Handler();
	public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {
		@Override
		public void onRegistered(final String registrationId) {
			// Posting the work to the Handler makes updateStatus run on the handler's thread,
			// whichever thread the SDK calls back on.
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						updateStatus();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	};

	public IUmengUnregisterCallback mUnregisterCallback = new IUmengUnregisterCallback() {

		@Override
		public void onUnregistered(String registrationId) {
			// Same as the register callback: it only logs the push status through the Handler.
			handler.post(new Runnable() {

				@Override
				public void run() {
					try {
						updateStatus();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	};

	/**
	 * 初始化推送消息
	 */
	private void initPushMsg() {
		mPushAgent = PushAgent.getInstance(this);
		// Notification sound mode 1 and onAppStart are set before enable, so they are already
		// configured when registration starts.
		mPushAgent.setNotificationPlaySound(1);
		mPushAgent.onAppStart();
		LogCp.i(LogCp.CP, LoginActivity.class + "是否绑定" + mPushAgent.isEnabled());
		LogCp.i(LogCp.CP, LoginActivity.class + "是否注册"
				+ mPushAgent.isRegistered());
		// 注册推送服务，注册结果通过 mRegisterCallback 回调
		mPushAgent.enable(mRegisterCallback);

		// 绑定手机UID 别名
		int loginUID = AppContext.getInstance().getLoginUid();
		// A uid of 0 is treated as no logged-in user, so no alias is bound. A uid of 1234 becomes
		// alias "1234" of type "business".
		if (loginUID != 0) {
			LogCp.i(LogCp.CP, LoginActivity.class + " 设置 绑定 ，， ：");
			// addAlias makes a blocking call, so it runs in AsyncTask.doInBackground instead of on
			// the main thread.
			new AddAliasTask(loginUID + "", "business").execute();
		}

		// 获取device_token的方式
		String device_token = UmengRegistrar.getRegistrationId(this);
		LogCp.i(LogCp.CP, LoginActivity.class + "device to ,,,, ："
				+ device_token + " udi :" + loginUID + ",,"
				+ mPushAgent.isEnabled());

		// 设置心跳的间隔时间
		PushAgent.sendSoTimeout(this, 600);
	}

	/**
	 * Only logs the push state. The SDK version is a fixed string, not read from the library.
	 */
	private void updateStatus() throws JSONException {
		String pkgName = getApplicationContext().getPackageName();
		String info = String.format(
				"enabled:%s  isRegistered:%s  DeviceToken:%s "
						+ "SdkVersion:%s AppVersionCode:%s AppVersionName:%s",
				mPushAgent.isEnabled(), mPushAgent.isRegistered(),
				mPushAgent.getRegistrationId(), "2.6.0",
				UmengMessageDeviceConfig.getAppVersionCode(this),
				UmengMessageDeviceConfig.getAppVersionName(this));
		LogCp.i(LogCp.CP, LoginActivity.class + "应用包名：" + pkgName + "\n" + info);
		LogCp.i(LogCp.CP,
				LoginActivity.class
						+ "updateStatus:"
						+ String.format("enabled:%s  isRegistered:%s",
								mPushAgent.isEnabled(),
								mPushAgent.isRegistered()));
	}

	/**
	 * 
	 *绑定
	 */

	class AddAliasTask extends AsyncTask<Void, Void, Boolean> {
		/**
		 * The alias value and its type, passed unchanged to PushAgent.addAlias.
		 */
		String alias;
		String aliasType;

		public AddAliasTask(String aliasString, String aliasTypeString) {
			this.alias = aliasString;
			this.aliasType = aliasTypeString;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// Any exception from addAlias is printed and reported as false, so the task never
				// throws.
				return mPushAgent.addAlias(alias, aliasType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Boolean.TRUE.equals also copes with a null result; failures produce no log.
			if (Boolean.TRUE.equals(result)) {
				LogCp.i(LogCp.CP, "推送消息绑定成功，， successfully.");
			}
		}

	}

}
