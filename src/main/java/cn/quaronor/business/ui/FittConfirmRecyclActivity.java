/*
 * Shows one order's details so that its goods can be confirmed as received back. setRootView reads
 * the order id from the extras and inflates a header holding the state and a footer holding the
 * order number, unfit reason, delivery fee, total and a confirm button. initData shows a loading
 * dialog and requests the details; comfHandler fills the header and footer, attaches them to the
 * list and sets an adapter over the goods. The confirm button asks for confirmation and then posts
 * the order id through postConfirGoods. On code 0 it posts a QueRenFaHuoEvent to subscribers of
 * the default EventBus and finishes.
 */
package cn.quaronor.business.ui;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.adapter.FittOrderOtherDetailItemAdapter;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.base.BaseActivity;
import cn.quaronor.business.bean.FittOrderDetailBean;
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

public class FittConfirmRecyclActivity extends BaseActivity{
    /**
     * Extras key for the order id; the caller must put a String under it, because setRootView
     * casts the value to String.
     */
    public static final String COMFIRMRECYCLE_KEY = "ConfirmRecycl_key";
    @BindView(id = R.id.titlebar_text_title)
    private TextView titlebar_text_title;
    @BindView(click = true, id = R.id.titlebar_img_back)
    private ImageView titlebar_img_back;
    // 菊花
    private Dialog dialog;
    private String orderId;
    // header
    private View hearderViewLayout;
    private TextView fitt_detail_state;
    // footView
    private View myFootViewLayout;
    private TextView fitt_bottom_code;
    private TextView fitt_bottom_reson;
    private TextView fitt_detail_peisongfei;
    private TextView fitt_detail_price;
    private Button fitt_detail_commit;
    private RelativeLayout fitt_yongjin_contain;
    // body
    @BindView(id = R.id.detail_listview)
    private ListView listview;
    /**
     * Set only when the detail request returns a result. The confirm button reads the order id
     * from it, and the footer holding that button is added to the list only after this field is
     * set.
     */
    private FittOrderDetailBean fittDetail;

    @Override
    public void setRootView() {
        super.setRootView();
        // The id is read here, before initData sends the request that uses it.
        orderId = (String) this.getIntent().getExtras().getSerializable(COMFIRMRECYCLE_KEY);
        LogCp.i(LogCp.CP, FittDetailActivity.class + "确认订单详情面传过来的ID：   " + orderId);
        setContentView(R.layout.activity_fittorder_listdetail);
        // The header and footer are inflated without a parent and kept until the details arrive,
        // when comfHandler adds them to the list.
        hearderViewLayout = LayoutInflater.from(this).inflate(R.layout.detail_head, null);
        fitt_detail_state = (TextView) hearderViewLayout.findViewById(R.id.fitt_detail_state);
        myFootViewLayout = LayoutInflater.from(this).inflate(R.layout.huishou_foot, null);
        // footview init
        inifootView(myFootViewLayout);
    }

    /**
     * Looks up the footer's views and wires the confirm button. This has to run in setRootView,
     * because initWidget sets the button text.
     */
    private void inifootView(View footViewLayout) {
        fitt_bottom_code = (TextView) footViewLayout.findViewById(R.id.fitt_bottom_code);
        fitt_bottom_reson = (TextView) footViewLayout.findViewById(R.id.fitt_bottom_reson);
        fitt_detail_peisongfei = (TextView) footViewLayout.findViewById(R.id.fitt_detail_peisongfei);
        fitt_detail_price = (TextView) footViewLayout.findViewById(R.id.fitt_detail_price);
        fitt_detail_commit = (Button) footViewLayout.findViewById(R.id.fitt_detail_commit);
        fitt_yongjin_contain = (RelativeLayout) footViewLayout.findViewById(R.id.fitt_yongjin_contain);
        fitt_detail_commit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                goToSureReceived(fitt_detail_commit);
            }

        });
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titlebar_text_title.setText("确认回收");
        fitt_detail_commit.setText("确认回收");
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

    @Override
    public void initData() {
        super.initData();
        // The loading dialog stays up until comfHandler.onFinish, which runs after either success
        // or failure.
        dialog = BasicDialog.loadDialog(this, "加载中...").getDialog();
        dialog.show();
        QuaroNorApi.postFittDetail(orderId, comfHandler);
    }

    AsyncHttpResponseHandler comfHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(String content) {
            LogCp.i(LogCp.CP, FittDetailActivity.class + "确认订单详情面返回：   " + content);

            FittOrderDetailRes fitDetailRes = GsonUtil.jsonStrToBean(content, FittOrderDetailRes.class);
            fittDetail = fitDetailRes.getResult();
            // With no result nothing is added and no adapter is set, so the screen shows no
            // header, footer or confirm button.
            if (fittDetail != null) {

                fitt_detail_state.setText(fittDetail.getState());
                // The header and footer are added before setAdapter is called, which ListView
                // requires on older Android versions.
                listview.addHeaderView(hearderViewLayout);
                fitt_bottom_reson.setText("不适合原因：" + fittDetail.getUnfitReason());
                fitt_bottom_code.setText("订单号：" + fittDetail.getOrderNo());
                fitt_detail_peisongfei.setText("￥" + fittDetail.getDeliveryFee() + "");
                fitt_detail_price.setText("￥" + fittDetail.getTotal() + "");
                listview.addFooterView(myFootViewLayout);
                // The adapter is set even for an empty goods list: the list shows its header and
                // footer (with the confirm button) only once it has an adapter.
                listview.setAdapter(new FittOrderOtherDetailItemAdapter(FittConfirmRecyclActivity.this, FittConfirmRecyclActivity.this, fittDetail.getGoodsList()));
            }
        };

        @Override
        public void onFailure(Throwable error) {
            UIHelper.showToast("请检查网络连接！");
        };

        @Override
        public void onFinish() {
            BasicDialog.hideDialog(dialog);
        };
    };

    private Dialog simplecDialog;

    protected void goToSureReceived(Button commitButton) {
        // The confirmation dialog stays open while the request runs; the request's onFinish hides
        // both it and the loading dialog, whatever the outcome.
        simplecDialog = BasicDialog.configDialog(FittConfirmRecyclActivity.this, "温馨提示", "确认已收到买家的商品？", null, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.base_config_dialog_cannel_btn:
                        simplecDialog.dismiss();
                        break;
                    case R.id.base_config_dialog_sure_btn:
                        // Reuses the dialog field, whose earlier loading dialog was hidden when
                        // the detail request finished.
                        dialog = BasicDialog.loadDialog(FittConfirmRecyclActivity.this, "正在确认").getDialog();
                        dialog.show();
                        QuaroNorApi.postConfirGoods(fittDetail.getOrderId(), new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(String content) {
                                Response res = GsonUtil.jsonStrToBean(content, Response.class);
                                UIHelper.showToast(res.getMsg());
                                super.onSuccess(content);
                                // Only code 0 notifies EventBus subscribers and closes the screen;
                                // the server message is shown for every code.
                                if (res.getCode() == 0) {
                                    EventBus.getDefault().post(new QueRenFaHuoEvent());
                                    finish();
                                }
                            }

                            @Override
                            public void onFailure(Throwable error) {
                                // On failure no toast is shown, and the footer stays in place, so
                                // the confirm button can be tapped again.
                                super.onFailure(error);
                                error.printStackTrace();
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                BasicDialog.hideDialog(simplecDialog);
                                BasicDialog.hideDialog(dialog);
                            }
                        });
                        break;
                }
            }
        }).getConfigDialog();
        simplecDialog.show();

    }

}
