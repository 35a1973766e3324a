/*
 * Shows the detail of a pick-up order and, for a paid order, offers verification by scan or by
 * manual entry. setRootView takes an OrderIntent from the launching intent and keeps its state.
 * initData then shows a loading dialog and asks for the comment detail when that state is 4, or
 * the plain detail otherwise, and both replies go to invHandler. invHandler parses the returned
 * status and sets titles, visible rows and the list adapter from it. A ShouDongYanZhengEvent
 * closes the screen and a HuiFuPingLunRefreshEvent reloads the comment detail, so registration in
 * initData is paired with unregistering in onDestroy.
 */
package cn.quaronor.business.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.adapter.InviteOrderDetailItemAdapter;
import cn.quaronor.business.adapter.OrderDetailCommentItemAdapter;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.base.BaseActivity;
import cn.quaronor.business.bean.InviteOrderDetailBean;
import cn.quaronor.business.bean.OrderIntent;
import cn.quaronor.business.custom.ListViewForScrollView;
import cn.quaronor.business.dialog.BasicDialog;
import cn.quaronor.business.event.HuiFuPingLunRefreshEvent;
import cn.quaronor.business.event.ShouDongYanZhengEvent;
import cn.quaronor.business.res.InviteOrderDetailRes;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.kymjs.kjframe.ui.BindView;

import de.greenrobot.event.EventBus;

public class InviteDetailActivity extends BaseActivity {

