/*
 * Shows each FittOrderBean as a row of item_fittorder with order number, fitting address, item
 * count, price and state. A nested ListView shows the order's goods, backed by a
 * FittOrderItemAdapter. The row is built the same way as in DeliveOrderAdapter; only the address
 * label and the cast of the nested list to a plain ListView differ.
 */
package cn.quaronor.business.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.base.BaseAdapterList;
import cn.quaronor.business.bean.FittOrderBean;

public class FittOrderAdapter extends BaseAdapterList<FittOrderBean> {
	private Context context;
	private Dialog dialog;
	/**
	 * Reassigned on every bind, so it refers only to the adapter of the most recently bound row.
	 */
	private FittOrderItemAdapter fittItemAdapter;

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		context = parent.getContext();

		ViewHolder mHolder;
		// Rows are reused only when they carry a ViewHolder tag; otherwise a new item_fittorder
		// row is inflated and tagged.
		if (convertView != null && convertView.getTag() != null) {
			mHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = getLayoutInflater(context).inflate(
					R.layout.item_fittorder, null);

			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);
		}

		FittOrderBean mFittOrderBean = mDatas.get(position);
		mHolder.mItem_fitt_code.setText(mFittOrderBean.getOrderNo());
		mHolder.mItem_fitt_address.setText("试衣地址：" + mFittOrderBean.getReceiveAddr());
		// Labels and units wrap the raw values, e.g. a total number of 2 becomes 合计：共2件.
		mHolder.mItem_fitt_total.setText("合计：共" + mFittOrderBean.getTotalNum()
				+ "件");
		mHolder.mItem_fitt_total_price.setText("￥" + mFittOrderBean.getTotal());
		mHolder.mItem_fitt_total_state
				.setText("  " + mFittOrderBean.getState() + "  ");
		// The nested list is neither clickable nor focusable, leaving touches and focus to the
		// outer row.
		mHolder.mItem_fitt_list.setClickable(false);
		mHolder.mItem_fitt_list.setFocusable(false);
		Integer.parseInt(mFittOrderBean.getStatus());

		// A null goods list clears the nested adapter, so a recycled row shows none of the goods
		// of the order it showed before.
		if (mFittOrderBean.getGoodsList() != null) {
			fittItemAdapter = new FittOrderItemAdapter(context,
					mFittOrderBean.getGoodsList());
			mHolder.mItem_fitt_list.setAdapter(fittItemAdapter);
		} else {
			mHolder.mItem_fitt_list.setAdapter(null);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView mItem_fitt_total;
		TextView mItem_fitt_code;
		TextView mItem_fitt_address;
		TextView mItem_fitt_total_price;
		TextView mItem_fitt_total_state;
		ListView mItem_fitt_list;

		public ViewHolder(View view) {
			mItem_fitt_total = (TextView) view
					.findViewById(R.id.item_fitt_total);
			mItem_fitt_code = (TextView) view.findViewById(R.id.item_fitt_code);
			mItem_fitt_address = (TextView) view
					.findViewById(R.id.item_fitt_address);
			mItem_fitt_total_price = (TextView) view
					.findViewById(R.id.item_fitt_total_price);
			mItem_fitt_total_state = (TextView) view
					.findViewById(R.id.item_fitt_state);
			mItem_fitt_list = (ListView) view.findViewById(R.id.item_fitt_list);
		}
	}
}
