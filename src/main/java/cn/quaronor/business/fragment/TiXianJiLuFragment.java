/*
 * Loads one tab of records page by page: the catalog argument and current page are posted with
 * postWithdrawlist, the logged JSON reply is parsed into TiXianJiLuListBean rows for
 * TiXianJiLuAdapter, and tapping a row opens the detail screen with that bean. A tab reselect
 * refreshes the list.
 */
package cn.quaronor.business.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.quaronor.business.R;
import cn.quaronor.business.adapter.TiXianJiLuAdapter;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.app.AppContext;
import cn.quaronor.business.base.BaseAdapterList;
import cn.quaronor.business.base.BaseListFragment;
import cn.quaronor.business.base.EmptyLayout;
import cn.quaronor.business.bean.TiXianJiLuListBean;
import cn.quaronor.business.interf.OnTabReselectListener;
import cn.quaronor.business.res.TiXianJiLuListRes;
import cn.quaronor.business.ui.TiXianJiLuDetailActivity;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.UIHelper;

import java.io.Serializable;
import java.util.List;

public class TiXianJiLuFragment extends BaseListFragment<TiXianJiLuListBean> implements
		OnTabReselectListener {

	private static final String TiXianLis_ALL = "tixianlis_all";
	private static int PAGE = 1;
	private int datatyStr = 0;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

	}
	@Override
	public void onTabReselect() {
		onRefresh();
	}

	@Override
	protected BaseAdapterList<TiXianJiLuListBean> getListAdapter() {
		return new TiXianJiLuAdapter();
	}

	@Override
	protected List<TiXianJiLuListBean> parseList(String json) throws Exception {
		// The raw reply is logged before parsing, so a reply that fails to parse still shows up in
		// the log.
		LogCp.i(LogCp.CP,
				TiXianJiLuFragment.class +
						" 列表下载下来的数据：" +json);
		TiXianJiLuListRes res = GsonUtil.jsonStrToBean(json, TiXianJiLuListRes.class);
		return res.getResult();
	}

	@Override
	protected void requestData(boolean isRefresh) {
		// 需要登录时使用当前登录用户的 id
		if (mCatalog > 0) {
			if (AppContext.getInstance().isLogin()) {
				mCatalog = AppContext.getInstance().getLoginUid();
				super.requestData(isRefresh);
			} else {
				// Without a login nothing is requested and the error layout shows the
				// not-logged-in text; the refresh flag is passed on unchanged in both other
				// branches.
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
				mErrorLayout.setErrorMessage(getString(R.string.unlogin_tip));
			}
		} else {
			super.requestData(isRefresh);
		}
	}

	@Override
	protected void sendRequestData() {
		Bundle bunlde = getArguments();
		// With no arguments nothing is posted and datatyStr keeps its previous value, which is 0
		// on first use.
		if (bunlde != null) {
			datatyStr = bunlde.getInt(BUNDLE_KEY_CATALOG);
			LogCp.i(LogCp.CP,
					TiXianJiLuFragment.class +
							" 体现管理列表请求数据之前：" + datatyStr);
			// Numbers go as decimal strings, e.g. catalog 2 and page 1 become "2" and "1".
			QuaroNorApi.postWithdrawlist(datatyStr + "",mCurrentPage+"", mHandler);
		}

	}

	@Override
	protected String getCacheKeyPrefix() {
		// Parts are joined with no separator, e.g. type 3 and catalog 0 give "tixianlis_all30".
		return TiXianLis_ALL + datatyStr + mCatalog;
	}

	@Override
	protected List<TiXianJiLuListBean> readList(Serializable data) {
		return (List<TiXianJiLuListBean>) data;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		TiXianJiLuListBean tiXianBean = mAdapter.getItem(position);
		// A null item at the tapped position opens nothing.
		if (tiXianBean != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable(TiXianJiLuDetailActivity.TIAXIAN_DETAIL, tiXianBean);
			UIHelper.showTiXianJiLuDetailActivity(view.getContext(), bundle);
		}
	}
}
