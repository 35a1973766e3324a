/*
 * Shows the merchant's withdrawal summary. initData posts one request, and its JSON result fills
 * the amount and bank-card fields and is kept in entity. The withdrawal button passes that entity
 * to the next screen in a Bundle. The title's text menu opens the withdrawal records, and a notice
 * row opens an explanatory dialog.
 */
package cn.quaronor.business.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.base.BaseActivity;
import cn.quaronor.business.bean.TiXianShouYueBean;
import cn.quaronor.business.dialog.MaterialDialog;
import cn.quaronor.business.res.TiXianShouYueRes;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.kymjs.kjframe.ui.BindView;

public class GetCashActivity extends BaseActivity {
	@BindView(id = R.id.titlebar_img_back,click = true)
	private ImageView titlebar_img_back;
	
	@BindView(id = R.id.titlebar_img_menu)
	private ImageView titlebar_img_menu;

	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;
	
	@BindView(id = R.id.titlebar_tv_menu2,click = true)
	private TextView titlebar_tv_menu2;
	
	@BindView(id = R.id.tv_cash_no_get_money)
	private TextView tv_cash_no_get_money;
	
	@BindView(id = R.id.tv_cash_can_get)
	private TextView tv_cash_can_get;
	
	@BindView(id = R.id.tv_have_cash)
	private TextView tv_have_cash;
	
	@BindView(id = R.id.tv_num_bank_card)
	private TextView tv_num_bank_card;
	
	@BindView(id = R.id.tv_bank_card_type)
	private TextView tv_bank_card_type;
	
	@BindView(id = R.id.tv_cash_get_by_thursday,click = true)
	private Button tv_cash_get_by_thursday;
	
	@BindView(id = R.id.tv_bank_name)
	private TextView tv_bank_name;
	
	@BindView(id = R.id.ll_bind_card_show)
	private LinearLayout ll_bind_card_show;
	
	/**
	 * Holds the last result parsed by cashHandler. It stays null until a response with a result
	 * arrives, so a withdrawal tap before then passes null.
	 */
	private TiXianShouYueBean entity;
	
	@BindView(id = R.id.rl_get_cash_notice)
	private RelativeLayout rl_get_cash_notice;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_get_cash);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// The menu icon is hidden and replaced by the text menu "提现记录", which widgetClick handles.
		titlebar_img_menu.setVisibility(View.GONE);
		titlebar_text_title.setText("提现管理");
		titlebar_text_title.setVisibility(View.VISIBLE);
		titlebar_tv_menu2.setVisibility(View.VISIBLE);
		titlebar_tv_menu2.setText("提现记录");
		titlebar_tv_menu2.setTextSize(14);
		
		
		// Each tap inflates a fresh dialog; outside touches don't close it, and its confirm text
		// dismisses it.
		rl_get_cash_notice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final MaterialDialog dialog = new MaterialDialog(GetCashActivity.this);
				
				View  view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.get_cash_notice_dialog,null);
				dialog.setContentView(view);
				TextView notice_commit = (TextView) view.findViewById(R.id.notice_commit);
				notice_commit.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.setCanceledOnTouchOutside(false).show();
			}
		});
		
	}

	@Override
	public void initData() {
		super.initData();
		// The response arrives asynchronously in cashHandler, so the fields show their layout
		// defaults until then.
		QuaroNorApi.postGetCash(cashHandler);
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.titlebar_img_back:
			finish();
			break;
			
		case R.id.titlebar_tv_menu2:
			UIHelper.showTiXianJiLu(this);
			break;
			
		case R.id.tv_cash_get_by_thursday:
			Bundle bundle =new Bundle();
			// Passes entity as-is under WithdrawalActivity.WITHDRAWAL_KEY for the next screen to
			// read.
			bundle.putSerializable(WithdrawalActivity.WITHDRAWAL_KEY, entity);
			UIHelper.showTiXianJiErActivity(this,bundle );
			break;
			
		default:
			break;
		}
	}
	
	private AsyncHttpResponseHandler cashHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(Throwable error) {
			// A failure is only printed; no message is shown and the fields keep their defaults.
			error.printStackTrace();
		}

		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, " 提现店铺店铺状态返回 ："+content);
			TiXianShouYueRes res = GsonUtil.jsonStrToBean(content, TiXianShouYueRes.class);
			entity = res.getResult();
			// A response with no result leaves every field and entity's null value unchanged.
			if(entity!=null){
				tv_have_cash.setText(entity.getTradingAmount());
				// Available and unavailable amounts get a ￥ prefix, e.g. useMoney "120.00" shows
				// "￥120.00"; the trading amount is shown without one.
				tv_cash_can_get.setText("￥" + entity.getUseMoney());
				tv_cash_no_get_money.setText("￥" + entity.getUnuseMoney());
				
				tv_bank_name.setText(entity.getBankName());
				tv_num_bank_card.setText(entity.getBankCard());
				tv_bank_card_type.setText(entity.getBankState());
				// firstState "1" shows the bound-card block and "0" hides it; any other value
				// leaves its visibility as it was.
				if("1".equals(entity.getFirstState())){
					ll_bind_card_show.setVisibility(View.VISIBLE);
				}else if("0".equals(entity.getFirstState())){
					ll_bind_card_show.setVisibility(View.GONE);
				}
			}
			
		}

		@Override
		public void onFinish() {

		}
	};
}
