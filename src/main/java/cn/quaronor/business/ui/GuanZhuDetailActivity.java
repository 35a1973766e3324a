/*
 * Shows one followed post's author, time, text and images, and lets the user delete it.
 * setRootView takes the MainFocus from the intent and keeps its id as a string. initData shows a
 * loading dialog and requests the details by that id, and attenHandler fills the views when the
 * server returns code 0. Tapping delete opens a confirmation dialog whose sure button posts the
 * delete and closes the screen on success.
 */
package cn.quaronor.business.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.adapter.FocusGridViewAdapter;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.base.BaseActivity;
import cn.quaronor.business.bean.FocuesDetial;
import cn.quaronor.business.bean.MainFocus;
import cn.quaronor.business.custom.GridViewForScrollView;
import cn.quaronor.business.dialog.BasicDialog;
import cn.quaronor.business.res.MainFocusDetailRes;
import cn.quaronor.business.res.Response;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.widget.RoundImageView;

public class GuanZhuDetailActivity extends BaseActivity {

    /**
     * Intent extra key for a Serializable MainFocus; setRootView reads it without a null check.
     */
    public final static  String GUANZHUDETAIL_KEY = "guanzhu_detail";

   	// 标题
   	@BindView(id = R.id.titlebar_text_title)
   	private TextView titlebar_text_title;

   	// 返回
   	@BindView(id = R.id.titlebar_img_back, click = true)
   	private ImageView titlebar_img_back;

   	@BindView(id = R.id.guanzh_details_head)
   	private RoundImageView guanzh_details_head;// 头像
   
   	@BindView(id =R.id.guanzh_details_name)
   	private TextView guanzh_details_name; //名字
   	
   	@BindView(id =R.id.guanzh_details_time)
   	private TextView guanzh_details_time; //时间
   	
   	@BindView(id =R.id.guanzh_details_delecte,click = true)
   	private TextView guanzh_details_delecte; //删除 
   	
   	@BindView(id = R.id.guanzh_detail_content)
    private TextView guanzh_detail_content;// 详情
   	
   	@BindView(id = R.id.guanzh_details_fragment_gridview)
	private GridViewForScrollView guanzh_details_fragment_gridview;//图片
   	
   	/**
   	 * Loading dialog, reused for the detail load and the delete submit; the active request's
   	 * onFinish hides it.
   	 */
   	private Dialog dialog;

	private Dialog simpleDialog;
	
	private MainFocus focus ;
	
	/**
	 * The focus id as a string, so 42 becomes "42", the form the detail request takes.
	 */
	private String attentionId ;
	
	
	// 获取关注详情
	AsyncHttpResponseHandler  attenHandler = new AsyncHttpResponseHandler(){

		@Override
		public void onSuccess(String content) {
			MainFocusDetailRes res = GsonUtil.jsonStrToBean(content, MainFocusDetailRes.class);
			LogCp.i(LogCp.CP, GuanZhuDetailActivity.class+"详情的数据："+content);
			// Only code 0 fills the views; any other code leaves the screen as laid out and shows
			// no message.
			if(res.getCode() == 0){
				FocuesDetial attentDetail = res.getArtcliedetail();
				guanzh_details_name.setText(attentDetail.getName());
				guanzh_details_time.setText(attentDetail.getAddTime());
				// The delete label gets its text only after a successful load.
				guanzh_details_delecte.setText("删除");
				guanzh_detail_content.setText(attentDetail.getContent());
				ImageLoader.getInstance().displayImage(attentDetail.getAvatar(), guanzh_details_head);
				// Images go into the grid only when there is at least one URL; otherwise the grid
				// is removed from the layout.
				if(attentDetail.getImg_url().size()>0){
					LogCp.i(LogCp.CP, GuanZhuDetailActivity.class+"图片----："+attentDetail.getImg_url());
					guanzh_details_fragment_gridview.setVisibility(View.VISIBLE);
					guanzh_details_fragment_gridview
					.setAdapter(new FocusGridViewAdapter(GuanZhuDetailActivity.this,mContext,attentDetail
							.getImg_url()));
				}else{
					guanzh_details_fragment_gridview.setVisibility(View.GONE);
				}

				
			}
		}

		@Override
		public void onFailure(Throwable error) {
			UIHelper.showToast("请检查网络连接！");
		}
		@Override
		public void onFinish() {
			// Runs after success or failure, so the loading dialog always closes.
			BasicDialog.hideDialog(dialog);
		}
	};

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_guanzhu_detail);
		 // Read after setContentView; attentionId must be set before initData sends the detail
		 // request.
		 focus = (MainFocus) getIntent().getExtras().getSerializable(GUANZHUDETAIL_KEY);
		 attentionId = focus.getId()+"";
		 LogCp.i(LogCp.CP, GuanZhuDetailActivity.class+"传过来的数据："+focus);
	}
	@Override
	public void initWidget() {
		super.initWidget();
		titlebar_text_title.setText("关注详情");
		
	}
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.guanzh_details_delecte://删除功能
			goToDelecter();
			break;
		case R.id.titlebar_img_back: // 返回
			finish();
			break;
		}
	}
	@Override
	public void initData() {
		dialog = BasicDialog.loadDialog(this,"正在加载...").getDialog();
		dialog.show();
		QuaroNorApi.attenInfo(attentionId, attenHandler);
	}

	private void goToDelecter() {
		simpleDialog = BasicDialog.configDialog(this, "温馨提示", "确认删除", null, null,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.base_config_dialog_cannel_btn:
							simpleDialog.dismiss();
							break;
						case R.id.base_config_dialog_sure_btn:
							dialog =BasicDialog.loadDialog(GuanZhuDetailActivity.this, "提交中...").getDialog();
							dialog.show();
							// Sends the same id as attentionId, rebuilt from focus.
							QuaroNorApi.del(focus.getId()+"", new AsyncHttpResponseHandler() {
								@Override
								public void onSuccess(String content) {
									LogCp.i(LogCp.CP, GuanZhuDetailActivity.class+"删除返回："+content);
									super.onSuccess(content);
									Response res = GsonUtil.jsonStrToBean(content, Response.class);
									UIHelper.showToast(res.getMsg());
									// Only code 0 closes the screen; otherwise the server's
									// message is all the user sees.
									if(res.getCode() == 0){
										finish();
									}
								}
								@Override
								public void onFailure(Throwable error) {
									super.onFailure(error);
									error.printStackTrace();
									UIHelper.showToast("请检查网络连接！");
								}
								@Override
								public void onFinish() {
									// Closes both the loading and the confirmation dialog, whether
									// the delete succeeded or failed.
									super.onFinish();
									BasicDialog.hideDialog(dialog);
									simpleDialog.dismiss();
								}
							});
							
							break;
						}
					}
				}).getConfigDialog();
		simpleDialog.show();
	}
	 


   	
}
