/*
 * Runs a withdrawal screen: the caller passes a serialized TiXianShouYueBean, whose balance and
 * bank card are shown, and whose first-state flag decides whether the user must first set a
 * withdrawal password or can enter it. widgetClick checks the typed amount against the balance and
 * a 50 minimum, then opens PopuWindows. In set mode the popup posts the new password through
 * pwdHandle, which on success switches firstState to 1 and reopens the popup in entry mode. In
 * entry mode it posts the withdrawal with a Base64 amount and an MD5 auth key through whHandler,
 * which swaps the form for a success panel.
 */
package cn.quaronor.business.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.base.BaseActivity;
import cn.quaronor.business.bean.TiXianShouYueBean;
import cn.quaronor.business.dialog.BasicDialog;
import cn.quaronor.business.res.Response;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.MD5Util;
import cn.quaronor.business.uitl.StringUtils;
import cn.quaronor.business.uitl.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.security.NoSuchAlgorithmException;

import org.kymjs.kjframe.ui.BindView;

public class WithdrawalActivity extends BaseActivity {
    /**
     * Intent extra key under which the caller must put the serializable TiXianShouYueBean;
     * setRootView reads it.
     */
    public static final String WITHDRAWAL_KEY = "withdrawal_key";
    @BindView(id = R.id.titlebar_text_title)
    private TextView titlebar_text_title;
    @BindView(id = R.id.withdraw_deposit_money)
    private TextView withdraw_deposit_money;
    @BindView(id = R.id.edit_deposit_money)
    private EditText edit_deposit_money;
    @BindView(id = R.id.withdraw_bank_name)
    private TextView withdraw_bank_name;
    @BindView(id = R.id.withdraw_bank_card)
    private TextView withdraw_bank_card;
    @BindView(id = R.id.withdraw_bank_card_type)
    private TextView withdraw_bank_card_type;
    @BindView(id = R.id.tixian_contain)
    private LinearLayout tixian_contain;
    @BindView(id = R.id.tixian_succses_contain)
    private LinearLayout tixian_succses_contain;
    @BindView(id = R.id.tixian_succes_momey)
    private TextView tixian_succes_momey;
    @BindView(click = true, id = R.id.withdraw_deposit_commit)
    private Button withdraw_deposit_commit;
    @BindView(click = true, id = R.id.tixian_succes_commit)
    private Button tixian_succes_commit;
    @BindView(click = true, id = R.id.titlebar_img_back)
    private ImageView titlebar_img_back;

    /**
     * Shared loading dialog: created in the popup's set-password branch and hidden in the
     * handlers' onFinish.
     */
    private Dialog dialog;
    /**
     * Current popup; pwdHandle replaces it after a password is set and whHandler dismisses it when
     * the request ends.
     */
    private PopuWindows popuWindows;
    private TiXianShouYueBean tiXianShouYueBean;
    /**
     * Raw typed amount, kept as text so the encoded request value and the success message use
     * exactly what the user entered.
     */
    private String withdamount;

    private float totalMenoy;
    /**
     * 0 means no withdrawal password is set yet and 1 means one exists; pwdHandle flips it to 1
     * after a successful set.
     */
    private int firstState;
    private float intputMenoy;

    @Override
    public void setRootView() {
        super.setRootView();
        // The bean must be read here, because initData reads its fields. A missing extras bundle,
        // or a first state that is not an integer, throws and stops the screen.
        tiXianShouYueBean = (TiXianShouYueBean) getIntent().getExtras().getSerializable(WITHDRAWAL_KEY);
        firstState = Integer.parseInt(tiXianShouYueBean.getFirstState());
        setContentView(R.layout.activity_withdrawal);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titlebar_text_title.setVisibility(View.VISIBLE);
        titlebar_text_title.setText("提现");
    }

