/*
 * Shows a grid of thumbnails, each cell a square one third of the screen wide. Tapping one opens
 * ImagePreviewActivity at that index with every full-size URL. The constructor splits the
 * ImageThumbBean list into two arrays, sources and thumbnails, that line up by position. getView
 * loads the thumbnail at its position, and the click passes the whole source array. The arrays are
 * filled only in the constructor, so they match the list only while it keeps its size and order.
 */
package cn.quaronor.business.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.quaronor.business.R;
import cn.quaronor.business.bean.ImageThumbBean;
import cn.quaronor.business.ui.ImagePreviewActivity;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.TDevice;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FocusGridViewAdapter extends BaseAdapter {
	// 得到layout
	private LayoutInflater inflater;
	// 数据url集合
	private List<ImageThumbBean> myImageUrlList;
	// 得到上下文
	private Context mContext;
	private Activity myActivity;
	/**
	 * Full-size URLs in list order, handed to the preview as a whole so it can reach every image.
	 */
	private String[] mImageUrlsSrc;
	/**
	 * Thumbnail URLs in list order, indexed by position in getView.
	 */
	private String[] mImageUrlThumb;

	public FocusGridViewAdapter(Activity activity, Context cotnext,
			List<ImageThumbBean> imageUrlList) {

		mContext = cotnext;
		inflater = LayoutInflater.from(cotnext);
		myImageUrlList = imageUrlList;
		myActivity = activity;
		LogCp.i(LogCp.CP, FocusGridViewAdapter.class + "传进来 的图片 大小》 "
				+ imageUrlList.size());
		// Both arrays take the list's size, so index i in each refers to item i of the list.
		mImageUrlsSrc = new String[myImageUrlList.size()];
		mImageUrlThumb = new String[imageUrlList.size()];
		for (int i = 0; i < myImageUrlList.size(); i++) {
			mImageUrlsSrc[i] = myImageUrlList.get(i).getSrc();
			mImageUrlThumb[i] = myImageUrlList.get(i).getThumb();
		}
	}

	@Override
	public int getCount() {

		return myImageUrlList.size();
	}

	@Override
	public Object getItem(int position) {

		return myImageUrlList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int postion, View convertView, ViewGroup parent) {
		ViewHoler holder;
		// There is no tag check here, so any convertView passed in must come from this adapter and
		// carry a ViewHoler.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.main_item_focus_gridview,
					null);
			holder = new ViewHoler();
			holder.main_item_focus_img = (ImageView) convertView
					.findViewById(R.id.main_item_focus_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHoler) convertView.getTag();
		}
		if (myImageUrlList.size() == 1) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.main_item_focus_img
					.getLayoutParams();
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			holder.main_item_focus_img.setLayoutParams(params);

		}
		// 某个图片的 总高度

		ImageThumbBean thumb = myImageUrlList.get(postion);
		// Integer division: a 1080-pixel-wide screen gives 360, and 1081 also gives 360.
		int newImgWith = TDevice.getScreenWidth(myActivity) / 3;
		// 缩放后的高度
		float bili = (float) newImgWith / (float) thumb.getWidth();
		int newImgHeight = (int) (bili * thumb.getHeight());
		// 对图片设置的宽高
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.main_item_focus_img
				.getLayoutParams();
		// Both sides use the width, so every cell is square whatever the thumb's own proportions.
		params.height = newImgWith;
		params.width = newImgWith;
		holder.main_item_focus_img.setLayoutParams(params);
		ImageLoader.getInstance().displayImage(mImageUrlThumb[postion],holder.main_item_focus_img);

		// postion is final so the listener can pass it. The listener is replaced on each bind, so
		// a recycled cell opens the preview at its current position.
		holder.main_item_focus_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ImagePreviewActivity.showImagePrivew(mContext, postion,
						mImageUrlsSrc);
			}
		});

		return convertView;
	}

	// 实例的缓存
	static class ViewHoler {
		ImageView main_item_focus_img;
	}

}
