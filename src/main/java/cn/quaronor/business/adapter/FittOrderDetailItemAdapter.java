/*
 * Adapts a list of FittGoodsBean to rows of item_invitedetail_list, one goods item per row with
 * picture, name, color, size, price and quantity. getView binds the text fields directly and hands
 * the picture to setGoodsLogo. setGoodsLogo loads it through the shared ImageLoader and swaps in a
 * placeholder or a rounded copy as the load progresses.
 */
package cn.quaronor.business.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.bean.FittGoodsBean;
import cn.quaronor.business.uitl.ImageUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class FittOrderDetailItemAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<FittGoodsBean> goodsList;

	/**
	 * The list is kept by reference, so getCount and getView read its current size and items.
	 */
	public FittOrderDetailItemAdapter(Context context,
			List<FittGoodsBean> goodsList) {
		this.context = context;
		this.goodsList = goodsList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// A recycled row is reused only if it has a ViewHolder tag; otherwise a new row is
		// inflated with a LayoutInflater obtained from the stored context.
		if (convertView != null && convertView.getTag() != null) {
			mHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_invitedetail_list, null);
			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);
		}
		FittGoodsBean goodListBean = goodsList.get(position);
		setGoodsLogo(goodListBean.getGoodsAvatar(), mHolder.goods_logo);
		mHolder.item_fitt_name.setText(goodListBean.getGoodsName());
		mHolder.item_fitt_color.setText("颜色：" + goodListBean.getGoodsColor());
		mHolder.item_fitt_size.setText("尺码：" + goodListBean.getGoodsSize());
		// Each value is prefixed by its label, e.g. a buy number of 2 gives 数量：2件 and a total
		// price of 99 gives ￥99.
		mHolder.item_fitt_price.setText("￥" + goodListBean.getTotalPrice());
		mHolder.item_fitt_number.setText("数量：" + goodListBean.getBuyNum()
				+ "件");
		return convertView;
	}

	/**
	 * The listener writes to the captured goods_logo: default_80_80 is shown when a load starts,
	 * fails or is cancelled. A finished bitmap is replaced by a copy from
	 * ImageUtils.getRoundedCornerBitmap with radius argument 5, so the picture appears with
	 * rounded corners instead of as loaded.
	 */
	private void setGoodsLogo(String goodsAvatar, final ImageView goods_logo) {
		ImageLoader.getInstance().displayImage(goodsAvatar, goods_logo,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						goods_logo.setImageResource(R.drawable.default_80_80);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						goods_logo.setImageResource(R.drawable.default_80_80);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						Bitmap b = ImageUtils.getRoundedCornerBitmap(
								loadedImage, 5);
						goods_logo.setImageBitmap(b);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						goods_logo.setImageResource(R.drawable.default_80_80);
					}
				});
	}

	static class ViewHolder {
		ImageView goods_logo;
		TextView item_fitt_name;
		TextView item_fitt_color;
		TextView item_fitt_size;
		TextView item_fitt_price;
		TextView item_fitt_number;

		public ViewHolder(View view) {
			goods_logo = (ImageView) view.findViewById(R.id.item_fitt_img);
			item_fitt_name = (TextView) view
					.findViewById(R.id.item_fitt_name);
			item_fitt_color = (TextView) view
					.findViewById(R.id.item_fitt_color);
			item_fitt_size = (TextView) view.findViewById(R.id.item_fitt_size);
			item_fitt_price = (TextView) view
					.findViewById(R.id.item_fitt_price);
			item_fitt_number = (TextView) view
					.findViewById(R.id.item_fitt_number);
		}
	}
}
