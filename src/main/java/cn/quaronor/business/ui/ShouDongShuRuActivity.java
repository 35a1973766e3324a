/*
 * Lets staff type a verification code for an order and submit it to the server. initData reads the
 * order id and the panel name from the launching Intent. On commit, the panel name picks one of
 * two verify endpoints, and both share one response handler. Only when verification returns code 0
 * does checkSend run a second request. That request posts ShouDongYanZhengEvent on the default
 * EventBus when it also returns code 0, and the page closes once it ends.
 */
package cn.quaronor.business.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.base.BaseActivity;
import cn.quaronor.business.dialog.BasicDialog;
import cn.quaronor.business.event.ShouDongYanZhengEvent;
import cn.quaronor.business.res.Response;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.StringUtils;
import cn.quaronor.business.uitl.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;

/**
 * 手动输入页面
 */
public class ShouDongShuRuActivity extends BaseActivity {
	// 标题栏
	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;
	@BindView(id = R.id.titlebar_img_back, click = true)
	private ImageView titlebar_img_back;
	@BindView(id = R.id.shuru_edit_code)
	private EditText shuru_edit_code;
	@BindView(id = R.id.shuru_detail_commit, click = true)
	private Button shuru_detail_commit;
	/**
	 * Intent 传值用的 key
	 */
	public static final String SHOUDONG_KEY = "shoudong_key";
	/**
	 * Key for the panel name, which initData reads with getString; the value under SHOUDONG_KEY is
	 * instead read with getSerializable and cast to String.
	 */
	public static final String ORDER_KEY = "order_key";
	// 传来的值
	private String orderId;
	/**
	 * 传过来在那个面板
	 */
	private String order_brank;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_shoudong_shuru);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		String edit_code;
		switch (v.getId()) {
		case R.id.titlebar_img_back:
			// 回退按钮点击事件
			finish();
			break;
		// 提交按钮点击事件
		case R.id.shuru_detail_commit:
			edit_code = shuru_edit_code.getText().toString();

			// An empty code only shows a toast, and no request is sent.
			if (StringUtils.isEmpty(edit_code)) {
				UIHelper.showToast("不能为空");
			} else {
				// order_brank must be non-null here because equals is called on it; "invite"
				// selects postAuthshipping and every other value selects postAuthdelivery.
				if (order_brank.equals("invite")) {
					// 请求网络 控制扫描时是在那个页面被跳转 (到店自取的)
					LogCp.i(LogCp.CP,
							ShouDongShuRuActivity.class + " 走到店自取的:"
									+ orderId + edit_code);
					QuaroNorApi.postAuthshipping(orderId, edit_code,
							authshHandler);
				} else {
					String order = null;
					LogCp.i(LogCp.CP,
							ShouDongShuRuActivity.class + " 走上门试衣的:"
									+ order);
					QuaroNorApi.postAuthdelivery(orderId, edit_code,
							authshHandler);
				}
			}

			break;
		}

	}

	AsyncHttpResponseHandler authshHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, ShouDongShuRuActivity.class
					+ " 提交数据之后返回:" + content);

			Response res = GsonUtil
					.jsonStrToBean(content, Response.class);

			// The server message is shown for every reply, before the code is checked.
			UIHelper.showToast(res.getMsg());

			// A non-zero code leaves the page open, so the code can be edited and submitted again.
			if (res.getCode() == 0) {
				// 成功之后才调用广播 并且关闭订单跳转扫描页面
				checkSend();
			}

		}

		@Override
		public void onFailure(Throwable error) {

		}

		@Override
		public void onFinish() {

		}
	};

	@Override
	public void initWidget() {
		super.initWidget();
		titlebar_text_title.setText("验证用户");
	}

	@Override
	public void initData() {
		super.initData();
		// 获取intent里面的bundle
		Bundle bundle = this.getIntent().getExtras();
		// 获取Bundle中的数据，注意类型和key
		orderId = (String) bundle
				.getSerializable(SHOUDONG_KEY);
		// Both values are read once here and kept for widgetClick and checkSend.
		order_brank = bundle.getString(ORDER_KEY);

	}

	/** 跳转订单接口 */
	private void checkSend() {
		// 显示dialog
		final Dialog dialog = BasicDialog.loadDialog(
				ShouDongShuRuActivity.this, "加载中...").getDialog();
		// The dialog is a local variable captured by the handler below, so its onFinish can hide
		// it.
		dialog.show();
		QuaroNorApi.checksend(orderId,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						LogCp.i(LogCp.CP, CaptureActivity.class
								+ "  跳转订单返回 ，， " + content);

						Response res = GsonUtil
								.jsonStrToBean(content, Response.class);

						// Subscribers to ShouDongYanZhengEvent hear only about a code-0 reply to
						// checksend.
						UIHelper.showToast(res.getMsg());
						// 成功之后才调用广播 并且关闭订单跳转扫描页面
						if (res.getCode() == 0) {
							// 发送跳转订单成功的 消息通知
							EventBus.getDefault().post(new ShouDongYanZhengEvent());
						}

					}

					@Override
					public void onFailure(Throwable error) {
						error.printStackTrace();
					}

					@Override
					public void onFinish() {
						// onFinish runs after success or failure, so the page closes whatever the
						// outcome, even when no event was posted.
						finish();

						BasicDialog.hideDialog(dialog);

					}
				});
	}
}
