/*
 * Order-management tab. It inflates a fixed layout, sets up the title bar, and sends taps on four
 * order-type images and a withdrawal menu item to the matching UIHelper screens. The fragment
 * itself is the click listener for all five views, and widgetClick handles the taps.
 */
package cn.quaronor.business;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.business.app.AppContext;
import cn.quaronor.business.base.BaseFragment;
import cn.quaronor.business.ui.LoginActivity;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.UIHelper;

/**
 * 
 * 订单管理
 * 
 */
public class OrderFragment extends BaseFragment {

	private ImageView mOrder_home_fitt_img;
	private ImageView mOrder_home_invite_img;
	private ImageView mOrder_home_delive_img;
	private ImageView mOrder_home_refund_img;
	
	private TextView titlebar_tv_menu2;
	
	private ImageView titlebar_img_back;
	private TextView titlebar_text_title;
	
	private View view_order = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflated with attachToRoot false because the fragment host attaches the returned view.
		view_order = inflater.inflate(R.layout.order_view_layout, container,false);
		mOrder_home_fitt_img = (ImageView) view_order.findViewById(R.id.order_home_fitt_img);
		mOrder_home_invite_img = (ImageView) view_order.findViewById(R.id.order_home_invite_img);
		mOrder_home_delive_img = (ImageView) view_order.findViewById(R.id.order_home_delive_img);
		mOrder_home_refund_img = (ImageView) view_order.findViewById(R.id.order_home_refund_img);
		
		titlebar_text_title = (TextView) view_order.findViewById(R.id.titlebar_text_title);
		titlebar_tv_menu2 = (TextView) view_order.findViewById(R.id.titlebar_tv_menu2);
		titlebar_img_back = (ImageView) view_order.findViewById(R.id.titlebar_img_back);
		
		// This is a tab root, so the back button is hidden, and the text menu item becomes the
		// withdrawal entry at 14sp.
		titlebar_img_back.setVisibility(View.GONE);
		titlebar_text_title.setText("订单管理");
		titlebar_tv_menu2.setText("提现管理");
		titlebar_tv_menu2.setTextSize(14);
		titlebar_tv_menu2.setVisibility(View.VISIBLE);
		
		titlebar_tv_menu2.setOnClickListener(this);
		mOrder_home_fitt_img.setOnClickListener(this);
		mOrder_home_invite_img.setOnClickListener(this);
		mOrder_home_delive_img.setOnClickListener(this);
		mOrder_home_refund_img.setOnClickListener(this);
		return view_order;
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.titlebar_tv_menu2://提现管理
			// The staff authority list is only logged here; the withdrawal screen opens without
			// checking it.
			String[] authorityaction = AppContext.getInstance().getLoginUser().getStaff().getAuthority();
			LogCp.i(LogCp.CP, LoginActivity.class + "商户 登录 返回权限： " + authorityaction);
			UIHelper.showGetCash(getActivity());
			break;
		// Each remaining case maps one order-type image to its order list screen.
		case R.id.order_home_fitt_img://上门装配
			UIHelper.showDoorFittOrder(getActivity());
			break;
			case R.id.order_home_invite_img://邀请
				UIHelper.showInviteOrder(getActivity());
				break;
				case R.id.order_home_delive_img://快递
					UIHelper.showDeliveOrder(getActivity());
					break;
					case R.id.order_home_refund_img://退款
						UIHelper.showReFundOrder(getActivity());
						break;		
		}
	}

}