    @Override
    public void initData() {
        super.initData();
        withdraw_deposit_money.setText("￥" + tiXianShouYueBean.getUseMoney());
        withdraw_bank_name.setText(tiXianShouYueBean.getBankName());
        withdraw_bank_card.setText(tiXianShouYueBean.getBankCard());
        withdraw_bank_card_type.setText(tiXianShouYueBean.getBankState());
        // Balance used by the amount check; Float.parseFloat throws on non-numeric text, so for
        // example "120.50" becomes 120.5.
        totalMenoy = Float.parseFloat(tiXianShouYueBean.getUseMoney());
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                finish();
                break;
            case R.id.withdraw_deposit_commit:
                withdamount = edit_deposit_money.getText().toString();
                // Validation order is empty text, then over balance, then below 50. With a balance
                // of 30 and an input of 30, the balance check passes and the minimum check rejects
                // it.
                if (withdamount.length() <= 0) {
                    UIHelper.showToast("输入提现金额不能为空");
                    return;
                }
                intputMenoy = (float) StringUtils.toDouble(withdamount, 0);
                if (intputMenoy > totalMenoy) {
                    UIHelper.showToast("提现金额不足");
                    return;
                }
                if (intputMenoy < 50) {
                    UIHelper.showToast("提现金额不能低于50元");
                    return;
                }
                // The constructor shows the popup immediately; the reference is kept only so the
                // handlers can dismiss it.
                popuWindows = new PopuWindows(this, withdraw_deposit_commit, firstState);
                break;
            case R.id.tixian_succes_commit:
                //跳转提现记录
                UIHelper.showTiXianJiLu(this);
                finish();
                break;
            default:
                break;

        }
    }

    /**
     * Handles the withdrawal reply. Only code 0 switches the visible panels and shows the amount;
     * any other code leaves just the server message toast.
     */
    AsyncHttpResponseHandler whHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(String content) {
            LogCp.i(LogCp.CP, WithdrawalActivity.class + "提交提现返回：  " + content);
            Response res = GsonUtil.jsonStrToBean(content, Response.class);
            UIHelper.showToast(res.getMsg());
            if (res.getCode() == 0) {
                tixian_succses_contain.setVisibility(View.VISIBLE);
                tixian_succes_commit.setVisibility(View.VISIBLE);
                tixian_contain.setVisibility(View.GONE);
                withdraw_deposit_commit.setVisibility(View.GONE);
                tixian_succes_momey.setText("申请提现成功:" + withdamount + "元");
            }
        }

        public void onFailure(java.lang.Throwable error) {
        }

        ;

        // onFinish runs after success or failure, so the password popup always closes once the
        // request ends.
        public void onFinish() {
            popuWindows.dismiss();
            BasicDialog.hideDialog(dialog);
        }

        ;
    };

    /**
     * Full-screen popup that either sets a password (two fields that must match) or takes the
     * existing password (second field only). inputpwd comes from the first field and surepwd from
     * the second.
     */
    public class PopuWindows extends PopupWindow {
        private String inputpwd, surepwd;

        public PopuWindows(Context context, View parent, final int firstState) {
            View view = View.inflate(context, R.layout.tixian_selecter_pop, null);
            view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_2));
            setWidth(LayoutParams.FILL_PARENT);
            setHeight(LayoutParams.FILL_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            // The popup is shown before its child views are looked up; the listeners attached
            // afterwards still take effect.
            showAtLocation(parent, Gravity.CENTER, 0, 0);
            update();
            final Button tixian_popupwindows_title = (Button) view.findViewById(R.id.tixian_popupwindows_title);
            final EditText tixian_pop_oldPwd = (EditText) view.findViewById(R.id.tixian_pop_oldPwd);
            final EditText tixian_pop_newPwd = (EditText) view.findViewById(R.id.tixian_pop_newPwd);
            TextView tixian_pop_cancel = (TextView) view.findViewById(R.id.tixian_pop_cancel);
            final TextView tixian_pop_sure = (TextView) view.findViewById(R.id.tixian_pop_sure);
            LogCp.i(LogCp.CP, WithdrawalActivity.class + "提现过程是否已设置密码：   " + firstState);
            // In entry mode only the second field remains. In set mode the first field holds the
            // new password and the second holds its confirmation.
            if (firstState == 1) {//已设置提现密码
                tixian_pop_oldPwd.setVisibility(View.GONE);
                tixian_popupwindows_title.setText("请输入提现密码");
            } else {
                tixian_popupwindows_title.setText("请设置提现密码");
            }
            tixian_pop_oldPwd.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // inputpwd is refreshed on every edit, and the toast repeats on each keystroke
                    // until exactly six characters are typed. It stays null until the first field
                    // is edited.
                    inputpwd = tixian_pop_oldPwd.getText().toString();
                    if (inputpwd.length() != 6) {
                        UIHelper.showToast("设置的密码要为六位数字");
                    }
                }
            });
            tixian_pop_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            tixian_pop_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    surepwd = tixian_pop_newPwd.getText().toString();
                    // Switches on the constructor's final parameter, not on the field, so each
                    // popup keeps the mode it was built with; values other than 0 and 1 do
                    // nothing.
                    switch (firstState) {
                        //未设置提现密码
                        case 0:
                            // If the first field was never edited, inputpwd is null and this
                            // comparison fails, so the mismatch toast shows.
                            if (surepwd.equals(inputpwd)) {
                                //设置提现密码
                                dialog = BasicDialog.loadDialog(WithdrawalActivity.this, "提交中...").getDialog();
                                dialog.show();
                                QuaroNorApi.postSetpwd(inputpwd, surepwd, pwdHandle);
                            } else {
                                UIHelper.showToast("输入密码不比配");
                            }
                            break;
                        //已设置提现密码
                        case 1:
                            tixian_pop_oldPwd.setVisibility(View.GONE);
                            if (surepwd.length() <= 0) {
                                UIHelper.showToast("请输入您的密码！");
                                return;
                            }
                            // Base64.DEFAULT wraps lines and ends the output with a newline. The
                            // same encoded string goes into both the auth key and the request, so
                            // the two stay consistent.
                            final String money = Base64.encodeToString(withdamount.getBytes(), Base64.DEFAULT);
                            LogCp.i(LogCp.CP, WithdrawalActivity.class + "提现加密之前 ：" + tiXianShouYueBean.getShopId() + "绑定的ID："
                                    + tiXianShouYueBean.getBindId() + "  钱：" + withdamount);
                            // The auth key is shopId, bindId, password and encoded amount joined
                            // with no separators. For example "12" + "7" + "123456" + money hashes
                            // the string "127123456" followed by money.
                            String authkey = tiXianShouYueBean.getShopId() + tiXianShouYueBean.getBindId() + surepwd + money;

                            String mAuthKey = null;
                            // If MD5 is unavailable, mAuthKey stays null and the request is still
                            // sent with it.
                            try {
                                mAuthKey = MD5Util.getMD5(authkey);
                            } catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            }
                            //请求提现
                            QuaroNorApi.postWithdraw(tiXianShouYueBean.getShopId(), money, tiXianShouYueBean.getBindId(), surepwd, mAuthKey, whHandler);

                            break;
                    }
                }
            });
        }
    }

    /**
     * Handles the set-password reply. On code 0 the old set-mode popup is dismissed and a new one
     * is opened in entry mode (literal 1), so the user then types the password just set.
     */
    AsyncHttpResponseHandler pwdHandle = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(String content) {
            Response res = GsonUtil.jsonStrToBean(content, Response.class);
            UIHelper.showToast(res.getMsg());
            if (res.getCode() == 0) {
                firstState = 1;
                popuWindows.dismiss();
                popuWindows = new PopuWindows(WithdrawalActivity.this, withdraw_deposit_commit, 1);
            }
        }

        public void onFailure(java.lang.Throwable error) {

        }

        ;

        public void onFinish() {
            // Hides the dialog created by the set-password branch, whatever the outcome.
            BasicDialog.hideDialog(dialog);
        }

        ;
    };
}
