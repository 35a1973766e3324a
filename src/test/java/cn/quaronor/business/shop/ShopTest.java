/*
 * Tests the main screen's shop tab and the shop information screens through Robolectric. The staff
 * member's rights decide which of the five management tiles open a screen and which only give a
 * toast; the tests log in as a clerk or as the manager and click each tile. The shop information
 * screen is checked for its fields, for the pictures, map and intro it opens, and for its password
 * change with each check in turn. Two tests change the server: one makes the password route fail
 * and one empties the cover and logo.
 */
package cn.quaronor.business.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import cn.quaronor.business.MainActivity;
import cn.quaronor.business.R;
import cn.quaronor.business.bean.LatitudeLongitude;
import cn.quaronor.business.ui.ChangePWDActivity;
import cn.quaronor.business.ui.CommentMag;
import cn.quaronor.business.ui.FocusAddMap;
import cn.quaronor.business.ui.FocusMag;
import cn.quaronor.business.ui.ImagePreviewActivity;
import cn.quaronor.business.ui.ShopInfo;
import cn.quaronor.business.ui.ShopInfoDetail;
import cn.quaronor.business.ui.SimpleBackActivity;
import cn.quaronor.business.ui.StaffMag;
import cn.quaronor.business.fragment.GoodsCommentViewPagerFragment;

/** Issue 10 a-b: the shop tab's tiles by the staff member's rights; the shop's information. */
public class ShopTest extends ShopCase {

	@Test
	public void aClerkGetsTheToastsOfTheTilesWithoutItsRights() throws Exception {
		// 李店员 has order_admin and goods_admin only
		MainActivity main = mainTab(login("13800000002", "654321"), SHOP_TAB);
		assertShows(texts(main), "店铺状态：已上线");
		click(main, R.id.shop_mag_mendian);
		// Each tile the clerk lacks the right for answers with its own toast; the goods tile,
		// which the clerk may use, opens its screen.
		untilToast("您没有店铺管理的的权限");
		click(main, R.id.shop_mag_dianyuan);
		untilToast("您没有店员管理的权限");
		click(main, R.id.shop_mag_comment);
		untilToast("您没有评论的权限");
		click(main, R.id.shop_mag_focus);
		untilToast("您没有关注管理的的权限");
		click(main, R.id.shop_mag_good);
		assertTrue(fragment(next(SimpleBackActivity.class)) instanceof GoodsCommentViewPagerFragment);
	}

	@Test
	public void theManagerOpensEveryTile() throws Exception {
		MainActivity main = mainTab(SHOP_TAB);
		click(main, R.id.shop_mag_mendian);
		next(ShopInfo.class);
		click(main, R.id.shop_mag_dianyuan);
		next(StaffMag.class);
		click(main, R.id.shop_mag_comment);
		assertTrue(fragment(next(SimpleBackActivity.class)) instanceof CommentMag);
		click(main, R.id.shop_mag_focus);
		assertTrue(fragment(next(SimpleBackActivity.class)) instanceof FocusMag);
		click(main, R.id.shop_mag_good);
		assertTrue(fragment(next(SimpleBackActivity.class)) instanceof GoodsCommentViewPagerFragment);
	}

