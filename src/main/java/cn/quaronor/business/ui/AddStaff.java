/*
 * Collects a new staff member's name, phone and password plus six permission toggles, checks them,
 * and posts them to the server as JSON. widgetClick sends the save button to commitInfo, and the
 * six icons to toggles on the shared authority array. commitInfo runs chickInfo, which fills the
 * str_ fields as it checks them. Only when chickInfo returns true are those fields, the shop id
 * and the array packed into an AddStaffBean and sent. addStatffHandler shows the server message;
 * on code 0 it broadcasts "quaronor.action.STAFF" and closes the page. onFinish hides the loading
 * dialog that commitInfo opened.
 */
package cn.quaronor.business.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.app.AppContext;
import cn.quaronor.business.base.BaseActivity;
import cn.quaronor.business.bean.AddStaffBean;
import cn.quaronor.business.dialog.BasicDialog;
import cn.quaronor.business.res.Response;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.StringUtils;
import cn.quaronor.business.uitl.TDevice;
import cn.quaronor.business.uitl.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.kymjs.kjframe.ui.BindView;

/**
 * 添加员工页面
 */
public class AddStaff extends BaseActivity {
	@BindView(click = true, id = R.id.titlebar_img_back)
	private ImageView titlebar_img_back;
	@BindView(click = true, id = R.id.titlebar_tv_menu2)
	private TextView titlebar_tv_menu2;
	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;
	@BindView(id = R.id.add_staff_name)
	private EditText add_staff_name;
	@BindView(id = R.id.add_staff_pass)
	private EditText add_staff_pass;
	@BindView(id = R.id.add_staff_tell)
	private EditText add_staff_tell;
	@BindView(click = true,id=R.id.staff_attention_img)
	private ImageView staff_attention_img;
	@BindView(click = true,id=R.id.staff_order_img)
	private ImageView staff_order_img;
	@BindView(click = true,id=R.id.staff_tixian_img)
	private ImageView staff_tixian_img;
	@BindView(click = true,id=R.id.staff_good_img)
	private ImageView staff_good_img;
	@BindView(click = true,id=R.id.staff_comment_img)
	private ImageView staff_comment_img;
	@BindView(click = true,id=R.id.staff_mengdian_img)
	private ImageView staff_mengdian_img;
	/**
	 * Each slot is 0 when its permission is off, otherwise a fixed nonzero code set in
	 * widgetClick: slot 0 gets 1, slot 1 gets 4, slot 2 gets 6, slot 3 gets 2, slot 4 gets 3 and
	 * slot 5 gets 5. The whole array is sent as is, so unchecked permissions reach the server as
	 * zeros.
	 */
	int[] authority = new int[6];
	private Dialog dialog;
	/**
	 * These three are written by chickInfo during checking, and commitInfo reads them only after
	 * chickInfo returns true.
	 */
	private String str_name;
	private String str_pass;
	private String str_tell;
	
	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.add_statff);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titlebar_text_title.setText("添加店员");
		titlebar_text_title.setVisibility(View.VISIBLE);
		titlebar_tv_menu2.setText("保存");
		titlebar_tv_menu2.setVisibility(View.VISIBLE);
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
		case  R.id.titlebar_tv_menu2:
			TDevice.hideSoftKeyboard(add_staff_tell);		
			commitInfo();
			break;	
		case R.id.staff_attention_img:
			TDevice.hideSoftKeyboard(add_staff_tell);		
			// Each toggle flips its slot between 0 and its code and swaps the icon to match, so
			// the icon tracks the array. Tapping twice restores 0 and the "no" image.
			if( authority[0] == 0){
				authority[0] = 1;
				staff_attention_img.setImageResource(R.drawable.staff_attention_yes);
			}else{
				authority[0] = 0;
				staff_attention_img.setImageResource(R.drawable.staff_attention_no);
			}
			break;
		case R.id.staff_order_img:
			TDevice.hideSoftKeyboard(add_staff_tell);		
			if(authority[1]==0){
				authority[1]=4;
				staff_order_img.setImageResource(R.drawable.staff_order_yes);
			}else{
				staff_order_img.setImageResource(R.drawable.staff_order_no);
				authority[1]=0;
			}
			break;
		case R.id.staff_tixian_img:
			TDevice.hideSoftKeyboard(add_staff_tell);		
			if( authority[2] == 0){
				staff_tixian_img.setImageResource(R.drawable.staff_tixian_yes);
				authority[2] = 6 ;
			}else{
				staff_tixian_img.setImageResource(R.drawable.staff_tixian_no);
				authority[2] = 0 ;
			}
			break;
		case R.id.staff_good_img:
			TDevice.hideSoftKeyboard(add_staff_tell);		
			if( authority[3] == 0){
				staff_good_img.setImageResource(R.drawable.staff_good_yes);
				authority[3] = 2 ;
			}else{
				staff_good_img.setImageResource(R.drawable.staff_good_no);
				authority[3] = 0 ;
			}
			break;
		case R.id.staff_comment_img:
			TDevice.hideSoftKeyboard(add_staff_tell);		
			if( authority[4] == 0){
				staff_comment_img.setImageResource(R.drawable.staff_comment_yes);
				authority[4] = 3 ;
			}else{
				staff_comment_img.setImageResource(R.drawable.staff_comment_no);
				authority[4] = 0 ;
			}
			break;
		case R.id.staff_mengdian_img:
			TDevice.hideSoftKeyboard(add_staff_tell);		
			if( authority[5] == 0){
				staff_mengdian_img.setImageResource(R.drawable.staff_mengdian_yes);
				authority[5] = 5 ;
			}else{
				staff_mengdian_img.setImageResource(R.drawable.staff_mengdian_no);
				authority[5] = 0 ;
			}
			break;

		}
	}
	private void commitInfo(){
		if(chickInfo() ){
			// The dialog is kept in a field so the response handler's onFinish can hide it after
			// either success or failure.
			dialog = BasicDialog.loadDialog(this, "提交中...").getDialog();
			dialog.show();
			AddStaffBean bean = new AddStaffBean();
			bean.setName(str_name);
			bean.setPassword(str_pass);
			bean.setMobile(str_tell);
			bean.setShopid(AppContext.getInstance().getShopId());
			bean.setAuthority(authority);
			// The bean, authority array included, is serialized by GsonUtil and passed to addstaff
			// as a JSON string, with addStatffHandler receiving the reply.
			String jsonStr = GsonUtil.beanTojsonStr(bean);
			LogCp.i(LogCp.CP , AddStaff.class + "  提交生成  ");
			QuaroNorApi.addstaff(AddStaff.this, jsonStr, addStatffHandler);
			
		}
	}
	private AsyncHttpResponseHandler addStatffHandler= new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(Throwable error) {
			// A network failure only shows a toast; the page and its typed values stay, so the
			// user can press save again.
			UIHelper.showToast("请检查网络连接！");
		}

		@Override
		public void onSuccess(String response) {
			LogCp.i(LogCp.CP, AddStaff.class+"添加店员返回  "+response);
			Response res = GsonUtil.jsonStrToBean(response, Response.class);
			UIHelper.showToast(res.getMsg());
			// Only code 0 counts as success. It sends a broadcast with action
			// "quaronor.action.STAFF" to any registered receiver and closes the page. For other
			// codes the server message is still shown and the form stays open.
			if(res.getCode() == 0){
				Intent intent = new Intent();
				intent.setAction("quaronor.action.STAFF");
				AddStaff.this.sendBroadcast(intent);
				finish();
			}
		}
		
		@Override
		public void onFinish() {
			BasicDialog.hideDialog(dialog);
		};

	};
	
	/**
	 * Checks name, then phone, then password, and stops at the first failure with a single toast;
	 * it returns true only when all pass. A later field is read only after the earlier ones pass,
	 * so an early failure leaves later str_ fields holding older values.
	 */
	private boolean chickInfo(){
		boolean flag =false;
		str_name = add_staff_name.getText().toString();
		if(StringUtils.isEmpty(str_name)){
			UIHelper.showToast("请输入姓名");
		}else{
			str_tell = add_staff_tell.getText().toString();
			if(StringUtils.isEmpty(str_tell)){
				UIHelper.showToast("请输入手机号");
			}else{
				// All spaces are removed before the length check, so "138 1234 5678" becomes 11
				// characters starting with "1" and passes. "2381234567" fails on both length and
				// first digit.
				str_tell = str_tell.replaceAll(" ", "").trim();
				if(str_tell.length() != 11 || (!str_tell.subSequence(0, 1).equals("1"))){
					UIHelper.showToast("请输入正确手机号");
				}else{
					str_pass = add_staff_pass.getText().toString();
					if(StringUtils.isEmpty(str_pass)){
						UIHelper.showToast("请输入密码");
					}else{
						// Length counts raw characters without trimming: "abc12" (5) is rejected
						// and "abc123" (6) passes.
						if(str_pass.length()<6){
							UIHelper.showToast("密码不得少于6位");
						}else{
							flag = true;
						}
					}
				}
			}
		}
		
		
		return flag;
	}
	
	private AsyncHttpResponseHandler authorityHandler= new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(Throwable error) {}

		@Override
		public void onSuccess(String response) {
			LogCp.i(LogCp.CP, AddStaff.class +" 获取权限返回   "+ response);
			Response res = GsonUtil.jsonStrToBean(response, Response.class);
			
		}

		@Override
		public void onFinish() {
			BasicDialog.hideDialog(dialog);
		};

	};
}
