/*
 * Fills each row of comment_msg_item with one Comment from mDatas: avatar, name, relative creation
 * time, text, two star ratings and an optional grid of comment images. Each bind also installs two
 * click handlers that capture that row's Comment. One opens the order detail screen chosen by the
 * comment's order type, and the other opens the reply screen with the whole Comment. The Activity
 * given to the constructor is kept for the image grid and the reply screen, while the parent's
 * context is used for inflating and for the order screens.
 */
package cn.quaronor.business.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.base.BaseAdapterList;
import cn.quaronor.business.bean.Comment;
import cn.quaronor.business.bean.ImageThumbBean;
import cn.quaronor.business.bean.OrderIntent;
import cn.quaronor.business.custom.GridViewForScrollView;
import cn.quaronor.business.ui.CommentHuiFu;
import cn.quaronor.business.ui.DeliveDetailActivity;
import cn.quaronor.business.ui.FittDetailActivity;
import cn.quaronor.business.ui.InviteDetailActivity;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.StringUtils;
import cn.quaronor.business.uitl.UIHelper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.kymjs.kjframe.widget.RoundImageView;

public class CommentMsgAdapter extends BaseAdapterList<Comment> {
	/**
	 * Taken from the parent on every getRealView call and read later by the order-button handler.
	 */
	private Context context;
	private Activity myActivity;

	/**
	 * The Activity is stored for FocusGridViewAdapter and UIHelper.showHuiFuCommetn, which are
	 * handed this Activity instead of the parent's context.
	 */
	public CommentMsgAdapter(Activity myActivity) {
		super();
		this.myActivity = myActivity;
	}


	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		context = parent.getContext();