	@Test
	public void shopInfoShowsTheShopAndOpensIntroPicturesMapAndPassword() throws Exception {
		shopTile(R.id.shop_mag_mendian);
		ShopInfo info = next(ShopInfo.class, "摩狐时装旗舰店");
		assertShows(texts(info), "门店资料", "上海市静安区南京西路1266号", "主营女装与配饰", "021-55501234", "13800000001");
		assertEquals("1", text(info, R.id.shop_info_id));
		assertEquals("2", text(info, R.id.shop_info_sum));
		// The drawable arrives asynchronously, so the test waits for it instead of checking at
		// once.
		until(() -> ((ImageView) info.findViewById(R.id.shop_info_er)).getDrawable() != null); // the shop's QR code

		click(info, R.id.rl_shop_info_detail);
		next(ShopInfoDetail.class, "主营女装与配饰，支持上门试衣、到店自取和快递到家。");
		click(info, R.id.shop_info_fengmian);
		// Cover and logo each open the image preview, with the picture's path appended to
		// IMAGE_URL as the first image.
		assertEquals(cn.quaronor.business.api.ApiHttpClient.IMAGE_URL + "common/img/back1.png",
				next(ImagePreviewActivity.class).getIntent().getStringArrayExtra(ImagePreviewActivity.BUNDLE_KEY_IMAGES)[0]);
		click(info, R.id.shop_info_logo);
		assertEquals(cn.quaronor.business.api.ApiHttpClient.IMAGE_URL + "common/img/logo1.png",
				next(ImagePreviewActivity.class).getIntent().getStringArrayExtra(ImagePreviewActivity.BUNDLE_KEY_IMAGES)[0]);
		click(info, R.id.shop_info_add_setting);
		// The address setting opens the map with the shop's stored position, 31.228 by 121.459,
		// compared within 1e-9.
		LatitudeLongitude ll = (LatitudeLongitude) next(FocusAddMap.class).getIntent().getSerializableExtra("buss_location");
		assertEquals(31.228, ll.getLatitude(), 1e-9);
		assertEquals(121.459, ll.getLongitude(), 1e-9);

		click(info, R.id.shop_info_change_pass);
		ChangePWDActivity pwd = next(ChangePWDActivity.class);
		// The checks run in order: a new password shorter than 6, a differing confirmation, a
		// wrong old password, and finally success. Fields keep their text between attempts, so
		// each step types only what changes.
		type(pwd, R.id.chan_odl_pwd, "123456");
		type(pwd, R.id.chang_new_pwd, "12345");
		click(pwd, R.id.titlebar_tv_menu2);
		untilToast("新密码不能少于6位");
		type(pwd, R.id.chang_new_pwd, "abcdef");
		type(pwd, R.id.chan_comfir_pwd, "abcdeg");
		click(pwd, R.id.titlebar_tv_menu2);
		untilToast("输入密码不匹配");
		// Here the new password and its confirmation both read abcdef, so only the old password
		// 999999 is wrong.
		type(pwd, R.id.chan_odl_pwd, "999999");
		type(pwd, R.id.chan_comfir_pwd, "abcdef");
		click(pwd, R.id.titlebar_tv_menu2);
		untilToast("原密码错误");
		type(pwd, R.id.chan_odl_pwd, "123456");
		click(pwd, R.id.titlebar_tv_menu2);
		untilToast("修改成功");
		assertTrue(pwd.isFinishing());
	}

	@Test
	public void aFailedPasswordChangeClosesItsProgressAndSaysSo() throws Exception {
		shopTile(R.id.shop_mag_mendian);
		click(next(ShopInfo.class, "摩狐时装旗舰店"), R.id.shop_info_change_pass);
		ChangePWDActivity pwd = next(ChangePWDActivity.class);
		type(pwd, R.id.chan_odl_pwd, "123456");
		type(pwd, R.id.chang_new_pwd, "abcdef");
		type(pwd, R.id.chan_comfir_pwd, "abcdef");
		// With the password route failing, the test waits for a dialog saying 修改失败 and then checks
		// that no dialog still showing reads 提交中....
		server.breakRoute("shop/uppassword");
		click(pwd, R.id.titlebar_tv_menu2);
		until(() -> texts(dialog().getWindow().getDecorView()).contains("修改失败"));
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d.isShowing() && texts(d.getWindow().getDecorView()).contains("提交中..."));
		}
	}

	@Test
	public void aShopWithoutCoverOrLogoShowsItsInformation() throws Exception {
		MainActivity main = mainTab(SHOP_TAB);
		// The shop's cover and logo lists are emptied in the server data after the main tab is
		// shown but before the info screen asks for them.
		JsonObject shop = server.data("shop").getAsJsonArray("shops").get(0).getAsJsonObject();
		shop.add("shop_back", new JsonArray());
		shop.add("shop_logo", new JsonArray());
		click(main, R.id.shop_mag_mendian);
		ShopInfo info = next(ShopInfo.class, "摩狐时装旗舰店");
		until(() -> info.findViewById(R.id.shop_info_logo).hasOnClickListeners()); // set after the pictures
		assertShows(texts(info), "上海市静安区南京西路1266号", "13800000001");
	}
}
