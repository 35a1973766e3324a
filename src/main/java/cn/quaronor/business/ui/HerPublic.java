/*
 * Shows a paged list of posts for one followed party under the title 摩咖说, and lets the user follow
 * or unfollow that party from the title bar menu. initView takes the party from the launching
 * activity's bundle as a MainFocus, a StoreShops or a Focus. sendRequestData then pages the
 * herPublic request for whichever of them are set, and every call feeds the shared mHandler. A
 * menu click shows a progress dialog and runs goAttention, which flips the follow flag on the bean
 * first and sends it, then keeps or reverts the flip according to the reply.
 */
package cn.quaronor.business.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.quaronor.business.R;
import cn.quaronor.business.adapter.HerPublicAdapter;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.base.BaseAdapterList;
import cn.quaronor.business.base.BaseListFragment;
import cn.quaronor.business.bean.Focus;
import cn.quaronor.business.bean.MainFocus;
import cn.quaronor.business.bean.StoreShops;
import cn.quaronor.business.dialog.BasicDialog;
import cn.quaronor.business.interf.OnTabReselectListener;
import cn.quaronor.business.res.MainFocusList;
import cn.quaronor.business.res.Response;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.StringUtils;
import cn.quaronor.business.uitl.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.Serializable;
import java.util.List;

public class HerPublic extends BaseListFragment<MainFocus>  implements OnTabReselectListener{

	/**
	 * Set from MY_INFO; when present the menu reads 已摩拜 and its getAttentId is the list id, but
	 * goAttention neither reads nor flips it.
	 */
	private Focus my_focus;
    public static final String HER_INFO = "her_info";
    public static final String BUSS_INFO = "buss_info";
    public static final String MY_INFO = "my_info";
    /**
     * Progress dialog created in widgetClick and hidden in the request's onFinish, which runs
     * after success or failure alike.
     */
    private Dialog dialog;
    /**
     * Set from HER_INFO; its getIsattention value drives the menu text and is flipped in place by
     * goAttention.
     */
    private MainFocus focus;
    /**
     * Set from BUSS_INFO; getAttentionState plays the same role as the focus flag, and its shop id
     * is sent with type 1.
     */
    private StoreShops buss;
	private Dialog simplecDialog;
	
    @Override
    public void onTabReselect() {
        onRefresh();
    }
	

	@Override
	public void initView(View head) {
	
		// The sources are read before super.initView; a null bundle leaves all three null, so
		// sendRequestData sends nothing and no menu text is set here.
		Bundle bundle = this.getActivity().getIntent().getBundleExtra(SimpleBackActivity.BUNDLE_KEY_ARGS);
		
        LogCp.i(LogCp.CP, HerPublic.class+"请求参数 bundle"+bundle);
        if (bundle != null) {
            focus = (MainFocus) bundle.getSerializable(HER_INFO);
            buss = (StoreShops) bundle.getSerializable(BUSS_INFO);
            my_focus = (Focus) bundle.getSerializable(MY_INFO);
        }

		super.initView(head);
		
		//设置标题
		mRlTitleBar.setVisibility(View.VISIBLE);
		mTvTitle.setText("摩咖说");

		
		// 设置是否摩拜
        if (buss != null) {
            mTvMenu.setVisibility(View.VISIBLE);
            // Only 0 and 1 set a label; any other state keeps the menu's existing text.
            switch (buss.getAttentionState()) {
                case 0:
                    mTvMenu.setText("摩拜");
                    break;
                case 1:
                    mTvMenu.setText("已摩拜");
                    break;
            }
        }

        // Checked after buss, so when both are given the focus state decides the label.
        if (focus != null) {
            mTvMenu.setVisibility(View.VISIBLE);
            switch (focus.getIsattention()) {
                case 0:
                    mTvMenu.setText("摩拜");
                    break;
                case 1:
                    mTvMenu.setText("已摩拜");
                    break;
            }
        }
        
        // my_focus overrides either label with 已摩拜 but does not itself make the menu visible.
        if (my_focus != null) {
            mTvMenu.setText("已摩拜");
        }



	}

	@Override
	protected BaseAdapterList<MainFocus> getListAdapter() {
		
		return new HerPublicAdapter(getActivity(), getActivity());
	}

	@Override
	protected List<MainFocus> parseList(String json) throws Exception {
		// The page JSON is mapped to MainFocusList and its list returned; parse errors propagate
		// to the base class through the throws clause.
		MainFocusList res = GsonUtil.jsonStrToBean(json, MainFocusList.class);
		
		return res.getList();
	}


	@Override
	protected void requestData(boolean isRefresh) {
        // isRefresh is ignored: every load is passed to the base with true.
        super.requestData(true);
	}

