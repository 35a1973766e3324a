/*
 * Sends user feedback. When the submit button is tapped, prepareForFeedBack copies the text into
 * feedback_content and rejects it if it is empty. The click handler then gathers the app version,
 * the app id and a network label, and posts them with the text through QuaroNorApi.callback.
 * mHandler shows the server message and clears the text box only when the code is 0.
 */
package cn.quaronor.business.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.app.AppContext;
import cn.quaronor.business.base.BaseActivity;
import cn.quaronor.business.res.Response;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.InternetUtil;
import cn.quaronor.business.uitl.StringUtils;
import cn.quaronor.business.uitl.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.kymjs.kjframe.ui.BindView;

/**
 * 意见反馈界面
 * 
 */
public class FeedBackActivity extends BaseActivity {

    @BindView(id = R.id.titlebar_text_title)
    private TextView titlebar_text_title;
    @BindView(click = true, id = R.id.titlebar_img_back)
    private ImageView titlebar_img_back;
    @BindView(id = R.id.feedback_edittext)
    private EditText feedback_edittext;
    @BindView(click = true, id = R.id.feedback_button)
    private Button feedback_button;
    private String feedback_content;
    private Dialog simpleDialog;

    @Override
    public void setRootView() {
        setContentView(R.layout.fragment_feedback_layout);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titlebar_text_title.setText("意见反馈");
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                finish();
                break;
            case R.id.feedback_button:
                if (prepareForFeedBack()) {

                    // The version is versionName and versionCode joined by an underscore; for
                    // example, name 1.2 and code 7 give 1.2_7.
                    String app_version =  AppContext.getInstance().getPackageInfo().versionName + "_"
                            +  AppContext.getInstance().getPackageInfo().versionCode;// 软件版本号
                    String system_version = "android";// 系统版号
                    // Holds the app id from AppContext, which is sent in the phone_type position
                    // of the request.
                    String phone_type = AppContext.getInstance().getAppId();// 应用标识
                    String Network_type = "";// 网络类型
                    // Network codes 0 to 3 each map to a label; any other code leaves the label as
                    // the empty string set above.
                    int NetType = InternetUtil.getNetworkType();
                    switch (NetType) {
                        case 0:
                            Network_type = "没有网络";
                            break;
                        case 1:
                            Network_type = "WIFI";
                            break;
                        case 2:
                            Network_type = "WAP";
                            break;
                        case 3:
                            Network_type = "NET";
                            break;
                        default:
                            break;
                    }
                    QuaroNorApi.callback(phone_type, app_version, system_version, Network_type, feedback_content, mHandler);
                }
                break;
            default:
                break;
        }
    }

    private boolean prepareForFeedBack() {

        // The text is kept in a field so that the click handler sends exactly the value that
        // passed the check.
        feedback_content = feedback_edittext.getText().toString();
        if (StringUtils.isEmpty(feedback_content)) {
            UIHelper.showToast("请输入内容");
            return false;
        }
        return true;

    }

    /**
     * Only onSuccess is handled, so a failed request shows nothing and the text stays. On code 0
     * the box is emptied; on any other code the text is kept for another try.
     */
    private final AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(String content) {
            Response res = GsonUtil.jsonStrToBean(content, Response.class);
            if (res.getCode() == 0) {
                feedback_edittext.setText("");
            }
            UIHelper.showToastShort(res.getMsg());
        }
    };

}
