/*
 * Lists search results as rows of text, one per GoodsCommentBean, showing only its goods name.
 * Rows are recycled through a ViewHolder that caches the single TextView.
 */
package cn.quaronor.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.bean.GoodsCommentBean;

import java.util.List;

//搜索结果适配器

public class SearchAdapter extends BaseAdapter {

	/**
	 * Kept by reference, so changes show after notifyDataSetChanged; an empty list shows no rows.
	 */
	private List<GoodsCommentBean> mySearchList;
	private Context mContext;
	private LayoutInflater inflate;
	
	public SearchAdapter(Context context, List<GoodsCommentBean> searchList){
		mContext = context;
		mySearchList = searchList;
		inflate = LayoutInflater.from(context);
		
	}
	
	@Override
	public int getCount() {
		return mySearchList.size();
	}

	@Override
	public Object getItem(int position) {
		return mySearchList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder mHolder = null;
		// A recycled view without a tag is inflated again, so the cast below only sees tagged
		// views.
		if (converView == null || converView.getTag() == null) {
			converView = inflate.inflate(R.layout.search_result_item, null);
			mHolder = new ViewHolder(converView);
			converView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) converView.getTag();
		}
		
		// Only the goods name is read; the bean's other fields are not shown.
		GoodsCommentBean searchBean = mySearchList.get(position);
		
		mHolder.search_result_item_text.setText(searchBean.getGoodsName());
		
		return converView;
	}
	static class ViewHolder {
		TextView search_result_item_text;

		public ViewHolder(View view) {
			search_result_item_text = (TextView) view.findViewById(R.id.search_result_item_text);
		}
	}
}
