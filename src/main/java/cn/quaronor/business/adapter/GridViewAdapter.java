/*
 * Grid adapter that shows each URL as a square 80 dp thumbnail loaded through the shared
 * ImageLoader. Tapping a cell opens the preview at that position, with the whole URL list passed
 * along.
 */
package cn.quaronor.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.quaronor.business.R;
import cn.quaronor.business.ui.ImagePreviewActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 图片网格（配送照片、退款图片）：每格一张缩略图，点击预览大图
 */
public class GridViewAdapter extends BaseAdapter {
	private Context mContext;
	// 图片url集合
	private List<String> mUrls;

	public GridViewAdapter(Context context, List<String> urls) {
		mContext = context;
		mUrls = urls;
	}

	@Override
	public int getCount() {
		return mUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return mUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every cell this adapter creates is an ImageView, so a recycled view can be cast
		// directly; only new cells need their size and scale type set.
		ImageView img = (ImageView) convertView;
		if (img == null) {
			img = new ImageView(mContext);
			// Converts 80 dp to pixels; for example, at density 2.0 the cell is 160 px square.
			int size = (int) (80 * mContext.getResources().getDisplayMetrics().density);
			img.setLayoutParams(new AbsListView.LayoutParams(size, size));
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// The placeholder is set first so a reused cell does not keep showing its previous picture
		// while the new one loads.
		img.setImageResource(R.drawable.default_80_80);
		ImageLoader.getInstance().displayImage(mUrls.get(position), img);
		img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The URL list is copied into an array when the cell is clicked, so the preview
				// gets the URLs held at that moment.
				ImagePreviewActivity.showImagePrivew(mContext, position,
						mUrls.toArray(new String[mUrls.size()]));
			}
		});
		return img;
	}
}
