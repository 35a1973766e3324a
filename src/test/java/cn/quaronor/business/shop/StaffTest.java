/*
 * Tests the staff management screens, and how staff rights carry over to logging in, through
 * Robolectric. staffList() opens the staff list as the manager, add() fills the add screen for a
 * fixed new member with order and comment rights, and logOut() goes through settings back to the
 * log-in screen. Tests chain these helpers to add, edit or delete staff and then log in as that
 * staff member. Edits are checked both in the list and by logging in with a changed password, and
 * the add screen's checks are walked through one by one.
 */
package cn.quaronor.business.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import cn.quaronor.business.MainActivity;
import cn.quaronor.business.R;
import cn.quaronor.business.ui.AddStaff;
import cn.quaronor.business.ui.CommentMag;
import cn.quaronor.business.ui.EditStaff;
import cn.quaronor.business.ui.LoginActivity;
import cn.quaronor.business.ui.SettingActivity;
import cn.quaronor.business.ui.SimpleBackActivity;
import cn.quaronor.business.ui.StaffMag;

/** Issue 10 c: the staff list; adding, editing and deleting staff; a new staff member's log-in and tiles. */
public class StaffTest extends ShopCase {

	/** Opens the staff list (after logging in as the manager). */
	private StaffMag staffList() throws Exception {
		shopTile(R.id.shop_mag_dianyuan);
		return next(StaffMag.class, "李店员");
	}

	/** Adds 周小新 (13700000009 / 888888) with the order and comment rights through the add screen. */
	private AddStaff add(StaffMag staff) throws Exception {
		click(staff, R.id.titlebar_tv_menu2);
		AddStaff add = next(AddStaff.class);
		type(add, R.id.add_staff_name, "周小新");
		// The number is typed with spaces, yet the list then shows 13700000009, so the spaces do
		// not reach the saved number.
		type(add, R.id.add_staff_tell, "137 0000 0009");
		type(add, R.id.add_staff_pass, "888888");
		// Tapping a right's image toggles it: order turns to its yes picture, while the
		// staff_tixian image, never tapped, stays no.
		click(add, R.id.staff_order_img);
		click(add, R.id.staff_comment_img);
		assertEquals(R.drawable.staff_order_yes, image(add, R.id.staff_order_img));
		assertEquals(R.drawable.staff_tixian_no, image(add, R.id.staff_tixian_img));
		click(add, R.id.titlebar_tv_menu2);
		untilToast("添加店员成功");
		return add;
	}

	/** Logs out from the shop tab's settings and returns the login screen. */
	private LoginActivity logOut() throws Exception {
		shopTile(R.id.shop_mag_setting);
		click(next(SettingActivity.class), R.id.shop_info_exit);
		return next(LoginActivity.class);
	}

	@Test
	public void staffAreListedAddedEditedAndDeleted() throws Exception {
		StaffMag staff = staffList();
		assertShows(texts(staff), "店员管理", "王店长", "登录电话：13800000001", "登录电话：13800000002");

		AddStaff add = add(staff);
		assertTrue(add.isFinishing());
		untilShows(staff, "周小新");
		assertShows(texts(staff), "登录电话：13700000009");

		// The new member is the third row, index 2, after the two existing staff.
		ListView list = rows(staff.findViewById(R.id.staff_msg_listview), 3);
		click(row(list, 2), R.id.staff_list_edittext);
		EditStaff edit = next(EditStaff.class);
		assertEquals("周小新", text(edit, R.id.edit_staff_name));
		// The edit screen shows the password masked as six asterisks; the same mask is typed back
		// below before saving.
		assertEquals("******", text(edit, R.id.edit_staff_pass));
		assertEquals(R.drawable.staff_comment_yes, image(edit, R.id.edit_staff_comment_img));
		assertEquals(R.drawable.staff_tixian_no, image(edit, R.id.edit_staff_tixian_img));
		type(edit, R.id.edit_staff_name, "周新");
		click(edit, R.id.edit_staff_tixian_img);
		assertEquals(R.drawable.staff_tixian_yes, image(edit, R.id.edit_staff_tixian_img));
		// A 3-character password is refused with the 6-character minimum toast.
		type(edit, R.id.edit_staff_pass, "123");
		click(edit, R.id.titlebar_tv_menu2);
		untilToast("密码不得少于6位");
		type(edit, R.id.edit_staff_pass, "******");
		// 13800000002 belongs to 李店员, so saving it is refused; switching back to the member's own
		// number succeeds.
		type(edit, R.id.edit_staff_tell, "13800000002");
		click(edit, R.id.titlebar_tv_menu2);
		untilToast("该手机号已被使用");
		type(edit, R.id.edit_staff_tell, "13700000009");
		click(edit, R.id.titlebar_tv_menu2);
		untilToast("修改店员成功");
		untilShows(staff, "周新");
		assertFalse(texts(staff).contains("周小新"));

		list = rows(list, 3);
		// Row 1 is 李店员. Deleting asks for confirmation, and afterwards only 王店长 and 周新 remain.
		click(row(list, 1), R.id.staff_list_delete);
		assertShows(texts(dialog().getWindow().getDecorView()), "确认删除");
		confirm();
		untilToast("删除店员成功");
		until(() -> !texts(staff).contains("李店员"));
		assertShows(texts(staff), "王店长", "周新");
	}

