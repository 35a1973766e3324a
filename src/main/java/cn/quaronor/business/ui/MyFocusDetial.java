/*
 * Shows one focus post: a header with its author, text, images, address, like count, comment count
 * and attention state, above a paged list of its comments. initHeaderView takes the MainFocus
 * passed in the arguments and keeps its id. requestDetailData fetches the detail through
 * focusHandler, and only a reply with code 0 fills the header, starts the comment list request and
 * caches the detail. A failed request falls back to the cached detail. Header clicks open the
 * author page, the map or the comment screen, or toggle attention and like. Those toggles flip the
 * flag before the request and flip it back if the request fails. The fragment registers with
 * EventBus in onCreateView and unregisters in onDestroy, so onEvent can bump the comment count.
 */
package cn.quaronor.business.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.business.HomeFragment;
import cn.quaronor.business.R;
import cn.quaronor.business.adapter.CommentAdapter;
import cn.quaronor.business.adapter.FocusGridViewAdapter;
import cn.quaronor.business.adapter.MainFocusAdapter;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.base.BeseHaveHeaderListFragment;
import cn.quaronor.business.base.EmptyLayout;
import cn.quaronor.business.bean.Comment;
import cn.quaronor.business.bean.FocuesDetial;
import cn.quaronor.business.bean.LatitudeLongitude;
import cn.quaronor.business.bean.MainFocus;
import cn.quaronor.business.custom.GridViewForScrollView;
import cn.quaronor.business.dialog.BasicDialog;
import cn.quaronor.business.event.AddMoBaiEvent;
import cn.quaronor.business.event.FocusComentSuccessEvent;
import cn.quaronor.business.event.LoveFaileEvent;
import cn.quaronor.business.event.LoveSuccessEvent;
import cn.quaronor.business.res.MainFocusCommentRes;
import cn.quaronor.business.res.MainFocusDetailRes;
import cn.quaronor.business.res.Response;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.StringUtils;
import cn.quaronor.business.uitl.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.widget.RoundImageView;

/**
 * Comment is the list item type and FocuesDetial the header bean; the class overrides the list
 * hooks (adapter, parse, read, cache key, request) and the detail hooks (request, cache key,
 * parse, load success).
 */
public class MyFocusDetial extends BeseHaveHeaderListFragment<Comment, FocuesDetial> {

	/**
	 * Prefix of the detail cache key; for focus id 42 getDetailCacheKey gives "focus_42".
	 */
	private static final String CACHE_KEY_PREFIX = "focus_";

	public static final String BUNDLE_KEY = "focus";

	/**
	 * Feed item passed in under BUNDLE_KEY. Its coordinates, attention_id and type drive the map
	 * and attention actions, and its attention flag is kept in step with the loaded detail.
	 */
	private MainFocus focus;

	private KJBitmap kjb = new KJBitmap();
	private ImageView text_focus_details_like_img;
	private TextView item_focus_details__buy_address;
	private TextView text_focus_details_attenction;
	private RelativeLayout detial_mfocus_like_rel;
	private RelativeLayout detial_mfocus_comment_rel;
	private TextView text_focus_details_like;
	private TextView text_focus_details_comments;
	private GridViewForScrollView focus_details_fragment_gridview;
	private TextView text_focus_details_name;
	private TextView text_focus_details_time;
	private TextView item_focus_details_content;
	private RoundImageView item_focus_details_head;
	private Dialog dialog;
	private String focusID;
	/**
	 * The loaded detail, read by every header action; it stays null until focusHandler succeeds or
	 * executeOnLoadDetailSuccess runs.
	 */
	private FocuesDetial focues;
	/**
	 * Always assigned together with focues in executeOnLoadDetailSuccess, so both refer to the
	 * same bean.
	 */
	private FocuesDetial focuesDetial;
	/**
	 * Numeric copy of the focus id, used only to build the comment cache key.
	 */
	private int mFocusId;

	/**
	 * Each event adds one to the count shown. Nothing changes until the detail has loaded.
	 */
	public void onEvent(FocusComentSuccessEvent event) {
		if (focues != null) {
			text_focus_details_comments.setText(String.valueOf(StringUtils
					.toInt(text_focus_details_comments.getText()) + 1));
		}
	}

	@Override
	protected CommentAdapter getListAdapter() {
		return new CommentAdapter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The isRegistered check keeps a second onCreateView from registering again, which
		// EventBus rejects with an exception.
		if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreateView so events stop reaching this fragment once
		// it is destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected String getCacheKeyPrefix() {
		// One cache entry per focus and page; focus 42 on page 0 gives "focus_comment_42_0".
		return CACHE_KEY_FOCUS_COMMENT + mFocusId + "_" + mCurrentPage;
	}

