/*
 * Shows one paged list of mail-delivery orders for a single catalog value, which the parent pager
 * passes in the fragment arguments. sendRequestData reads that catalog and posts it with the
 * current page through QuaroNorApi. The inherited handler later passes the JSON reply to
 * parseList, and readList restores a cached list stored under the key from getCacheKeyPrefix.
 * requestData makes loading depend on login when the inherited mCatalog is positive. Clicking a
 * row opens the delivery detail screen for that order.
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
 * 邮寄快递订单列表
 *
 */
public class AllDeliveOrderFragment extends BaseListFragment<FittOrderBean>
		implements OnTabReselectListener {
	private static final String Delive_ALL = "delive_order_";
	private static  int PAGE = 1;
	/**
	 * Catalog read from the arguments. It stays 0 until sendRequestData first runs, so a cache key
	 * built before then ends in 0 followed by mCatalog.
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
		// Reloads on each resume, so the list shows status changes made on the detail screen.
		onRefresh();
	}
	@Override
	protected BaseAdapterList<FittOrderBean> getListAdapter() {
		return new DeliveOrderAdapter();
	}

	@Override
	protected List<FittOrderBean> parseList(String string) throws Exception {
		LogCp.i(LogCp.CP, AllDeliveOrderFragment.class + " 列表下载下来的数据：" + string);
		FittOrderList res = GsonUtil.jsonStrToBean(string, FittOrderList.class);
		return res.getList();
	}
	
	@Override
	protected List<FittOrderBean> readList(Serializable seri)
	{
		return (List<FittOrderBean>)seri;
	}
	@Override
	protected void requestData(boolean refresh) {
		// A positive mCatalog ties the list to the user: the login uid replaces it before loading.
		// Without login, only the unlogin_tip message is shown and no request is sent.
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
			LogCp.i(LogCp.CP, AllDeliveOrderFragment.class + " 请求数据之前-----》：" + datatyStr);
			// refund-related catalogs are requested with type "2", all others with "1"
			switch (datatyStr) {
			case 6:
			case 7:	
			case 10:	
				QuaroNorApi.postDeliveOrder("2",datatyStr+"", mCurrentPage + "", mHandler);	
				break;
			default:
				QuaroNorApi.postDeliveOrder("1",datatyStr+"", mCurrentPage + "", mHandler);
				break;
			}
		}
		
		
	}


	@Override
	protected String getCacheKeyPrefix()
	{
		// Example: catalog 3 and mCatalog 0 give "delive_order_30", so each tab keeps its own
		// cache.
		return Delive_ALL+datatyStr+mCatalog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		OrderIntent orderIntent = new OrderIntent();

		FittOrderBean orderBean = mAdapter.getItem(position);
		if (orderBean != null) {
			Bundle bundle = new Bundle();
			// Both values arrive as strings; a non-numeric one throws NumberFormatException here.
			orderIntent.setOrderId(Integer.parseInt(orderBean.getOrderId()));
			orderIntent.setOrderState(Integer.parseInt(orderBean.getStatus()));
			bundle.putSerializable(DeliveDetailActivity.DELIVE_KEY, orderIntent);
			UIHelper.showDeliveDetailActivity(view.getContext(), bundle);
		}
	}

}
