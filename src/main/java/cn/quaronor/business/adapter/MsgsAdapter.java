/*
 * Lists stored messages and lets the user delete one through a confirm dialog opened by a long
 * press on the row's delete area. The adapter keeps the caller's List and removes from it
 * directly, so on confirm the message leaves both the MessageDao store and that list before the
 * rows are redrawn.
 */
package cn.quaronor.business.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.bean.Message;
import cn.quaronor.business.dialog.BasicDialog;
import cn.quaronor.business.dto.MessageDao;
import cn.quaronor.business.uitl.StringUtils;

import java.util.List;

public class MsgsAdapter extends BaseAdapter {
	private Context myContext;
	/**
	 * The list passed in, held by reference; deletions change the caller's list too.
	 */
	private List<Message> myMessage;
	private LayoutInflater inflater;
	private Dialog simplecDialog;
	private Dialog dialog;
	
	public MsgsAdapter(Context mContext, List<Message> list) {
		this.myContext = mContext;
		this.myMessage = list;
		inflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return myMessage.size();
	}

	@Override
	public Object getItem(int position) {
		return myMessage.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so a row's id shifts after an earlier row is deleted.
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder mholder = null;
		if (converView != null && converView.getTag() != null) {
			mholder = (ViewHolder) converView.getTag();
		} else {
			converView = inflater.inflate(R.layout.msgs_item, null);
			mholder = new ViewHolder(converView);
			converView.setTag(mholder);
		}
		
		// Final for the listener; it is set again on every bind, so a recycled row deletes the
		// message it currently shows.
		final Message message = myMessage.get(position);
		mholder.my_message_name.setText(message.getTitle());
		mholder.my_message_tiem.setText(StringUtils.friendly_time(message.getCreateTime()));
		mholder.my_message_content.setText(message.getContent());
		mholder.item_list_mymessage_del.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {	
				
				// One click listener serves both dialog buttons and tells them apart by view id.
				simplecDialog = BasicDialog.configDialog(myContext, "温馨提示", "确认删除", null, null, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.base_config_dialog_sure_btn:
							// Store first, then list, then redraw; List.remove(Object) removes the
							// first element equal to this message.
							MessageDao.deleteById(message.getId());
							myMessage.remove(message);
							notifyDataSetChanged();
							simplecDialog.dismiss();
							break;
						case R.id.base_config_dialog_cannel_btn:
							simplecDialog.dismiss();
							break;
						}
					}
				}).getConfigDialog();
			    simplecDialog.show();
				// Returning true consumes the long press, so no plain click follows it.
				return true;
			}
		});

		
		return converView;
	}
	
	/**
	 * Only the name, time, content and delete-area views are looked up; the rest stay null.
	 */
	static class ViewHolder {
		ImageView my_message_head;
		TextView my_message_name, my_message_tiem, my_message_content;
		LinearLayout item_list_mymessage_del;
		Button my_message_btn;
		public ViewHolder(View view) {
			my_message_name = (TextView) view.findViewById(R.id.msg_item_name);
			my_message_content = (TextView) view.findViewById(R.id.msg_item_content);
			my_message_tiem = (TextView) view.findViewById(R.id.msg_item_time);
			item_list_mymessage_del = (LinearLayout) view.findViewById(R.id.item_list_mymessage_del);
		}
		
	}

}
