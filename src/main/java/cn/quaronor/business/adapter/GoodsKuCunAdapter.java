/*
 * Lists the color and size variants of a goods item with their stock counts and can let the user
 * edit each count. Edit mode needs states == 1 and flag true. Then every row opens its editor
 * holding the current stock and takes clicks; otherwise the editor is hidden and the row is
 * disabled. Confirming a non-empty value shows it in the row and stores it on the bean. The bean
 * is then placed in GoodsCommentDetailActivity.chgoodsInventory, a static collection that collects
 * the changed beans.
 */
package cn.quaronor.business.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.bean.GoodsInventoryBean;
import cn.quaronor.business.ui.GoodsCommentDetailActivity;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.UIHelper;

import java.util.List;

/**
 * 商品库存adapter
 */
public class GoodsKuCunAdapter extends BaseAdapter {
	/**
	 * Rows bind straight from these beans, and confirming an edit writes the new stock back into
	 * the bean itself.
	 */
	private List<GoodsInventoryBean> list;
	private LayoutInflater inflater;
	private Context context;
	private int states;// 0的时候=详情的物品列表，=1时候就是修改的列表
	// 提供复杂弹框的对象
	private Dialog cd, dialog;
	private boolean flag;// 判断库存是否添加
	private GoodsCommentDetailActivity goodsComment = new GoodsCommentDetailActivity();
	private String kcNumber;

	public GoodsKuCunAdapter(Context context, List<GoodsInventoryBean> list,
			int states, boolean flag) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.states = states;
		this.flag = flag;
		LogCp.i(LogCp.CP, GoodsKuCunAdapter.class + "传过来的值------wwww-------1：   "
				+ flag);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The field is replaced with the parent's context on each bind.
		context = parent.getContext();
		ViewHolder mHolder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_goods_kucun, null);
			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		final GoodsInventoryBean goods = list.get(position);
		// 填充数据熟悉
		mHolder.item_goods_color.setText(goods.getGoodsColor());
		mHolder.item_goods_size.setText(goods.getGoodsSize());
		// =====0的时候=详情的物品列表，=1时候就是修改的列表===
		if (goods.getStoreNum() == null) {
			mHolder.item_goods_kucun.setText("0");
		} else {
			mHolder.item_goods_kucun.setText(goods.getStoreNum());
		}

		// Both conditions are fixed for the adapter's life, so every row is in the same mode.
		if (states == 1 && flag) {
			mHolder.item_kucun_contain.setEnabled(true);
			mHolder.item_goods_edittext.setText(goods.getStoreNum());
			mHolder.layout_contain.setVisibility(View.VISIBLE);
			mHolder.item_goods_kucun.setVisibility(View.GONE);
			// 初始化焦点
			mHolder.item_goods_edittext.setFocusable(true);
			mHolder.item_goods_edittext.setFocusableInTouchMode(true);
			mHolder.item_goods_edittext.requestFocus();
		} else {
			// A disabled row does not fire its click listener, so outside edit mode its editor
			// cannot be opened.
			mHolder.item_kucun_contain.setEnabled(false);
			mHolder.layout_contain.setVisibility(View.GONE);
		}

		final ViewHolder holder = mHolder;
		mHolder.item_kucun_contain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reopens the editor with the bean's stock, which is the last confirmed value once
				// an edit has been saved.
				holder.item_goods_edittext.setText(goods.getStoreNum());
				holder.layout_contain.setVisibility(View.VISIBLE);
				holder.item_goods_kucun.setVisibility(View.GONE);
				// 初始化焦点
				holder.item_goods_edittext.setFocusable(true);
				holder.item_goods_edittext.setFocusableInTouchMode(true);
				holder.item_goods_edittext.requestFocus();
			}
		});
		mHolder.item_goods_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String chKucun = holder.item_goods_edittext.getText()
						.toString();
				// Only an empty entry is refused; this handler checks nothing else about the text
				// before saving it as the stock.
				if (chKucun == null || chKucun.length() == 0) {
					UIHelper.showToast("库存数不能为空");
				} else {
					holder.layout_contain.setVisibility(View.GONE);
					holder.item_goods_kucun.setVisibility(View.VISIBLE);
					holder.item_goods_kucun.setText(chKucun);
					LogCp.i(LogCp.CP, GoodsKuCunAdapter.class
							+ "详情-----chKucun---》》：   " + chKucun);
					// The bean is removed before its stock changes and added back after.
					// Confirming the same row again then leaves one entry rather than two,
					// provided the collection removes by equality. Removing while the old value is
					// still set matters if the bean's equality or hash depends on the stock.
					GoodsCommentDetailActivity.chgoodsInventory.remove(goods);// 移除当前b被更改的
					goods.setStoreNum(chKucun);
					GoodsCommentDetailActivity.chgoodsInventory.add(goods);
				}
			}
		});

		return convertView;
	}

	/**
	 * Child views are found once when the row is inflated and reused on each later bind.
	 */
	static class ViewHolder {
		TextView item_goods_color, item_goods_size, item_goods_kucun;
		EditText item_goods_edittext;// 设置商品库存
		Button item_goods_button;// 确认库存
		LinearLayout layout_contain;
		RelativeLayout item_kucun_contain;

		public ViewHolder(View view) {
			item_goods_size = (TextView) view
					.findViewById(R.id.item_goods_size);
			item_goods_kucun = (TextView) view
					.findViewById(R.id.item_goods_kucun);
			item_goods_color = (TextView) view
					.findViewById(R.id.item_goods_color);
			item_kucun_contain = (RelativeLayout) view
					.findViewById(R.id.item_kucun_contain);
			item_goods_edittext = (EditText) view
					.findViewById(R.id.item_goods_edittext);
			layout_contain = (LinearLayout) view
					.findViewById(R.id.layout_contain);
			item_goods_button = (Button) view
					.findViewById(R.id.item_goods_button);
		}
	}
}
