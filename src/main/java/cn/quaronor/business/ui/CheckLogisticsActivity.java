/*
 * Shows shipment tracking for one order. initData reads the order ID from the launching intent's
 * extras under CHECKLOGIS_KEY, shows a loading dialog and requests the tracking data.
 * logisticHandler parses the reply into a CheckLogisticList and puts its shop name, express
 * company name and express number into three text views. Its list of tracking entries feeds a
 * WuliuXinxiAdapter. The dialog field links the request start to onFinish, which hides it after
 * success or failure.
 */
package cn.quaronor.business.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.adapter.WuliuXinxiAdapter;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.base.BaseActivity;
import cn.quaronor.business.custom.ListViewForScrollView;
import cn.quaronor.business.dialog.BasicDialog;
import cn.quaronor.business.res.CheckLogisticList;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.kymjs.kjframe.ui.BindView;

public class CheckLogisticsActivity extends BaseActivity
{

    /**
     * Callers put the order ID into the intent extras under this key; initData reads it back with
     * getString.
     */
    public static final String CHECKLOGIS_KEY = "checklogis_key";
    @BindView(click = true, id = R.id.titlebar_img_back)
    private ImageView mtitlebar_img_back;

    @BindView(id = R.id.titlebar_text_title)
    private TextView mtitlebar_text_title;
    private Dialog dialog;

    @BindView(id = R.id.logistics_name)
    private TextView mLogistics_name;
    @BindView(id = R.id.logistics_number)
    private TextView mLogistics_number;
    @BindView(id = R.id.kuaiti_code)
    private TextView kuaiti_code;

    @BindView(id = R.id.wuliu_xinxi_list)
    private ListViewForScrollView wuliu_xinxi_list;

    @BindView(id = R.id.wuliu_contain)
    private LinearLayout wuliu_contain;

    @BindView(id = R.id.express_name)
    private TextView express_name;

    /**
     * Recreated on every successful reply whose tracking list is non-empty.
     */
    private WuliuXinxiAdapter adapter;

    @Override
    public void setRootView()
    {
        super.setRootView();

        setContentView(R.layout.activity_checklogistics);
    }

    @Override
    public void initWidget()
    {
        super.initWidget();
        mtitlebar_text_title.setText("查看物流");
        mtitlebar_img_back.setVisibility(View.VISIBLE);

    }

    @Override
    public void initData()
    {
        super.initData();
        Bundle data = getIntent().getExtras();
        String orderID = data.getString(CHECKLOGIS_KEY);
        LogCp.i(LogCp.CP, CheckLogisticsActivity.class + "绑定的订单： " + orderID);

        // Shown before the request so that onFinish has a dialog to hide whatever the outcome.
        dialog = BasicDialog.loadDialog(CheckLogisticsActivity.this, "正在加载...").getDialog();
        dialog.show();
        QuaroNorApi.getViewlogistics(orderID, logisticHandler);
    }

    @Override
    public void widgetClick(View v)
    {
        super.widgetClick(v);
        switch (v.getId())
        {
            case R.id.titlebar_img_back:
                finish();
                break;
        }
    }

    private AsyncHttpResponseHandler logisticHandler = new AsyncHttpResponseHandler()
    {

        @Override
        public void onSuccess(String content)
        {
            LogCp.i(LogCp.CP, CheckLogisticsActivity.class + "跟踪订单返回----------：   " + content);
            CheckLogisticList res = GsonUtil.jsonStrToBean(content, CheckLogisticList.class);
            // A null parse result leaves every view as laid out, and only the loading dialog is
            // dismissed.
            if (res != null)
            {
                LogCp.i(LogCp.CP, CheckLogisticsActivity.class + "跟踪订单返回数据：" + res.getShop_name()
                        + res.getExpress_name() + res.getExpress_no());
                mLogistics_name.setText(res.getShop_name());
                // mLogistics_number receives the express company name, and kuaiti_code receives
                // the express number.
                mLogistics_number.setText(res.getExpress_name());
                kuaiti_code.setText(res.getExpress_no());
                // With three tracking entries, for example, the container becomes visible and
                // lists them. With zero entries the whole container is hidden rather than showing
                // an empty list.
                if (res.getLogistics().size() > 0)
                {
                    wuliu_contain.setVisibility(View.VISIBLE);
                    adapter = new WuliuXinxiAdapter(CheckLogisticsActivity.this, res.getLogistics());
                    wuliu_xinxi_list.setAdapter(adapter);
                } else
                {
                    wuliu_contain.setVisibility(View.GONE);

                }

            }
        }

        @Override
        public void onFailure(Throwable error)
        {
            // Only a toast is shown; the text views keep their layout defaults.
            UIHelper.showToast("请检查网络连接！");
        }

        @Override
        public void onFinish()
        {
            BasicDialog.hideDialog(dialog);
        }
    };

}
