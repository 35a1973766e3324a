/*
 * Binds MyHeedShop entries to rows showing avatar, name and add time, using the same row layout
 * and view ids as the fans list.
 */
package cn.quaronor.business.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.base.BaseAdapterList;
import cn.quaronor.business.bean.MyHeedShop;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.kymjs.kjframe.widget.RoundImageView;

public class MyHeadShopAdapter extends BaseAdapterList<MyHeedShop> {

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView != null && convertView.getTag() != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			// The fans layout is reused, so this ViewHolder looks up the same view ids as
			// MyFansAdapter's.
			convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.my_fans_item, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		}
		// Each bind reads the entry at this position from the base class's data list and writes it
		// into the cached views.
		MyHeedShop shop = mDatas.get(position);
		ImageLoader.getInstance().displayImage(shop.getAvatar(), vh.fans_img_head);
		vh.fans_shop_name.setText(shop.getName());
		// As in the fans list, the add time appears as its raw value turned into a string.
		vh.fans_shop_addtime.setText(shop.getAddTime() + "");
		return convertView;
	}

	static class ViewHolder {
		RoundImageView fans_img_head;
		TextView fans_shop_name, fans_shop_addtime;

		/**
		 * Looks up the avatar, name and time views once, when the row is first inflated.
		 */
		public ViewHolder(View view) {
			fans_img_head = (RoundImageView) view.findViewById(R.id.fans_img_head);
			fans_shop_name = (TextView) view.findViewById(R.id.fans_shop_name);
			fans_shop_addtime = (TextView) view.findViewById(R.id.fans_shop_addtime);
		}
	}
}
