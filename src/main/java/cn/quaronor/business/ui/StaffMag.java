/*
 * Shows the current shop's staff and reloads the list on request. getData opens a loading dialog,
 * reads the shop id from AppContext and asks the server for the staff list. staffListHandler then
 * either fills the ListView through StaffMagAdapter or shows the empty layout. A receiver
 * registered in initWidget and removed in onDestroy calls getData again whenever a
 * "quaronor.action.STAFF" broadcast arrives. The title bar's add button opens the add-staff
 * screen.
 */
package cn.quaronor.business.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.adapter.StaffMagAdapter;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.app.AppContext;
import cn.quaronor.business.base.BaseActivity;
import cn.quaronor.business.bean.StaffBean;
import cn.quaronor.business.dialog.BasicDialog;
import cn.quaronor.business.res.StaffListRes;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 店员管理页面
 */
public class StaffMag extends BaseActivity {

	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;

	@BindView(id = R.id.titlebar_img_back, click = true)
	private ImageView titlebar_img_back;

	@BindView(id = R.id.titlebar_tv_menu2, click = true)
	private TextView titlebar_tv_menu2;
	@BindView(id = R.id.staff_msg_listview)
	private ListView staff_msg_listview;

	@BindView(id = R.id.staff_nomsg_layout)
	private LinearLayout staff_nomsg_layout;

	// 加载中显示布局，
	private Dialog dialog;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.staff_msg_layout);
	}

	@Override
	public void initWidget() {
		titlebar_tv_menu2.setVisibility(View.VISIBLE);
		titlebar_tv_menu2.setText("添加");

		titlebar_text_title.setText("店员管理");
		titlebar_text_title.setVisibility(View.VISIBLE);

		IntentFilter filter = new IntentFilter("quaronor.action.STAFF");
		// The receiver registered here is unregistered in onDestroy, so the two calls must stay
		// paired.
		registerReceiver(mReceiver, filter);

	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	// 每次网络请求
	@Override
	public void initData() {
		// initData issues the first load, and later loads come from the broadcast receiver.
		getData();
	}

	private void getData() {
		// 加载中显示布局，
		dialog = BasicDialog.loadDialog(StaffMag.this, "加载中...")
				.getDialog();
		// Each call creates a new dialog and stores it in the field, which the handler hides in
		// both onSuccess and onFinish.
		dialog.show();

		// The shop id is read from the AppContext singleton at call time, so a reload uses
		// whatever shop is current then.
		String shopid = String.valueOf(AppContext
				.getInstance().getShopId());

		QuaroNorApi.stafflist(shopid, staffListHandler);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.titlebar_img_back:
			// 回退按钮按压 并且销毁此页
			finish();
			break;
		case R.id.titlebar_tv_menu2:
			UIHelper.showAddStaff(StaffMag.this);
			break;
		default:
			break;
		}
	}

	private AsyncHttpResponseHandler staffListHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, StaffMag.class + "取商户 店员返回 ，  "
					+ content);
			// Hiding the dialog here, as well as in onFinish, closes it before the list is built.
			BasicDialog.hideDialog(dialog);
			StaffListRes res = GsonUtil
					.jsonStrToBean(content, StaffListRes.class);

			if (res.getCode() == 0) {

				List<StaffBean> listStaff = res.getStaffs();

				// An empty list and a non-zero code both end the same way: empty layout visible,
				// list hidden.
				if (listStaff.size() == 0) {
					// 如果没有筛选的出来的数据 则显示无效果的 视图
					staff_nomsg_layout.setVisibility(View.VISIBLE);
					staff_msg_listview.setVisibility(View.GONE);
					return;
				}
				staff_nomsg_layout.setVisibility(View.GONE);
				staff_msg_listview.setVisibility(View.VISIBLE);
				// A new adapter is set on each load, replacing all rows from the previous one.
				staff_msg_listview.setAdapter(new StaffMagAdapter(
						StaffMag.this, listStaff));
			} else {
				// 如果没有筛选的出来的数据 则显示无效果的 视图
				staff_nomsg_layout.setVisibility(View.VISIBLE);
				staff_msg_listview.setVisibility(View.GONE);
			}
		}

		@Override
		public void onFailure(Throwable error) {
			error.printStackTrace();
			// On failure the views keep whatever state the previous load left.
			UIHelper.showToast("请检查网络连接！");
		}

		@Override
		public void onFinish() {
			// 隐藏  加载布局
			BasicDialog.hideDialog(dialog);
		}
	};

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// The action is compared against the same string the filter was built with in
			// initWidget.
			if (intent.getAction().equals("quaronor.action.STAFF")) {

				getData();

				LogCp.i(LogCp.CP, StaffMag.class
						+ " 收到刷新数据 的广播   " + context);

			}
		}
	};

}
