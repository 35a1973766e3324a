/*
 * Shows the logged-in staff member's feed of focus posts as a paged, cached list, and keeps items
 * current as like, follow and comment results arrive over EventBus. The base list fragment drives
 * loading: requestData decides whether to load, sendRequestData asks QuaroNorApi.index for the
 * current page, and parseList turns the JSON reply into MainFocus items. Two statics share state
 * with other screens. MainFocusAdapter.CommentMianFocus holds the item the user last opened.
 * isFocusChanged gates the handlers, and each handler clears it, so one event updates that item
 * once. The fragment registers for events in initView and unregisters in onDestroy.
 */
package cn.quaronor.business;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.quaronor.business.adapter.MainFocusAdapter;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.app.AppContext;
import cn.quaronor.business.base.BaseAdapterList;
import cn.quaronor.business.base.BaseListFragment;
import cn.quaronor.business.base.EmptyLayout;
import cn.quaronor.business.bean.MainFocus;
import cn.quaronor.business.event.AddMoBaiEvent;
import cn.quaronor.business.event.FocusComentSuccessEvent;
import cn.quaronor.business.event.LoveFaileEvent;
import cn.quaronor.business.event.LoveSuccessEvent;
import cn.quaronor.business.event.PostEvent;
import cn.quaronor.business.interf.OnTabReselectListener;
import cn.quaronor.business.res.HomeFocusRes;
import cn.quaronor.business.ui.MyFocusDetial;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.UIHelper;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 首页 主 关注：商家主发的动态 所有已关注的
 * 
 */
public class HomeFragment extends BaseListFragment<MainFocus> implements OnTabReselectListener {

	View view_home = null;
	private MainFocusAdapter focusAdapter;
	/**
	 * The cache key prefix; getCacheKeyPrefix appends the page number and catalog to it.
	 */
	private final String FOCUS_ALL = "buss_focus_all";
	private Dialog dialog;
	/**
	 * Public and static so other code can set it. Each event handler below acts only while it is
	 * true and resets it to false before editing the shared item.
	 */
	public static boolean isFocusChanged = false;

	@Override
	public void initView(View view) {
		super.initView(view);
		mRlTitleBar.setVisibility(View.VISIBLE);
		mImgMenu.setVisibility(View.VISIBLE);
		mImgBack.setVisibility(View.VISIBLE);
		mImgBack.setImageResource(R.drawable.home_er_scan);
		mTvTitle.setText(AppContext.getInstance().getLoginUser().getStaff().getStaff_name());
		mImgMenu.setImageResource(R.drawable.buss_public_focus);
		// The guard stops a second registration when initView runs again; greenrobot EventBus
		// throws if a subscriber registers twice.
		if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
	}

	/**
	 * 点赞成功
	 * 
	 * @param event
	 */
	public void onEvent(LoveSuccessEvent event) {
		if (isFocusChanged) {
			// The item is edited in place and redrawn, with no reload. For example, like_num 5
			// becomes 6 with likeState 1.
			MainFocus mainF = MainFocusAdapter.CommentMianFocus;
			isFocusChanged = false;
			LogCp.i(LogCp.CP, HomeFragment.class + "   收到了 event bus ，   收到的" + event.getClass());
			mainF.setLikeState(1);
			mainF.setLikeNum(mainF.getLike_num() + 1);
			focusAdapter.updateItemData(mainF);
		}

	}

	/**
	 * 点赞失败
	 * 
	 * @param event
	 */
	public void onEvent(LoveFaileEvent event) {
		if (isFocusChanged) {
			MainFocus mainF = MainFocusAdapter.CommentMianFocus;
			isFocusChanged = false;
			LogCp.i(LogCp.CP, HomeFragment.class + "   收到了 Faile   收到的" + event.getClass());
			// Rolls a like back: state returns to 0 and the count drops by one, for example 6 back
			// to 5.
			mainF.setLikeState(0);
			mainF.setLikeNum(mainF.getLikeNum() - 1);
			focusAdapter.updateItemData(mainF);
		}
	}

