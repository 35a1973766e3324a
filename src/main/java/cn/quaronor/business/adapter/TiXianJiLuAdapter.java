/*
 * Binds withdrawal records from the base class's mDatas list into recycled rows showing bank name,
 * card number, amount, time and state. The base class supplies mDatas and getLayoutInflater and
 * calls getRealView for each row.
 */
package cn.quaronor.business.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.base.BaseAdapterList;
import cn.quaronor.business.bean.TiXianJiLuListBean;

public class TiXianJiLuAdapter extends BaseAdapterList<TiXianJiLuListBean> {

	/**
	 * Holds only the bean of the most recently bound row, because it is overwritten on every
	 * getRealView call.
	 */
	private TiXianJiLuListBean mTiXianLisBean;
	private Context context;
	private Dialog dialog;

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {

		// The context is taken from the parent on each call, so the adapter needs no context at
		// construction.
		context = parent.getContext();

		ViewHolder mHolder;
		// A recycled view is reused only when it carries a holder tag; otherwise a new row is
		// inflated and tagged.
		if (convertView != null && convertView.getTag() != null) {
			mHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = getLayoutInflater(context).inflate(
					R.layout.item_tixian_list, null);
			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);
		}

		mTiXianLisBean = mDatas.get(position);

		mHolder.item_tixian_card.setText(mTiXianLisBean.getBankName());
		mHolder.item_tixian_card_number.setText(mTiXianLisBean.getCardNo());
		// The amount is appended to the currency sign by string concatenation, so a null amount
		// shows as "null".
		mHolder.item_tixian_price.setText("￥"
				+ mTiXianLisBean.getWithdrawMoney());
		mHolder.item_tixian_time.setText("体现时间："
				+ mTiXianLisBean.getWithdrawTime());
		mHolder.item_tixian_state.setText(mTiXianLisBean.getState());

		return convertView;
	}

	static class ViewHolder {
		TextView item_tixian_card;// 银行名称
		TextView item_tixian_card_number;// 卡号
		TextView item_tixian_price;
		TextView item_tixian_time;
		TextView item_tixian_state;

		public ViewHolder(View view) {
			item_tixian_card = (TextView) view
					.findViewById(R.id.item_tixian_card);
			item_tixian_card_number = (TextView) view
					.findViewById(R.id.item_tixian_card_number);
			item_tixian_price = (TextView) view
					.findViewById(R.id.item_tixian_price);
			item_tixian_time = (TextView) view
					.findViewById(R.id.item_tixian_time);
			item_tixian_state = (TextView) view
					.findViewById(R.id.item_tixian_state);
		}
	}

}
