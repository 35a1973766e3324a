/*
 * Binds a feed of MainFocus items to list rows and lets each row follow, like, comment on or map
 * its item. getRealView fills a recycled row through its ViewHolder and sets click listeners that
 * either open another screen with the item in a Bundle or call QuaroNorApi and change the item in
 * place. updateItemData swaps a stored item by id and posts its index to the Handler, so the
 * redraw in updateItem runs on the thread that created the adapter. The dialog field is shared by
 * every row and holds the progress dialog of the most recent follow or like request.
 */
package cn.quaronor.business.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.base.BaseAdapterList;
import cn.quaronor.business.bean.LatitudeLongitude;
import cn.quaronor.business.bean.MainFocus;
import cn.quaronor.business.custom.GridViewForScrollView;
import cn.quaronor.business.dialog.BasicDialog;
import cn.quaronor.business.res.Response;
import cn.quaronor.business.ui.FocusAddMap;
import cn.quaronor.business.ui.HerPublic;
import cn.quaronor.business.ui.MyFocusComment;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.StringUtils;
import cn.quaronor.business.uitl.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.kymjs.kjframe.widget.RoundImageView;

public class MainFocusAdapter extends BaseAdapterList<MainFocus> {
	/**
	 * Used to inflate rows, build dialogs and start the profile, comment and map screens.
	 */
	private Context mContext;
	/**
	 * Overwritten by each follow or like click; each request's onFinish hides whatever this field
	 * refers to at that moment.
	 */
	private Dialog dialog;
	private Dialog simpleDialog;
	/**
	 * Optional; until setListView is called, updateItem only calls notifyDataSetChanged and skips
	 * the direct comment-count update.
	 */
	private ListView mListView;
	/**
	 * Kept only to hand to each row's FocusGridViewAdapter.
	 */
	private Activity myActivity;
	
	/**
	 * A Handler built with no Looper binds to the Looper of the thread that constructs the
	 * adapter, so updateItemData may be called from another thread and the redraw still happens
	 * there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler han = new Handler() {
		public void handleMessage(Message msg) {
			// arg1 carries the list index found by updateItemData.
			updateItem(msg.arg1);
		};
	};
	/**
	 * Only stores the two references; rows come from the base class's data list.
	 */
	public MainFocusAdapter(Activity activity, Context context) {
		this.mContext = context;
		this.myActivity = activity;
	}

	/**
	 * Holds the item whose comment row was tapped last, or whose detail the feed opened last. It is
	 * set just before that screen opens, alongside the Bundle copy.
	 */
	public static MainFocus CommentMianFocus = null;
	public void setListView(ListView lisv) {
		mListView = lisv;
	}

	/**
	 * Scans every stored item and keeps the last index whose id equals the given one, e.g. ids 3,
	 * 8, 5 and an item with id 8 give index 1. With no match, nothing is replaced and no message
	 * is sent.
	 */
	public void updateItemData(MainFocus item) {
		Message msg = Message.obtain();
		int ids = -1;
		for (int i=0; i< mDatas.size(); i++) {			
			LogCp.i(LogCp.CP, MainFocusAdapter.class + "  item ID ，   " + item.getId() + " Data 中取出来的ID ： " + mDatas.get(i).getId());			
			if (mDatas.get(i).getId() == item.getId()) {
				ids = i;
			}
		}
		if (ids == -1) {
			return;
		}
		msg.arg1 = ids;
		// The item is replaced before the message is posted, so the redraw reads the new data.
		mDatas.set(ids, item);
		han.sendMessage(msg);
	}

	/**
	 * Redraws the rows (like and follow state too), and sets the comment count of an on-screen row.
	 */
	private void updateItem(int index) {
		notifyDataSetChanged();
		if (mListView != null) {
			// A child index is the adapter index minus the first visible position, e.g. first
			// visible 10 and index 12 give child 2; an index outside the visible children makes
			// getChildAt return null.
			int position = mListView.getFirstVisiblePosition();
			View view = mListView.getChildAt(index - position);
			LogCp.i(LogCp.CP, MainFocusAdapter.class + " 这里取得的view  ，，" + view);
			// the row is not on screen; getRealView will show the new data later
			if (view == null) {
				return;
			}
			TextView item_mfocus_comment = (TextView) view.findViewById(R.id.item_mfocus_comment);
			MainFocus data = getItem(index);
			item_mfocus_comment.setText(data.getComment_num() + "");
		}
	}

