/*
 * Shows a logistics tracking list, one recycled row per CheckLogisticBean with its time and its
 * text entry.
 */
package cn.quaronor.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.bean.CheckLogisticBean;

import java.util.List;

public class WuliuXinxiAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	/**
	 * The list is shared by reference with the caller, so changes the caller makes appear after
	 * notifyDataSetChanged.
	 */
	private List<CheckLogisticBean> lis;

	public WuliuXinxiAdapter(Context contxt,
			List<CheckLogisticBean> logisticList) {

		this.context = contxt;
		this.lis = logisticList;
		mInflater = LayoutInflater.from(contxt);
	}

	@Override
	public int getCount() {
		return lis.size();
	}

	@Override
	public Object getItem(int position) {
		return lis.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the row position.
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {

		ViewHolder mHolder;
		// A convert view is reused only when it carries a holder tag; otherwise a new row is
		// inflated and tagged.
		if (converView != null && converView.getTag() != null) {
			mHolder = (ViewHolder) converView.getTag();
		} else {
			converView = mInflater.inflate(R.layout.item_wuliu, null);
			mHolder = new ViewHolder(converView);
			converView.setTag(mHolder);
		}

		// The time is shown through toString, so its text form depends on the type that getTime
		// returns.
		mHolder.wuliu_time.setText(lis.get(position).getTime().toString());
		mHolder.wuliu_content.setText(lis.get(position).getContext());

		return converView;
	}

	static class ViewHolder {
		TextView wuliu_time;
		TextView wuliu_content;

		public ViewHolder(View view) {
			wuliu_time = (TextView) view.findViewById(R.id.wuliu_time);
			wuliu_content = (TextView) view.findViewById(R.id.wuliu_content);
		}
	}
}
