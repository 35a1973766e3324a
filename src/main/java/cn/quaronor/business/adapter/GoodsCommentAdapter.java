/*
 * Binds one product row per GoodsCommentBean from mDatas, which comes from BaseAdapterList, as do
 * getRealView and getLayoutInflater. Each row shows name, stock, struck-through original price,
 * current price, sales count, picture and a state label. On each bind the label is first reset to
 * the color read from the layout, so a recycled row that showed the grey removed state does not
 * carry that color to the next item.
 */
package cn.quaronor.business.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.base.BaseAdapterList;
import cn.quaronor.business.bean.GoodsCommentBean;

import com.nostra13.universalimageloader.core.ImageLoader;

public class GoodsCommentAdapter extends BaseAdapterList<GoodsCommentBean> {
	/**
	 * Taken from the parent on each getRealView call, and used to resolve the order_huise color
	 * for state 3.
	 */
	private Context context;
	private Activity myActivity;

	public GoodsCommentAdapter(Activity ac) {
		this.myActivity = ac;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		context = parent.getContext();
		ViewHolder mHolder;
		// A recycled view with no tag is handled like a missing one, so the cast below only meets
		// ViewHolder tags.
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(context).inflate(
					R.layout.item_goods_comment_list, null);
			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// position indexes mDatas directly, so the base class must only pass positions within the
		// data list.
		GoodsCommentBean comment = mDatas.get(position);
		int goodsState = comment.getGoodsState();
		mHolder.item_comment_name.setText(comment.getGoodsName());
		mHolder.item_comment_inventory.setText("库存：" + comment.getStoreNum());
		mHolder.item_comment_yuanjia.setText("￥" + comment.getOriginalPrice());
		mHolder.item_comment_xianjia.setText("￥" + comment.getPrice());
		mHolder.item_comment_sold.setText("已售：" + comment.getSalesNum());

		// setFlags replaces the paint's whole flag set with strike-through rather than adding to
		// it. Applying it on each bind keeps every reused row's original price struck through.
		mHolder.item_comment_yuanjia.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		// A null avatar clears the picture that a recycled row still shows.
		if (comment.getGoodsAvatar() != null) {
			ImageLoader.getInstance().displayImage(comment.getGoodsAvatar(), mHolder.item_comment_img); 
		} else {
			// Cancelling first stops a load still pending for this ImageView from filling the
			// image after it is cleared.
			ImageLoader.getInstance().cancelDisplayTask(mHolder.item_comment_img);
			mHolder.item_comment_img.setImageDrawable(null);
		}
		// State 1 shows "修改库存", 2 shows "申请下架中", both in the layout's color, and 3 shows "已下架" in
		// order_huise. Any other value leaves the label text as it was.
		mHolder.item_comment_state.setTextColor(mHolder.stateColors);
		switch (goodsState) {
		case 1:
			mHolder.item_comment_state.setText("修改库存");
			break;
		case 2:
			mHolder.item_comment_state.setText("申请下架中");
			break;
		case 3:
			mHolder.item_comment_state.setText("已下架");
			mHolder.item_comment_state.setTextColor(context.getResources()
					.getColor(R.color.order_huise));
			break;
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView item_comment_img;
		TextView item_comment_name, item_comment_yuanjia, item_comment_xianjia,
				item_comment_sold, item_comment_inventory, item_comment_state;
		/**
		 * Read once in the constructor, before any bind changes the color, so it keeps the
		 * layout's own text colors.
		 */
		ColorStateList stateColors;// 布局里状态文字的颜色

		public ViewHolder(View view) {
			item_comment_img = (ImageView) view
					.findViewById(R.id.item_comment_img);
			item_comment_name = (TextView) view
					.findViewById(R.id.item_comment_name);
			item_comment_yuanjia = (TextView) view
					.findViewById(R.id.item_comment_yuanjia);
			item_comment_xianjia = (TextView) view
					.findViewById(R.id.item_comment_xianjia);
			item_comment_sold = (TextView) view
					.findViewById(R.id.item_comment_sold);
			item_comment_inventory = (TextView) view
					.findViewById(R.id.item_comment_inventory);
			item_comment_state = (TextView) view
					.findViewById(R.id.item_comment_state);
			stateColors = item_comment_state.getTextColors();
		}
	}

}
