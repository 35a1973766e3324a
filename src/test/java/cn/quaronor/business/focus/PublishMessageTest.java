/*
 * Tests publishing a post with a picked picture, and the push messages stored on the phone. The
 * publish test runs from the feed's menu through the picker result to the new feed row and the
 * image the server stored. The message tests deliver pushes, open the message screen from the shop
 * tile, and check MessageDao.
 */
package cn.quaronor.business.focus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.umeng.message.PushAgent;
import com.umeng.message.UMessage;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cn.quaronor.business.MainActivity;
import cn.quaronor.business.R;
import cn.quaronor.business.dto.MessageDao;
import cn.quaronor.business.ui.MyMessage;
import cn.quaronor.business.ui.PublicFocusActivity;

/** Issue 5d-e: publishing a post with a picture, the messages kept on the phone. */
public class PublishMessageTest extends FocusCase {

	@Test
	public void publishWithAPictureShowsInTheFeed() throws Exception {
		MainActivity main = home();
		click(main, R.id.titlebar_img_menu);
		PublicFocusActivity pub = next(PublicFocusActivity.class);
		click(pub, R.id.titlebar_tv_menu2);
		// Publishing with no content is refused first.
		untilToast("请输入发布内容");
		GridView grid = (GridView) pub.findViewById(R.id.noScrollgridview);
		// Tapping the first grid cell asks for a picture with ACTION_GET_CONTENT. The test answers
		// with a file URI to a copy of the launcher icon.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		ShadowActivity.IntentForResult pick = shadowOf(pub).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		File png = File.createTempFile("pick", ".png");
		Files.copy(new File("src/main/res/drawable/ic_launcher.png").toPath(), png.toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		shadowOf(pub).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		// The grid grows to two items once the picked picture is taken in.
		until(() -> grid.getAdapter().getCount() == 2);
		type(pub, R.id.public_focus_content, "新到一批羊绒衫");
		type(pub, R.id.public_shop_location, "南京西路店");
		click(pub, R.id.titlebar_tv_menu2);
		untilToast("发布成功");
		until(pub::isFinishing);
		untilShows(main, "新到一批羊绒衫");
		View r = row(main, "新到一批羊绒衫");
		// The typed location is shown as the address in the new feed row.
		assertEquals("购买地址：南京西路店 (查看地图)", text(r, R.id.item_focus_buy_address));
		JsonObject post = server.data("focus").getAsJsonArray("posts").get(17).getAsJsonObject();
		String url = post.getAsJsonArray("img_url").get(0).getAsString();
		try (InputStream in = new URL(url).openStream()) {
			// The picture fetched from the stored URL must have the same byte length as the picked
			// file.
			assertEquals(png.length(), in.readAllBytes().length);
		}
	}

	@Test
	public void messagesKeptOnThePhoneListAndDelete() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Both messages are delivered before the screen opens, so both are listed when it appears.
		PushAgent.getInstance(app).deliver(app, new UMessage("订单提醒", "您有一个新的上门试衣订单"));
		PushAgent.getInstance(app).deliver(app, new UMessage("系统通知", "摩狐商户版已更新"));
		shopTile(R.id.shop_mag_msg);
		MyMessage msgs = next(MyMessage.class);
		untilToast("长按可删除消息哦!");
		String t = texts(msgs);
		assertTrue(t, t.contains("我的消息") && t.contains("您有一个新的上门试衣订单") && t.contains("摩狐商户版已更新"));
		row(msgs, "系统通知").performLongClick();
		confirm();
		until(() -> !texts(msgs).contains("系统通知"));
		// The long-press delete also removes the message from storage, leaving only the first one.
		assertEquals(1, MessageDao.findAllMessage().size());
		assertEquals("订单提醒", MessageDao.findAllMessage().get(0).getTitle());
	}

	@Test
	public void noMessagesShowsThePlaceholder() throws Exception {
		shopTile(R.id.shop_mag_msg);
		MyMessage msgs = next(MyMessage.class);
		// With nothing delivered, the empty placeholder is visible.
		assertEquals(View.VISIBLE, msgs.findViewById(R.id.message_no_attenttion).getVisibility());
		assertTrue(texts(msgs).contains("暂无消息"));
	}
}
