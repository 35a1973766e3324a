/*
 * Base for paged list screens. onViewCreated calls initView, which finds the title bar, refresh
 * layout, empty layout and list, attaches a clickable footer and requests page 1. Subclasses send
 * the request for mCurrentPage in sendRequestData using mHandler; its callbacks go to
 * executeOnLoadDataSuccess or executeOnLoadDataError, and onFinish returns mState to idle.
 * Refresh, load more and the footer all share mState, mCurrentPage and mHasMore, where a page of
 * PAGE_SIZE rows or more means another page may exist. Subclasses supply the adapter, JSON
 * parsing, cache decoding and cache key prefix.
 */
package cn.quaronor.business.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.res.Response;
import cn.quaronor.business.uitl.GsonUtil;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新 + 分页（每页 10 条，页码从 1 开始）+ 空/错误状态 + 缓存 的列表基类。
 * 每次请求成功的一页存入缓存（键 getCacheKeyPrefix() + "_" + 页码），请求失败时读回这一页。
 */
public abstract class BaseListFragment<T> extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	/**
	 * Argument key for the catalog value that onCreate reads.
	 */
	public static final String BUNDLE_KEY_CATALOG = "BUNDLE_KEY_CATALOG";
	public static final int PAGE_SIZE = 10;

	public static final int STATE_NONE = 0;
	public static final int STATE_REFRESH = 1;
	public static final int STATE_LOADMORE = 2;

	/**
	 * STATE_REFRESH or STATE_LOADMORE while a request is out, STATE_NONE otherwise. loadMore
	 * starts only from STATE_NONE, and onRefresh refuses to start while a refresh is running.
	 */
	protected int mState = STATE_NONE;
	protected int mCatalog = 0;
	/**
	 * Page numbers start at 1. The page is also part of the cache key, so a failure reads the
	 * cache of the page just requested.
	 */
	protected int mCurrentPage = 1;
	protected boolean mHasMore = false;

	protected View mRlTitleBar;
	protected ImageView mImgBack;
	protected ImageView mImgMenu;
	protected TextView mTvTitle;
	protected TextView mTvMenu;

	protected View pub_coment;
	protected View pub_coment_submint;
	protected EditText pub_coment_edittext;

	protected SwipeRefreshLayout mSwipeRefreshLayout;
	protected ListView mListView;
	protected EmptyLayout mErrorLayout;
	protected BaseAdapterList<T> mAdapter;

	private View mFooter;
	private ProgressBar mFooterProgress;
	private TextView mFooterText;

	/**
	 * Shared handler for list requests. The isAdded checks keep results away from a detached
	 * fragment, while onFinish clears the loading state either way.
	 */
	protected AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			if (isAdded()) {
				executeOnLoadDataSuccess(content);
			}
		}

		@Override
		public void onFailure(Throwable error) {
			if (isAdded()) {
				executeOnLoadDataError();
			}
		}

		@Override
		public void onFinish() {
			mState = STATE_NONE;
			if (mSwipeRefreshLayout != null) {
				mSwipeRefreshLayout.setRefreshing(false);
			}
			updateFooter();
		}
	};

	protected abstract BaseAdapterList<T> getListAdapter();

	protected abstract List<T> parseList(String json) throws Exception;

	protected abstract List<T> readList(Serializable seri);

	protected abstract String getCacheKeyPrefix();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mCatalog = getArguments().getInt(BUNDLE_KEY_CATALOG, 0);// 标签的 catalog；大于 0 的需要登录
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_pull_refresh_listview, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	@Override
	public void initView(View view) {
		mRlTitleBar = view.findViewById(R.id.titlebar);
		mImgBack = (ImageView) view.findViewById(R.id.titlebar_img_back);
		mImgMenu = (ImageView) view.findViewById(R.id.titlebar_img_menu);
		mTvTitle = (TextView) view.findViewById(R.id.titlebar_text_title);
		mTvMenu = (TextView) view.findViewById(R.id.titlebar_tv_menu);
		// The title bar starts hidden.
		mRlTitleBar.setVisibility(View.GONE);
		mImgBack.setOnClickListener(this);
		mImgMenu.setOnClickListener(this);
		mTvMenu.setOnClickListener(this);

		pub_coment = view.findViewById(R.id.pub_coment);
		pub_coment_submint = view.findViewById(R.id.pub_coment_submint);
		pub_coment_edittext = (EditText) view.findViewById(R.id.pub_coment_edittext);

		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorScheme(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
				R.color.swiperefresh_color3, R.color.swiperefresh_color4);

		mErrorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
		mErrorLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores taps while a load is already running; otherwise it restarts from page 1.
				if (mErrorLayout.getErrorState() != EmptyLayout.NETWORK_LOADING) {
					mCurrentPage = 1;
					mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
					requestData(true);
				}
			}
		});

		mListView = (ListView) view.findViewById(R.id.listview);
		// The footer also acts as the load-more button. It is added before setAdapter, which older
		// Android versions require for footers.
		mFooter = LayoutInflater.from(view.getContext()).inflate(R.layout.list_cell_footer, mListView, false);
		mFooterProgress = (ProgressBar) mFooter.findViewById(R.id.progressbar);
		mFooterText = (TextView) mFooter.findViewById(R.id.text);
		mFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		mListView.addFooterView(mFooter);
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(this);

		mAdapter = getListAdapter();
		mListView.setAdapter(mAdapter);
		// A freshly created view starts at page 1 with no further pages known.
		mHasMore = false;
		mCurrentPage = 1;
		if (requestDataIfViewCreated()) {
			mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
			requestData(true);
		} else {
			mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		}
		updateFooter();
	}

	/** 界面建好后是否马上请求列表 */
	protected boolean requestDataIfViewCreated() {
		return true;
	}

	/** 请求当前页（mCurrentPage）：子类在 sendRequestData 里用 mHandler 发请求 */
	protected void requestData(boolean refresh) {
		// The state depends on the page number, not on the argument: page 1 counts as a refresh
		// and any later page as a load more.
		mState = mCurrentPage > 1 ? STATE_LOADMORE : STATE_REFRESH;
		updateFooter();
		sendRequestData();
	}

	protected void sendRequestData() {
	}

	/** 从第一页重新加载；正在刷新时不重复请求 */
	@Override
	public void onRefresh() {
		// Does nothing before the adapter exists or while a refresh is already out.
		if (mAdapter == null || mState == STATE_REFRESH) {
			return;
		}
		mCurrentPage = 1;
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(true);
		}
		requestData(true);
	}

	/** 加载下一页 */
	protected void loadMore() {
		// Runs only when idle and when the last page was full. Example: page 2 returned 10 rows,
		// so mHasMore is true and this call requests page 3.
		if (mAdapter == null || mState != STATE_NONE || !mHasMore) {
			return;
		}
		mCurrentPage++;
		requestData(false);
	}

	/**
	 * Example: prefix "order" on page 3 gives "order_3", which is also the file name in the cache
	 * directory.
	 */
	protected String getCacheKey() {
		return getCacheKeyPrefix() + "_" + mCurrentPage;
	}

	protected void executeOnLoadDataSuccess(String content) {
		List<T> list;
		try {
			list = parseList(content);
		} catch (Exception e) {
			e.printStackTrace();
			executeOnLoadDataError();
			return;
		}
		// Also reads the body as a generic Response to get its code and message; if that parse
		// fails, res stays null.
		Response res = null;
		try {
			res = GsonUtil.jsonStrToBean(content, Response.class);
		} catch (Exception e) {
		}
		if (list == null) {
			list = new ArrayList<T>();
		}
		// Caches only when there is no error code (code 0, or no envelope at all), so an error
		// reply does not overwrite a good cached page. The list is copied into an ArrayList
		// because the cache stores a Serializable.
		if (res == null || res.getCode() == 0) {
			new SaveCacheTask(getActivity(), new ArrayList<T>(list), getCacheKey()).execute();
		}
		showList(list);
		// The server's message replaces the default empty text only if the list is empty, the
		// reply carried a non-zero code and showList has just chosen the no-data state.
		if (mAdapter.getCount() == 0 && res != null && res.getCode() != 0 && res.getMsg() != null
				&& mErrorLayout.getErrorState() == EmptyLayout.NODATA) {
			mErrorLayout.setErrorMessage(res.getMsg());
		}
	}

	/** 网络失败：有这一页的缓存就显示缓存，否则显示错误 */
	protected void executeOnLoadDataError() {
		// mCurrentPage still holds the page that failed, so this reads that page's cache.
		Serializable cache = readCache(getActivity(), getCacheKey());
		List<T> list = cache == null ? null : readList(cache);
		if (list != null) {
			showList(list);
			return;
		}
		// A failed load more steps the page back and keeps mHasMore set, so the footer offers the
		// same page again. A failed first load shows the network error only if nothing, not even a
		// header, is on screen.
		if (mCurrentPage > 1) {
			mCurrentPage--;
			mHasMore = true;
		} else if (mAdapter.getCount() == 0 && mListView.getHeaderViewsCount() == 0) {
			mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
		}
	}

	private void showList(List<T> list) {
		// Page 1 replaces the rows; later pages are appended.
		if (mCurrentPage <= 1) {
			mAdapter.getData().clear();
		}
		mAdapter.addData(list);
		// Example: 10 rows reaches the page size, so more may follow, while 7 rows ends paging. If
		// the last page is exactly full, one more request is made and returns 0 rows.
		mHasMore = list.size() >= PAGE_SIZE;
		// A header counts as content, so lists with a header never show the empty layout here.
		if (mAdapter.getCount() == 0 && mListView.getHeaderViewsCount() == 0) {
			mErrorLayout.setErrorType(EmptyLayout.NODATA);
			mErrorLayout.setErrorMessage(getString(mAdapter.getNoDataText()));
		} else {
			mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		}
		updateFooter();
	}

	private void updateFooter() {
		if (mFooter == null || mAdapter == null) {
			return;
		}
		mFooterProgress.setVisibility(View.GONE);
		mFooterText.setVisibility(View.VISIBLE);
		// Order of precedence: loading text first, then the empty-list case, then "more" or "no
		// more".
		if (mState == STATE_LOADMORE) {
			mFooterProgress.setVisibility(View.VISIBLE);
			mFooterText.setText(R.string.loading);
		} else if (mAdapter.getCount() == 0) {
			// With a header and no rows, the empty layout stays hidden, so the footer shows the
			// no-data text in its place.
			if (mListView.getHeaderViewsCount() > 0 && mState == STATE_NONE) {
				mFooterText.setText(mAdapter.getNoDataText());
			} else {
				mFooterText.setVisibility(View.GONE);
			}
		} else if (mHasMore) {
			mFooterText.setText("点击加载更多");
		} else {
			mFooterText.setText(R.string.loading_no_more);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && mHasMore
				&& view.getLastVisiblePosition() >= view.getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onClick(View v) {
		// The back and menu icons go to their own hooks; every other click, including the menu
		// text, reaches widgetClick.
		if (v == mImgBack) {
			onBackClick();
		} else if (v == mImgMenu) {
			onMenuClick();
		} else {
			widgetClick(v);
		}
	}

	/** 标题栏返回：默认关闭所在界面 */
	protected void onBackClick() {
		getActivity().finish();
	}

	protected void onMenuClick() {
	}

	/** 从缓存目录读回一个对象，没有或读不出时返回 null */
	protected static Serializable readCache(Context context, String key) {
		if (context == null) {
			return null;
		}
		// The key is used directly as a file name in the app's cache directory.
		File file = new File(context.getCacheDir(), key);
		if (!file.isFile()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				// Any read or class error returns null, which callers treat as no cache.
				return (Serializable) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/** 把一个对象存进缓存目录（键即文件名） */
	public static class SaveCacheTask {
		private final Context context;
		private final Serializable data;
		private final String key;

		public SaveCacheTask(Context context, Serializable data, String key) {
			this.context = context;
			this.data = data;
			this.key = key;
		}

		/**
		 * Writes on the calling thread. A null context, which getActivity returns once detached,
		 * skips the save.
		 */
		public void execute() {
			if (context == null || data == null) {
				return;
			}
			try {
				// Overwrites any earlier file with the same key, so each page keeps only its
				// latest successful result.
				ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(
						context.getCacheDir(), key)));
				try {
					out.writeObject(data);
				} finally {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
