/*
 * Drives a password reset through two calls to the same forgetpwd API. The first call sends only
 * the phone number to request a verification code. The second sends the phone number and the code
 * to verify them. A successful code request starts a 60-second countdown on the get-code button
 * and copies the HTTP client's cookies into the app properties and into HttpConfig. A successful
 * verification opens the commit screen with the phone number in a Bundle, and a broadcast receiver
 * closes this screen when the exit action arrives.
 */
package cn.quaronor.business.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import cn.quaronor.business.R;
import cn.quaronor.business.api.ApiHttpClient;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.app.AppContext;
import cn.quaronor.business.base.BaseActivity;
import cn.quaronor.business.res.Response;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.InternetUtil;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.StringUtils;
import cn.quaronor.business.uitl.UIHelper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.ui.BindView;

public class ForgetPwdActivity extends BaseActivity {

	@BindView(id = R.id.titlebar_img_back, click = true)
	private ImageView titlebar_img_back;

	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;

	@BindView(id = R.id.forget_input_name)
	private EditText forget_input_name;

	@BindView(id = R.id.forget_input_code)
	private EditText forget_input_code;

	@BindView(id = R.id.prompt_get_code, click = true)
	private Button prompt_get_code;

	@BindView(id = R.id.login_btn_next, click = true)
	private Button mbtn_next;

	private TimeCount time;

	/**
	 * 获取验证码网络监听
	 */
	private final AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {

		// Runs after either outcome, so the wait dialog shown in widgetClick is always hidden.
		@Override
		public void onFinish() {
			// 隐藏服务端通信
			UIHelper.hideWaitDialog(ForgetPwdActivity.this);
		}

		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP,
					ForgetPwdActivity.class + "取验证码返回  " + content);

			Response res = GsonUtil.jsonStrToBean(content, Response.class);

			// The server's message is toasted whatever the code is, so an error message reaches
			// the user here too.
			UIHelper.showToastShort(res.getMsg());

