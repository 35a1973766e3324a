/*
 * Lists the goods of one pickup order in a detail view, one row per GoodsDetailBean, with image,
 * name, color, size, price and quantity. getView reuses the tagged ViewHolder and fills its text.
 * setGoodsLogo loads the image with Universal Image Loader and shows default_80_80 while loading,
 * on failure and on cancel. A successful load is shown with rounded corners.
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
import cn.quaronor.business.bean.GoodsDetailBean;
import cn.quaronor.business.uitl.ImageUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 预约订单商品适配器
 */
public class InviteOrderDetailItemAdapter extends BaseAdapter {
	private List<GoodsDetailBean> goodsList;
	private Context context;
	private LayoutInflater inflater;

	/**
	 * The list is kept as passed in; a null list makes getCount throw NullPointerException on the
	 * first count.
	 */
	public InviteOrderDetailItemAdapter(Context context, List<GoodsDetailBean> goodsList){
		this.context = context;
		this.goodsList=goodsList;
		inflater=LayoutInflater.from(context);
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
		// The id is only the position, so ids follow the list order rather than the goods.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		// A recycled view without a tag is inflated again, so the holder read below is never
		// missing.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_invitedetail_list, null);
			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		final GoodsDetailBean  goodListBean = goodsList.get(position);
		setGoodsLogo(goodListBean.getGoodsAvatar(),mHolder.goods_logo);
		mHolder.item_fitt_name.setText(goodListBean.getGoodsName());
		mHolder.item_fitt_color.setText("颜色："+goodListBean.getGoodsColor());
		mHolder.item_fitt_size.setText("尺码："+goodListBean.getGoodsSize());
		// The price is appended as returned: a price of 99 shows "￥99".
		mHolder.item_fitt_price.setText("￥"+goodListBean.getPrice());
		// A buy count of 2 shows as "数量：2件".
		mHolder.item_fitt_number.setText("数量："+goodListBean.getBuyNum()+"件");
		return convertView;
	}

	/**
	 * The placeholder is set again on each start, failure and cancel, so a recycled row shows
	 * default_80_80 rather than the previous goods' image.
	 */
	private void setGoodsLogo(String goodsAvatar, final ImageView goods_logo) {
		ImageLoader.getInstance().displayImage(goodsAvatar, goods_logo,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						goods_logo
								.setImageResource(R.drawable.default_80_80);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						goods_logo
								.setImageResource(R.drawable.default_80_80);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
												  Bitmap loadedImage) {
						// The loaded bitmap is replaced by a rounded-corner copy with radius 5.0F
						// before it is shown.
						Bitmap b = ImageUtils.getRoundedCornerBitmap(
								loadedImage, 5.0F);
						goods_logo.setImageBitmap(b);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						goods_logo
								.setImageResource(R.drawable.default_80_80);
					}
				});

	}

	/**
	 * Looks up the row's image and text views once when the row is inflated.
	 */
	static class ViewHolder {
		ImageView goods_logo;// 图片
		TextView item_fitt_name;// 名称
		TextView item_fitt_color;// 颜色
		TextView item_fitt_size;// 尺码
		TextView item_fitt_price;// 价格
		TextView item_fitt_number;// 数量

		public ViewHolder(View view) {
			goods_logo = (ImageView) view.findViewById(R.id.item_fitt_img);
			item_fitt_name = (TextView) view.findViewById(R.id.item_fitt_name);
			item_fitt_color = (TextView) view.findViewById(R.id.item_fitt_color);
			item_fitt_size = (TextView) view.findViewById(R.id.item_fitt_size);
			item_fitt_price = (TextView) view.findViewById(R.id.item_fitt_price);
			item_fitt_number = (TextView) view.findViewById(R.id.item_fitt_number);
		}
	}

}
