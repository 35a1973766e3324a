/*
 * Lists the comments for one MainFocus item, received in the fragment arguments, and lets the user
 * post a new comment. Its overrides supply BaseListFragment with the request (the focus id and the
 * current page), the JSON parsing into Comment lists, and the key and cast used for cached pages.
 * Submitting non-empty text shows a dialog and posts the comment. A code-0 reply clears and hides
 * the input, refreshes the list, then notifies other screens by broadcast, by the static
 * HomeFragment.isFocusChanged flag and by an EventBus event.
 */
package cn.quaronor.business.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.quaronor.business.HomeFragment;
import cn.quaronor.business.R;
import cn.quaronor.business.adapter.CommentAdapter;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.app.AppContext;
import cn.quaronor.business.base.BaseAdapterList;
import cn.quaronor.business.base.BaseListFragment;
import cn.quaronor.business.base.EmptyLayout;
import cn.quaronor.business.bean.Comment;
import cn.quaronor.business.bean.MainFocus;
import cn.quaronor.business.dialog.BasicDialog;
import cn.quaronor.business.event.FocusComentSuccessEvent;
import cn.quaronor.business.interf.OnTabReselectListener;
import cn.quaronor.business.res.MainFocusCommentRes;
import cn.quaronor.business.res.Response;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.StringUtils;
import cn.quaronor.business.uitl.TDevice;
import cn.quaronor.business.uitl.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

/**
 * 摩拜一下 跟进处理
 */
public class MyFocusComment extends BaseListFragment<Comment> implements
		OnTabReselectListener {
	/**
	 * Joined with mCatalog and mCurrentPage; for example, catalog 0 and page 2 give
	 * "myfocuscomment_02".
	 */
	private static final String CACHE_KEY_PREFIX = "myfocuscomment_";
	public static final String BUNDLE_KEY = "my_focus";
	private Dialog dialog;

	private Dialog simpleDialog;

	private MainFocus focus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must hold a MainFocus under BUNDLE_KEY; both the list request and the
		// submit use focus.getId().
		focus = (MainFocus) getArguments().getSerializable(BUNDLE_KEY);
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		mRlTitleBar.setVisibility(View.VISIBLE);
		mTvTitle.setText("摩拜一下");
		mImgMenu.setVisibility(View.GONE);
		pub_coment.setVisibility(View.VISIBLE);
		pub_coment_submint.setOnClickListener(this);

	}

	@Override
	public void onTabReselect() {
		onRefresh();
	}

	@Override
	protected BaseAdapterList<Comment> getListAdapter() {
		return new CommentAdapter();
	}

	@Override
	protected List<Comment> parseList(String json) throws Exception {
		MainFocusCommentRes res = GsonUtil.jsonStrToBean(json,
				MainFocusCommentRes.class);
		// The list is taken from the comments field of the parsed MainFocusCommentRes.
		return res.getComments();
	}

	@Override
	protected void requestData(boolean refresh) {
		// A positive mCatalog is replaced by the login uid before loading. When logged out, the
		// error layout shows the not-logged-in tip and no request is sent. Both loading paths pass
		// true, whatever refresh was.
		if (mCatalog > 0) {
			if (AppContext.getInstance().isLogin()) {
				mCatalog = AppContext.getInstance().getLoginUid();
				super.requestData(true);
			} else {
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
				mErrorLayout.setErrorMessage(getString(R.string.unlogin_tip));
			}
		} else
			super.requestData(true);
	}

	@Override
	protected void sendRequestData() {
		// The focus id and page number are sent as strings; the reply goes to the base class's
		// mHandler.
		QuaroNorApi.getCommentlist(focus.getId() + "", mCurrentPage + "",
				mHandler);
	}

	@Override
	protected String getCacheKeyPrefix() {
		return CACHE_KEY_PREFIX + mCatalog + mCurrentPage;
	}

	@Override
	protected List<Comment> readList(Serializable seri) {
		// The cast relies on the cached object being the Comment list stored under the same key.
		return (List<Comment>) seri;
	}

	@Override
	public void widgetClick(View view) {
		super.widgetClick(view);
		switch (view.getId()) {
		case R.id.pub_coment_submint:
			String pubContext = pub_coment_edittext.getText().toString();
			// Empty text is rejected before any dialog or request, so an empty comment is never
			// posted.
			if (StringUtils.isEmpty(pubContext)) {
				UIHelper.showToast("请输入发表内容...");
				return;
			}
			dialog = BasicDialog.loadDialog(getActivity(), "提交中...").getDialog();
			dialog.show();
			QuaroNorApi.pubComment(focus.getId() + "", pubContext, pubCommentHandler);
			break;

		default:
			break;
		}

	}

	private AsyncHttpResponseHandler pubCommentHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, String content) {
			Response res = GsonUtil.jsonStrToBean(content, Response.class);
			// On a non-zero code the input is kept and no message is shown; onFinish still hides
			// the dialog.
			if (res.getCode() == 0) {
				UIHelper.showToast(res.getMsg());
				pub_coment_edittext.setText("");
				// 隐藏软键盘
				TDevice.hideSoftKeyboard(pub_coment_edittext);
				onRefresh();
				// 发送广播通知刷新摩拜一下 记录数
				Intent dataC = new Intent();
				dataC.setAction("quaronor.action.INTEN_ACTION_PUB_COMMENT");
				AppContext.getInstance().sendBroadcast(dataC);

				// Besides the broadcast, the static flag and the EventBus event reach listeners
				// that do not register for that action.
				HomeFragment.isFocusChanged = true;
				EventBus.getDefault().post(new FocusComentSuccessEvent());

			}
		}

		@Override
		public void onFailure(Throwable error) {
			// The superclass handler runs first; the network toast is then shown for every
			// failure.
			super.onFailure(error);
			error.printStackTrace();
			UIHelper.showToast("请检查网络连接！");
		}

		@Override
		public void onFinish() {
			BasicDialog.hideDialog(dialog);
		};

	};
}
