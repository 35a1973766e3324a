/*
 * Collects shipping details for one order whose id arrives as an intent extra. initData loads
 * courier companies through companyHandler into index-aligned lists of beans and names. The bottom
 * popup lets the user pick a name and, on confirm, maps it to a logistics id and shows a free-text
 * company field for the "其他" entry. Submitting either posts the order, id and tracking code
 * directly through logHandler, or first registers a typed company through otherHandler and then
 * chains the same post with the returned id. On success logHandler broadcasts FaHuoWanChengEvent
 * and closes the screen.
 */
package cn.quaronor.business.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.adapter.DeliveryListAdapter;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.base.BaseActivity;
import cn.quaronor.business.bean.CompanyBean;
import cn.quaronor.business.dialog.BasicDialog;
import cn.quaronor.business.event.FaHuoWanChengEvent;
import cn.quaronor.business.res.CompanyRes;
import cn.quaronor.business.res.OtherLogistics;
import cn.quaronor.business.res.Response;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class WuLiuXinXiActivity extends BaseActivity {
    /**
     * Intent extra key whose serializable value is cast to String and used as the order id.
     */
    public static final String WuLiuXinXi = "wuliu_xinxi";
    @BindView(id = R.id.titlebar_text_title)
    private TextView titlebar_text_title;
    @BindView(id = R.id.delive_detail_state)
    private TextView delive_detail_state;
    @BindView(id = R.id.wuliu_img)
    private ImageView wuliu_img;
    @BindView(id = R.id.wuliu_text_company)
    private TextView wuliu_text_company;
    @BindView(id = R.id.wuliu_edit_code)
    private EditText wuliu_edit_code;
    @BindView(id = R.id.wuliu_edit_company)
    private EditText wuliu_edit_company;
    @BindView(click = true, id = R.id.wuliu_select_contain)
    private RelativeLayout wuliu_select_contain;
    @BindView(id = R.id.wuliu_company_contain)
    private RelativeLayout wuliu_company_contain;
    @BindView(click = true, id = R.id.delive_detail_commit)
    private Button delive_detail_commit;
    @BindView(click = true, id = R.id.titlebar_img_back)
    private ImageView titlebar_img_back;

    /**
     * Filled only by companyHandler on code 0; name i in compayNameLis comes from bean i here, so
     * comIndex indexes both lists.
     */
    private List<CompanyBean> companyXinXi;
    private List<String> compayNameLis = new ArrayList<>();
    /**
     * Set by item clicks and kept across popups, so reopening and confirming without tapping
     * reuses the earlier choice.
     */
    protected int comIndex;
    protected String compayName;
    /**
     * logisticsId stays null until a company is confirmed in the popup.
     */
    private String logisticsId, shippingSnId, orderId;
    private Dialog dialog;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_wuliuxinxi);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titlebar_text_title.setText("填写物流信息");
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                finish();
                break;
            case R.id.delive_detail_commit:
                shippingSnId = wuliu_edit_code.getText().toString();
                // The dialog is shown before either branch and hidden by whichever handler's
                // onFinish runs.
                dialog = BasicDialog.loadDialog(this, "正在提交...").getDialog();
                dialog.show();
                // Compares the confirmed logistics id, not the displayed name, with "其他". On a
                // match, the typed company name is registered first.
                if ("其他".equals(logisticsId)) {
                    String compayName = wuliu_edit_company.getText().toString();
                    QuaroNorApi.postOtherpostcompany(compayName, orderId, shippingSnId, otherHandler);
                } else {
                    QuaroNorApi.postInputlogistics(orderId, logisticsId, shippingSnId, logHandler);
                }

                break;
            case R.id.wuliu_select_contain:
                // Each click builds a new popup over the shared name list. If the company request
                // has not returned yet, that list is empty.
                new PopupWindows(this, wuliu_select_contain, compayNameLis);
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The order id is read before the company request and is used later by both submit paths.
        orderId = (String) getIntent().getExtras().getSerializable(WuLiuXinXi);
        dialog = BasicDialog.loadDialog(this, "加载中...").getDialog();
        dialog.show();
        QuaroNorApi.postGetCompany(companyHandler);

    }

    public class PopupWindows extends PopupWindow implements View.OnClickListener {
        public PopupWindows(Context mContext, View parent, final List<String> listType) {
            View view = View.inflate(mContext, R.layout.pop_delivery_selecter, null);
            ListView deliList = (ListView) view.findViewById(R.id.list_delivery);
            TextView deli_determine = (TextView) view.findViewById(R.id.delivery_determine);
            TextView deli_cancel = (TextView) view.findViewById(R.id.delivery_cancel);
            final DeliveryListAdapter adapter = new DeliveryListAdapter(mContext, listType);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.selecr_delivery_contain);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

            setWidth(LayoutParams.FILL_PARENT);
            // setHeight takes pixels, so 400 is a fixed pixel height whatever the screen density.
            setHeight(400);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
            deliList.setAdapter(adapter);
            deli_determine.setOnClickListener(this);
            deli_cancel.setOnClickListener(this);
            deliList.setAdapter(adapter);
            deli_determine.setOnClickListener(this);
            deli_cancel.setOnClickListener(this);

            // Records the tapped position and name, and marks the row so the adapter can highlight
            // it. The log line prints comIndex before it is updated, so it shows the previous
            // selection.
            deliList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    LogCp.i(LogCp.CP, WuLiuXinXiActivity.class + "所选择的快递公司：：comIndex：" + comIndex + "   名称：" + listType.get(position));
                    comIndex = position;
                    compayName = listType.get(position);
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.delivery_determine:
                    // Reading the id only when a name was picked avoids indexing companyXinXi with
                    // the default comIndex before any tap.
                    logisticsId = compayName == null ? null : companyXinXi.get(comIndex).getLogisticsId();
                    wuliu_text_company.setText(compayName);
                    LogCp.i(LogCp.CP, WuLiuXinXiActivity.class + "所选择的快递公司：：logisticsId：" + logisticsId + "   名称：" + compayName);
                    // A null id means nothing was picked: the toast shows and the popup stays
                    // open.
                    if (logisticsId != null) {
                        wuliu_img.setVisibility(View.GONE);
                        // Here the displayed name decides whether the free-text company field
                        // appears.
                        if ("其他".equals(compayName)) {
                            wuliu_company_contain.setVisibility(View.VISIBLE);
                        } else {
                            wuliu_company_contain.setVisibility(View.GONE);
                        }
                        dismiss();
                    } else {
                        UIHelper.showToast("请选择快递公司");
                    }
                    break;
                case R.id.delivery_cancel:
                    dismiss();
                    break;
            }
        }
    }

    /**
     * On code 0, the server's id for the typed company is fed into the same logistics post as the
     * direct path. This onFinish hides the dialog while that chained request is still running;
     * logHandler hides it again afterwards.
     */
    private AsyncHttpResponseHandler otherHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(String content) {
            LogCp.i(LogCp.CP, WuLiuXinXiActivity.class + "提交物流信息返回 ， 。。   " + content);
            OtherLogistics res = GsonUtil.jsonStrToBean(content, OtherLogistics.class);
            UIHelper.showToast(res.getMsg());
            if (res.getCode() == 0) {
                QuaroNorApi.postInputlogistics(orderId, res.getLogisticsId(), shippingSnId, logHandler);
            }

        }

        public void onFailure(java.lang.Throwable error) {
            error.printStackTrace();
            UIHelper.showToast("请检查网络连接！");
        }

        ;

        public void onFinish() {
            BasicDialog.hideDialog(dialog);
        }

        ;
    };
    /**
     * On code 0, posts FaHuoWanChengEvent on the default EventBus for any subscriber, then closes
     * this screen.
     */
    private AsyncHttpResponseHandler logHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(String content) {
            LogCp.i(LogCp.CP, WuLiuXinXiActivity.class + "提交物流信息返回 ， 。。   " + content);
            Response res = GsonUtil.jsonStrToBean(content, Response.class);
            UIHelper.showToast(res.getMsg());
            if (res.getCode() == 0) {
                EventBus.getDefault().post(new FaHuoWanChengEvent());
                finish();
            }

        }

        public void onFailure(java.lang.Throwable error) {
            error.printStackTrace();
            UIHelper.showToast("请检查网络连接！");
        }

        ;

        public void onFinish() {
            BasicDialog.hideDialog(dialog);
        }

        ;
    };
    /**
     * Appends each bean's postName in list order to keep the two lists aligned. On a non-zero code
     * both stay as they were, leaving the picker empty.
     */
    private AsyncHttpResponseHandler companyHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(String content) {
            LogCp.i(LogCp.CP, WuLiuXinXiActivity.class + "提交物流信息返回 ， 。。   " + content);
            CompanyRes comRes = GsonUtil.jsonStrToBean(content, CompanyRes.class);
            if (comRes.getCode() == 0) {
                companyXinXi = comRes.getResult();
                for (int i = 0; i < companyXinXi.size(); i++) {
                    compayNameLis.add(companyXinXi.get(i).getPostName());
                }
            }
        }

        public void onFailure(java.lang.Throwable error) {
            error.printStackTrace();
            UIHelper.showToast("请检查网络连接！");
        }

        ;

        public void onFinish() {
            BasicDialog.hideDialog(dialog);
        }

        ;
    };
}
