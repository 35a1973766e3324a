/*
 * Binds one row per FittGoodListBean in an order goods list, showing picture, name, color, size,
 * price, order time and piece count. getView takes the ViewHolder from a recycled row's tag, or
 * inflates a row and tags it with a new one. It then binds the bean at that position. setGoodsLogo
 * loads the picture through the shared ImageLoader. It shows a default drawable while loading and
 * when loading fails or is cancelled, and shows a rounded-corner copy once the bitmap arrives.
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
import cn.quaronor.business.bean.FittGoodListBean;
import cn.quaronor.business.uitl.ImageUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class FittOrderItemAdapter extends BaseAdapter {
	/**
	 * Source of every row: getCount and getItem read it directly, so an empty list gives no rows.
	 */
	private List<FittGoodListBean> mFittGoodListBean;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Holds the bean of the row bound last; each getView call overwrites it before reading it.
	 */
	private FittGoodListBean goodListBean;

	public FittOrderItemAdapter(Context context, List<FittGoodListBean> list) {
		this.context = context;
		this.mFittGoodListBean = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return mFittGoodListBean.size();
	}

	@Override
	public Object getItem(int position) {

		return mFittGoodListBean.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// A recycled view with no tag is handled like a missing one, so the cast below only ever
		// sees a ViewHolder this adapter attached.
		if (convertView == null || convertView.getTag() == null) {
			// With a null root, the row's top-level layout attributes from the XML are not turned
			// into layout params for the list.
			convertView = inflater.inflate(R.layout.item_fittorder_list, null);
			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		goodListBean = mFittGoodListBean.get(position);
		setGoodsLogo(goodListBean.getGoodsAvatar(), mHolder.goods_logo);
		mHolder.item_fitt_name.setText(goodListBean.getGoodsName());
		mHolder.item_fitt_color.setText("颜色：" + goodListBean.getGoodsColor());
		mHolder.item_fitt_size.setText("尺码：" + goodListBean.getGoodsSize());
		mHolder.item_fitt_price.setText("￥" + goodListBean.getGoodsPrice());
		mHolder.item_fitt_number
				.setText("下单时间：" + goodListBean.getCreateTime());
		// Set on every bind, so the quantity line is shown whatever visibility the layout gives
		// it.
		mHolder.item_fitt_shuliang.setVisibility(View.VISIBLE);
		mHolder.item_fitt_shuliang.setText("数量：x"
				+ goodListBean.getGoodsPiece());
		return convertView;
	}

	/**
	 * The listener keeps the ImageView final so each callback can swap its drawable. The 80x80
	 * default covers start, failure and cancel. On success the bitmap is passed with 5f to
	 * ImageUtils.getRoundedCornerBitmap, and the returned bitmap is shown instead.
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
								loadedImage, 5f);
						goods_logo.setImageBitmap(b);

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						goods_logo.setImageResource(R.drawable.default_80_80);

					}
				});

	}

	/**
	 * Looks each child view up once when the row is inflated, so later binds of the recycled row
	 * skip findViewById.
	 */
	static class ViewHolder {
		ImageView goods_logo;
		TextView item_fitt_name, item_fitt_color, item_fitt_size, item_fitt_price,
				item_fitt_number,item_fitt_shuliang;

		public ViewHolder(View view) {
			goods_logo = (ImageView) view.findViewById(R.id.item_fitt_img);
			item_fitt_name = (TextView) view.findViewById(R.id.item_fitt_name);
			item_fitt_color = (TextView) view.findViewById(R.id.item_fitt_color);
			item_fitt_size = (TextView) view.findViewById(R.id.item_fitt_size);
			item_fitt_price = (TextView) view.findViewById(R.id.item_fitt_price);
			item_fitt_number = (TextView) view.findViewById(R.id.item_fitt_number);
			item_fitt_shuliang = (TextView) view.findViewById(R.id.item_fitt_shuliang);
		}

	}

}
