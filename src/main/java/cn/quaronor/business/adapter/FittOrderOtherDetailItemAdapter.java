/*
 * Binds one row per FittGoodsBean in a delivery detail list, showing picture, name, color, size,
 * price and buy count. Rows with shipping images also get a photo grid, which the down and up
 * images open and close. Whether a row is open is kept per position in openPositions, not in the
 * row views, so a recycled row is restored from that set when rebound. Each click updates the set
 * and calls notifyDataSetChanged so the list binds again. Rows without shipping images hide the
 * down image and the photo area.
 */
package cn.quaronor.business.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.bean.FittGoodsBean;
import cn.quaronor.business.custom.GridViewForScrollView;
import cn.quaronor.business.uitl.ImageUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FittOrderOtherDetailItemAdapter extends BaseAdapter {
	/**
	 * Backs getCount and getItem; each position is also the key stored in openPositions.
	 */
	private List<FittGoodsBean> goodsList;
	private LayoutInflater inflater;
	private Activity activity;
	private Context context;
	// Positions whose photos are shown. A reused row takes its open state from here.
	private Set<Integer> openPositions = new HashSet<Integer>();

	public FittOrderOtherDetailItemAdapter(Activity activity,
			Context context, List<FittGoodsBean> list) {
		this.activity = activity;
		this.context = context;
		this.goodsList = list;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null || convertView.getTag() == null) {
			// The inflater is fetched again from context here, and the layout is inflated with a
			// null root as in a fresh row.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_fittdetail_list, null);
			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Local per row, so nothing from a previous bind leaks through a field.
		FittGoodsBean goodListBean = goodsList.get(position);
		setGoodsLogo(goodListBean.getGoodsAvatar(), mHolder.goods_logo);
		mHolder.item_fitt_name.setText(goodListBean.getGoodsName());
		mHolder.item_fitt_color
				.setText("颜色：" + goodListBean.getGoodsColor());
		mHolder.item_fitt_size.setText("尺码：" + goodListBean.getGoodsSize());
		mHolder.item_fitt_price.setText("￥" + goodListBean.getPrice());
		mHolder.item_fitt_number.setText("数量：" + goodListBean.getBuyNum() + "件");

		// The shipping image array is copied into a list for a new GridViewAdapter made on each
		// bind. A recycled row therefore shows this bean's photos, not the previous row's.
		List<String> picsLis = new ArrayList<String>();
		// The array's length is read with no null check, so getShippingImgs must return at least
		// an empty array.
		if (goodListBean.getShippingImgs().length > 0) {
			String[] pics = goodListBean.getShippingImgs();
			for (int i = 0; i < pics.length; i++) {
				picsLis.add(pics[i]);
			}
			GridViewAdapter adapter = new GridViewAdapter(context, picsLis);
			mHolder.fitt_detail_gridview.setAdapter(adapter);
			mHolder.paizhao_conten.setText("配送照片");
			mHolder.fitt_detail_down.setVisibility(View.VISIBLE);
			// Example: after tapping down on row 2, openPositions is {2}. When row 2 binds again,
			// open is true, so the photos show, down is disabled and up enabled. Any other row
			// reusing that view gets open false and is closed.
			boolean open = openPositions.contains(position);
			mHolder.img_contain.setVisibility(open ? View.VISIBLE : View.GONE);
			mHolder.fitt_detail_down.setEnabled(!open);
			mHolder.fitt_detail_up.setEnabled(open);
		} else {
			mHolder.paizhao_conten.setText("配送照片：暂无");
			mHolder.fitt_detail_down.setVisibility(View.GONE);
			mHolder.img_contain.setVisibility(View.GONE);
		}
		// A final copy lets the anonymous listeners reach this row's views. Both listeners are
		// replaced on every bind, so they act on the position bound last.
		final ViewHolder holder = mHolder;
		// Down shows the photos and enables only up, so just the opposite action is available.
		// The position is kept open, and notifyDataSetChanged then has the list rebind and
		// re-measure its rows.
		mHolder.fitt_detail_down.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				holder.img_contain.setVisibility(View.VISIBLE);
				holder.fitt_detail_down.setEnabled(false);
				holder.fitt_detail_up.setEnabled(true);
				openPositions.add(position);
				notifyDataSetChanged();
			}
		});
		mHolder.fitt_detail_up.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.img_contain.setVisibility(View.GONE);
				holder.fitt_detail_up.setEnabled(false);
				holder.fitt_detail_down.setEnabled(true);
				// Set has only remove(Object), so the int is boxed and the equal Integer entry is
				// removed; a position not in the set leaves it unchanged.
				openPositions.remove(position);
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	/**
	 * Shows the 80x80 default while loading and on failure or cancel. A loaded bitmap is passed
	 * with 5f to ImageUtils.getRoundedCornerBitmap, and the result is displayed.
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
	 * Child views are found once at inflation and reused on every later bind of the same row.
	 */
	static class ViewHolder {
		RelativeLayout img_contain;
		ImageView goods_logo;
		TextView item_fitt_name, item_fitt_color, item_fitt_size,
				item_fitt_price, item_fitt_number,paizhao_conten;
		GridViewForScrollView fitt_detail_gridview;
		ImageView fitt_detail_up, fitt_detail_down;

		public ViewHolder(View view) {
			goods_logo = (ImageView) view.findViewById(R.id.item_fitt_img);
			item_fitt_name = (TextView) view.findViewById(R.id.item_fitt_name);
			paizhao_conten=(TextView) view.findViewById(R.id.paizhao_conten);
			item_fitt_color = (TextView) view.findViewById(R.id.item_fitt_color);
			item_fitt_size = (TextView) view.findViewById(R.id.item_fitt_size);
			item_fitt_price = (TextView) view.findViewById(R.id.item_fitt_price);
			item_fitt_number = (TextView) view.findViewById(R.id.item_fitt_number);
			fitt_detail_gridview = (GridViewForScrollView) view
					.findViewById(R.id.fitt_detail_gridview);
			fitt_detail_up = (ImageView) view.findViewById(R.id.fitt_detail_up);
			fitt_detail_down = (ImageView) view
					.findViewById(R.id.fitt_detail_down);
			img_contain = (RelativeLayout) view.findViewById(R.id.img_contain);
		}
	}

	public interface ChangeHeight {
		public void isChangeHeight(boolean isChange);
	}

}
