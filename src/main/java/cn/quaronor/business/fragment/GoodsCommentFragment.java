/*
 * Loads one tab of goods comments page by page: the catalog argument, an empty keyword and the
 * current page are posted with postGoodsComment, the JSON reply is parsed into GoodsCommentBean
 * rows for GoodsCommentAdapter, and tapping a row opens the detail screen with that bean. The list
 * refreshes on every resume and on every tab reselect.
 */
package cn.quaronor.business.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.quaronor.business.R;
import cn.quaronor.business.adapter.GoodsCommentAdapter;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.app.AppContext;
import cn.quaronor.business.base.BaseAdapterList;
import cn.quaronor.business.base.BaseListFragment;
import cn.quaronor.business.base.EmptyLayout;
import cn.quaronor.business.bean.GoodsCommentBean;
import cn.quaronor.business.interf.OnTabReselectListener;
import cn.quaronor.business.res.GoodsCommentRes;
import cn.quaronor.business.ui.GoodsCommentDetailActivity;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.UIHelper;

import java.io.Serializable;
import java.util.List;

/**
 * Parts are joined without a separator: tab catalog 1, page 2 and catalog 0 give "comment_goods120".
 */
public class GoodsCommentFragment extends BaseListFragment<GoodsCommentBean> implements
		OnTabReselectListener {

	private static final String COMMENT_GOODS = "comment_goods";
	private String keyword = "";
	private int state;
	/**
	 * Copied from the catalog argument on each request and used both as the posted type and in the
	 * cache key; it holds 0 until sendRequestData first runs.
	 */
	private int datatyStr = 0;
	@Override
	protected void onBackClick() {
		super.onBackClick();
	}

	@Override
	protected String getCacheKeyPrefix() {
		return COMMENT_GOODS + datatyStr + mCurrentPage + mCatalog;
	}

	@Override
	public void onTabReselect() {
		onRefresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads whenever the fragment returns to the foreground, not only on first display.
		onRefresh();
	}

	@Override
	protected void sendRequestData() {
		super.sendRequestData();
		Bundle bunlde = getArguments();
		if (bunlde != null) {
			// Read before posting so the request and later cache keys use this tab's catalog
			// rather than the default 0.
			datatyStr = bunlde.getInt(BUNDLE_KEY_CATALOG);
		}
		QuaroNorApi.postGoodsComment(datatyStr + "", keyword, mCurrentPage + "", mHandler);
	}

	@Override
	protected void requestData(boolean isRefresh) {
		// 需要登录时使用当前登录用户的 id
		if (mCatalog > 0) {
			if (AppContext.getInstance().isLogin()) {
				mCatalog = AppContext.getInstance().getLoginUid();
				super.requestData(true);
			} else {
				// Without a login nothing is requested, and the error layout shows the
				// not-logged-in text instead of a list.
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
				mErrorLayout.setErrorMessage(getString(R.string.unlogin_tip));
			}
		} else {
			super.requestData(true);
		}
	}

	@Override
	protected List<GoodsCommentBean> readList(Serializable data) {
		// The cached object is cast without a check, so it must be the list that was stored under
		// this key.
		return (List<GoodsCommentBean>) data;
	}

	@Override
	protected List<GoodsCommentBean> parseList(String json) throws Exception {
		GoodsCommentRes comRes = GsonUtil.jsonStrToBean(json, GoodsCommentRes.class);
		return comRes.getResult();
	}

	@Override
	protected BaseAdapterList<GoodsCommentBean> getListAdapter() {
		return new GoodsCommentAdapter(getActivity());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		GoodsCommentBean commentBean = mAdapter.getItem(position);
		// A null item at the tapped position opens nothing.
		if (commentBean != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable(GoodsCommentDetailActivity.GOODSCOMMENT_KEY, commentBean);
			UIHelper.showCommentDetailActivity(view.getContext(), bundle);
		}
	}

}
