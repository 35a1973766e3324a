/*
 * Generic list adapter that keeps its rows in mDatas and hands the drawing of each row to
 * getRealView. Callers append a page with addData, which notifies the list afterwards, or change
 * getData() directly, as BaseListFragment does when it clears the rows on page 1.
 */
package cn.quaronor.business.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.quaronor.business.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：数据在 mDatas，子类只画一行（getRealView）。
 */
public abstract class BaseAdapterList<T> extends BaseAdapter {

	protected List<T> mDatas = new ArrayList<T>();

	/** 列表为空时显示的文字 */
	protected int mNoDataText = R.string.error_view_no_data;

	public BaseAdapterList() {
	}

	@Override
	public int getCount() {
		// Counts data rows only; headers and footers added to the ListView sit in a wrapper around
		// this adapter.
		return mDatas.size();
	}

	/** 超出数据范围（如点到底部的"加载更多"）时返回 null */
	@Override
	public T getItem(int position) {
		if (position >= 0 && position < mDatas.size()) {
			return mDatas.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getRealView(position, convertView, parent);
	}

	protected abstract View getRealView(int position, View convertView, ViewGroup parent);

	protected LayoutInflater getLayoutInflater(Context context) {
		return LayoutInflater.from(context);
	}

	public void setNoDataText(int noDataText) {
		mNoDataText = noDataText;
	}

	public int getNoDataText() {
		return mNoDataText;
	}

	/**
	 * Returns the live list, not a copy; changes made through it only show after
	 * notifyDataSetChanged.
	 */
	public List<T> getData() {
		return mDatas;
	}

	public void addData(List<T> data) {
		mDatas.addAll(data);
		notifyDataSetChanged();
	}
}
