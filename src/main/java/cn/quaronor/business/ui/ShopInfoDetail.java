/*
 * Shows the shop introduction text that ShopInfo passes in under the "jieshao" extra, with a title
 * bar whose back button closes the screen.
 */
package cn.quaronor.business.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.base.BaseActivity;
import cn.quaronor.business.dialog.AlignTextView;

import org.kymjs.kjframe.ui.BindView;

/**
 * 
 * ClassName:ShopInfoDetail **@Description:商家详情的介绍**
 */
public class ShopInfoDetail extends BaseActivity {
	@BindView(id = R.id.titlebar_img_menu)
	private ImageView titlebar_img_menu;

	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;

	@BindView(click = true, id = R.id.titlebar_img_back)
	private ImageView titlebar_img_back;

	@BindView(id = R.id.tv_jieshao)
	private AlignTextView tv_jieshao;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_shop_info_detail);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titlebar_img_menu.setVisibility(View.GONE);
		titlebar_text_title.setText("门店介绍");
		titlebar_text_title.setVisibility(View.VISIBLE);
		// getExtras must be non-null, so this screen has to be started with a bundle; if the key
		// is missing, getString returns null and the text view is set to null.
		String detail = getIntent().getExtras().getString("jieshao");
		tv_jieshao.setText(detail);
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.titlebar_img_back:
			finish();
			break;
		}
	}

}
