/*
 * Shows the details of one withdrawal record fetched from the server. setRootView takes a
 * TiXianJiLuListBean from the Intent extras, and initData sends its id to postWithdrawdetail.
 * mHandler writes bank, card number, amounts, time and state text into the views, and picks a
 * status image from the returned status number.
 */
package cn.quaronor.business.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.base.BaseActivity;
import cn.quaronor.business.bean.TiXianJiLuDetailBean;
import cn.quaronor.business.bean.TiXianJiLuListBean;
import cn.quaronor.business.res.TiXianJiLuDetailRes;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.kymjs.kjframe.ui.BindView;

/**
 * 提现详情页面
 */
public class TiXianJiLuDetailActivity extends BaseActivity {

	// 标题栏
	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;
	@BindView(id = R.id.titlebar_img_back, click = true)
	private ImageView titlebar_img_back;

	@BindView(id = R.id.tixian_detail_img)
	private ImageView tixian_detail_img;
	@BindView(id = R.id.tixian_detail_card)
	private TextView tixian_detail_card;
	@BindView(id = R.id.tixian_detail_card_number)
	private TextView tixian_detail_card_number;
	@BindView(id = R.id.tixian_detail_price)
	private TextView tixian_detail_price;
	@BindView(id = R.id.tixian_detail_time)
	private TextView tixian_detail_time;
	@BindView(id = R.id.tixian_detail_state)
	private TextView tixian_detail_state;
	@BindView(id = R.id.tixian_detail_poundage)
	private TextView tixian_detail_poundage;
	@BindView(id = R.id.tixian_detail_money)
	private TextView tixian_detail_money;
	public static final String TIAXIAN_DETAIL = "tixian_drtail";
	/**
	 * Kept from setRootView so that initData can use its id.
	 */
	private TiXianJiLuListBean tiXianJiLuListBean;
	/**
	 * Set from the server reply; it stays null until a reply with a result arrives.
	 */
	protected TiXianJiLuDetailBean tiXianJiLu;

	@Override
	public void setRootView() {
		super.setRootView();
		// The extras and the bean under TIAXIAN_DETAIL must both be present, because they are read
		// before the layout is set and getId is called on the bean at once.
		Bundle tixian_bundle = this.getIntent().getExtras();
		tiXianJiLuListBean = (TiXianJiLuListBean) tixian_bundle
				.getSerializable(TiXianJiLuDetailActivity.TIAXIAN_DETAIL);
		LogCp.i(LogCp.CP, TiXianJiLuDetailActivity.class + "提现详情请求Id："
				+ tiXianJiLuListBean.getId());
		setContentView(R.layout.activity_tixian_detail);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {

		case R.id.titlebar_img_back:
			// 回退按钮点击事件
			finish();
			break;

		}
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titlebar_text_title.setVisibility(View.VISIBLE);
		titlebar_text_title.setText("体现详情");
	}

	@Override
	public void initData() {
		super.initData();

		if (String.valueOf(tiXianJiLuListBean.getId()) != null) {
			// The int id is sent as its decimal string, e.g. 42 becomes "42".
			int tixianId = tiXianJiLuListBean.getId();
			QuaroNorApi.postWithdrawdetail(
					String.valueOf(tixianId),
					mHandler);
		}

	}

	AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {

		// Holds the status number of the latest reply for the switch below.
		private int states;

		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, TiXianJiLuDetailActivity.class
					+ "提现详情请求返回的数据：   " + content);
			TiXianJiLuDetailRes tixianRes = GsonUtil.jsonStrToBean(content,
					TiXianJiLuDetailRes.class);
			// A reply without a result leaves every view as the layout defined it.
			if (tixianRes.getResult() != null) {
				tiXianJiLu = tixianRes.getResult();
				states = tiXianJiLu.getStatue();
				tixian_detail_card.setText(tiXianJiLu.getBankName());
				tixian_detail_card_number.setText(tiXianJiLu.getCardNo());
				tixian_detail_price.setText("提现金额：￥"
						+ tiXianJiLu.getWithdrawMoney());
				tixian_detail_time.setText("体现时间：" + tiXianJiLu.getWithdrawTime());
				tixian_detail_state.setText("当前状态："
						+ tiXianJiLu.getState());
				// The fee is shown with a leading minus sign, and the amount from getFactMoney
				// goes into the money field.
				tixian_detail_poundage.setText("手续费：-￥"
						+ tiXianJiLu.getCharge());
				tixian_detail_money.setText("￥"
						+ tiXianJiLu.getFactMoney());

				// Status 0 shows tixian_chuli_state2 and status 1 shows tixian_chuli_state3; any
				// other value keeps the layout's image.
				switch (states) {
				case 0:
					tixian_detail_img
							.setImageResource(R.drawable.tixian_chuli_state2);
					break;
				case 1:
					tixian_detail_img
							.setImageResource(R.drawable.tixian_chuli_state3);
					break;

				}

			}
		}

		@Override
		public void onFailure(Throwable error) {
			// Failure only shows a toast, and the detail views stay as laid out.
			UIHelper.showToast("请检查网络连接！");
		}

		@Override
		public void onFinish() {

		}
	};

}