    /** 到店自取订单KEY */
    public static final String INVITE_KEY = "invite_key";
    @BindView(id = R.id.titlebar_img_back, click = true) //返回
    private ImageView titlebar_img_back;
    @BindView(id = R.id.titlebar_text_title) //标题
    private TextView titlebar_text_title;
    @BindView(id = R.id.invite_detail_code) //订单号
    private TextView invite_detail_code;
    @BindView(id = R.id.invite_detail_phone) //手机号
    private TextView invite_detail_phone;
    @BindView(id = R.id.invite_yanzheng) //验证码
    private TextView invite_yanzheng;
    @BindView(id = R.id.invite_detail_state) //订单状态
    private TextView invite_detail_state;
    @BindView(id = R.id.invite_phone_contain) // 手机号的RelativeLayout
    private RelativeLayout invite_phone_contain;
    @BindView(id = R.id.invite_code_contain) //订单号的RelativeLayout
    private RelativeLayout invite_code_contain;
    @BindView(id = R.id.invite_bottom_contain) //底层contain
    private LinearLayout invite_bottom_contain;
    @BindView(id = R.id.invite_yanzheng_contain) //验证码的RelativeLayout
    private RelativeLayout invite_yanzheng_contain;
    @BindView(id = R.id.invite_detail_list) //ListView
    private ListViewForScrollView invite_detail_list;
    @BindView(id = R.id.delive_detail_total)
    private TextView delive_detail_total;
    @BindView(id = R.id.delive_detail_peisong)
    private TextView delive_detail_peisong;
    @BindView(id = R.id.delive_detail_price)
    private TextView delive_detail_price;
    @BindView(id = R.id.invite_bottom_tex1)
    private TextView invite_bottom_tex1;
    @BindView(id = R.id.invite_bottom_tex2)
    private TextView invite_bottom_tex2;
    @BindView(id = R.id.invite_bottom_tex3)
    private TextView invite_bottom_tex3;
    @BindView(id = R.id.invite_detail_yanzheng) //验证码
    private TextView invite_detail_yanzheng;
    @BindView(id = R.id.invite_detail_yanzheng_state) //验证码状态
    private TextView invite_detail_yanzheng_state;
    /**
     * click = true sends clicks to widgetClick, which handles only the back image; for status 2,
     * goToScanning and goToShouDong give these two buttons their own listeners.
     */
    @BindView(id = R.id.invite_detail_commit, click = true) //扫描验证
    private Button invite_detail_commit;
    @BindView(id = R.id.invite_detail_shoudong, click = true) //手动输入验证
    private Button invite_detail_shoudong;
    /**
     * Filled by invHandler before the manual-entry listener is attached; that listener reads its
     * order id when clicked.
     */
    private InviteOrderDetailBean inviteDetail;
    private Dialog dialog;
    /**
     * Its order id is reused for every request, including the reload after a reply event.
     */
    private OrderIntent orderIntent;
    /**
     * Used only to choose the endpoint in initData; the layout follows the status the server
     * returns, not this value.
     */
    private int invStates;
    private AsyncHttpResponseHandler invHandler = new AsyncHttpResponseHandler() {
        // Parsed from the reply's status string, so a non-numeric status throws
        // NumberFormatException before any view is changed.
        private int stateus;

        @Override
        public void onSuccess(String content) {
            LogCp.i(LogCp.CP, InviteDetailActivity.class + "到店自取订单详情面返回：   " + content);
            InviteOrderDetailRes detailRes = GsonUtil.jsonStrToBean(content, InviteOrderDetailRes.class);
            inviteDetail = detailRes.getResult();
            if (inviteDetail != null) {
                stateus = Integer.parseInt(inviteDetail.getStatus());
                invite_detail_state.setText(inviteDetail.getState());
                // Example: status 6 or 7 shows the order number in grey on the top line and hides
                // the code row. Any other status uses that line for the commission and fills the
                // bottom block with order number, pay time and order time.
                if (stateus == 7 || stateus == 6) {

                    invite_detail_code.setText("订单号：" + inviteDetail.getOrderNo());
                    invite_detail_code.setTextColor(getResources().getColor(R.color.order_huise));
                    invite_yanzheng_contain.setVisibility(View.GONE);
                } else {
                    // 本次佣金
                    invite_bottom_contain.setVisibility(View.VISIBLE);
                    invite_detail_code.setText("本次佣金：￥" + inviteDetail.getBrokerage());
                    invite_bottom_tex1.setText("订单号：" + inviteDetail.getOrderNo());
                    invite_bottom_tex2.setText("支付时间：" + inviteDetail.getPayTime());
                    invite_bottom_tex3.setText("下单时间：" + inviteDetail.getCreateTime());
                }
                // 如果商品列表大于0就进行绑定
                if (inviteDetail.getGoodsList().size() > 0) {
                    // 如果状态是已评价
                    if (stateus == 4) {
                        // 隐藏掉验证码
                        invite_yanzheng_contain.setVisibility(View.GONE);
                        // 绑定评论
                        invite_detail_list.setAdapter(new OrderDetailCommentItemAdapter(InviteDetailActivity.this,
                                InviteDetailActivity.this, inviteDetail.getGoodsList()));
                    } else {
                        // 绑定普通适配器
                        invite_detail_list.setAdapter(new InviteOrderDetailItemAdapter(InviteDetailActivity.this, inviteDetail
                                .getGoodsList()));
                    }
                }

                // A status outside 1 to 8 leaves the title as it was; only case 2 makes the verify
                // buttons visible here and attaches their listeners.
                switch (stateus) {
                case 1: // 待支付
                    titlebar_text_title.setText("");
                    break;
                case 2: // 已支付
                    invite_yanzheng_contain.setVisibility(View.GONE);
                    titlebar_text_title.setText("已付款订单详情");
                    invite_detail_commit.setVisibility(View.VISIBLE);
                    invite_phone_contain.setVisibility(View.VISIBLE);
                    invite_detail_shoudong.setVisibility(View.VISIBLE);
                    invite_detail_phone.setText("收件人手机号：" + inviteDetail.getReceiverMobile());
                    invite_detail_commit.setText("扫描验证");
                    invite_detail_shoudong.setText("手动输入验证");
                    goToShouDong(invite_detail_shoudong);
                    goToScanning(invite_detail_commit);
                    break;
                case 3: // 待评价
                    titlebar_text_title.setText("待评价订单详情");
                    invite_phone_contain.setVisibility(View.VISIBLE);
                    invite_detail_phone.setText("收件人手机号：" + inviteDetail.getReceiverMobile());
                    invite_detail_yanzheng.setText(inviteDetail.getUserAuthCode());
                    invite_detail_yanzheng_state.setText(inviteDetail.getUserAuthState());
                    break;
                case 4: // 已评价
                    titlebar_text_title.setText("已评价订单详情");
                    invite_detail_yanzheng.setText(inviteDetail.getUserAuthCode());
                    invite_detail_yanzheng_state.setText(inviteDetail.getUserAuthState());
                    break;
                case 5: // 已超时
                    titlebar_text_title.setText("已超时");
                    break;
                case 6: // 退款中
                    titlebar_text_title.setText("退款中订单详情");
                    break;
                case 7: // 已退款
                    titlebar_text_title.setText("已退款订单详情");
                    break;
                case 8: // 已取消
                    titlebar_text_title.setText("已取消");
                    break;
                }
            }
        };

        @Override
        public void onFailure(Throwable error) {
            // Only a toast is shown; the views keep whatever an earlier reply set, if there was
            // one.
            UIHelper.showToast("请检查网络连接！");
        };

        @Override
        public void onFinish() {
            // Runs after both success and failure, so the dialog opened in initData is closed
            // either way.
            BasicDialog.hideDialog(dialog);
        }
    };

