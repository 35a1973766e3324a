/*
 * Lists refund orders page by page, using the same delivery-order endpoint and adapter as the
 * delivery list but always with request type "2". The catalog comes from the fragment arguments.
 * requestData checks login when the inherited mCatalog is positive, and sendRequestData posts the
 * request. parseList reads the JSON reply, and readList restores cached pages keyed by
 * getCacheKeyPrefix. A row opens the delivery detail screen.
 */
package cn.quaronor.business.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.quaronor.business.R;
import cn.quaronor.business.adapter.DeliveOrderAdapter;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.app.AppContext;
import cn.quaronor.business.base.BaseAdapterList;
import cn.quaronor.business.base.BaseListFragment;
import cn.quaronor.business.base.EmptyLayout;
import cn.quaronor.business.bean.FittOrderBean;
import cn.quaronor.business.bean.OrderIntent;
import cn.quaronor.business.interf.OnTabReselectListener;
import cn.quaronor.business.res.FittOrderList;
import cn.quaronor.business.ui.DeliveDetailActivity;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.UIHelper;

import java.io.Serializable;
import java.util.List;

/**
 * 退款订单列表
 *
 */
public class AllReFundOrderFragment extends BaseListFragment<FittOrderBean>
		implements OnTabReselectListener {
	private static final String RETURN_ALL = "return_order_";
	private static  int PAGE = 1;
	/**
	 * Holds the argument catalog after the first sendRequestData and is 0 before that.
	 */
	private int datatyStr=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onTabReselect() {
		onRefresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing on every resume picks up refund status changes made on the detail screen.
		onRefresh();
	}
	@Override
	protected BaseAdapterList<FittOrderBean> getListAdapter() {
		return new DeliveOrderAdapter();
	}

	@Override
	protected List<FittOrderBean> readList(Serializable seri)
	{
		return (List<FittOrderBean>)seri;
	}
	@Override
	protected List<FittOrderBean> parseList(String string) throws Exception {
		LogCp.i(LogCp.CP, AllReFundOrderFragment.class + " 列表下载下来的数据：" + string);
		FittOrderList res = GsonUtil.jsonStrToBean(string, FittOrderList.class);
		return res.getList();
	}
	
	
	
	@Override
	protected void requestData(boolean refresh) {
		// With a positive mCatalog, the uid replaces it before loading. Without login, only the
		// unlogin_tip message is shown.
		if (mCatalog > 0) {
			if (AppContext.getInstance().isLogin()) {
				mCatalog = AppContext.getInstance().getLoginUid();
				super.requestData(true);
			} else {
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
				mErrorLayout.setErrorMessage(getString(R.string.unlogin_tip));
			}
		} else {
			super.requestData(true);
		}
	}

	@Override
	protected void sendRequestData() {
		Bundle bunlde = getArguments();
		if (bunlde != null) {
			datatyStr = bunlde.getInt(BUNDLE_KEY_CATALOG);
			LogCp.i(LogCp.CP, AllReFundOrderFragment.class + " 请求数据之前："+datatyStr);
			// Type "2" is fixed here whatever the catalog, so catalog 7 sends ("2", "7", page).
			QuaroNorApi.postDeliveOrder("2",datatyStr+"", mCurrentPage + "", mHandler);		
		}
	}

	@Override
	protected String getCacheKeyPrefix()
	{
		// Has its own prefix: with mCatalog 0, catalog 7 gives "return_order_70", which never
		// collides with "delive_order_70".
		return RETURN_ALL+datatyStr+mCatalog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	OrderIntent orderIntent = new OrderIntent();
	FittOrderBean orderBean = mAdapter.getItem(position);
	if (orderBean != null) {
		Bundle bundle = new Bundle();
		orderIntent.setOrderId(Integer.parseInt(orderBean.getOrderId()));
		orderIntent.setOrderState(Integer.parseInt(orderBean.getStatus()));
		bundle.putSerializable(DeliveDetailActivity.DELIVE_KEY, orderIntent);
		UIHelper.showDeliveDetailActivity(view.getContext(), bundle);
		}
	// The base click handling runs after the detail screen has been launched.
	super.onItemClick(parent, view, position, id);
	}
}
