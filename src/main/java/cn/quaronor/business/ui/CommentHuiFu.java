/*
 * Displays one customer comment and lets the shop reply to it. initData takes the Comment passed
 * as a Serializable under COMMENT_DD, and fillUI copies it into the views. These cover the avatar
 * (loaded through ImageLoader), name, creation time, text, two star ratings, an optional image
 * grid, and either the existing reply or the reply form. Tapping the reply button sends the typed
 * text with the comment's id through QuaroNorApi. When the server returns code 0,
 * replyCommentHandler switches the screen to show that text as the reply.
 */
package cn.quaronor.business.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.adapter.FocusGridViewAdapter;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.base.BaseActivity;
import cn.quaronor.business.bean.Comment;
import cn.quaronor.business.bean.ImageThumbBean;
import cn.quaronor.business.custom.GridViewForScrollView;
import cn.quaronor.business.res.Response;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.StringUtils;
import cn.quaronor.business.uitl.TDevice;
import cn.quaronor.business.uitl.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.widget.RoundImageView;

public class CommentHuiFu extends BaseActivity
{
    @BindView(id = R.id.titlebar_text_title)
    private TextView titlebar_text_title;

    @BindView(id = R.id.titlebar_img_back, click = true)
    private ImageView titlebar_img_back;

    @BindView(id = R.id.comment_huifu_head)
    private RoundImageView comment_huifu_head;
    @BindView(id = R.id.comment_huifu_name)
    private TextView comment_huifu_name;
    @BindView(id = R.id.comment_huifu_time)
    private TextView comment_huifu_time;
    @BindView(id = R.id.comment_huifu_goods_comment_star1)
    private ImageView comment_huifu_goods_comment_star1;
    @BindView(id = R.id.comment_huifu_goods_comment_star2)
    private ImageView comment_huifu_goods_comment_star2;
    @BindView(id = R.id.comment_huifu_content)
    private TextView comment_huifu_content;
    @BindView(id = R.id.comment_huifu_gridview)
    private GridViewForScrollView comment_huifu_gridview;
    @BindView(id = R.id.comment_huifu_rel)
    private RelativeLayout comment_huifu_rel;
    @BindView(id = R.id.comment_huifu_lin)
    private LinearLayout comment_huifu_lin;
    @BindView(id = R.id.comment_huifu_rel_content)
    private TextView comment_huifu_rel_content;

    @BindView(id = R.id.comment_huifu_edittext)
    private EditText comment_huifu_edittext;
    @BindView(id = R.id.comment_huifu_btn, click = true)
    private Button comment_huifu_btn;

    /**
     * Intent extra key under which the caller stores the Comment to reply to.
     */
    public static final String COMMENT_DD = "comment";
    /**
     * Set once in initData; fillUI reads it, and the reply request takes its id from it.
     */
    private Comment comment;

    @Override
    public void setRootView()
    {
        super.setRootView();
        setContentView(R.layout.comment_huifu);
    }

    @Override
    public void initWidget()
    {
        super.initWidget();
        titlebar_text_title.setText("评论回复");

    }

    @Override
    public void initData()
    {
        super.initData();
        Bundle data = getIntent().getExtras();
        comment = (Comment) data.getSerializable(COMMENT_DD);
        // fillUI dereferences comment, so it runs only after the extra has been read into the
        // field.
        fillUI();
    }