	@Override
	protected View getRealView(int position, View converView, ViewGroup parent) {
		ViewHolder mholder = null;
		// A row with a tagged ViewHolder is reused; otherwise a new row is inflated and its holder
		// is stored as the tag.
		if (converView != null && converView.getTag() != null) {
			mholder = (ViewHolder) converView.getTag();
		} else {
			converView = getLayoutInflater(mContext).inflate(R.layout.item_focus, null);
			mholder = new ViewHolder(converView);
			converView.setTag(mholder);
		}
		
		// Final so the listeners below capture this item. They are set again on every bind, so a
		// recycled row always acts on the item it shows now.
		final MainFocus focus = mDatas.get(position);
		mholder.item_mfocus_content.setText(focus.getContent());
		mholder.item_focus_buy_address.setText("购买地址：" + focus.getSell_address() + " (查看地图)");
		mholder.item_mfocus_like.setText(focus.getLike_num() + "");
		mholder.item_mfocus_comment.setText(focus.getComment_num() + "");
		mholder.item_mfocus_name.setText(focus.getName());
		mholder.item_mfocus_time.setText(StringUtils.friendly_time(focus.getCreated_at()));
		mholder.item_mfocus_count.setText("已摩拜： " + focus.getAttention_num());
		
		// A like state of 0 shows the not-liked icon and any other value the liked icon, the same
		// mapping the like reply uses.
		if (focus.getLikeState() == 0) {
			mholder.item_mfocus_like_img.setImageResource(R.drawable.current_likepeople);
		} else {
			mholder.item_mfocus_like_img.setImageResource(R.drawable.item_focus_love);
		}
		ImageLoader.getInstance().displayImage(focus.getAvatar(), mholder.item_mfocus_head);
		// getImg_url() must not be null.
		if (focus.getImg_url().size() > 0) {
			mholder.focus_fragment_gridview.setVisibility(View.VISIBLE);
			// Each bind builds a new grid adapter over this item's image list.
			mholder.focus_fragment_gridview.setAdapter(new FocusGridViewAdapter(myActivity, mContext, focus.getImg_url()));
		} else {
			mholder.focus_fragment_gridview.setVisibility(View.GONE);
		}
		// Both views are made visible on every bind, because a recycled row may come from any
		// earlier item.
		mholder.item_mfocus_attenction.setVisibility(View.VISIBLE);
		mholder.item_mfocus_count.setVisibility(View.VISIBLE);
		
		mholder.item_mfocus_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The profile screen gets the whole item through the Bundle.
				Bundle bundle = new Bundle();
				bundle.putSerializable(HerPublic.HER_INFO, focus);
				UIHelper.showHerPublic(mContext, bundle);
			}
		});
		
		// isattention 0 means not followed; both states use the same background and differ only in
		// text.
		if (focus.getIsattention() == 0) {
			mholder.item_mfocus_attenction.setText("摩拜");
			mholder.item_mfocus_attenction.setBackgroundResource(R.drawable.rounded_corners_button);
		} else {
			mholder.item_mfocus_attenction.setText("已摩拜");
			mholder.item_mfocus_attenction.setBackgroundResource(R.drawable.rounded_corners_button);
		}
		
		// Final copy for the callbacks below. It is the row as it was bound at click time, so by
		// the time a reply arrives it may show another item.
		final ViewHolder holder = mholder;
		mholder.item_mfocus_attenction.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog = BasicDialog.loadDialog(mContext, "提交中...").getDialog();
				dialog.show();
				int type;
				// The follow state and the item's count change before the request is sent, and
				// are put back if the follow is refused or fails.
				if (focus.getIsattention() == 0) {								
					// The request type is 1 for follow and 2 for unfollow. For example, following
					// an item with count 7 shows 8 at once.
					type = 1;  // 关注
					focus.setIsattention(1);
					focus.setAttention_num(focus.getAttention_num() + 1);
				} else {   // 取关
					focus.setAttention_num(focus.getAttention_num() - 1);
					type = 2;
					focus.setIsattention(0);
				}
				holder.item_mfocus_count.setText("已摩拜： " + focus.getAttention_num());
				// The item's attention id, its type and the action are all sent as strings.
				QuaroNorApi.attention(focus.getAttention_id() + "", focus.getType() + "", type + "", new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						LogCp.i(LogCp.CP, MainFocusAdapter.class + "关注操作返回，，" + content);
						Response res = GsonUtil.jsonStrToBean(content, Response.class);
						UIHelper.showToast(res.getMsg());
						// The server's message is shown as a toast whatever the result; only code
						// 0 keeps the change.
						if (res.getCode() == 0) {
							if (focus.getIsattention() == 1) {
								holder.item_mfocus_attenction.setText("已摩拜");
								holder.item_mfocus_attenction.setBackgroundResource(R.drawable.rounded_corners_button);
							} else {
								holder.item_mfocus_attenction.setText("摩拜 ");
								holder.item_mfocus_attenction.setBackgroundResource(R.drawable.rounded_corners_button);
							}
							notifyDataSetChanged();
						} else {
							undo();
						}
					}
					
					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						error.printStackTrace();
						UIHelper.showToast("请检查网络连接！");
						undo();
					}

					/** Puts back the follow state and count that the click changed. */
					private void undo() {
						// Reverses exactly the click's change: a refused follow that had moved 7
						// to 8 sets isattention back to 0 and the count back to 7.
						focus.setIsattention(type == 1 ? 0 : 1);
						focus.setAttention_num(focus.getAttention_num() + (type == 1 ? -1 : 1));
						holder.item_mfocus_count.setText("已摩拜： " + focus.getAttention_num());
					}
					
					@Override
					public void onFinish() {
						super.onFinish();
						// Runs after success or failure, so the progress dialog is dismissed in
						// both cases.
						BasicDialog.hideDialog(dialog);
					}
				});
			}
		});
		
		mholder.item_mfocus_like_rel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int type;
				// The like state flips before the request, but the icon and count change only when
				// the reply has code 0; otherwise the state flips back.
				if (focus.getLikeState() == 0) {  // 点赞
					// The request type is 1 for like and 0 for unlike, unlike the follow request's
					// 1 and 2.
					type = 1;
					focus.setLikeState(1);
				} else {
					focus.setLikeState(0);
					type = 0;
				}
				dialog = BasicDialog.loadDialog(mContext, "提交中...").getDialog();
				dialog.show();
				QuaroNorApi.like(focus.getId() + "", type + "", new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						LogCp.i(LogCp.CP, MainFocusAdapter.class + "点赞操作返回，，" + content);
						Response res = GsonUtil.jsonStrToBean(content, Response.class);
						UIHelper.showToast(res.getMsg());
						if (res.getCode() == 0) {
							if (focus.getLikeState() == 1) {			
								holder.item_mfocus_like_img.setImageResource(R.drawable.item_focus_love);
								// The item's count moves, so 5 becomes 6 after a like and 4 after an
								// unlike.
								focus.setLikeNum(focus.getLike_num() + 1);
							} else {
								holder.item_mfocus_like_img.setImageResource(R.drawable.current_likepeople);
								focus.setLikeNum(focus.getLike_num() - 1);
							}
							holder.item_mfocus_like.setText(focus.getLike_num() + "");
							// the row may show another item by now: every visible row is drawn again
							notifyDataSetChanged();
						} else {
							// Only the state flips back here; the count needs no undo because it
							// was never changed.
							focus.setLikeState(type == 1 ? 0 : 1);
						}
					}
					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						error.printStackTrace();						
						UIHelper.showToast("请检查网络连接！");
						// A network failure likewise restores the state the click flipped.
						focus.setLikeState(type == 1 ? 0 : 1);
					}
					
					@Override
					public void onFinish() {
						super.onFinish();
						BasicDialog.hideDialog(dialog);
					}
					
				});
			}
		});
		
		
		mholder.item_mfocus_comment_rel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable(MyFocusComment.BUNDLE_KEY, focus);
				CommentMianFocus = focus;
				UIHelper.showMainFocusComment(mContext, bundle);
			}
		});
		mholder.item_focus_buy_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item's coordinates are copied into a LatitudeLongitude for the map screen.
				LatitudeLongitude ll = new LatitudeLongitude();
				ll.setLatitude(focus.getLatitude());
				ll.setLongitude(focus.getLongitude());
				Bundle bundle = new Bundle();
				bundle.putSerializable(FocusAddMap.MAPLOCTION, ll);
				UIHelper.showFocusAddMap(mContext, bundle);
			}
		});
		
		
		return converView;
	}
	
	
	/**
	 * Caches a row's child views so a recycled row skips the id lookups.
	 */
	static class ViewHolder {
		
		ImageView item_mfocus_like_img;
		RoundImageView item_mfocus_head;
		TextView item_mfocus_name;
		ImageView focus_fragment_img_one;
		TextView item_mfocus_content;
		GridViewForScrollView focus_fragment_gridview;
		TextView item_mfocus_count;
		TextView focus_buy_address_map;
		TextView item_focus_buy_address;
		TextView item_mfocus_time; 
		TextView item_mfocus_comment;
		TextView item_mfocus_attenction;
		TextView item_mfocus_like;
		RelativeLayout item_mfocus_comment_rel;
		RelativeLayout item_mfocus_like_rel;
		
		/**
		 * Looks up each view by id once, when the row is first inflated.
		 */
		public ViewHolder(View view) {
			item_mfocus_head = (RoundImageView) view.findViewById(R.id.item_mfocus_head);
			item_mfocus_name = (TextView) view.findViewById(R.id.item_mfocus_name);
			item_mfocus_time = (TextView) view.findViewById(R.id.item_mfocus_time);
			item_mfocus_content = (TextView) view.findViewById(R.id.item_mfocus_content);
			item_focus_buy_address = (TextView) view.findViewById(R.id.item_focus_buy_address);
			item_mfocus_count = (TextView) view.findViewById(R.id.item_mfocus_count);
			item_mfocus_like = (TextView) view.findViewById(R.id.item_mfocus_like);
			item_mfocus_comment = (TextView) view.findViewById(R.id.item_mfocus_comment);
			item_mfocus_attenction = (TextView) view.findViewById(R.id.item_mfocus_attenction);
			focus_fragment_gridview = (GridViewForScrollView) view.findViewById(R.id.focus_fragment_gridview);
			item_mfocus_like_img = (ImageView) view.findViewById(R.id.item_mfocus_like_img);
			item_mfocus_comment_rel = (RelativeLayout) view.findViewById(R.id.item_mfocus_comment_rel);
			item_mfocus_like_rel = (RelativeLayout) view.findViewById(R.id.item_mfocus_like_rel);
		}
	}

}