	/**
	 * 切换关注状态
	 * 
	 * @param event
	 */
	public void onEvent(AddMoBaiEvent event) {
		MainFocus mainF = MainFocusAdapter.CommentMianFocus;
		if (isFocusChanged) {
			isFocusChanged = false;
			LogCp.i(LogCp.CP, HomeFragment.class + "   收到了 event bus ，   收到的" + event.getClass());
			// Toggles follow state: 0 becomes 1, and any other value becomes 0.
			int isa = mainF.getIsattention();
			if (isa == 0) { // 添加关注
				mainF.setIsattention(1);
			} else {
				// 取消关注
				mainF.setIsattention(0);
			}
			focusAdapter.updateItemData(mainF);
		}
	}

	/**
	 * 评论成功之后的刷新界面
	 * 
	 * @param event
	 */
	public void onEvent(FocusComentSuccessEvent event) {
		LogCp.i(LogCp.CP, HomeFragment.class + "   收到了 event bus ，   收到的" + event.getClass());
		if (isFocusChanged) {
			MainFocus mainF = MainFocusAdapter.CommentMianFocus;
			isFocusChanged = false;
			// The comment count goes up by one locally instead of reloading the page.
			mainF.setComment_num(mainF.getComment_num() + 1);
			focusAdapter.updateItemData(mainF);
		}
	}

	/**
	 * 主线程执行
	 * 
	 * @param eve
	 */
	public void onEventMainThread(PostEvent eve) {
		LogCp.i(LogCp.CP, HomeFragment.class + "   收到了 event bus ，   收到的 几次event type " + eve.getMsgType() + " isFocusChanged = ");
		// EventBus delivers this on the UI thread, so onRefresh may touch views. Only the
		// "quaronor.action.PUBLIC" message type reloads the list; other types are ignored.
		if (eve.getMsgType().equals("quaronor.action.PUBLIC")) {
			onRefresh();
		}
	}

	@Override
	protected void onMenuClick() {
		UIHelper.showPublicFocus(getActivity());
	}

	@Override
	protected void onBackClick() {
		// The back slot shows a scan icon (set in initView), so a tap opens the scanner instead of
		// going back.
		UIHelper.shwoCaptureScan(getActivity());
	}

	@Override
	protected BaseAdapterList<MainFocus> getListAdapter() {
		// The adapter is kept in focusAdapter so the event handlers can call updateItemData on it;
		// it gets the list view it draws into.
		focusAdapter = new MainFocusAdapter(getActivity(), getActivity());
		focusAdapter.setListView(mListView);
		return focusAdapter;
	}

	@Override
	protected void requestData(boolean isRefresh) {
		// A positive mCatalog is replaced by the logged-in uid before loading. If nobody is logged
		// in, the not-logged-in error shows and no request is sent. Both loading paths pass true
		// whatever isRefresh was.
		if (mCatalog > 0) {
			AppContext ac = AppContext.getInstance();
			if (ac.isLogin()) {
				mCatalog = ac.getLoginUid();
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
		// The page number goes as a string, and the reply goes to the base class's mHandler.
		super.sendRequestData();
		// 需要分页加载
		QuaroNorApi.index(getActivity(), mCurrentPage + "", mHandler);
	}

	@Override
	protected List<MainFocus> parseList(String json) throws Exception {
		HomeFocusRes res = GsonUtil.jsonStrToBean(json, HomeFocusRes.class);
		return res.getList();
	}

	@Override
	protected List<MainFocus> readList(Serializable seri) {
		// Unchecked cast of the cached object back to the list type.
		return (List<MainFocus>) seri;
	}

	@Override
	public void onTabReselect() {
		onRefresh();
	}

	@Override
	protected String getCacheKeyPrefix() {
		// For example, page 2 with catalog 1001 gives "buss_focus_all21001", so each page and user
		// has its own cache entry.
		return FOCUS_ALL + mCurrentPage + mCatalog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped item becomes the shared CommentMianFocus before the detail screen opens, so
		// later like, follow or comment events update this same object.
		MainFocus focus = mAdapter.getItem(position);
		if (focus != null) {
			Bundle b = new Bundle();
			b.putSerializable(MyFocusDetial.BUNDLE_KEY, focus);
			MainFocusAdapter.CommentMianFocus = focus;
			UIHelper.showDetialMainFocus(view.getContext(), b);
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters before the base teardown so no event reaches a destroyed fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
