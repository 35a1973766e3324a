/*
 * Edits an existing staff member: a StaffBean passed in the intent fills the name, phone and
 * password fields and lights the icon of each permission the staff member already holds. Tapping a
 * permission icon toggles one slot of the authority array and swaps that icon's drawable. Save
 * runs chickInfo first, then commitInfo builds an AddStaffBean, turns it into JSON with GsonUtil
 * and posts it through QuaroNorApi.editstaff. editStaffHandler shows the server message and, on
 * code 0, broadcasts a staff change and closes the screen. commitInfo shows the shared loading
 * dialog field and the handler hides it.
 */
package cn.quaronor.business.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.app.AppContext;
import cn.quaronor.business.base.BaseActivity;
import cn.quaronor.business.bean.AddStaffBean;
import cn.quaronor.business.bean.AuthorBean;
import cn.quaronor.business.bean.StaffBean;
import cn.quaronor.business.dialog.BasicDialog;
import cn.quaronor.business.res.Response;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.StringUtils;
import cn.quaronor.business.uitl.TDevice;
import cn.quaronor.business.uitl.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 编辑员工
 * 
 */
public class EditStaff extends BaseActivity {
    @BindView(id = R.id.titlebar_text_title)
    private TextView titlebar_text_title;
    @BindView(click = true, id = R.id.titlebar_img_back)
    private ImageView titlebar_img_back;
    @BindView(click = true, id = R.id.titlebar_tv_menu2)
    private TextView titlebar_tv_menu2;
    @BindView(id = R.id.edit_staff_name)
    private EditText edit_staff_name;// 名字
    @BindView(id = R.id.edit_staff_tell)
    private EditText edit_staff_tell;// 电话号码
    @BindView(id = R.id.edit_staff_pass)
    private EditText edit_staff_pass;// 密码
    @BindView(click = true, id = R.id.edit_staff_attention_img)
    private ImageView edit_staff_attention_img;// 粉丝关注
    @BindView(click = true, id = R.id.edit_staff_order_img)
    private ImageView edit_staff_order_img;// 订单管理
    @BindView(click = true, id = R.id.edit_staff_tixian_img)
    private ImageView edit_staff_tixian_img;// 提现管理
    @BindView(click = true, id = R.id.edit_staff_good_img)
    private ImageView edit_staff_good_img;// 商城商品
    @BindView(click = true, id = R.id.edit_staff_comment_img)
    private ImageView edit_staff_comment_img;// 商品点评
    @BindView(click = true, id = R.id.edit_staff_mengdian_img)
    private ImageView edit_staff_mengdian_img;// 门店管理

