/*
 * Settings screen that shows the app version and offers an update check, cache clearing, an about
 * page in a web view and logout. Logout shows a loading dialog and sends a request. On a success
 * code the handler clears the local login, finishes every activity, posts a logout event, unbinds
 * the user's push alias on a background task when a user id is known, and opens the login screen.
 * The dialog is hidden in onFinish whatever the outcome.
 */
package cn.quaronor.business.ui;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.api.ApiHttpClient;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.app.AppContext;
import cn.quaronor.business.app.AppManager;
import cn.quaronor.business.base.BaseActivity;
import cn.quaronor.business.dialog.BasicDialog;
import cn.quaronor.business.event.UserLogoutEvent;
import cn.quaronor.business.res.Response;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.UIHelper;
import cn.quaronor.business.uitl.UpdateManagerUtil;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;

/**
 * ClassName:SettingActivityName 设置界面 @Description:
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	@BindView(click = true, id = R.id.titlebar_img_back)
	private ImageView titlebar_img_back;

	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;

	@BindView(click = true, id = R.id.set_check_update)
	private RelativeLayout mSett_check_update;

	@BindView(click = true, id = R.id.set_about_us)
	private RelativeLayout mSett_about_as;

	@BindView(click = true, id = R.id.set_rm_friends)
	private RelativeLayout mSett_rm_friends;

	@BindView(click = true, id = R.id.set_clear_cache_rel)
	private RelativeLayout set_clear_cache_rel;

	@BindView(click = true, id = R.id.shop_info_exit)
	private Button shop_info_exit;

	@BindView(id = R.id.activity_setting_update_text)
	private TextView activity_setting_update_text;

	private Dialog dialog;
	/**
	 * Obtained in initWidget and used later by RemoveAliasTask, so the task relies on initWidget
	 * having run first.
	 */
	private PushAgent mPushAgent;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_setting);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titlebar_text_title.setText("设置");
		String strVersion = UpdateManagerUtil.getVersionName();
		activity_setting_update_text.setText("版本信息：" + strVersion);
		mPushAgent = PushAgent.getInstance(this);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);

		switch (v.getId()) {
		case R.id.titlebar_img_back:
			finish();

			break;
		case R.id.set_check_update:
			onClickUpdate();
			break;
		case R.id.set_clear_cache_rel:
			UIHelper.clearAppCache(SettingActivity.this);
			break;
		case R.id.set_about_us:
			// The about page URL is the image server base plus a fixed path, opened in
			// WebViewActivity with a fixed title.
			String jumpUrl = ApiHttpClient.IMAGE_URL + "shop/shopabout";
			Bundle bundle = new Bundle();
			bundle.putString(WebViewActivity.URL, jumpUrl);
			bundle.putString(WebViewActivity.URL_TITLE, "关于摩狐");
			UIHelper.showWebView(SettingActivity.this, bundle);
			break;
		case R.id.shop_info_exit:
			dialog = BasicDialog.loadDialog(SettingActivity.this, "登录中...")
					.getDialog();
			dialog.show();
			QuaroNorApi.logout(logoutHandler);
			break;

		}
	}

	/**
	 * 检测最新版本
	 */
	private void onClickUpdate() {
		UpdateManagerUtil um = new UpdateManagerUtil(this, true, true);
		um.checkUpdate();
	}

	private AsyncHttpResponseHandler logoutHandler = new AsyncHttpResponseHandler() {
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, ShopInfo.class + "商家退出返回  " + content);
			Response res = GsonUtil.jsonStrToBean(content, Response.class);
			if (res.getCode() == 0) {
				// The uid is read before Logout() runs, so the alias removal gets the id of the
				// user being logged out even if Logout resets it; a uid of 0 skips the unbind.
				int loginUID = AppContext.getInstance().getLoginUid();
				AppContext.getInstance().Logout();
				// All activities, this one included, are finished before the login screen is
				// opened below.
				AppManager.getAppManager().finishAllActivity();
				// 发送广布
				EventBus.getDefault().post(new UserLogoutEvent());
				// 友盟解除
				if (loginUID != 0) {
					RemoveAliasTask removeAliasTask = new RemoveAliasTask(
							loginUID + "", "business");
					// Runs on a background thread and its result is only logged, so a failed
					// unbind does not hold up logout.
					removeAliasTask.execute();
				}

				finish();
				UIHelper.shwoLogin(SettingActivity.this);
			}
			// The server message is toasted for success and error codes alike.
			UIHelper.showToast(res.getMsg());
		}

		// Network failures show nothing; only onFinish runs, to hide the dialog.
		public void onFailure(Throwable error) {
		}

		public void onFinish() {
			BasicDialog.hideDialog(dialog);
		}
	};

	/**
	 * 解除user_id和alias
	 * 
	 */
	class RemoveAliasTask extends AsyncTask<Void, Void, Boolean> {// 解除Alias的异步任务
		/**
		 * The user id as a string; aliasType is the fixed "business" value passed in by the logout
		 * handler.
		 */
		String alias;
		String aliasType;

		public RemoveAliasTask(String aliasString, String aliasTypeString) {
			alias = aliasString;
			aliasType = aliasTypeString;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// Any exception from the push agent is printed and reported as false rather than
				// escaping the background thread.
				return mPushAgent.removeAlias(alias, aliasType);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Boolean.TRUE.equals treats a null result the same as false, so only a true result is
			// logged.
			if (Boolean.TRUE.equals(result)) {
				LogCp.i(LogCp.CP, "解绑成功 successfully.");
			}
		}
	}
}
