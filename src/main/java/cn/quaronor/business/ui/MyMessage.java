/*
 * Lists the messages stored locally by MessageDao. BindView annotations bind the title,
 * empty-state layout, list and back button. setRootView sets the layout, and initWidget sets the
 * title. initData loads every stored message, shows the empty layout or a long-press hint, and
 * sets the adapter. The back button finishes the activity.
 */
package cn.quaronor.business.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.adapter.MsgsAdapter;
import cn.quaronor.business.app.AppContext;
import cn.quaronor.business.base.BaseActivity;
import cn.quaronor.business.bean.Message;
import cn.quaronor.business.dto.MessageDao;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.UIHelper;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 我的消息
 * 
 */
public class MyMessage extends BaseActivity {

	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;

	@BindView(id = R.id.message_no_attenttion)
	private LinearLayout message_no_attenttion;
	@BindView(id = R.id.message_layout_listview)
	private ListView message_layout_listview;
	/**
	 * click = true sends taps on the back image to widgetClick.
	 */
	@BindView(id = R.id.titlebar_img_back, click = true)
	private ImageView titlebar_img_back;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.message_list);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titlebar_text_title.setText("我的消息");
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.titlebar_img_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {
		super.initData();
		List<Message> messages = MessageDao.findAllMessage();
		// No stored messages: the placeholder replaces the list; the hint toast is only shown when
		// there is something to delete.
		if (messages.size() == 0) {
			message_no_attenttion.setVisibility(View.VISIBLE);
			message_layout_listview.setVisibility(View.GONE);
		} else {
			UIHelper.showToast("长按可删除消息哦!");
		}
		LogCp.i(LogCp.CP, AppContext.class + "保存的消息" + messages.size());
		// The adapter is set in both cases, even when the list is hidden.
		message_layout_listview.setAdapter(new MsgsAdapter(MyMessage.this, messages));

	}

}