    /**
     * Extras key under which the caller must put a Serializable StaffBean; initData needs the
     * intent to carry an extras bundle, since getExtras returns null when there is none.
     */
    public static final String EDITSTAFF = "staff";
    private Dialog dialog;
    /**
     * Staff member being edited; its id goes into the save request, and its permission data sets
     * the starting icons and the authority array.
     */
    private StaffBean staff;//编辑的员工
    /**
     * Six slots, one per permission icon, in the order fan attention, order, withdrawal, goods,
     * comment, store. A slot is 0 when the permission is off and otherwise holds that permission's
     * id as matched in initData; for example, slot 1 holds 4 for order management. initData
     * replaces this initial array with the staff member's own.
     */
    int[] authority=new int[6];// 权限信息
    /**
     * Filled by chickInfo; str_tell holds the phone number with its spaces removed, and that is
     * the value submitted.
     */
    private String str_name, str_tell, str_pass;
    /**
     * Six-character value put in the password field in place of any stored password; because it is
     * six long it passes chickInfo's length check, so commitInfo compares against it to decide
     * whether to send a password.
     */
    private String default_pass = "******";
    /**
     * Permissions already granted, used only in initData to choose which icons start in the yes
     * state.
     */
    private List<AuthorBean> authoritys;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.edit_statff);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titlebar_text_title.setText("编辑店员");
        titlebar_text_title.setVisibility(View.VISIBLE);
        titlebar_tv_menu2.setText("保存");
        titlebar_tv_menu2.setVisibility(View.VISIBLE);

    }

    @Override
    public void initData() {
        super.initData();
        staff = (StaffBean) getIntent().getExtras().getSerializable(EDITSTAFF);
        edit_staff_name.setText(staff.getStaff_name());
        edit_staff_tell.setText(staff.getStaff_mobile());
        // The field starts with default_pass, so saving without editing it sends no password.
        edit_staff_pass.setText(default_pass);
        
        //初始化员工的权限
        authority=staff.getAuthority();
        authoritys=staff.getAuthoritys();
        // Each granted id from 1 to 6 lights its icon and other ids are ignored; icons for
        // permissions not in the list are not changed here and keep the image the layout gave
        // them.
        for (AuthorBean author:authoritys) {
            int id=author.getId();
            switch (id) {
            case 1:
                //粉丝关注
                edit_staff_attention_img.setImageResource(R.drawable.staff_attention_yes);
                break;
            case 2:
                //商城商品
                edit_staff_good_img.setImageResource(R.drawable.staff_good_yes);
                break;
            case 3:
                //商品点评
                edit_staff_comment_img.setImageResource(R.drawable.staff_comment_yes);
                break;
            case 4:
                //订单管理
                edit_staff_order_img.setImageResource(R.drawable.staff_order_yes);
                break;                
            case 5:
                //门店管理
                edit_staff_mengdian_img.setImageResource(R.drawable.staff_mengdian_yes);
                break;
            case 6:
                //提现管理
                edit_staff_tixian_img.setImageResource(R.drawable.staff_tixian_yes);
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Each permission icon toggles its own authority slot: a slot at 0 takes the permission id
        // and the yes drawable, and any other value goes back to 0 with the no drawable. Example:
        // tapping the order icon while slot 1 is 0 stores 4, and a second tap stores 0 again.
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                finish();
                break;
            /**
             * 点击保存的按钮
             */
            case R.id.titlebar_tv_menu2:
                TDevice.hideSoftKeyboard(edit_staff_tell);
                commitInfo();
                break;
            /**
             * 点击粉丝关注图标
             */
            case R.id.edit_staff_attention_img:
                TDevice.hideSoftKeyboard(edit_staff_tell);
                if (authority[0] == 0) {
                    authority[0] = 1;//权限数组中记为1
                    edit_staff_attention_img.setImageResource(R.drawable.staff_attention_yes);
                } else {
                    authority[0] = 0;//权限数组中记为0
                    edit_staff_attention_img.setImageResource(R.drawable.staff_attention_no);

                }
                break;
            /**
             * 点击订单管理图标
             */
            case R.id.edit_staff_order_img:
                TDevice.hideSoftKeyboard(edit_staff_tell);
                if (authority[1] == 0) {
                    authority[1]=4;//权限数组中记为4
                    edit_staff_order_img.setImageResource(R.drawable.staff_order_yes);
                } else {
                    edit_staff_order_img.setImageResource(R.drawable.staff_order_no);
                    authority[1]=0;//权限数组中记为0
                }
                break;
            /**
             * 点击提现管理管理图标
             */
            case R.id.edit_staff_tixian_img:
                TDevice.hideSoftKeyboard(edit_staff_tell);
                if (authority[2] == 0) {
                    edit_staff_tixian_img.setImageResource(R.drawable.staff_tixian_yes);
                    authority[2]=6;//权限数组中记为6
                } else {
                    edit_staff_tixian_img.setImageResource(R.drawable.staff_tixian_no);
                    authority[2] = 0;//权限数组中记为0
                }
                break;
            /**
             * 点击商城商品图标
             */
            case R.id.edit_staff_good_img:
                TDevice.hideSoftKeyboard(edit_staff_tell);
                if (authority[3]==0) {
                    edit_staff_good_img.setImageResource(R.drawable.staff_good_yes);
                    authority[3] =2;//权限数组中记为2
                } else {
                    edit_staff_good_img.setImageResource(R.drawable.staff_good_no);
                    authority[3] =0;//权限数组中记为0
                }
                break;
            /**
             * 点击商品点评图标
             */
            case R.id.edit_staff_comment_img:
                TDevice.hideSoftKeyboard(edit_staff_tell);
                if (authority[4]==0) {
                    edit_staff_comment_img.setImageResource(R.drawable.staff_comment_yes);
                    authority[4] =3;//权限数组中记为3
                } else {
                    edit_staff_comment_img.setImageResource(R.drawable.staff_comment_no);
                    authority[4] =0;//权限数组中记为0
                }
                break;
            /**
             * 点击门店管理图标
             */
            case R.id.edit_staff_mengdian_img:
                TDevice.hideSoftKeyboard(edit_staff_tell);
                if (authority[5] == 0) {
                    edit_staff_mengdian_img.setImageResource(R.drawable.staff_mengdian_yes);
                    authority[5] = 5;//权限数组中记为5
                } else {
                    edit_staff_mengdian_img.setImageResource(R.drawable.staff_mengdian_no);
                    authority[5] = 0;//权限数组中记为0
                }
                break;
        }
    }

    /**
     * 保存信息
     */
    private void commitInfo() {
        // The loading dialog appears only after validation passes. It is hidden in
        // editStaffHandler.onFinish, which runs after either success or failure.
        if (chickInfo()) {
            dialog = BasicDialog.loadDialog(this, "提交中...").getDialog();
            dialog.show();
        } else {
            return;
        }
        // staff_id is taken from the StaffBean received in the intent, while the other values come
        // from the validated fields.
        AddStaffBean add = new AddStaffBean();
        add.setStaff_id(staff.getId());
        add.setName(str_name);
        // 密码未改动（仍为占位符）时不提交密码
        if (str_pass.length()>=6&&!str_pass.equals(default_pass)) {
            // An empty field also fails the length test, so clearing the field sends no password
            // either; only a new entry of six or more characters that differs from the placeholder
            // is sent.
            add.setPassword(str_pass);
        }
        add.setMobile(str_tell);
        // The shop id comes from the app-wide AppContext, not from the staff bean.
        add.setShopid(AppContext.getInstance().getShopId());
        // The array is sent as toggled, with zeros for permissions that are off.
        add.setAuthority(authority);
        String jsonStr = GsonUtil.beanTojsonStr(add);
        LogCp.i(LogCp.CP, EditStaff.class + "  提交生成  ");
        QuaroNorApi.editstaff(this, jsonStr, editStaffHandler);
    }

    /**
     * 检测输入的信息
     * 
     * @return
     */
    private boolean chickInfo() {
        // Checks name, then phone, then password, and stops at the first problem with a toast.
        // str_name, str_tell and str_pass are assigned along the way, so commitInfo reads them
        // only after this returns true.
        boolean commitOrNot = false;
        str_name = edit_staff_name.getText().toString();
        if (StringUtils.isEmpty(str_name)) {
            UIHelper.showToast("请输入姓名");
            return commitOrNot;
        }
        str_tell = edit_staff_tell.getText().toString();
        if (StringUtils.isEmpty(str_tell)) {
            UIHelper.showToast("请输入手机号");
            return commitOrNot;
        } else {
            // Spaces are stripped before the length test, so eleven digits typed in spaced groups
            // of 3, 4 and 4 count as 11 characters. The number must also start with 1, so ten
            // digits, or eleven starting with 2, are rejected.
            str_tell = str_tell.replaceAll(" ", "");
            str_tell = str_tell.trim();
            if (str_tell.length() != 11 || !str_tell.subSequence(0, 1).equals("1")) {
                UIHelper.showToast("请输入正确手机号");
                return commitOrNot;
            }
        }
        str_pass = edit_staff_pass.getText().toString();
        int passLeng = str_pass.length();
        // Lengths 1 to 5 are rejected. An empty field passes, and so does the 6-character
        // placeholder.
        if (0 < passLeng && passLeng < 6) {
            UIHelper.showToast("密码不得少于6位");
            return commitOrNot;
        }
        commitOrNot = true;
        return commitOrNot;
    }

    /**
     * 提交员工信息返回
     */
    private AsyncHttpResponseHandler editStaffHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(String content) {
            LogCp.i(LogCp.CP, AddStaff.class + "添加店员返回  " + content);
            // The body is parsed into the common Response, whose code decides the outcome and
            // whose msg is shown.
            Response res = GsonUtil.jsonStrToBean(content, Response.class);
            UIHelper.showToast(res.getMsg());
            // The server message is shown whatever the code. Only code 0 sends the
            // "quaronor.action.STAFF" broadcast to registered receivers and closes the screen.
            if (res.getCode() == 0) {
                Intent broadcast = new Intent();
                broadcast.setAction("quaronor.action.STAFF");
                sendBroadcast(broadcast);
                finish();
            }
        }

        @Override
        public void onFailure(Throwable error) {
            // Only a toast is shown; the form keeps its entries, so Save can be pressed again.
            UIHelper.showToast("请检查网络连接！");
        }

        @Override
        public void onFinish() {
            BasicDialog.hideDialog(dialog);
        }
    };
}
