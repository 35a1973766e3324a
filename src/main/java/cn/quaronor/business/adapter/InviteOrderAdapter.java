/*
 * Shows one row per pickup order with its number, pickup address, item count, total price and
 * state, plus a nested list of the order's goods. getRealView takes its Context from the parent,
 * reuses the tagged ViewHolder and gives the inner list a new FittOrderItemAdapter on each bind.
 * The order list itself comes from BaseAdapterList.
 */
package cn.quaronor.business.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.base.BaseAdapterList;
import cn.quaronor.business.bean.FittOrderBean;
import cn.quaronor.business.custom.ListViewForScrollView;

/**
 * 预约订单
 */
public class InviteOrderAdapter extends BaseAdapterList<FittOrderBean> {
	private Context context;
	private Dialog dialog;

	/**
	 * Holds only the adapter made for the row bound most recently.
	 */
	private FittOrderItemAdapter fittItemAdapter;
	
	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		// Taken from the parent on every bind, so the adapter needs no Context before its first
		// row is drawn.
		context=parent.getContext();
		ViewHolder mHolder = null;
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(context).inflate(R.layout.item_fittorder, null);
			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		final FittOrderBean mFittOrderBean = mDatas.get(position);
		mHolder.mItem_fitt_code.setText(mFittOrderBean.getOrderNo());
		mHolder.mItem_fitt_address.setText("自取地址："+mFittOrderBean.getReceiveAddr());
		// A total count of 3 shows as "合计：共3件".
		mHolder.mItem_fitt_total.setText("合计：共"+mFittOrderBean.getTotalNum()+"件");
		mHolder.mItem_fitt_total_price.setText("￥"+mFittOrderBean.getTotal());
		mHolder.mItem_fitt_total_state.setText("  "+mFittOrderBean.getState()+"  ");
		// The inner list takes no clicks or focus, so these stay with the outer row.
		mHolder.mItem_fitt_list.setClickable(false);
		mHolder.mItem_fitt_list.setFocusable(false);
		Integer.parseInt(mFittOrderBean.getStatus());
		// With a null goods list the inner adapter is cleared, so the inner list shows none of the
		// goods of the order the row showed before.
		if(mFittOrderBean.getGoodsList()!=null){
			fittItemAdapter = new FittOrderItemAdapter(context, mFittOrderBean.getGoodsList());
			mHolder.mItem_fitt_list.setAdapter(fittItemAdapter);
		}else{
			mHolder.mItem_fitt_list.setAdapter(null);
		}
		
		return convertView;
	}

	/**
	 * Looks up the row's child views once when the row is inflated.
	 */
	static class ViewHolder {
		TextView mItem_fitt_total;
		TextView mItem_fitt_code;
		TextView mItem_fitt_address;
		TextView mItem_fitt_total_price;
		TextView mItem_fitt_total_state;
		ListViewForScrollView mItem_fitt_list;

		public ViewHolder(View view) {
			mItem_fitt_total = (TextView) view.findViewById(R.id.item_fitt_total);
			mItem_fitt_code = (TextView) view.findViewById(R.id.item_fitt_code);
			mItem_fitt_address = (TextView) view.findViewById(R.id.item_fitt_address);
			mItem_fitt_total_price = (TextView) view.findViewById(R.id.item_fitt_total_price);
			mItem_fitt_total_state = (TextView) view.findViewById(R.id.item_fitt_state);
			mItem_fitt_list = (ListViewForScrollView) view.findViewById(R.id.item_fitt_list);
		}
	}
}
