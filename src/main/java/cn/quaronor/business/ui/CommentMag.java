/*
 * Paged list of customer comments for the current shop, built on BaseListFragment. sendRequestData
 * asks QuaroNorApi for the page in mCurrentPage, using the shop id from AppContext and mHandler.
 * parseList turns each reply into a list of Comment, readList restores a cached page, and
 * CommentMsgAdapter renders the rows. Reselecting the tab triggers a refresh.
 */
package cn.quaronor.business.ui;

import android.view.View;

import cn.quaronor.business.R;
import cn.quaronor.business.adapter.CommentMsgAdapter;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.app.AppContext;
import cn.quaronor.business.base.BaseAdapterList;
import cn.quaronor.business.base.BaseListFragment;
import cn.quaronor.business.base.EmptyLayout;
import cn.quaronor.business.bean.Comment;
import cn.quaronor.business.interf.OnTabReselectListener;
import cn.quaronor.business.res.CommentRes;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.LogCp;

import java.io.Serializable;
import java.util.List;

public class CommentMag extends BaseListFragment<Comment> implements
		OnTabReselectListener {

	@Override
	public void initView(View view) {
		super.initView(view);
		mRlTitleBar.setVisibility(View.VISIBLE);
		mImgBack.setVisibility(View.VISIBLE);
		mTvTitle.setText("评论管理");
	}

	@Override
	public void onTabReselect() {
		onRefresh();
	}

	@Override
	protected String getCacheKeyPrefix() {

		// The key includes the page and catalog, so each page is cached separately; page 2 with
		// catalog 0 gives "comment_msg20".
		return COMMENT_MSG + mCurrentPage + mCatalog;
	}

	@Override
	protected void requestData(boolean refresh) {
		// A positive mCatalog requires a logged-in user and is replaced by the login uid before
		// loading. Without a login, the error layout shows the not-logged-in text and nothing is
		// requested. Both loading paths pass true to the superclass, whatever refresh holds.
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
	protected List<Comment> parseList(String json) throws Exception {
		LogCp.i(LogCp.CP,
				CommentMag.class + " 商品评论返回 "
						+ json);
		CommentRes res = GsonUtil.jsonStrToBean(json, CommentRes.class);
		// Only the comments list of the parsed CommentRes is handed back to the base class.
		return res.getComments();
	}

	@Override
	protected List<Comment> readList(Serializable seri) {
		// Unchecked cast: the cached object is taken to be the list saved earlier under this
		// fragment's key.
		return (List<Comment>) seri;
	}

	@Override
	protected void sendRequestData() {
		super.sendRequestData();
		QuaroNorApi.ordercomment(String.valueOf(AppContext.getInstance()
				.getShopId()), String.valueOf(mCurrentPage), mHandler);
	}

	@Override
	protected BaseAdapterList<Comment> getListAdapter() {

		return new CommentMsgAdapter(getActivity());
	}

	private static final String COMMENT_MSG = "comment_msg";
}
