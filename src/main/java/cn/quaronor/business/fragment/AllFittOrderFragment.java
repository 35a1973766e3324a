/*
 * Lists door-fitting orders one page at a time for the catalog that the parent pager puts in the
 * arguments. requestData checks login when the inherited mCatalog is positive. sendRequestData
 * posts the catalog and page through QuaroNorApi.postFittOrder. parseList turns the JSON reply
 * into FittOrderBean items, and readList restores cached ones. A row click opens
 * FittDetailActivity with the order id and state.
 */
package cn.quaronor.business.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.quaronor.business.R;
import cn.quaronor.business.adapter.FittOrderAdapter;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.app.AppContext;
import cn.quaronor.business.base.BaseAdapterList;
import cn.quaronor.business.base.BaseListFragment;
import cn.quaronor.business.base.EmptyLayout;
import cn.quaronor.business.bean.FittOrderBean;
import cn.quaronor.business.bean.OrderIntent;
import cn.quaronor.business.interf.OnTabReselectListener;
import cn.quaronor.business.res.FittOrderList;
import cn.quaronor.business.ui.FittDetailActivity;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.UIHelper;

import java.io.Serializable;
import java.util.List;

/**
 * 上门试衣订单列表
 *
 */
public class AllFittOrderFragment extends BaseListFragment<FittOrderBean>
		implements OnTabReselectListener {

	private static final String Fitt_ALL = "fitt_order_";
	private static  int PAGE = 1;
	/**
	 * Set from the arguments in sendRequestData and reused in the cache key, so the key only
	 * reflects the tab's catalog after the first request.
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
		onRefresh();// 从详情返回时刷新，显示订单的新状态
	}

	@Override
	protected BaseAdapterList<FittOrderBean> getListAdapter() {
		return new FittOrderAdapter();
	}

	@Override
	protected List<FittOrderBean> parseList(String string) throws Exception {
		LogCp.i(LogCp.CP, AllFittOrderFragment.class + " 列表下载下来的数据：" + string);
		FittOrderList res = GsonUtil.jsonStrToBean(string, FittOrderList.class);
		return res.getList();
	}
	@Override
	protected void requestData(boolean refresh) {
		// When mCatalog is positive, it is overwritten with the login uid. A logged-out user sees
		// the unlogin_tip message and no request is made.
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
		if(bunlde!=null){
		  datatyStr = bunlde.getInt(BUNDLE_KEY_CATALOG);
		  LogCp.i(LogCp.CP, AllFittOrderFragment.class+" 上门试衣列表请求数据之前："+datatyStr);		  
		  // Unlike the delivery list, there is no type argument; the catalog is sent as given, so
		  // 14 becomes "14".
		  QuaroNorApi.postFittOrder(datatyStr+"", mCurrentPage + "", mHandler);
		}
		
	}
	@Override
	protected String getCacheKeyPrefix()
	{
		// For catalog 14 with mCatalog 0, the key is "fitt_order_140".
		return Fitt_ALL+datatyStr+mCatalog;
	}

	@Override
	protected List<FittOrderBean> readList(Serializable seri)
	{
		return (List<FittOrderBean>)seri;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		OrderIntent orderIntent = new OrderIntent();
		FittOrderBean orderBean = mAdapter.getItem(position);
		if (orderBean != null) {
			Bundle bundle = new Bundle();
			// parseInt requires numeric id and status strings, or NumberFormatException is thrown.
			orderIntent.setOrderId(Integer.parseInt(orderBean.getOrderId()));
			orderIntent.setOrderState(Integer.parseInt(orderBean.getStatus()));
			bundle.putSerializable(FittDetailActivity.FITT_KEY, orderIntent);
			UIHelper.showFittDetailActivity(view.getContext(), bundle);
		}
	}

}
