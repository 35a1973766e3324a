/*
 * Shows one recycled row per staff member with name and login phone, and gives each row an edit
 * action and a delete action. Edit packs the row's StaffBean into a Bundle and opens the edit
 * screen. Delete opens a confirm dialog, and confirming sends a delete request by staff id. When
 * the response code is 0, the bean is removed from the same list the constructor received and the
 * list redraws. The dialog closes when the request finishes.
 */
package cn.quaronor.business.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.bean.StaffBean;
import cn.quaronor.business.dialog.BasicDialog;
import cn.quaronor.business.res.Response;
import cn.quaronor.business.ui.EditStaff;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

public class StaffMagAdapter extends BaseAdapter {

	private Context myContet;
	private LayoutInflater inflater;
	private List<StaffBean> myStaffList;
	/**
	 * Holds the confirm dialog built by the latest delete click; the cancel button and the
	 * request's onFinish both dismiss whatever dialog this field references at that moment.
	 */
	private Dialog simplecDialog;

	public StaffMagAdapter(Context context,List<StaffBean> staffList) {
		this.myContet = context;
		// The caller's list is kept by reference, so a successful delete also removes the bean
		// from the caller's list.
		this.myStaffList = staffList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.myStaffList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.myStaffList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, not the staff id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled view is reused only when it carries a holder tag; otherwise a fresh row is
		// inflated and tagged.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.staff_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		// Declared final so the listeners below capture this row's bean; listeners are replaced on
		// every bind, so a recycled row always acts on the staff it currently shows.
		final StaffBean staff = myStaffList.get(position);
		holder.staff_list_name.setText(staff.getStaff_name());
		holder.staff_list_tell.setText("登录电话：" + staff.getStaff_mobile());

		holder.staff_list_edittext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable(EditStaff.EDITSTAFF, staff);
				UIHelper.showEditStaff(myContet,bundle);
			}
		});

		holder.staff_list_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				simplecDialog = BasicDialog.configDialog(myContet, "温馨提示",
								"确认删除", null, null, new OnClickListener() {
									@Override
									public void onClick(View v) {
										// One listener serves both dialog buttons, told apart by
										// view id; clicks on other ids do nothing.
										switch (v.getId()) {
										case R.id.base_config_dialog_sure_btn:
											/** 删除员工请求 */
											QuaroNorApi.delstaff(staff.getId()+"",
													new AsyncHttpResponseHandler() {
														@Override
														public void onSuccess(
																String content) {
															/**删除员工返回*/
															LogCp.i(LogCp.CP, StaffBean.class + "删除员工返回，，" + content);
															Response res = GsonUtil.jsonStrToBean(content,Response.class);
															UIHelper.showToast(res.getMsg());
															// The server message is toasted either way, but only
															// code 0 counts as success and removes the row.
															if (res.getCode() == 0) {
																// remove(Object) drops the first element equal to
																// this bean; notifyDataSetChanged then lets getCount
																// see the shorter list.
																myStaffList.remove(staff);
																notifyDataSetChanged();
															}
														}

														@Override
														public void onFailure(
																Throwable error) {
															error.printStackTrace();
															UIHelper.showToast("请检查网络连接！");
														}

														@Override
														public void onFinish() {
															// onFinish runs after both success and failure, so
															// the dialog closes whatever the outcome.
															simplecDialog.dismiss();
														}
											});
											break;
										case R.id.base_config_dialog_cannel_btn:
											simplecDialog.dismiss();
											break;
										}
									}
								}).getConfigDialog();
				simplecDialog.show();
			}
		});

		return convertView;
	}

	static class ViewHolder {
		TextView staff_list_name;
		TextView staff_list_tell;
		TextView staff_list_edittext;
		TextView staff_list_delete;

		public ViewHolder(View convertView) {
			staff_list_name = (TextView) convertView.findViewById(R.id.staff_list_name);
			staff_list_tell = (TextView) convertView.findViewById(R.id.staff_list_tell);
			staff_list_edittext = (TextView) convertView.findViewById(R.id.staff_list_edittext);
			staff_list_delete = (TextView) convertView.findViewById(R.id.staff_list_delete);
		}
	}
}