	@Test
	public void aStaffMemberAddedToAnEmptyListIsShown() throws Exception {
		MainActivity main = mainTab(SHOP_TAB);
		server.data("shop").getAsJsonArray("staff").remove(0); // 王店长 stays logged in: the server lists no staff of shop 1
		server.data("shop").getAsJsonArray("staff").remove(0);
		click(main, R.id.shop_mag_dianyuan);
		StaffMag staff = next(StaffMag.class);
		// With both staff entries removed, the list shows its empty-state layout, which adding a
		// member hides again.
		until(() -> staff.findViewById(R.id.staff_nomsg_layout).getVisibility() == View.VISIBLE);
		add(staff);
		untilShows(staff, "周小新");
		assertEquals(View.GONE, staff.findViewById(R.id.staff_nomsg_layout).getVisibility());
	}

	@Test
	public void aStaffMembersEditedPasswordLogsIn() throws Exception {
		StaffMag staff = staffList();
		click(row(rows(staff.findViewById(R.id.staff_msg_listview), 2), 1), R.id.staff_list_edittext); // 李店员
		EditStaff edit = next(EditStaff.class);
		type(edit, R.id.edit_staff_pass, "abcd1234");
		click(edit, R.id.titlebar_tv_menu2);
		untilToast("修改店员成功");
		LoginActivity login = logOut();
		// After the edit, the old password 654321 fails and abcd1234 logs in to the main screen.
		typeLogin(login, "13800000002", "654321");
		untilToast("密码错误");
		typeLogin(login, "13800000002", "abcd1234");
		next(MainActivity.class);
	}

	@Test
	public void theScreensChecksGiveTheirToasts() throws Exception {
		StaffMag staff = staffList();
		click(staff, R.id.titlebar_tv_menu2);
		AddStaff add = next(AddStaff.class);
		// Each press shows the first check that still fails: name, phone, phone format, password,
		// password length, then a number already in use. 2380000000 fails the format check, and
		// the screen stays open throughout.
		click(add, R.id.titlebar_tv_menu2);
		untilToast("请输入姓名");
		type(add, R.id.add_staff_name, "周小新");
		click(add, R.id.titlebar_tv_menu2);
		untilToast("请输入手机号");
		type(add, R.id.add_staff_tell, "2380000000");
		click(add, R.id.titlebar_tv_menu2);
		untilToast("请输入正确手机号");
		type(add, R.id.add_staff_tell, "13800000002");
		click(add, R.id.titlebar_tv_menu2);
		untilToast("请输入密码");
		type(add, R.id.add_staff_pass, "12345");
		click(add, R.id.titlebar_tv_menu2);
		untilToast("密码不得少于6位");
		type(add, R.id.add_staff_pass, "123456");
		click(add, R.id.titlebar_tv_menu2);
		untilToast("该手机号已被使用");
		assertFalse(add.isFinishing());
	}

	@Test
	public void aNewStaffMemberLogsInAndSeesOnlyTheTilesOfItsRights() throws Exception {
		// The member added here has only order and comment rights, so the staff and goods tiles
		// answer with toasts while comments opens CommentMag.
		add(staffList());
		LoginActivity login = logOut();
		typeLogin(login, "13700000009", "888888");
		MainActivity mine = mainTab(next(MainActivity.class), SHOP_TAB);
		click(mine, R.id.shop_mag_dianyuan);
		untilToast("您没有店员管理的权限");
		click(mine, R.id.shop_mag_good);
		untilToast("您没有商品管理的权限");
		click(mine, R.id.shop_mag_comment);
		assertTrue(fragment(next(SimpleBackActivity.class)) instanceof CommentMag);
	}
}
