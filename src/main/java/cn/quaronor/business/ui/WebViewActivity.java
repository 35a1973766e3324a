package cn.quaronor.business.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.base.BaseActivity;
import cn.quaronor.business.bean.JSActionBean;
import cn.quaronor.business.res.Response;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.StringUtils;
import cn.quaronor.business.uitl.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.kymjs.kjframe.ui.BindView;

/**
 * 网址加载类
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    public static final String URL = "web_url";// 网址加载的url
    @BindView(id = R.id.titlebar_text_title)
    private TextView titlebar_text_title;
    @BindView(id = R.id.shop_webView)
    private WebView mWebView;
    @BindView(id = R.id.titlebar_img_back, click = true)
    private ImageView titlebar_img_back;
    public static final String URL_TITLE = "web_title";// 网址加载的title
    public static final String SHARE_URL = "share_url";
    public static final String SHARE_CONTENT = "share_content";
    public static final String SHARE_JUMP_URL = "share_jump_url";
    public static final String SHARE_TITLE = "share_title";
    /**
     * share_content and share_jump_url start as "QuaroNor", but initData overwrites them with the
     * extras' values, which are null when a key is absent.
     */
    private String share_url, share_content = "QuaroNor", share_jump_url = "QuaroNor", share_title, load_url;
    @BindView(id = R.id.titlebar_img_menu, click = true)
    private ImageView titlebar_img_menu;
    private AsyncHttpResponseHandler shopGreent = new AsyncHttpResponseHandler() {

        @Override
        public void onSuccess(String content) {
            Response res = GsonUtil.jsonStrToBean(content, Response.class);

            // Any other code leaves the page open, and the reply message is not shown.
            if (res.getCode() == 0) {
                finish();
            }
        }

        @Override
        public void onFailure(Throwable error) {
            error.printStackTrace();
        }

        @Override
        public void onFinish() {

        }
    };

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_shoppingproblem);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initWidget() {
    }

    @Override
    public void initData() {
        // 获取intent里面的bundle
        Intent intent = this.getIntent();
        // The extras must be present, since every field below is read from this bundle.
        Bundle bundle = intent.getExtras();
        // 网址加载的地址
        load_url = bundle.getString(URL);
        String title = bundle.getString(URL_TITLE);
        // 分享的url网址
        share_url = bundle.getString(SHARE_URL);
        share_content = bundle.getString(SHARE_CONTENT);
        share_jump_url = bundle.getString(SHARE_JUMP_URL);
        share_title = bundle.getString(SHARE_TITLE);

        LogCp.i(LogCp.CP, WebViewActivity.class + " 加载的url " + load_url);

        StringUtils.isEmpty(share_url);

        titlebar_text_title.setText(title);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Non-command links are loaded in this same WebView, because the method returns
                // true for every URL and the WebView does not handle any link itself.
                if (!url.startsWith("quaronor://")) {
                    view.loadUrl(url);
                }
                // 解析返回的数据
                LogCp.i(LogCp.CP, WebViewActivity.class + "  收到的url " + url);
                if (url != null && !url.equals("") && url.startsWith("quaronor://")) {
                    String[] urlParts = url.split("//");
                    String actionJson = urlParts[1];
                    // 解析json数据
                    JSActionBean jsBean = GsonUtil.jsonStrToBean(actionJson,
                            JSActionBean.class);

                    // The reply goes to shopGreent, which finishes this activity on code 0.
                    QuaroNorApi.shopagreement(jsBean.getKey(), shopGreent);

                }
                return true;

            }
        });

        WebSettings webSettings = mWebView.getSettings();
        // JavaScript and UTF-8 default text decoding are set before the first load.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Loading starts only after the client is installed, so links on the first page already
        // pass through it.
        mWebView.loadUrl(load_url);

    }

    private final AsyncHttpResponseHandler lawHandler = new AsyncHttpResponseHandler() {

        @Override
        public void onSuccess(String content) {
            LogCp.i(LogCp.CP, WebViewActivity.class + "法律条款返回：  " + content);
            Response res = GsonUtil.jsonStrToBean(content, Response.class);

            // Shows the reply message as a short toast whatever the code.
            UIHelper.showToastShort(res.getMsg());
        }

        @Override
        public void onFailure(Throwable error) {

        }

        @Override
        public void onFinish() {

        }
    };

}
