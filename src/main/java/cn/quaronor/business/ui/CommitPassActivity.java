/*
 * Final step of a forgotten-password flow: the user types a new password twice and checkPass
 * validates the pair. The request then carries the phone number that the launching intent stored
 * under COMMIT_MOBLE. commitHandler parses the server reply. On code 0 it broadcasts an exit
 * action for other screens of the flow and closes this one; otherwise it shows the server message.
 * The dialog field is shown before the request and hidden in onFinish.
 */
package cn.quaronor.business.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.base.BaseActivity;
import cn.quaronor.business.dialog.BasicDialog;
import cn.quaronor.business.res.Response;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.kymjs.kjframe.ui.BindView;

public class CommitPassActivity extends BaseActivity {
	@BindView(id = R.id.forget_commit_oldpass)
	private EditText forget_commit_oldpass;
	@BindView(id = R.id.forget_commit_newpass)
	private EditText forget_commit_newpass;
	@BindView(id = R.id.btn_commit, click = true)
	private Button mbtn_commit;
	@BindView(id = R.id.titlebar_img_back, click = true)
	private ImageView titlebar_img_back;
	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;
	private Dialog dialog;
	/**
	 * Intent extra key for the phone number whose password is being reset.
	 */
	public static final String COMMIT_MOBLE = "moble";

	@Override
	public void setRootView() {
		// This override sets the layout directly without calling super.setRootView first.
		setContentView(R.layout.activity_commit);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titlebar_text_title.setText("忘记密码");
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_commit:
			String password = forget_commit_oldpass.getText().toString();
			String repeatPassword = forget_commit_newpass.getText().toString();
			checkPass(password, repeatPassword);
			break;
		case R.id.titlebar_img_back:
			this.finish();
			break;
		}
	}

	/**
	 * 判断两次输入密码是否符合要求
	 * 
	 * @param password
	 * @param repeatPassword
	 */
	private void checkPass(String password, String repeatPassword) {

		// Null or empty input in either field is rejected first, then a length under 6, then a
		// mismatch. For example, "12345" typed twice fails on length before equality is ever
		// checked.
		if (password == null || repeatPassword == null || password.equals("")
				|| repeatPassword.equals("")) {

			UIHelper.showToast("密码不能为空或两次输入的密码不同");
		} else if (password.length() < 6) {
			UIHelper.showToast("密码不能少于6位");
		} else if (!repeatPassword.equals(password)) {
			UIHelper.showToast("两次输入的密码不同");

		} else {
			Intent intent = getIntent();
			// The phone number is read from the intent only after all checks have passed.
			String moble = intent.getExtras().getString(COMMIT_MOBLE);
			dialog = BasicDialog.loadDialog(CommitPassActivity.this, "正在提交...")
					.getDialog();
			dialog.show();
			// The second argument is null. repeatPassword equals password at this point, so the
			// value sent is the password typed in both fields.
			QuaroNorApi.forgetpwd(moble, null, repeatPassword, commitHandler);
		}
	}

	private AsyncHttpResponseHandler commitHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String content) {
			Response res = GsonUtil.jsonStrToBean(content, Response.class);
			if (res.getCode() == 0) {
				UIHelper.showToast("密码已修改，请用新密码登录");
				Intent data = new Intent();
				// Receivers registered for this action are notified so they can react to the
				// completed reset; this screen finishes right after sending it.
				data.setAction("quaronor.action.INTEN_ACTION_EXIT_FORGMENT");
				CommitPassActivity.this.sendBroadcast(data);
				CommitPassActivity.this.finish();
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
			BasicDialog.hideDialog(dialog);
		}
	};
}
