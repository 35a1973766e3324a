/*
 * Lists the comments on one focus item and offers a compose box for posting a new one. onCreate
 * reads the item from the arguments. The list hooks request comment pages by its id and cache them
 * per catalog and page. Submitting checks the text, shows a dialog and posts it through
 * pubCommentHandler. On success that handler reloads the list and sends a broadcast.
 */
package cn.quaronor.business.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.quaronor.business.R;
import cn.quaronor.business.adapter.MyPubCommentAdapter;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.app.AppContext;
import cn.quaronor.business.base.BaseAdapterList;
import cn.quaronor.business.base.BaseListFragment;
import cn.quaronor.business.base.EmptyLayout;
import cn.quaronor.business.bean.Comment;
import cn.quaronor.business.bean.MainFocus;
import cn.quaronor.business.dialog.BasicDialog;
import cn.quaronor.business.interf.OnTabReselectListener;
import cn.quaronor.business.res.MainFocusCommentRes;
import cn.quaronor.business.res.Response;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.StringUtils;
import cn.quaronor.business.uitl.TDevice;
import cn.quaronor.business.uitl.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.Serializable;
import java.util.List;

/**
 * Also a tab reselect listener: reselecting the tab refreshes the list.
 */
public class MyPubFocusComment extends BaseListFragment<Comment> implements OnTabReselectListener {

	public static final String BUNDLE_KEY = "my_focus";
	/**
	 * Catalog and page are appended with no separator; catalog 0 and page 1 give
	 * "my_pub_focuscomment_01".
	 */
	private static final String CACHE_KEY_PREFIX = "my_pub_focuscomment_";
	private MainFocus focus;
	private Dialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must carry a MainFocus under BUNDLE_KEY; both the list request and the
		// submit read its id.
		focus = (MainFocus) getArguments().getSerializable(BUNDLE_KEY);
		UIHelper.showToast("长按可删除相应评论哦");
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		mRlTitleBar.setVisibility(View.VISIBLE);
		mTvTitle.setText("摩拜一下");
		mImgMenu.setVisibility(View.GONE);
		// Shows the compose bar and routes its submit button to widgetClick.
		pub_coment.setVisibility(View.VISIBLE);
		pub_coment_submint.setOnClickListener(this);
		pub_coment.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTabReselect() {
		onRefresh();
	}

	@Override
	protected BaseAdapterList<Comment> getListAdapter() {
		return new MyPubCommentAdapter();
	}

	@Override
	protected List<Comment> parseList(String jsonStr) throws Exception {
		MainFocusCommentRes res = GsonUtil.jsonStrToBean(jsonStr, MainFocusCommentRes.class);
		return res.getComments();
	}

	@Override
	protected void requestData(boolean refresh) {
		// A positive catalog means a per-user list: it needs a login and is replaced by the login
		// uid. Otherwise the error layout shows the not-logged-in tip and no request is sent. Both
		// request branches pass true whatever refresh was.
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
	protected void sendRequestData() {
		// Pages are fetched by the focus id and the current page.
		QuaroNorApi.getCommentlist(String.valueOf(focus.getId()),
				String.valueOf(mCurrentPage), mHandler);
	}

	@Override
	protected String getCacheKeyPrefix() {
		return CACHE_KEY_PREFIX + mCatalog + mCurrentPage;
	}

	@Override
	protected List<Comment> readList(Serializable serializable) {
		return (List<Comment>) serializable;
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.pub_coment_submint:
			String pubContext = pub_coment_edittext.getText().toString();
			// Empty input only shows a prompt; no dialog or request is started.
			if (StringUtils.isEmpty(pubContext)) {
				UIHelper.showToast("请输入发表内容...");
			} else {
				dialog = BasicDialog.loadDialog(getActivity(), "提交中...").getDialog();
				dialog.show();
				// The reply goes to pubCommentHandler, whose onFinish closes this dialog.
				QuaroNorApi.pubComment(String.valueOf(focus.getId()), pubContext,
						pubCommentHandler);
			}
			break;
		}

	}

	/**
	 * On code 0 this clears and hides the input, reloads the list and broadcasts
	 * "quaronor.action.RE_MYPUB_COMMENT" so listening screens can refresh. Other codes show nothing.
	 * onFinish hides the dialog in every case.
	 */
	private AsyncHttpResponseHandler pubCommentHandler = new AsyncHttpResponseHandler() {
		public void onSuccess(int statusCode, String content) {
			Response res = GsonUtil.jsonStrToBean(content, Response.class);
			if (res.getCode() == 0) {
				UIHelper.showToast(res.getMsg());
				pub_coment_edittext.setText("");
				TDevice.hideSoftKeyboard(pub_coment_edittext);
				onRefresh();
				Intent intent = new Intent();
				intent.setAction("quaronor.action.RE_MYPUB_COMMENT");
				getActivity().sendBroadcast(intent);
			}

		};

		// A network failure only logs; the typed text stays in the box for another try.
		public void onFailure(Throwable error) {
			super.onFailure(error);
			error.printStackTrace();
		};

		public void onFinish() {
			BasicDialog.hideDialog(dialog);
		};
	};
}