		ViewHolder mHolder;
		if (convertView != null && convertView.getTag() != null) {
			mHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = getLayoutInflater(context).inflate(
					R.layout.comment_msg_item, null);
			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);
		}

		final Comment pc = mDatas.get(position);
		mHolder.detail_comment_content.setText(pc.getComment_content());
		mHolder.detail_comment_name.setText(pc.getNickname());
		mHolder.detail_comment_time
				.setText(StringUtils.friendly_time(pc.getCreated_at()));
		// Order type is parsed once per bind and captured by the order click handler. A value
		// whose text is not an integer makes parseInt throw NumberFormatException, and only 1, 2
		// or 3 lead anywhere.
		final int commentType = Integer.parseInt(pc.getOrder_type().toString());//订单类型

		ImageLoader.getInstance().displayImage(pc.getAvatar(),
				mHolder.detail_comment_head);

		// Both scores map 0 to 5 onto the star_0 to star_5 drawables, e.g. a comment score of 3
		// shows star_3 in the first row of stars. Any other value sets nothing, and the ImageView
		// keeps the image it already had.
		int commentStartSum=pc.getComment_score();
		int commentKuaiDiSum=pc.getSend_score();
		switch (commentStartSum) {
		case 0:
			mHolder.store_item_goods_comment_star1.setImageResource(R.drawable.star_0);
			break;
		case 1:
			mHolder.store_item_goods_comment_star1.setImageResource(R.drawable.star_1);
			break;
		case 2:
			mHolder.store_item_goods_comment_star1.setImageResource(R.drawable.star_2);
			break;
		case 3:
			mHolder.store_item_goods_comment_star1.setImageResource(R.drawable.star_3);
			break;
		case 4:
			mHolder.store_item_goods_comment_star1.setImageResource(R.drawable.star_4);
			break;
		case 5:
			mHolder.store_item_goods_comment_star1.setImageResource(R.drawable.star_5);
			break;

		default:
			break;
		}
		switch (commentKuaiDiSum) {
		case 0:
			mHolder.store_item_goods_comment_star2.setImageResource(R.drawable.star_0);
			break;
		case 1:
			mHolder.store_item_goods_comment_star2.setImageResource(R.drawable.star_1);
			break;
		case 2:
			mHolder.store_item_goods_comment_star2.setImageResource(R.drawable.star_2);
			break;
		case 3:
			mHolder.store_item_goods_comment_star2.setImageResource(R.drawable.star_3);
			break;
		case 4:
			mHolder.store_item_goods_comment_star2.setImageResource(R.drawable.star_4);
			break;
		case 5:
			mHolder.store_item_goods_comment_star2.setImageResource(R.drawable.star_5);
			break;

		default:
			break;
		}
		List<ImageThumbBean> commentPic=pc.getComment_img();
		// A non-empty image list gets a new FocusGridViewAdapter on every bind; an empty list
		// hides the grid with GONE so it takes no space in the row.
		if(commentPic.size()>0){
			mHolder.item_comment_gridview.setVisibility(View.VISIBLE);
			FocusGridViewAdapter fgvadapter = new FocusGridViewAdapter(
					myActivity,context,commentPic);
			mHolder.item_comment_gridview.setAdapter(fgvadapter);
		}else{
			mHolder.item_comment_gridview.setVisibility(View.GONE);
		}
		// A new listener is set on each bind and replaces the one left by a recycled row, so the
		// button acts on this row's Comment. Types 1, 2 and 3 each wrap the order id and state in
		// an OrderIntent and put it in a Bundle under the key of the delivery, invite or fitting
		// detail activity. That screen is then started through UIHelper; any other type does
		// nothing.
		mHolder.comment_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (commentType) {
				case 1:
					LogCp.i(LogCp.CP, CommentMsgAdapter.class +" 状态1:" + commentType);
					Bundle bundle1=new Bundle();
					OrderIntent orderIntent1=new OrderIntent();
					orderIntent1.setOrderId(pc.getOrder_id());//订单id
					orderIntent1.setOrderState(pc.getOrder_state());//订单状态
					bundle1.putSerializable(DeliveDetailActivity.DELIVE_KEY, orderIntent1);
					UIHelper.showDeliveDetailActivity(context, bundle1);
					break;
				case 2:
					LogCp.i(LogCp.CP, CommentMsgAdapter.class +" 状态2:" + commentType);
					Bundle bundle2=new Bundle();
					OrderIntent orderIntent2=new OrderIntent();
					orderIntent2.setOrderId(pc.getOrder_id());//订单id
					orderIntent2.setOrderState(pc.getOrder_state());//订单状态
					bundle2.putSerializable(InviteDetailActivity.INVITE_KEY, orderIntent2);
					UIHelper.showInviteDetailActivity(context, bundle2);
					break;
				case 3:
					LogCp.i(LogCp.CP,CommentMsgAdapter.class+ " 状态2:" + commentType);
					Bundle bundle3=new Bundle();
					OrderIntent orderIntent3=new OrderIntent();
					orderIntent3.setOrderId(pc.getOrder_id());//订单id
					orderIntent3.setOrderState(pc.getOrder_state());//订单状态
					bundle3.putSerializable(FittDetailActivity.FITT_KEY, orderIntent3);
					UIHelper.showFittDetailActivity(context, bundle3);
					break;
				default:
					break;
				}
			}
		});
		// The reply screen receives the full Comment as a Serializable under
		// CommentHuiFu.COMMENT_DD.
		mHolder.comment_huifu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bun=new Bundle();
				bun.putSerializable(CommentHuiFu.COMMENT_DD, pc);
				UIHelper.showHuiFuCommetn(myActivity,bun);
			}
		});
		return convertView;
	}

	/**
	 * Field names start with detail_ but are bound to the item_comment_* ids of comment_msg_item;
	 * the two star ImageViews hold the comment score and the send score.
	 */
	static class ViewHolder {
		RoundImageView detail_comment_head;
		TextView detail_comment_name;
		TextView detail_comment_time;
		TextView detail_comment_content;
		ImageView store_item_goods_comment_star1;
		ImageView store_item_goods_comment_star2;
		GridViewForScrollView item_comment_gridview;
		Button comment_order;//查看订单信息
		Button comment_huifu;//回复评论

		public ViewHolder(View view) {
			detail_comment_head = (RoundImageView) view
					.findViewById(R.id.item_comment_head);
			detail_comment_name = (TextView) view
					.findViewById(R.id.item_comment_name);
			detail_comment_time = (TextView) view
					.findViewById(R.id.item_comment_time);
			detail_comment_content = (TextView) view
					.findViewById(R.id.item_comment_content);
			store_item_goods_comment_star1=(ImageView) view.findViewById(R.id.store_item_goods_comment_star1);
			store_item_goods_comment_star2=(ImageView) view.findViewById(R.id.store_item_goods_comment_star2);
			item_comment_gridview = (GridViewForScrollView) view
					.findViewById(R.id.item_comment_gridview);
			comment_order=(Button) view.findViewById(R.id.comment_order);
			comment_huifu=(Button) view.findViewById(R.id.comment_huifu);
		}
	}
}
