/*
 * List screen with a header: initView adds the subclass's header view above the list, then starts
 * the detail request instead of the list request. The subclass parses the detail with
 * getDetailBean, shows it in executeOnLoadDetailSuccess and then calls requstListData to load the
 * list.
 */
package cn.quaronor.business.base;

import android.view.View;

import java.io.Serializable;

/**
 * 带头部详情的列表：头部（T2 详情）先加载，子类拿到详情后调 requstListData() 再加载列表（T）。
 */
public abstract class BeseHaveHeaderListFragment<T, T2> extends BaseListFragment<T> {

	@Override
	public void initView(View view) {
		super.initView(view);
		// Runs after super.initView, so the footer and adapter already exist. Having a header also
		// keeps the base class's empty layout hidden.
		mListView.addHeaderView(initHeaderView());
		requestDetailData(true);
	}

	/** 列表不随界面一起请求，等详情回来后由 requstListData() 开始 */
	@Override
	protected boolean requestDataIfViewCreated() {
		return false;
	}

	protected abstract View initHeaderView();

	protected abstract void requestDetailData(boolean isRefresh);

	protected abstract String getDetailCacheKey();

	protected abstract void executeOnLoadDetailSuccess(T2 detail);

	protected abstract T2 getDetailBean(String json);

	/** 从第一页加载列表 */
	protected void requstListData() {
		mCurrentPage = 1;
		requestData(true);
	}

	/** 读缓存的详情，有则显示 */
	@SuppressWarnings("unchecked")
	protected void readDetailCacheData(String key) {
		Serializable detail = readCache(getActivity(), key);
		if (detail != null) {
			// The cast is unchecked, so the object cached under this key must be the subclass's
			// T2.
			executeOnLoadDetailSuccess((T2) detail);
		}
	}
}