    private void fillUI()
    {
        ImageLoader.getInstance().displayImage(comment.getAvatar(), comment_huifu_head);
        comment_huifu_name.setText(comment.getNickname());
        // created_at is shown as the plain String.valueOf result, with no date formatting.
        comment_huifu_time.setText(String.valueOf(comment.getCreated_at()));
        comment_huifu_content.setText(comment.getComment_content());

        // comment_score picks the drawable for the first star view, and send_score picks it for
        // the second.
        int commentStartSum = comment.getComment_score();

        int commentKuaiDiSum = comment.getSend_score();

        // Only scores 0 to 5 map to a drawable. Any other value matches no case, and the star view
        // keeps the image it already has; a score of 6, for example, changes nothing.
        switch (commentStartSum)
        {
            case 0:
                comment_huifu_goods_comment_star1.setImageResource(R.drawable.star_0);
                break;
            case 1:
                comment_huifu_goods_comment_star1.setImageResource(R.drawable.star_1);

                break;
            case 2:
                comment_huifu_goods_comment_star1.setImageResource(R.drawable.star_2);

                break;
            case 3:
                comment_huifu_goods_comment_star1.setImageResource(R.drawable.star_3);

                break;
            case 4:
                comment_huifu_goods_comment_star1.setImageResource(R.drawable.star_4);

                break;
            case 5:
                comment_huifu_goods_comment_star1.setImageResource(R.drawable.star_5);

                break;
        }

        // Same 0 to 5 mapping as above, applied to send_score and the second star view.
        switch (commentKuaiDiSum)
        {
            case 0:
                comment_huifu_goods_comment_star2.setImageResource(R.drawable.star_0);
                break;
            case 1:
                comment_huifu_goods_comment_star2.setImageResource(R.drawable.star_1);

                break;
            case 2:
                comment_huifu_goods_comment_star2.setImageResource(R.drawable.star_2);

                break;
            case 3:
                comment_huifu_goods_comment_star2.setImageResource(R.drawable.star_3);

                break;
            case 4:
                comment_huifu_goods_comment_star2.setImageResource(R.drawable.star_4);

                break;
            case 5:
                comment_huifu_goods_comment_star2.setImageResource(R.drawable.star_5);

                break;
        }

        List<ImageThumbBean> commentPic = comment.getComment_img();

        // A non-empty image list shows the grid with a FocusGridViewAdapter; an empty list hides
        // the grid so it takes no space.
        if (commentPic.size() > 0)
        {
            comment_huifu_gridview.setVisibility(View.VISIBLE);
            comment_huifu_gridview.setAdapter(new FocusGridViewAdapter(this, this, commentPic));
        } else
        {
            comment_huifu_gridview.setVisibility(View.GONE);
        }
        // The two containers are shown one at a time. With no reply yet, comment_huifu_rel is
        // shown and comment_huifu_lin is hidden. Once a reply exists the opposite holds, and the
        // reply text fills comment_huifu_rel_content.
        if (StringUtils.isEmpty(comment.getReply_content()))
        {
            comment_huifu_rel.setVisibility(View.VISIBLE);
            comment_huifu_lin.setVisibility(View.GONE);
        } else
        {
            comment_huifu_rel.setVisibility(View.GONE);
            comment_huifu_lin.setVisibility(View.VISIBLE);
            comment_huifu_rel_content.setText(comment.getReply_content());
        }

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
            case R.id.comment_huifu_btn:
                String comment_str = comment_huifu_edittext.getText().toString();
                // Empty input only produces a toast and returns, so no request is sent.
                if (StringUtils.isEmpty(comment_str))
                {
                    UIHelper.showToast("请输入评论内容 ");
                    return;
                }
                // The comment id is converted with String.valueOf because the request takes
                // strings.
                QuaroNorApi.replycomment(String.valueOf(comment.getId()), comment_str, replyCommentHandler);
                break;

        }
    }

    private AsyncHttpResponseHandler replyCommentHandler = new AsyncHttpResponseHandler()
    {

        @Override
        public void onSuccess(String content)
        {
            LogCp.i(LogCp.CP, CommentHuiFu.class + " 评论回复返回 ，， " + content);
            Response res = GsonUtil.jsonStrToBean(content, Response.class);
            // On code 0 the views flip to the same state fillUI uses for an existing reply. The
            // text shown comes from the edit text's current content, not from the response.
            if (res.getCode() == 0)
            {
                comment_huifu_rel.setVisibility(View.GONE);
                comment_huifu_lin.setVisibility(View.VISIBLE);
                comment_huifu_rel_content.setText(comment_huifu_edittext.getText().toString());

                TDevice.hideSoftKeyboard(comment_huifu_edittext);
            }
            // The server message is toasted for every code, whether the reply succeeded or not.
            UIHelper.showToast(res.getMsg());

        }

        @Override
        public void onFailure(Throwable error)
        {
            error.printStackTrace();
            UIHelper.showToast("请检查网络连接！");
        }

        // Left empty because this request shows no dialog that would need dismissing.
        @Override
        public void onFinish()
        {

        }
    };

}
