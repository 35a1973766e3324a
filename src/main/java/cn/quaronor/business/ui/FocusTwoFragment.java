/*
 * Lists the user's fans, page by page, through BaseListFragment. sendRequestData calls
 * QuaroNorApi.myfans for mCurrentPage, parseList reads the MyFans list out of MyFansRes, and
 * readList restores cached pages. Reselecting the tab refreshes the list.
 */
package cn.quaronor.business.ui;

import cn.quaronor.business.R;
import cn.quaronor.business.adapter.MyFansAdapter;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.app.AppContext;
import cn.quaronor.business.base.BaseAdapterList;
import cn.quaronor.business.base.BaseListFragment;
import cn.quaronor.business.base.EmptyLayout;
import cn.quaronor.business.bean.MyFans;
import cn.quaronor.business.interf.OnTabReselectListener;
import cn.quaronor.business.res.MyFansRes;
import cn.quaronor.business.uitl.GsonUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 我的粉丝
 *
 */
public class FocusTwoFragment extends BaseListFragment<MyFans> implements
        OnTabReselectListener {

    private static final String PRODUCT_FENS = "product_fens_";

    @Override
    public void onTabReselect() {
        onRefresh();
    }

    @Override
    protected BaseAdapterList<MyFans> getListAdapter() {
        return new MyFansAdapter();
    }

    @Override
    protected String getCacheKeyPrefix() {
        // The cache key joins the prefix, catalog and page, for example catalog 0 and page 3 give
        // "product_fens_03", so each page is cached on its own.
        return PRODUCT_FENS + mCatalog + mCurrentPage;
    }

    @Override
    protected List<MyFans> parseList(String json) throws Exception {
        MyFansRes res = GsonUtil.jsonStrToBean(json, MyFansRes.class);
        return res.getMyfans();
    }

    protected void sendRequestData() {
        super.sendRequestData();
        // The page number goes out as a string, and the reply reaches parseList through the base
        // class's mHandler.
        QuaroNorApi.myfans(mCurrentPage + "", mHandler);
    }

    @Override
    protected void requestData(boolean refresh) {
        // A positive catalog needs a login and is then replaced by the login uid. Without a login
        // only the unlogin error is shown and no request is made. Any other catalog always loads
        // as a refresh.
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
    protected List<MyFans> readList(Serializable data) {
        // Unchecked cast that relies on the cache holding the list stored for this key.
        return (List<MyFans>) data;
    }
}