	@Override
	protected List<Comment> parseList(String jsonStr) throws Exception {
		MainFocusCommentRes res = GsonUtil.jsonStrToBean(jsonStr, MainFocusCommentRes.class);
		// The comments sit inside the response wrapper; only the list is handed back.
		return res.getComments();
	}

	@Override
	protected List<Comment> readList(Serializable serializable) {
		// Unchecked cast: the cached object under this key must be a List of Comment.
		return (List<Comment>) serializable;
	}

	private static final String CACHE_KEY_FOCUS_COMMENT = "focus_comment_";

	@Override
	protected void sendRequestData() {
		// Comments are requested by the string id and the current page, so each page needs its own
		// call.
		QuaroNorApi.getCommentlist(focusID, String.valueOf(mCurrentPage), mHandler);
	}

	@Override
	protected void requestDetailData(boolean isRefresh) {
		// The dialog field is shared with the click actions; this one is hidden by
		// focusHandler.onFinish.
		dialog = BasicDialog.loadDialog(getActivity(), "加载中...").getDialog();
		dialog.show();
		LogCp.i(LogCp.CP, MainFocusAdapter.class + "取值 处的id ，，" + focusID);
		// The reply is handled by focusHandler, which also triggers the comment list request.
		QuaroNorApi.attenInfo(focusID, focusHandler);
	}

	@Override
	protected View initHeaderView() {
		Bundle bundle = getArguments();
		// Without arguments, focus and focusID stay null, and the requests and clicks that use
		// them would fail.
		if (bundle != null) {
			focus = (MainFocus) bundle.getSerializable(BUNDLE_KEY);
			// focusID is used for the detail request, the comment request and the detail cache
			// key; mFocusId for the comment cache key.
			focusID = String.valueOf(focus.getId());
			mFocusId = focus.getId();
		}

		// Inflated with no parent; the list presumably attaches it as its header.
		View header = LayoutInflater.from(getActivity()).inflate(R.layout.home_focus_details, null);

		findViewHeader(header);

		// Title bar views come from the base class; the menu icon is hidden here even though it
		// gets a click listener.
		mRlTitleBar.setVisibility(View.VISIBLE);
		mTvTitle.setText("摩拜详情");
		mImgMenu.setVisibility(View.GONE);
		mImgMenu.setOnClickListener(this);
		return header;
	}

