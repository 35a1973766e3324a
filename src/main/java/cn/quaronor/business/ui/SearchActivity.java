/*
 * Runs a fuzzy search over merchant comments, lists the matches and opens a comment's detail
 * screen when one is tapped. Typing, the keyboard enter key and the search button all send the
 * current text and page to the same request and share one response handler. The typing and enter
 * paths are gated by isSearch: each clears it before sending, and the handler sets it again on
 * success or failure, so neither path sends while the flag is clear. The search button skips that
 * gate and shows a loading dialog, which the handler hides when the request finishes.
 */
package cn.quaronor.business.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.quaronor.business.R;
import cn.quaronor.business.adapter.SearchAdapter;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.base.BaseActivity;
import cn.quaronor.business.bean.GoodsCommentBean;
import cn.quaronor.business.custom.MySearchView;
import cn.quaronor.business.dialog.BasicDialog;
import cn.quaronor.business.interf.SimpleTextWatcher;
import cn.quaronor.business.res.GoodsCommentRes;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.StringUtils;
import cn.quaronor.business.uitl.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 
 * ClassName:SearchActivity **@Description:商家评论模糊搜索界面**
 */
public class SearchActivity extends BaseActivity {
	/**
	 * Set only by the search-button path, yet the shared handler passes it to
	 * BasicDialog.hideDialog at the end of every request, including those started by typing or
	 * enter.
	 */
	private Dialog dialog;
	@BindView(click = true, id = R.id.search_hot_img_back)
	private ImageView search_hot_img_back;
	@BindView(click = true, id = R.id.search_text_search)
	private ImageView search_text_search;
	@BindView(id = R.id.mySearchView)
	private MySearchView mySearchView;

	@BindView(id = R.id.search_result_listview)
	private ListView search_result_listview;

	/**
	 * Cleared when the typing or enter path sends a request and set again in onSuccess and
	 * onFailure; while it is false, further keystrokes send nothing, so text typed during a
	 * pending search is not searched until the next change.
	 */
	private boolean isSearch = true;
	/**
	 * Never changed here, so every request asks for page "1".
	 */
	private int page = 1;
	/**
	 * 模糊搜索的列表
	 */
	private List<GoodsCommentBean> listSearchBean = new ArrayList<GoodsCommentBean>();
	/**
	 * One handler instance serves all three search paths.
	 */
	private AsyncHttpResponseHandler searchHandler = new AsyncHttpResponseHandler() {
		// Holds the same result list that listSearchBean copies; the item-click listener takes the
		// bean it passes on from here, so both must come from the same response for positions to
		// line up.
		private List<GoodsCommentBean> commentBeanLis;

		public void onSuccess(String content) {
			GoodsCommentRes goodRes = GsonUtil.jsonStrToBean(content,
					GoodsCommentRes.class);
			LogCp.i(LogCp.CP, SearchActivity.class + "搜索返回的数据：   " + content);
			// The flag is reset before the response code is checked, so an error code or an empty
			// result still re-enables typing searches.
			isSearch = true;
			// Code 0 means success and any other code shows the server message; a null result
			// shows a no-results toast and leaves the previous list and adapter in place.
			if (goodRes.getCode() == 0) {
				if (goodRes.getResult() != null) {
					commentBeanLis = goodRes.getResult();
					listSearchBean.clear();
					listSearchBean.addAll(goodRes.getResult());
					search_result_listview.setVisibility(View.VISIBLE);
					// A new adapter is built for each response rather than refreshing the old one.
					SearchAdapter sAdapter = new SearchAdapter(
							SearchActivity.this, goodRes.getResult());
					search_result_listview.setAdapter(sAdapter);
					search_result_listview
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									GoodsCommentBean bean = listSearchBean
											.get(position);
									// The list is hidden before leaving, so on return it stays
									// hidden until the text is cleared or a new result arrives.
									search_result_listview
											.setVisibility(View.GONE);
									Bundle bundle = new Bundle();
									bundle.putSerializable(GoodsCommentDetailActivity.GOODSCOMMENT_KEY,
											commentBeanLis.get(position));
									UIHelper.showCommentDetailActivity(
											SearchActivity.this, bundle);

								}
							});
				} else {
					UIHelper.showToast("没有搜到相关结果");
				}
			} else {
				UIHelper.showToast(goodRes.getMsg());
			}
		}

		public void onFailure(Throwable error) {
			isSearch = true;
		}

		public void onFinish() {
			BasicDialog.hideDialog(dialog);
		}
	};

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_search);
	}

	@Override
	public void initWidget() {
		super.initWidget();

		mySearchView.addTextChangedListener(new SimpleTextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Clearing the box re-shows a list hidden by an item tap, and the empty text is
				// still sent as a query if the flag allows it.
				if (StringUtils.isEmpty(s.toString())) {
					search_result_listview.setVisibility(View.VISIBLE);
				}
				if (isSearch) {
					isSearch = false;
					QuaroNorApi.postSeachComment(s.toString(), page + "",
							searchHandler);
				}
				super.onTextChanged(s, start, before, count);
			}

		});

		// 为软件盘加入
		mySearchView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				// onKey fires for both key down and key up with no action check, so one press can
				// try to search twice, and the isSearch gate drops the second try while the first
				// is pending. Returning false lets the view still handle the key itself.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					// 隐藏软键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					String mSeatchStr = mySearchView.getText().toString();
					if (isSearch) {
						isSearch = false;
						QuaroNorApi.postSeachComment(mSeatchStr, page + "",
								searchHandler);
					}
				}
				return false;
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.search_hot_img_back:
			finish();

			break;
		case R.id.search_text_search:
			// Unlike the other two paths, this one sends regardless of isSearch and leaves the
			// flag as it is.
			String mSeatchStr = mySearchView.getText().toString();
			// 正在搜索
			dialog = BasicDialog.loadDialog(SearchActivity.this, "搜索中...")
					.getDialog();
			dialog.show();
			QuaroNorApi.postSeachComment(mSeatchStr, page + "", searchHandler);
			break;
		}
	}

	@Override
	public void initData() {
		super.initData();
	}

}
