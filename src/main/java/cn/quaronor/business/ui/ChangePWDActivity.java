/*
 * Lets a user change the password. The title bar's save action runs commitChange, which checks the
 * three text fields locally. Only when all checks pass does it show a "submitting" dialog and send
 * the old and confirmed new password through QuaroNorApi. chanPWDHandler parses the reply into a
 * Response, toasts the server message and closes the screen on code 0. The dialog field links the
 * request start to onFinish, which hides it.
 */
package cn.quaronor.business.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.base.BaseActivity;
import cn.quaronor.business.dialog.BasicDialog;
import cn.quaronor.business.res.Response;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.StringUtils;
import cn.quaronor.business.uitl.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.kymjs.kjframe.ui.BindView;

public class ChangePWDActivity extends BaseActivity {

	@BindView(id = R.id.titlebar_img_back, click = true)
	private ImageView chan_pwd_backe;
	@BindView(id = R.id.titlebar_tv_menu2, click = true)
	private TextView chan_pwd_comfir;
	@BindView(id = R.id.titlebar_text_title)
	private TextView chan_pwd_title;
	@BindView(id = R.id.chan_odl_pwd)
	private EditText old_pwd;
	@BindView(id = R.id.chang_new_pwd)
	private EditText new_pwd;
	@BindView(id = R.id.chan_comfir_pwd)
	private EditText comfir_pwd;
	/**
	 * Set just before each request; onFinish hides whatever dialog this holds.
	 */
	private Dialog dialog;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_changepwd);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		chan_pwd_title.setText("修改密码");
		chan_pwd_comfir.setText("保存");
		chan_pwd_comfir.setVisibility(View.VISIBLE);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.titlebar_img_back:
			this.finish();
			break;
		case R.id.titlebar_tv_menu2:
			commitChange();
			break;
		}
	}

	private void commitChange() {
		String str_odl = old_pwd.getText().toString();
		String str_new = new_pwd.getText().toString();
		String str_comfir = comfir_pwd.getText().toString();
		// The checks run in this order and stop at the first failure, so only one toast appears.
		// For example, an old password "abc12" (5 characters) fails the second check and the new
		// fields are never examined.
		if (StringUtils.isEmpty(str_odl)) {
			UIHelper.showToast("旧密码不能为空");
		} else if (str_odl.length() < 6) {
			UIHelper.showToast("旧密码不能少于6位");
		} else if (StringUtils.isEmpty(str_new)) {
			UIHelper.showToast("新密码不能为空");
		} else if (str_new.length() < 6) {
			UIHelper.showToast("新密码不能少于6位");
		} else if (StringUtils.isEmpty(str_comfir)) {
			UIHelper.showToast("请输入确认密码");
		} else if (str_new.equals(str_comfir)) {
			dialog = BasicDialog.loadDialog(ChangePWDActivity.this, "提交中...")
					.getDialog();
			dialog.show();
			QuaroNorApi.chanPWD(str_odl, str_comfir, chanPWDHandler);
		} else {
			UIHelper.showToast("输入密码不匹配");
		}
	}

	private AsyncHttpResponseHandler chanPWDHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String content) {
			Response res = GsonUtil.jsonStrToBean(content, Response.class);
			UIHelper.showToast(res.getMsg());
			// The server message is toasted first for any code; code 0 adds a second toast and
			// closes the screen.
			if (res.getCode() == 0) {
				UIHelper.showToast("修改成功");
				finish();
			}
		}

		@Override
		public void onFailure(Throwable error) {
			// This failure dialog is a new instance that is not stored in the field, so onFinish
			// hides only the submitting dialog.
			error.printStackTrace();
			BasicDialog.loadDialog(ChangePWDActivity.this, "修改失败")
					.getDialog().show();
		}

		@Override
		public void onFinish() {
			// onFinish runs after onSuccess or onFailure, so the submitting dialog is hidden on
			// either outcome.
			BasicDialog.hideDialog(dialog);
		}

	};
}
