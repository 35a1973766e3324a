/*
 * Builds each row of a list of posts, showing text, author avatar, purchase address, like and
 * comment counts and an optional image grid. getRealView reuses the row's tagged ViewHolder, fills
 * it from the MainFocus at that position, and sets three click listeners. The like listener flips
 * the item's like state and sends it through QuaroNorApi.like; on code 0 it updates the icon and
 * count, otherwise it flips the state back. The comment and address listeners open other screens
 * with the item or its coordinates in a Bundle.
 */
package cn.quaronor.business.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import cn.quaronor.business.ui.MyFocusComment;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.StringUtils;
import cn.quaronor.business.uitl.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.kymjs.kjframe.widget.RoundImageView;

/**
 * 发表动态
 */
public class HerPublicAdapter extends BaseAdapterList<MainFocus> {

	/**
	 * mContext inflates rows, shows dialogs and starts screens; myActivity is only handed to the
	 * image grid adapter.
	 */
	private Context mContext;
	private Activity myActivity;
	/**
	 * Shared by all rows and holds only the most recently shown dialog, which onFinish later
	 * hides.
	 */
	private Dialog dialog;

	public HerPublicAdapter(Activity activity,Context context) {
		this.mContext = context;
		this.myActivity = activity;
	}
	

	/**
	 * mDatas and getLayoutInflater come from BaseAdapterList; every bind rewrites each field and
	 * listener, so a recycled row keeps nothing from its previous item.
	 */
	@Override
	protected View getRealView(int position, View converView, ViewGroup parent) {
		ViewHolder mholder = null;
		// A recycled view without a tag is inflated again, so the holder read below is never
		// missing.
		if (converView == null || converView.getTag() == null) {
			converView = getLayoutInflater(mContext).inflate(R.layout.item_focus, null);
			mholder = new ViewHolder(converView);
			converView.setTag(mholder);
		} else {
			mholder = (ViewHolder) converView.getTag();
		}
		final MainFocus focus = mDatas.get(position);
		mholder.item_mfocus_content.setText(focus.getContent());
		mholder.item_focus_buy_address.setText("购买地址：" + focus.getSell_address() + "(查看地图)");
		mholder.item_mfocus_like.setText(focus.getLike_num() + "");
		mholder.item_mfocus_comment.setText(focus.getComment_num() + "");
		mholder.item_mfocus_name.setText(focus.getName());
		mholder.item_mfocus_time.setText(StringUtils.friendly_time(focus.getCreated_at()));
		// The follow text is hidden on every row of this list.
		mholder.item_mfocus_attenction.setVisibility(View.GONE);
		ImageLoader.getInstance().displayImage(focus.getAvatar(), mholder.item_mfocus_head);
		// getImg_url must not be null; an empty list hides the grid, and a new grid adapter is set
		// on each bind so the grid never shows another item's images.
		if (focus.getImg_url().size() > 0) {
			// 增加图片信息
			mholder.focus_fragment_gridview.setVisibility(View.VISIBLE);
			LogCp.i(LogCp.CP, HerPublicAdapter.class + " 哪个为空 ，" + mholder.focus_fragment_gridview + " Context ." + mContext + " focus.getImg_url() " + focus.getImg_url());
			mholder.focus_fragment_gridview.setAdapter(new FocusGridViewAdapter(myActivity, mContext, focus.getImg_url()));
		} else {
			mholder.focus_fragment_gridview.setVisibility(View.GONE);
		}

		// A like state of 0 shows the not-liked icon; any other value shows the liked icon.
		if (focus.getLikeState() == 0) {
			mholder.item_mfocus_like_img.setImageResource(R.drawable.current_likepeople);
		} else {
			mholder.item_mfocus_like_img.setImageResource(R.drawable.item_focus_love);
		}
		// A final copy, so the anonymous listeners can reach this row's views.
		final ViewHolder holder = mholder;
		// 点赞
		mholder.item_mfocus_like_rel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sent to the server as the requested action: 1 when this click likes, 0 when it
				// unlikes. The state is flipped before the request, so the callbacks read the new
				// state.
				int type = 0;
				// 点击点赞
				if (focus.getLikeState() == 0) {
					type = 1;
					focus.setLikeState(1);
				} else {
					focus.setLikeState(0);
				}
				// The dialog stays up until onFinish, which runs after both success and failure. The
				// state flips back if the like is refused or fails.
				dialog = BasicDialog.loadDialog(mContext, "提交中...").getDialog();
				dialog.show();
				QuaroNorApi.like(focus.getId() + "", type + "", new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						LogCp.i(LogCp.CP, HerPublicAdapter.class + "点赞操作返回，，" + content);
						// The message toast shows whatever the code; only code 0 counts as
						// accepted.
						Response res = GsonUtil.jsonStrToBean(content, Response.class);
						UIHelper.showToast(res.getMsg());
						if (res.getCode() == 0) {
							// Reads the state already flipped in onClick, so 1 means this click
							// was a like. A count of 12 becomes 13 after a like and 11 after an
							// unlike.
							if (focus.getLikeState() == 1) {
								holder.item_mfocus_like_img.setImageResource(R.drawable.item_focus_love);
								focus.setLikeNum(focus.getLike_num() + 1);
							} else {
								holder.item_mfocus_like_img.setImageResource(R.drawable.current_likepeople);
								focus.setLikeNum(focus.getLike_num() - 1);
							}
							holder.item_mfocus_like.setText(focus.getLike_num() + "");
							// the row may show another item by now: every visible row is drawn again
							notifyDataSetChanged();
						} else {
							// Refused: the flip made in onClick is undone, so the item keeps its
							// state from before the click and the icon and count are left
							// unchanged.
							focus.setLikeState(focus.getLikeState() == 0 ? 1 : 0);
						}
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						error.printStackTrace();
						UIHelper.showToast("请检查网络连接！");
						// The same undo as a refusal, so a failed request leaves the item as it
						// was.
						focus.setLikeState(focus.getLikeState() == 0 ? 1 : 0);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						BasicDialog.hideDialog(dialog);
					}

				});

			}
		});

		// 评论
		mholder.item_mfocus_comment_rel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The item goes to the comment screen both serialized in the Bundle and by
				// reference in the static MainFocusAdapter.CommentMianFocus.
				Bundle bundle = new Bundle();
				bundle.putSerializable(MyFocusComment.BUNDLE_KEY, focus);
				MainFocusAdapter.CommentMianFocus = focus;
				UIHelper.showMainFocusComment(mContext, bundle);
			}
		});
		// 点击地址
		mholder.item_focus_buy_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the item's latitude and longitude reach the map screen, wrapped in a
				// LatitudeLongitude under FocusAddMap.MAPLOCTION.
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
	 * Looks up each child view once per inflated row, so binding does no findViewById calls.
	 */
	static class ViewHolder {
		RoundImageView item_mfocus_head;
		TextView item_mfocus_name;
		TextView item_mfocus_time;
		TextView item_mfocus_content;
		TextView item_focus_buy_address;
		TextView item_mfocus_count;
		TextView item_mfocus_like;
		TextView item_mfocus_comment;
		TextView item_mfocus_attenction;
		GridViewForScrollView focus_fragment_gridview;
		ImageView item_mfocus_like_img;
		RelativeLayout item_mfocus_comment_rel, item_mfocus_like_rel;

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