			// Code 0 means the code was sent; any other code leaves the button clickable and saves
			// no cookies.
			if (res.getCode() == 0) {
				// 设置时间
				try {
					// 60 seconds in total, ticking once a second; see TimeCount for how the button
					// label is derived.
					time = new TimeCount(60000L, 1000);
					time.start();
					AsyncHttpClient client = ApiHttpClient.getHttpClient();
					// The cookie store is read from the client's HttpContext under the
					// "http.cookie-store" attribute; if it is absent, the countdown keeps running
					// but nothing is saved.
					CookieStore mCookieStore = (CookieStore) client
							.getHttpContext().getAttribute(
									"http.cookie-store");
					if (mCookieStore == null) {
						return;
					}

					List<Cookie> cookies = mCookieStore.getCookies();
					String tmpcookies = "";
					for (Cookie c : cookies) {
						LogCp.i(LogCp.CP,
								ForgetPwdActivity.class + "cookie:"
										+ c.getName());
						// Joins the cookies as "name=value;" pairs, e.g. cookies a=1 and b=2 give
						// "a=1;b=2;"; with no cookies the string stays empty.
						tmpcookies += (c.getName() + "=" + c.getValue()) + ";";

					}
					LogCp.i(LogCp.CP, ForgetPwdActivity.class + "cookies:"
							+ cookies.size());
					// The joined string is stored under "cookie", read back through getCookie into
					// ApiHttpClient.setCookie, and also set on HttpConfig.sCookie.
					AppContext.getInstance().setProperty("cookie", tmpcookies);
					ApiHttpClient.setCookie(ApiHttpClient
							.getCookie(AppContext.getInstance()));
					HttpConfig.sCookie = tmpcookies;

				} catch (Exception e) {
					// Exceptions are only printed; by this point the toast has shown and the
					// countdown may already be running.
					e.printStackTrace();
				}

			}
		}
	};

	/**
	 * Handles the phone-plus-code verification sent by checkNextStep.
	 */
	private AsyncHttpResponseHandler codeHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onFailure(Throwable error, String content) {
			error.printStackTrace();
			UIHelper.showToast("请检查网络连接！");
		};

		@Override
		public void onSuccess(String response) {

			LogCp.i(LogCp.CP, ForgetPwdActivity.class + "验证验证码和手机号的片理返回  "
					+ response);
			Response res = GsonUtil.jsonStrToBean(response, Response.class);
			if (res.getCode() == 0) {
				Bundle bundle = new Bundle();
				// The phone number is read from the input when the response arrives, not when the
				// request was sent.
				bundle.putString(CommitPassActivity.COMMIT_MOBLE,forget_input_name.getText().toString());
				// 手机 验证码通过，跳转到修改密码方法
				UIHelper.showForgetPwdCommit(ForgetPwdActivity.this, bundle);
			} else {
				// 失败，提示信息
				UIHelper.showToast(res.getMsg());
			}
		}

		@Override
		public void onFinish() {
		}
	};

	/**
	 * While counting, each tick keeps the button unclickable and shows whole seconds left, e.g.
	 * 45500 ms left shows "45秒". On finish the button is re-enabled with a retry label.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			prompt_get_code.setText("请重新获取");
			prompt_get_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			prompt_get_code.setClickable(false);
			prompt_get_code.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"quaronor.action.INTEN_ACTION_EXIT_FORGMENT")) {
				LogCp.i(LogCp.CP,  ForgetPwdActivity.class+ " 收到密码修改成功的广播 ，退出");
				// Closes the reset screen once the exit action is broadcast.
				ForgetPwdActivity.this.finish();
			}
		}
	};

	@Override
	public void setRootView() {
		setContentView(R.layout.act_forget_pwd);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titlebar_text_title.setText("忘记密码");
		IntentFilter filter = new IntentFilter(
				"quaronor.action.INTEN_ACTION_EXIT_FORGMENT");
		// Registered here and unregistered in onDestroy; these two calls must stay paired, or
		// onDestroy will unregister a receiver that was never registered.
		registerReceiver(mReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.titlebar_img_back:
			finish();
			break;
		case R.id.prompt_get_code:
			String uMobileStr = forget_input_name.getText().toString();
			// 检查手机号码合法性
			if (prepareForGetCode(uMobileStr)) {
				// 显示服务端通信
				UIHelper.showWaitDialog(ForgetPwdActivity.this,
						R.string.loading);
				// 发送获取验证码
				QuaroNorApi.forgetpwd(uMobileStr, null, null, mHandler);
			}
			break;
		case R.id.login_btn_next:
			// Next sends the phone number and code with no local validation; the server's reply
			// decides the outcome.
			String uMobileStr1 = forget_input_name.getText().toString();
			String codeMStr = forget_input_code.getText().toString();
			checkNextStep(uMobileStr1, codeMStr);
			break;
			
		default:
			break;
		}
	}

	/**
	 * 验证手机号和验证码
	 * 
	 * @param phone
	 * @param codeStr
	 */
	private void checkNextStep(String phone,
			String codeStr) {
		// 效验验证码和手机号
		QuaroNorApi.forgetpwd(phone, codeStr, null, codeHandler);
	}

	/**
	 * Checks in this order: network, empty input, then phone format. The first failure shows its
	 * toast and returns false. For example, empty input while online shows the enter-username
	 * prompt, and an invalid number also moves focus back to the phone field.
	 */
	private boolean prepareForGetCode(String uMobileStr) {
		boolean isCanNext = false;

		if (!InternetUtil.hasInternetConnected()) {
			UIHelper.showToastShort(R.string.tip_network_error);
		} else if (StringUtils.isEmpty(uMobileStr)) {
			UIHelper.showToastShort(R.string.tip_please_input_username);
		} else {
			if (StringUtils.isPhoneValid(uMobileStr)) {
				isCanNext = true;
			} else {
				UIHelper.showToastShort(R.string.please_correct_phone);
				forget_input_name.requestFocus();
			}
		}
		return isCanNext;
	}
}