	/**
	 * Looks up every header view and registers this fragment as the click listener for the avatar,
	 * address, attention label, like row and comment row, the five ids handled in widgetClick.
	 */
	private void findViewHeader(View header) {

		item_focus_details_head = (RoundImageView) header.findViewById(R.id.item_focus_details_head);
		item_focus_details_head.setOnClickListener(this);
		text_focus_details_name = (TextView) header.findViewById(R.id.text_focus_details_name);
		text_focus_details_time = (TextView) header.findViewById(R.id.text_focus_details_time);
		item_focus_details_content = (TextView) header.findViewById(R.id.item_focus_details_content);
		item_focus_details__buy_address = (TextView) header.findViewById(R.id.item_focus_details__buy_address);
		item_focus_details__buy_address.setOnClickListener(this);

		text_focus_details_like = (TextView) header.findViewById(R.id.text_focus_details_like);
		text_focus_details_like_img = (ImageView) header.findViewById(R.id.text_focus_details_like_img);

		text_focus_details_comments = (TextView) header.findViewById(R.id.text_focus_details_comments);
		text_focus_details_comments = (TextView) header.findViewById(R.id.text_focus_details_comments);
		text_focus_details_attenction = (TextView) header.findViewById(R.id.text_focus_details_attenction);
		text_focus_details_attenction.setOnClickListener(this);

		detial_mfocus_like_rel = (RelativeLayout) header.findViewById(R.id.detial_mfocus_like_rel);
		detial_mfocus_comment_rel = (RelativeLayout) header.findViewById(R.id.detial_mfocus_comment_rel);
		detial_mfocus_comment_rel.setOnClickListener(this);
		detial_mfocus_like_rel.setOnClickListener(this);
		focus_details_fragment_gridview = (GridViewForScrollView) header
				.findViewById(R.id.focus_details_fragment_gridview);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// Passes the whole feed item to the author page under HerPublic.HER_INFO.
		case R.id.item_focus_details_head:
			Bundle bundleC = new Bundle();
			bundleC.putSerializable(HerPublic.HER_INFO, focus);
			UIHelper.showHerPublic(getActivity(), bundleC);
			break;
		case R.id.text_focus_details_attenction:
			dialog = BasicDialog.loadDialog(getActivity(), "提交中...").getDialog();
			dialog.show();
			// The loaded detail's flag (and the feed's copy) is flipped before the request so the
			// server gets the new state, and flipped back if the request fails. The label only
			// changes once the server answers with code 0.
			int type;
			// 1 添加 0 取消
			if (focues.getIsattention() == 0) {
				type = 1;
				focues.setIsattention(1);
				focus.setIsattention(1);
			} else {
				focues.setIsattention(0);
				focus.setIsattention(0);
				type = 0;
			}
			// attention_id and type come from the feed item focus, not from the loaded detail.
			QuaroNorApi.attention(String.valueOf(focus.getAttention_id()),
					String.valueOf(focus.getType()),
					String.valueOf(type), new AsyncHttpResponseHandler() {
						public void onSuccess(int statusCode, String content) {
							LogCp.i(LogCp.CP, MainFocusAdapter.class + "关注操作返回，，" + content);
							Response res = GsonUtil.jsonStrToBean(content, Response.class);
							UIHelper.showToast(res.getMsg());
							if (res.getCode() == 0) {
								// Raises HomeFragment.isFocusChanged and posts AddMoBaiEvent so other
								// screens can react to the change.
								HomeFragment.isFocusChanged = true;
								EventBus.getDefault().post(new AddMoBaiEvent());
								// The label follows the flag already flipped before the request: 1
								// shows the attended text, 0 the plain one.
								if (focus.getIsattention() == 1) {
									text_focus_details_attenction.setText("已摩拜");
								} else {
									text_focus_details_attenction.setText("摩拜 ");
								}
							} else {
								// A non-zero code restores the old flag; for type 1 both copies go
								// back to 0.
								focues.setIsattention(1 - type);
								focus.setIsattention(1 - type);
							}
						};

						public void onFailure(Throwable error) {
							super.onFailure(error);
							error.printStackTrace();
							// A network failure restores the same way, and the label is left
							// untouched.
							focues.setIsattention(1 - type);
							focus.setIsattention(1 - type);
						};

						public void onFinish() {
							super.onFinish();
							// Runs after success or failure, so the submit dialog always closes.
							BasicDialog.hideDialog(dialog);
						};
					});
			break;
		case R.id.item_focus_details__buy_address:
			// The map opens at the coordinates of the feed item, not of the loaded detail.
			LatitudeLongitude ll = new LatitudeLongitude();
			ll.setLatitude(focus.getLatitude());
			ll.setLongitude(focus.getLongitude());
			Bundle bundle = new Bundle();
			bundle.putSerializable(FocusAddMap.MAPLOCTION, ll);
			UIHelper.showFocusAddMap(getActivity(), bundle);
			break;
		case R.id.detial_mfocus_like_rel:
			addLike();
			break;
		case R.id.detial_mfocus_comment_rel:
			// The comment screen gets the feed item under MyFocusComment.BUNDLE_KEY; a successful
			// comment there arrives back here as a FocusComentSuccessEvent.
			Bundle commentBundle = new Bundle();
			commentBundle.putSerializable(MyFocusComment.BUNDLE_KEY, focus);
			UIHelper.showMainFocusComment(getActivity(), commentBundle);
			break;
		}

	}

	/** 关注点赞事件 */
	private void addLike() {
		// Requires the detail to have loaded (or been read from the cache), since focues stays null
		// until then.
		int type;
		// likeState is toggled before the request, so the server receives the new state: 0 becomes
		// 1 (like), 1 becomes 0 (unlike). A failed request toggles it back.
		if (focues.getLikeState() == 0) {
			type = 1;
			focues.setLikeState(1);
		} else {
			focues.setLikeState(0);
			type = 0;
		}
		LogCp.i(LogCp.CP, MyFocusDetial.class + "   我的点赞操作id：" + focues.getAttention_id() + "   state:" + type);
		dialog = BasicDialog.loadDialog(getActivity(), "提交中...").getDialog();
		dialog.show();
		// Likes use the detail's own id, whereas attention uses the feed item's attention_id.
		QuaroNorApi.like(String.valueOf(focues.getId()),
				String.valueOf(type), new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						LogCp.i(LogCp.CP, MainFocusAdapter.class + "点赞操作返回，，" + content);
						Response res = GsonUtil.jsonStrToBean(content, Response.class);
						UIHelper.showToast(res.getMsg());
						if (res.getCode() == 0) {
							// Branches on the toggled state; for a like, the count text "12"
							// becomes "13", and for an unlike, "12" becomes "11". Both branches
							// set HomeFragment.isFocusChanged and post LoveSuccessEvent or
							// LoveFaileEvent.
							if (focues.getLikeState() == 1) {
								text_focus_details_like_img.setImageResource(R.drawable.item_focus_love);
								text_focus_details_like.setText(String.valueOf(StringUtils.toInt(text_focus_details_like.getText()) + 1));
								HomeFragment.isFocusChanged = true;
								EventBus.getDefault().post(new LoveSuccessEvent());
								LogCp.i(LogCp.CP, MyFocusDetial.class + "  执行了1111  ");
							} else {
								text_focus_details_like_img.setImageResource(R.drawable.current_likepeople);
								text_focus_details_like.setText(String.valueOf(StringUtils.toInt(text_focus_details_like.getText()) - 1));
								HomeFragment.isFocusChanged = true;
								EventBus.getDefault().post(new LoveFaileEvent());
								LogCp.i(LogCp.CP, MyFocusDetial.class + "  执行了22222  ");
							}
						} else {
							// A non-zero code puts likeState back; icon and count were never
							// changed, so nothing else needs undoing.
							focues.setLikeState(1 - type);
						}
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						error.printStackTrace();
						// On network failure only the flag is restored; the dialog is closed in
						// onFinish.
						focues.setLikeState(1 - type);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						BasicDialog.hideDialog(dialog);
					}

				});
	}

	@Override
	protected String getDetailCacheKey() {
		// Uses the string id, so the key matches between saving in focusHandler and reading on
		// failure.
		return CACHE_KEY_PREFIX + focusID;
	}

	@Override
	protected void executeOnLoadDetailSuccess(FocuesDetial detailBean) {
		// Hides the error or empty overlay once a detail, fresh or cached, is available.
		mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		focues = focuesDetial = detailBean;
		fillUI(focuesDetial);
		// Sets the empty text the adapter shows when there are no comments.
		mAdapter.setNoDataText(R.string.comment_empty);
	}

	@Override
	protected FocuesDetial getDetailBean(String jsonStr) {
		MainFocusDetailRes res = GsonUtil.jsonStrToBean(jsonStr, MainFocusDetailRes.class);
		// The detail bean is carried in the artcliedetail field of the response.
		return res.getArtcliedetail();
	}

	/** 关注详情回调 */
	private AsyncHttpResponseHandler focusHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, MyFocusDetial.class + " 获取详情返回 ，  " + content);
			MainFocusDetailRes res = GsonUtil.jsonStrToBean(content, MainFocusDetailRes.class);
			LogCp.i(LogCp.CP, MyFocusDetial.class + " 解析出来的数据 ，。 ，  " + res.getMsg());
			// Any other code leaves the header unfilled; onFinish still hides the dialog.
			if (res.getCode() == 0) {
				focues = res.getArtcliedetail();
				// The comment list is only requested after a detail with code 0 arrives.
				requstListData();
				executeOnLoadDetailSuccess(focues);
				// Saves the fresh detail under getDetailCacheKey so onFailure can read it back
				// later.
				new SaveCacheTask((getActivity()), focues, getDetailCacheKey()).execute();
				fillUI(focues);
			}

		};

		public void onFailure(Throwable error) {
			// On network failure the detail is read from the cache under the same key.
			readDetailCacheData(getDetailCacheKey());
			error.printStackTrace();
		};

		public void onFinish() {
			// Closes the loading dialog whatever the outcome.
			BasicDialog.hideDialog(dialog);
		};
	};

	/**
	 * Copies the detail fields into the header views. The attention text is chosen by isattention,
	 * where any non-zero value counts as attended. The like icon shows the liked image only when
	 * likeState is exactly 1.
	 */
	private void fillUI(FocuesDetial detail) {
		LogCp.i(LogCp.CP, MyFocusDetial.class + "详情数据 ---++++++++++----甜酸 ：" + detail.getLike_num());
		text_focus_details_name.setText(detail.getName());
		text_focus_details_time.setText(detail.getAddTime());
		item_focus_details_content.setText(detail.getContent());
		item_focus_details__buy_address.setText("购买地址："+detail.getSell_address()+" (查看地图)");
		text_focus_details_like.setText(detail.getLike_num());
		// Wrapped in String.valueOf because TextView.setText(int) would treat a number as a
		// resource id.
		text_focus_details_comments.setText(String.valueOf(detail.getComment_num()));

		if (detail.getIsattention() == 0) {
			text_focus_details_attenction.setText("摩拜");
		} else {
			text_focus_details_attenction.setText("已摩拜");
		}
		if (detail.getLikeState() == 1) {
			text_focus_details_like_img.setImageResource(R.drawable.item_focus_love);
		} else {
			text_focus_details_like_img.setImageResource(R.drawable.current_likepeople);
		}

		// The default image stands in both while the avatar loads and if it fails.
		kjb.displayLoadAndErrorBitmap(item_focus_details_head, detail.getAvatar(), R.drawable.default_80_80,
				R.drawable.default_80_80);
		// The image grid is shown only when the detail has at least one image URL; otherwise it is
		// hidden.
		if (detail.getImg_url().size() > 0) {
			focus_details_fragment_gridview.setVisibility(View.VISIBLE);
			focus_details_fragment_gridview.setAdapter(new FocusGridViewAdapter(getActivity(),
					getActivity(), detail.getImg_url()));
		} else {
			focus_details_fragment_gridview.setVisibility(View.GONE);
		}
	}
}
