/*
 * Lists pick-up-in-store orders page by page for the catalog handed in through the fragment
 * arguments. requestData decides whether to load at all. sendRequestData posts the catalog and
 * current page with QuaroNorApi.postInviteOrder. The reply comes back through the inherited
 * handler to parseList, which reuses FittOrderList and FittOrderBean. Tapping a row opens
 * InviteDetailActivity for that order.
 */
package cn.quaronor.business.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.quaronor.business.R;
import cn.quaronor.business.adapter.InviteOrderAdapter;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.app.AppContext;
import cn.quaronor.business.base.BaseAdapterList;
import cn.quaronor.business.base.BaseListFragment;
import cn.quaronor.business.base.EmptyLayout;
import cn.quaronor.business.bean.FittOrderBean;
import cn.quaronor.business.bean.OrderIntent;
import cn.quaronor.business.interf.OnTabReselectListener;
import cn.quaronor.business.res.FittOrderList;
import cn.quaronor.business.ui.InviteDetailActivity;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.UIHelper;

import java.io.Serializable;
import java.util.List;

/**
 * 到店自取订单
 *
 */
public class AllInviteOrderFragment extends BaseListFragment<FittOrderBean>
		implements OnTabReselectListener {
	private static final String invit_ALL = "invite_order_";
	/**
	 * Catalog for this tab, copied from the arguments on every request. A cache key formed before
	 * the first request therefore uses 0.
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
		return new InviteOrderAdapter();
	}

	@Override
	protected List<FittOrderBean> parseList(String string) throws Exception {
		LogCp.i(LogCp.CP, AllInviteOrderFragment.class + " 到店自取列表下载下来的数据：" + string);
		FittOrderList res = GsonUtil.jsonStrToBean(string, FittOrderList.class);
		// Logs the parsed wrapper as well as the raw text, so a reply that parses but yields no
		// list can be told apart from unreadable text.
		LogCp.i(LogCp.CP, AllInviteOrderFragment.class + " 到店自取列表解析出来的数据res："+res);
		return res.getList();
	}
	
	@Override
	protected void requestData(boolean refresh) {
		// A positive mCatalog ties the list to the logged-in user: the uid replaces it and the
		// caller's refresh flag is passed on. Without login, the error layout shows unlogin_tip
		// and nothing is fetched.
		if (mCatalog > 0) {
			if (AppContext.getInstance().isLogin()) {
				mCatalog = AppContext.getInstance().getLoginUid();
				super.requestData(refresh);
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
		  LogCp.i(LogCp.CP, AllInviteOrderFragment.class+" 自取列表请求数据之前传过来的数据："+datatyStr);		  
		  QuaroNorApi.postInviteOrder(datatyStr+"", mCurrentPage + "", mHandler);
		}
		
	}
	@Override
	protected String getCacheKeyPrefix()
	{
		// Example: catalog 2 with mCatalog 0 gives "invite_order_20".
		return invit_ALL+datatyStr+mCatalog;
	}
	@Override
	protected List<FittOrderBean> readList(Serializable seri)
	{
		return (List<FittOrderBean>)seri;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		OrderIntent orderIntent = new OrderIntent();

		FittOrderBean orderBean = mAdapter.getItem(position);
		if (orderBean != null) {
			Bundle bundle = new Bundle();
			// Order id and status come as strings and must parse as ints. Otherwise
			// NumberFormatException is thrown before the detail screen opens.
			orderIntent.setOrderId(Integer.parseInt(orderBean.getOrderId()));
			orderIntent.setOrderState(Integer.parseInt(orderBean.getStatus()));
			bundle.putSerializable(InviteDetailActivity.INVITE_KEY, orderIntent);
			UIHelper.showInviteDetailActivity(view.getContext(), bundle);
		}
	}

}
