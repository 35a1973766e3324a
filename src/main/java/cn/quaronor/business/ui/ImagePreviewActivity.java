/*
 * Pages through image URLs with ImageLoader. showImagePrivew packs the URL array and start index
 * into the intent. initWidget reads them back, builds one page per URL and keeps the "n/total"
 * label in step with the selected page.
 */
package cn.quaronor.business.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.base.BaseActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.kymjs.kjframe.ui.BindView;

/**
 * 图片全屏预览：左右滑动切换，点一下关闭
 */
public class ImagePreviewActivity extends BaseActivity {

	public static final String BUNDLE_KEY_IMAGES = "bundle_key_images";
	public static final String BUNDLE_KEY_INDEX = "bundle_key_index";

	@BindView(id = R.id.viewer)
	private ViewPager viewer;
	@BindView(id = R.id.tv_img_index)
	private TextView tv_img_index;

	private String[] urls;

	/**
	 * Adds FLAG_ACTIVITY_NEW_TASK when called from a non-Activity context, which Android requires
	 * to start an activity from one.
	 */
	public static void showImagePrivew(Context context, int index, String[] images) {
		Intent intent = new Intent(context, ImagePreviewActivity.class);
		intent.putExtra(BUNDLE_KEY_IMAGES, images);
		intent.putExtra(BUNDLE_KEY_INDEX, index);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_image_preview);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// The array must be present: getCount and both label updates read urls.length.
		urls = getIntent().getStringArrayExtra(BUNDLE_KEY_IMAGES);
		viewer.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = LayoutInflater.from(container.getContext()).inflate(R.layout.image_preview_item, container, false);
				ImageView photoview = (ImageView) page.findViewById(R.id.photoview);
				ImageLoader.getInstance().displayImage(urls[position], photoview);
				photoview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewer.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Labels are 1-based: position 0 of 3 images shows "1/3".
				tv_img_index.setText((position + 1) + "/" + urls.length);
			}
		});
		// Defaults to 0 when the extra is missing.
		int index = getIntent().getIntExtra(BUNDLE_KEY_INDEX, 0);
		viewer.setCurrentItem(index);
		// Set directly because the listener is not called when index equals the current page,
		// which is 0 on a fresh pager.
		tv_img_index.setText((index + 1) + "/" + urls.length);
	}
}
