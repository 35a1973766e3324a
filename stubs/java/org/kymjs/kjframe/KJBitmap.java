// Stand-in for KJFrame (org.kymjs.kjframe): KJBitmap, loading an image URL into a view through Universal Image Loader.
package org.kymjs.kjframe;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import android.view.View;
import android.widget.ImageView;

public class KJBitmap {

	public void displayLoadAndErrorBitmap(View view, String url, int loadingRes, int errorRes) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(loadingRes)
				.showImageForEmptyUri(errorRes).showImageOnFail(errorRes).cacheInMemory(true).cacheOnDisk(true)
				.build();
		loader.displayImage(url, (ImageView) view, options);
	}
}