    public void onEvent(ShouDongYanZhengEvent event) {
        // EventBus finds this method by its onEvent name and parameter type; any such event closes
        // the screen.
        finish();
    }

    @Override
    public void setRootView() {
        super.setRootView();
        // The launching intent must carry an OrderIntent under INVITE_KEY; invStates is set here
        // so that initData can choose the endpoint.
        orderIntent = (OrderIntent) this.getIntent().getExtras().getSerializable(INVITE_KEY);
        invStates = orderIntent.getOrderState();
        setContentView(R.layout.activity_invite_detail);
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
        case R.id.titlebar_img_back: // 返回
            this.finish();
            break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEvent(HuiFuPingLunRefreshEvent freshEvent) {
        // Always uses the comment endpoint whatever invStates is, and reuses invHandler so the
        // views are rebuilt from the new reply; no loading dialog is shown for this reload.
        QuaroNorApi.postGettakecomment(String.valueOf(orderIntent.getOrderId()), invHandler);
        LogCp.i(LogCp.CP, InviteDetailActivity.class + "回复评论返回----------：   ");
    }

    @Override
    public void initData() {
        super.initData();
        // Registered before any request is sent, so events arrive while the screen is alive.
        EventBus.getDefault().register(this);
        // 加载
        dialog = BasicDialog.loadDialog(this, "加载中...").getDialog();
        dialog.show();
        // Example: an intent state of 4 loads postGettakecomment, and any other value loads
        // postInviteDetail.
        switch(invStates){
            case 4://已评价
                QuaroNorApi.postGettakecomment(String.valueOf(orderIntent.getOrderId()), invHandler);
                break;
            default:
                QuaroNorApi.postInviteDetail(String.valueOf(orderIntent.getOrderId()), invHandler);
                break;
        }
    }

    // 扫描验证
    protected void goToScanning(Button commitButton) {
        commitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UIHelper.shwoCaptureScan(InviteDetailActivity.this);
            }
        });
    }

    // 手动验证
    protected void goToShouDong(Button shoudongButton) {
        shoudongButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The order id comes from the loaded detail rather than from orderIntent, and the
                // string invite goes with it under ORDER_KEY.
                bundle.putSerializable(ShouDongShuRuActivity.SHOUDONG_KEY, inviteDetail.getOrderId());
                bundle.putString(ShouDongShuRuActivity.ORDER_KEY, "invite");
                UIHelper.showShouDongShuRu(InviteDetailActivity.this, bundle);
            }
        });
    }

}
