/*
 * Lists plain strings as single TextView rows and highlights one chosen row: the selected index,
 * set from outside, makes that row selected, pressed and larger.
 */
package cn.quaronor.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.quaronor.business.R;

import java.util.HashMap;
import java.util.List;

public class DeliveryListAdapter extends BaseAdapter {

	HashMap<String, Boolean> states = new HashMap<String, Boolean>();
	/**
	 * -1 matches no position, so until setSelectedPosition is called every row is drawn
	 * unselected.
	 */
	private int selectedPosition = -1;// 选中的位置

	private Context context;
	private LayoutInflater inflater;
	private List<String> listType;
	private TextView[] text;

	public DeliveryListAdapter(Context context, List<String> listType) {
		this.context = context;
		this.listType = listType;
		inflater = LayoutInflater.from(context);
		text = new TextView[listType.size()];
	}

	@Override
	public int getCount() {
		return listType.size();
	}

	@Override
	public Object getItem(int position) {
		return listType.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only stores the index; rows change when getView runs again, e.g. after notifyDataSetChanged
	 * is called on this adapter.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public View getView(int position, View conterView, ViewGroup parend) {
		ViewHolder mHolder;
		if (conterView == null) {
			conterView = inflater.inflate(R.layout.item_delivery, null);
			mHolder = new ViewHolder();
			mHolder.button = (TextView) conterView
					.findViewById(R.id.bt_delivery);
			// The text array is sized from the list at construction, and a TextView is recorded
			// only when its row is first inflated.
			text[position] = mHolder.button;
			conterView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) conterView.getTag();
		}
		// With selectedPosition 2, row 2 gets text size 14 and every other row goes back to 10,
		// which also resets a recycled view that was the selected one.
		if (selectedPosition == position) {
			mHolder.button.setSelected(true);
			mHolder.button.setPressed(true);
			mHolder.button.setTextSize(14);
		} else {
			mHolder.button.setSelected(false);
			mHolder.button.setPressed(false);
			mHolder.button.setTextSize(10);
		}
		mHolder.button.setText(listType.get(position).toString());
		return conterView;

	}

	public class ViewHolder {
		TextView button;
	}
}
