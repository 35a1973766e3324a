/*
 * Lists the shops the user follows, page by page, through BaseListFragment. sendRequestData calls
 * QuaroNorApi.myheed for mCurrentPage, parseList reads the MyHeedShop list out of MyHeedShopRes,
 * and readList restores cached pages. Reselecting the tab refreshes the list.
 */
package cn.quaronor.business.ui;

import cn.quaronor.business.R;
import cn.quaronor.business.adapter.MyHeadShopAdapter;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.app.AppContext;
import cn.quaronor.business.base.BaseAdapterList;
import cn.quaronor.business.base.BaseListFragment;
import cn.quaronor.business.base.EmptyLayout;
import cn.quaronor.business.bean.MyHeedShop;
import cn.quaronor.business.interf.OnTabReselectListener;
import cn.quaronor.business.res.MyHeedShopRes;
import cn.quaronor.business.uitl.GsonUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 我关注的店铺
 *
 */
public class FocusThreeFragment extends BaseListFragment<MyHeedShop> implements
        OnTabReselectListener {

    private static final String PRODUCT_SHOP = "product_shop_";

    @Override
    public void onTabReselect() {
        onRefresh();
    }


    @Override
    protected BaseAdapterList<MyHeedShop> getListAdapter() {
        return new MyHeadShopAdapter();
    }

    @Override
    protected String getCacheKeyPrefix() {
        // The cache key joins the prefix, catalog and page, for example catalog 0 and page 1 give
        // "product_shop_01", one entry per page.
        return PRODUCT_SHOP + mCatalog + mCurrentPage;
    }

    @Override
    protected List<MyHeedShop> parseList(String json) throws Exception {
        MyHeedShopRes res = GsonUtil.jsonStrToBean(json, MyHeedShopRes.class);
        return res.getMyheed();
    }

    protected void sendRequestData() {
        super.sendRequestData();
        // The page number is sent as a string, and the reply goes to the base class's mHandler,
        // which leads on to parseList.
        QuaroNorApi.myheed(mCurrentPage + "", mHandler);
    }

    @Override
    protected void requestData(boolean refresh) {
        // A positive catalog needs a login and is then replaced by the login uid. Without a login
        // the error layout shows the unlogin message and nothing is requested. Any other catalog
        // is always fetched as a refresh.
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
    protected List<MyHeedShop> readList(Serializable data) {
        // Unchecked cast that relies on the cache holding the list stored for this key.
        return (List<MyHeedShop>) data;
    }
}
