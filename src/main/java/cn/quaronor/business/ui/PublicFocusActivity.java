/*
 * Builds a post from text, a purchase address and uploaded pictures. Picking a picture copies it
 * into the cache dir and uploads it at once. Only on success is the ImageItem added to images and
 * the grid refreshed. publish then sends the text fields plus each item's imgUrl as JSON. While
 * images is below PublicWay.num the grid's last cell is an add button that opens the system
 * picker, and a successful publish posts a PostEvent and closes.
 */
package cn.quaronor.business.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.base.BaseActivity;
import cn.quaronor.business.dialog.BasicDialog;
import cn.quaronor.business.event.PostEvent;
import cn.quaronor.business.pubimg.util.ImageItem;
import cn.quaronor.business.pubimg.util.PublicWay;
import cn.quaronor.business.res.Response;
import cn.quaronor.business.res.UpLoadImageRes;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.StringUtils;
import cn.quaronor.business.uitl.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

/**
 * 发布动态：文字、购买地址和最多 PublicWay.num 张图片（从手机图片中选，选中即上传）
 */
public class PublicFocusActivity extends BaseActivity {

	/**
	 * Request code matched in onActivityResult to recognise the picker's reply.
	 */
	private static final int REQUEST_PICK = 1;

	@BindView(id = R.id.titlebar_img_back, click = true)
	private ImageView titlebar_img_back;
	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;
	@BindView(id = R.id.titlebar_tv_menu2, click = true)
	private TextView titlebar_tv_menu2;
	@BindView(id = R.id.public_focus_content)
	private EditText public_focus_content;
	@BindView(id = R.id.public_shop_location)
	private EditText public_shop_location;
	@BindView(id = R.id.noScrollgridview)
	private GridView noScrollgridview;

	/**
	 * Holds only pictures whose upload succeeded, so every item here has imgUrl set when publish
	 * reads it.
	 */
	private List<ImageItem> images = new ArrayList<ImageItem>();
	/**
	 * Reused for the upload dialog and the publish dialog; each handler's onFinish hides whichever
	 * one the field holds.
	 */
	private Dialog dialog;
	private BaseAdapter gridAdapter;

	@Override
	public void setRootView() {
		setContentView(R.layout.public_focus_layout);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titlebar_text_title.setText("发布");
		titlebar_tv_menu2.setVisibility(View.VISIBLE);
		titlebar_tv_menu2.setText("发送");
		gridAdapter = new BaseAdapter() {
			// 最后一格是添加按钮（未满 PublicWay.num 张时）
			@Override
			public int getCount() {
				// With 2 images below the limit the count is 3 and cell 2 is the add button; once
				// size reaches PublicWay.num no add cell exists.
				return images.size() < PublicWay.num ? images.size() + 1 : images.size();
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.item_published_grida, parent, false);
				}
				ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				// Each branch sets the image, so a recycled convertView never keeps a previous
				// cell's picture.
				if (position < images.size()) {
					ImageLoader.getInstance().displayImage("file://" + images.get(position).imagePath, image);
				} else {
					image.setImageResource(R.drawable.icon_addpic_unfocused);
				}
				return convertView;
			}
		};
		noScrollgridview.setAdapter(gridAdapter);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the add cell reacts; it is the only position equal to images.size().
				if (position == images.size()) {
					Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
					pick.setType("image/*");
					startActivityForResult(pick, REQUEST_PICK);
				}
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.titlebar_img_back:
			finish();
			break;
		case R.id.titlebar_tv_menu2:
			publish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returns silently on a cancelled pick, another request code or a missing content Uri.
		if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		final ImageItem item = new ImageItem();
		// The timestamped name gives each pick its own file, so earlier items keep their paths.
		File file = new File(getCacheDir(), "pub_" + System.currentTimeMillis() + ".jpg");
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			// read returns -1 at end of stream, which ends the copy; data moves 8 KB per chunk.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
		} catch (Exception e) {
			// A failed copy shows a toast, and nothing is uploaded or added.
			UIHelper.showToast("无法读取图片");
			return;
		}
		item.imagePath = file.getAbsolutePath();
		dialog = BasicDialog.loadDialog(this, "图片上传中...").getDialog();
		dialog.show();
		QuaroNorApi.uppic(file, file.getName(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				UpLoadImageRes res = GsonUtil.jsonStrToBean(content, UpLoadImageRes.class);
				if (res.getCode() == 0) {
					item.imgUrl = res.getResultData().getImgUrl();
					// Added only after the server returns an imgUrl, so the grid never shows a
					// picture that publish could not reference.
					images.add(item);
					gridAdapter.notifyDataSetChanged();
				} else {
					UIHelper.showToast(res.getMsg());
				}
			}

			@Override
			public void onFailure(Throwable error) {
				UIHelper.showToast("图片上传失败");
			}

			@Override
			public void onFinish() {
				BasicDialog.hideDialog(dialog);
			}
		});
	}

	private void publish() {
		String content = public_focus_content.getText().toString();
		// Whitespace-only text is refused, but the untrimmed text is what gets sent.
		if (StringUtils.isEmpty(content.trim())) {
			UIHelper.showToast("请输入发布内容");
			return;
		}
		String body;
		try {
			JSONArray urls = new JSONArray();
			for (ImageItem item : images) {
				urls.put(item.imgUrl);
			}
			// For example, two images give {"content":…,"sell_address":…,"img_url":["u1","u2"]};
			// no images give an empty array.
			body = new JSONObject().put("content", content)
					.put("sell_address", public_shop_location.getText().toString()).put("img_url", urls).toString();
		} catch (Exception e) {
			// On a JSON error nothing is sent and no dialog appears.
			return;
		}
		dialog = BasicDialog.loadDialog(this, "提交中...").getDialog();
		dialog.show();
		QuaroNorApi.add(this, body, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Response res = GsonUtil.jsonStrToBean(content, Response.class);
				UIHelper.showToast(res.getMsg());
				// Only code 0 closes the screen; other codes leave the draft in place for another
				// try after the toast.
				if (res.getCode() == 0) {
					EventBus.getDefault().post(new PostEvent("quaronor.action.PUBLIC"));
					finish();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				UIHelper.showToast("发布失败，请检查网络");
			}

			@Override
			public void onFinish() {
				BasicDialog.hideDialog(dialog);
			}
		});
	}
}
