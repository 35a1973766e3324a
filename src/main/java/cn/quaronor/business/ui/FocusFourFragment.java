/*
 * Lists the user's own published posts, page by page, through BaseListFragment. sendRequestData
 * calls QuaroNorApi.mypublish for mCurrentPage, parseList turns the reply into MainFocus items,
 * and readList restores cached pages stored under getCacheKeyPrefix. A broadcast receiver is
 * registered in initView and removed in onDestroyView. It adds one comment to the item the adapter
 * last marked in MyPubMainFocusAdapter.CommentMianFocus. A row tap opens the detail screen, and
 * both onResume and tab reselect reload the list.
 */
package cn.quaronor.business.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.quaronor.business.R;
import cn.quaronor.business.adapter.MyPubMainFocusAdapter;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.app.AppContext;
import cn.quaronor.business.base.BaseAdapterList;
import cn.quaronor.business.base.BaseListFragment;
import cn.quaronor.business.base.EmptyLayout;
import cn.quaronor.business.bean.MainFocus;
import cn.quaronor.business.interf.OnTabReselectListener;
import cn.quaronor.business.res.HomeFocusRes;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.UIHelper;

import java.io.Serializable;
import java.util.List;

/**
 * 我发布的
 *
 */
public class FocusFourFragment extends BaseListFragment<MainFocus> implements OnTabReselectListener {

    private static final String PRODUCT_PUB = "product_public_";
    private MyPubMainFocusAdapter focusAdapter;

    @Override
    public void initView(View view) {
        super.initView(view);

        // Registered on the activity so comment broadcasts reach this list; unregistered when the
        // view is destroyed.
        IntentFilter filter = new IntentFilter("quaronor.action.RE_MYPUB_COMMENT");
        // Registered on the host activity, so the matching unregister in onDestroyView must run
        // against the same activity.
        getActivity().registerReceiver(mReceiver, filter);
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(mReceiver);
        super.onDestroyView();
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("quaronor.action.RE_MYPUB_COMMENT")) {
                // The adapter's static CommentMianFocus names the post that was commented on. Its
                // count goes up by one, for example 4 to 5, and the adapter redraws that item
                // without a reload.
                MainFocus mainF = MyPubMainFocusAdapter.CommentMianFocus;
                mainF.setComment_num(mainF.getComment_num() + 1);
                focusAdapter.updateItemData(mainF);
            }
        }
    };

    @Override
    public void onTabReselect() {
        onRefresh();
    }

    @Override
    protected BaseAdapterList<MainFocus> getListAdapter() {
        // Kept in a field because the receiver updates items through it; setListView hands the
        // adapter the list it fills.
        focusAdapter = new MyPubMainFocusAdapter(getActivity(), getActivity());
        focusAdapter.setListView(mListView);
        return focusAdapter;
    }

    @Override
    protected String getCacheKeyPrefix() {
        // The key joins the prefix, catalog and page, so catalog 0, page 2 gives
        // "product_public_02", and each page is cached separately.
        return PRODUCT_PUB + mCatalog + mCurrentPage;
    }

    @Override
    protected List<MainFocus> parseList(String json) throws Exception {
        HomeFocusRes res = GsonUtil.jsonStrToBean(json, HomeFocusRes.class);
        return res.getList();
    }

    protected void sendRequestData() {
        super.sendRequestData();
        QuaroNorApi.mypublish(mCurrentPage + "", mHandler);
    }


    @Override
    protected void requestData(boolean refresh) {
        // A positive catalog requires a login and is then replaced by the login uid. Without a
        // login only the unlogin message is shown and nothing is requested. Any other catalog
        // always refreshes, whatever refresh was passed.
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
    protected List<MainFocus> readList(Serializable data) {
        // Unchecked cast: the cached data must be the list that was stored for this key.
        return (List<MainFocus>) data;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);

        MainFocus focus = mAdapter.getItem(position);

        if (focus != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(GuanZhuDetailActivity.GUANZHUDETAIL_KEY, focus);
            UIHelper.showGuanZhuDetail(view.getContext(), bundle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume reloads the list after the user returns from a detail or
        // publish screen.
        onRefresh();
    }
}