	@Override
	protected void sendRequestData() {
		
        // These are independent ifs, so with more than one source set, one request per source goes
        // out for the same page and all of them answer mHandler; shop and my_focus ids go with
        // type 1, while focus supplies its own type.
        if (focus != null) {
            QuaroNorApi.herPublic(String.valueOf(focus.getAttention_id()), String.valueOf(focus.getType()),
                    String.valueOf(mCurrentPage), mHandler);
        }
        if (buss != null) {
            QuaroNorApi.herPublic(String.valueOf(buss.getShopId()), "1",
                    String.valueOf(mCurrentPage), mHandler);
        }
        if (my_focus != null) {
            QuaroNorApi.herPublic(String.valueOf(my_focus.getAttentId()), "1",
                    String.valueOf(mCurrentPage), mHandler);
        }
		
	}

	@Override
	protected String getCacheKeyPrefix() {
		return "";
	}

	@Override
	protected List<MainFocus> readList(Serializable seri) {
		
		// Unchecked cast: the cached object is taken to be a List of MainFocus.
		return (List<MainFocus>) seri;
	}
	
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This local shadows the focus field; the clicked row is passed to the detail screen under
        // MyFocusDetial.BUNDLE_KEY, and a null item opens nothing.
        MainFocus focus = mAdapter.getItem(position);
        if (focus != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(MyFocusDetial.BUNDLE_KEY, focus);
            UIHelper.showDetialMainFocus(view.getContext(), bundle);
        }

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_tv_menu:
                dialog = BasicDialog.loadDialog(getActivity(), "提交中...").getDialog();
                dialog.show();
                goAttention();
                break;

        }
    }

    /**
     * 关注的接口
     */
    protected void goAttention() {
        // The bean state is flipped before the request, so the value sent is the target state: 0
        // becomes 1, any other value becomes 0; it flips back if the follow is refused or fails.
        // When only my_focus is set, id 0, type 0 and state 0 are sent.
        int state = 0;
        int type = 0;
        int attention_id = 0;
        if (buss != null) {
            type = 1;
            attention_id = StringUtils.toInt(buss.getShopId(), 0);
            if (buss.getAttentionState() == 0) {
                state = 1;
                buss.setAttentionState(1);
            } else {
                buss.setAttentionState(0);
                state = 0;
            }
        }
        // If both beans are set, both are flipped, but the focus id and state overwrite the shop
        // values, so the single request describes focus only.
        if (focus != null) {
            attention_id = focus.getAttention_id();
            type = 1;
            if (focus.getIsattention() == 0) {
                state = 1;
                focus.setIsattention(1);
            } else {
                focus.setIsattention(0);
                state = 0;
            }
        }
        QuaroNorApi.attention(String.valueOf(attention_id), String.valueOf(type), String.valueOf(state),
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int code, String content) {

                        // The message is toasted whatever the code, and code 0 means accepted.
                        // Because the bean was flipped already, the label is set from its new
                        // value. Example: state 0 was flipped to 1 and sent as 1; on code 0 the
                        // menu reads 已摩拜, and on any other code undoAttention sets the bean back
                        // to 0 while the label stays as it was.
                        Response res = GsonUtil.jsonStrToBean(content, Response.class);
                        UIHelper.showToast(res.getMsg());
                        if (res.getCode() == 0) {
                            if (buss != null) {
                                if (buss.getAttentionState() == 1) {
                                    mTvMenu.setText("已摩拜");
                                } else {
                                    mTvMenu.setText("摩拜");
                                }
                                sendProBro(buss.getAttentionState());
                            }

                            if (focus != null) {
                                if (focus.getIsattention() == 1) {
                                    mTvMenu.setText("已摩拜");
                                } else {
                                    mTvMenu.setText("摩拜");
                                }
                                sendProBro(focus.getIsattention());
                            }

                        } else {
                            undoAttention();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        // A network failure reverts the flip, so the bean again matches the label,
                        // which was never changed.
                        error.printStackTrace();
                        UIHelper.showToast("请检查网络连接！");
                        undoAttention();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        BasicDialog.hideDialog(dialog);
                    }

                });

    }

    /** Puts back the follow state that goAttention flipped. */
    private void undoAttention() {
        // Uses the same mapping as goAttention, 0 to 1 and anything else to 0, so a value of 0 or
        // 1 returns to what it was before the click.
        if (buss != null) {
            buss.setAttentionState(buss.getAttentionState() == 0 ? 1 : 0);
        }
        if (focus != null) {
            focus.setIsattention(focus.getIsattention() == 0 ? 1 : 0);
        }
    }

    private void sendProBro(int focusState) {
        Intent intent = new Intent();
        getActivity().sendBroadcast(intent);
    }

	
	
}
