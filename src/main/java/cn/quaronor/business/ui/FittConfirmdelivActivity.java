/*
 * Shows one order's delivery details and lets the user confirm that it has shipped. setRootView
 * reads the order id from the intent, and initData sends it to QuaroNorApi.postGetcommintsend,
 * whose reply comfHandler turns into the text fields and goods list. The confirm button opens a
 * yes/cancel dialog, and its sure button posts the confirmation request. On a response code of 0
 * the screen posts QueRenFaHuoEvent and finishes. Both requests share the dialog field for their
 * loading spinner.
 */
package cn.quaronor.business.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.adapter.FittOrderDetailItemAdapter;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.base.BaseActivity;
import cn.quaronor.business.bean.FittOrderDetailBean;
import cn.quaronor.business.custom.ListViewForScrollView;
import cn.quaronor.business.dialog.BasicDialog;
import cn.quaronor.business.event.QueRenFaHuoEvent;
import cn.quaronor.business.res.FittOrderDetailRes;
import cn.quaronor.business.res.Response;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;

/**
 * 确认发货
 */
public class FittConfirmdelivActivity extends BaseActivity {
    @BindView(id = R.id.titlebar_img_back, click = true)
    private ImageView titlebar_img_back;
    @BindView(id = R.id.titlebar_text_title)
    private TextView titlebar_text_title;

    @BindView(id = R.id.fitt_detail_peisong)
    private TextView fitt_detail_peisong;
    @BindView(id = R.id.fitt_detail_renyuan)
    private TextView fitt_detail_renyuan;
    @BindView(id = R.id.fitt_detail_phone)
    private TextView fitt_detail_phone;
    @BindView(id = R.id.fitt_detail_peisongfei)
    private TextView fitt_detail_peisongfei;
    @BindView(id = R.id.fitt_detail_price)
    private TextView fitt_detail_price;
    @BindView(id = R.id.fitt_detail_shoudong, click = true)
    private Button fitt_detail_shoudong;

    @BindView(id = R.id.fitt_detail_list)
    private ListViewForScrollView fitt_detail_list;

    /**
     * Set once in setRootView and reused by both the detail request and the shipment confirmation,
     * so both act on the same order.
     */
    private String orderId;
    /**
     * Loading spinner, replaced by each request before it is shown and hidden in that request's
     * onFinish.
     */
    private Dialog dialog;

    public static final String FITTCONFIRM_KEY = "fittconfirm_key";
    private Dialog simplecDialog;
    /**
     * Holds the last parsed detail. It stays null while the request is pending, after a failure,
     * or when the reply has no result.
     */
    private FittOrderDetailBean fittDetail;

    @Override
    public void setRootView() {
        super.setRootView();

        // The caller must put a String under FITTCONFIRM_KEY in the extras, because initData sends
        // this id to the server. A missing extras bundle fails here.
        orderId = (String) getIntent().getExtras().getSerializable(FITTCONFIRM_KEY);
        LogCp.i(LogCp.CP, FittDetailActivity.class + "确认订单详情面传过来的ID：   " + orderId);
        setContentView(R.layout.activity_fitt_confirm_detail);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        titlebar_text_title.setText("确认发货");
        // The same button is relabelled for this screen; its click still goes through widgetClick
        // to goToSureDelivery.
        fitt_detail_shoudong.setText("确认发货");
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                finish();
                break;
            case R.id.fitt_detail_shoudong:
                goToSureDelivery(fitt_detail_shoudong);
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        dialog = BasicDialog.loadDialog(FittConfirmdelivActivity.this, "加载中...").getDialog();
        dialog.show();
        // comfHandler is an instance field, so it already exists when initData runs and passes it
        // in.
        QuaroNorApi.postGetcommintsend(orderId, comfHandler);
    }

    AsyncHttpResponseHandler comfHandler = new AsyncHttpResponseHandler() {

        @Override
        public void onSuccess(String content) {
            LogCp.i(LogCp.CP, FittDetailActivity.class + "确认订单详情面返回：   " + content);
            FittOrderDetailRes fitDetailRes = GsonUtil.jsonStrToBean(content, FittOrderDetailRes.class);
            // A reply without a result leaves every text view at its layout default; nothing is
            // shown to the user.
            fittDetail = fitDetailRes.getResult();
            if (fittDetail != null) {
                fitt_detail_peisong.setText("配送员：" + fittDetail.getShippingState());
                fitt_detail_renyuan.setText("配送人员：" + fittDetail.getShippingName());
                fitt_detail_phone.setText("手机号：" + fittDetail.getShippingMobile());
                fitt_detail_peisongfei.setText("￥" + fittDetail.getDeliveryFee());
                fitt_detail_price.setText("￥" + fittDetail.getTotal());
                // The adapter is set only for a non-empty goods list, so an order with no goods
                // leaves the list view without an adapter.
                if (fittDetail.getGoodsList().size() > 0) {
                    fitt_detail_list.setAdapter(new FittOrderDetailItemAdapter(FittConfirmdelivActivity.this, fittDetail.getGoodsList()));
                }

            }
        }

        @Override
        public void onFailure(Throwable error) {
            // On failure only a toast appears, and the detail views stay unfilled.
            UIHelper.showToast("请检查网络连接！");
        }

        @Override
        public void onFinish() {
            // onFinish follows both success and failure, so the spinner closes whatever the
            // outcome.
            BasicDialog.hideDialog(dialog);
        }
    };

    /**
     * 确认发货提示框
     */

    private void goToSureDelivery(Button fitt_detail_shoudong2) {
        // One listener serves both dialog buttons and tells them apart by view id. Cancel just
        // dismisses, and sure starts the confirmation request.
        simplecDialog = BasicDialog.configDialog(FittConfirmdelivActivity.this, "温馨提示", "是否确认已发货", null, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {

                    case R.id.base_config_dialog_cannel_btn:
                        simplecDialog.dismiss();
                        break;
                    case R.id.base_config_dialog_sure_btn:


                        dialog = BasicDialog.loadDialog(FittConfirmdelivActivity.this, "正在确认").getDialog();
                        dialog.show();
                        QuaroNorApi.postCommintsend(orderId, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(String content) {
                                LogCp.i(LogCp.CP, FittConfirmdelivActivity.class + "确认发货返回：   " + content);
                                // The server message is toasted for every reply. Code 0 alone
                                // counts as success.
                                Response res = GsonUtil.jsonStrToBean(content, Response.class);

                                UIHelper.showToast(res.getMsg());
                                // Any other code leaves the screen and its dialog path open, so
                                // the user can press confirm again.
                                if (res.getCode() == 0) {
                                    //发送发货成功通知
                                    // The event is posted before finish(), so subscribers hear of
                                    // the shipment while this screen still exists.
                                    EventBus.getDefault().post(new QueRenFaHuoEvent());
                                    finish();
                                }
                            }

                            @Override
                            public void onFailure(Throwable error) {
                                super.onFailure(error);
                                UIHelper.showToast("请检查网络连接！");
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // Both the spinner and the confirmation dialog are closed after
                                // every outcome, including a failed or rejected confirmation.
                                BasicDialog.hideDialog(dialog);
                                BasicDialog.hideDialog(simplecDialog);
                            }
                        });

                        break;
                    default:
                        break;
                }
            }
        }).getConfigDialog();
        simplecDialog.show();
    }

}
