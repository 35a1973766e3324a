/*
 * Covers the cash screens reached from the order tab: GetCashActivity with the balance and the
 * bound card, WithdrawalActivity with its amount checks and password popups, and the withdrawal
 * records in a tabbed SimpleBackActivity. A withdrawal is submitted only through a password popup.
 * The first time, one popup sets the password and a second one asks for it. The balance and the
 * records are read from screens opened again afterwards, so they reflect the server's state after
 * each submission.
 */
package cn.quaronor.business.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;

import cn.quaronor.business.R;
import cn.quaronor.business.ui.GetCashActivity;
import cn.quaronor.business.ui.SimpleBackActivity;
import cn.quaronor.business.ui.TiXianJiLuDetailActivity;
import cn.quaronor.business.ui.WithdrawalActivity;

/** Issue 11 d-f: the balance and card, a withdrawal (with the first withdrawal password), the records. */
public class CashTest extends ShopCase {

	/** The order tab's 提现管理 (after logging in as the manager). */
	private GetCashActivity cash() throws Exception {
		// The order tab's title bar second menu opens cash management. The bank name is the text
		// waited for, so the card has loaded before returning.
		click(mainTab(ORDER_TAB), R.id.titlebar_tv_menu2);
		return next(GetCashActivity.class, "招商银行");
	}

	private WithdrawalActivity withdrawal(GetCashActivity cash) throws Exception {
		// The withdrawal screen must show the available balance and the masked card.
		click(cash, R.id.tv_cash_get_by_thursday);
		WithdrawalActivity w = next(WithdrawalActivity.class);
		assertShows(texts(w), "￥1280.50", "招商银行", "6225 **** **** 8866");
		return w;
	}

	private static void pwd(View popup, int id, String text) {
		((EditText) popup.findViewById(id)).setText(text);
	}

	/** Asks to withdraw the amount and sets the withdrawal password 135790 in the popup that comes first. */
	private static View setPassword(WithdrawalActivity w, String amount) throws Exception {
		type(w, R.id.edit_deposit_money, amount);
		click(w, R.id.withdraw_deposit_commit);
		final View first = popup();
		assertShows(texts(first), "请设置提现密码");
		// A mismatched confirmation gives the mismatch toast and keeps the popup, so the same view
		// is corrected and sent again.
		pwd(first, R.id.tixian_pop_oldPwd, "135790");
		pwd(first, R.id.tixian_pop_newPwd, "135791");
		click(first, R.id.tixian_pop_sure);
		untilToast("输入密码不比配");
		pwd(first, R.id.tixian_pop_newPwd, "135790");
		click(first, R.id.tixian_pop_sure);
		untilToast("提现密码设置成功");
		// After the password is set, the popup that shows is a new view, so the wait compares by
		// identity.
		until(() -> popup() != first);
		View second = popup();
		assertShows(texts(second), "请输入提现密码");
		// The entry popup hides the old-password field and reads the password from the
		// new-password field.
		assertEquals(View.GONE, second.findViewById(R.id.tixian_pop_oldPwd).getVisibility());
		return second;
	}

	@Test
	public void balanceAndCardShowAndTheNoticeOpensAndCloses() throws Exception {
		GetCashActivity cash = cash();
		assertShows(texts(cash), "提现管理", "提现记录", "5860.00", "￥1280.50", "￥320.00", "6225 **** **** 8866", "已绑定");
		click(cash, R.id.rl_get_cash_notice);
		Dialog notice = dialog();
		assertShows(texts(notice.getWindow().getDecorView()), "提现须知", "每次提现金额不得低于50元");
		click(notice.getWindow().getDecorView(), R.id.notice_commit);
		assertFalse(notice.isShowing());
	}

	@Test
	public void theAmountIsCheckedThePasswordSetAndTheWithdrawalRecorded() throws Exception {
		GetCashActivity cash = cash();
		// The bound-card detail is hidden before any withdrawal and visible after one.
		assertEquals(View.GONE, cash.findViewById(R.id.ll_bind_card_show).getVisibility());
		WithdrawalActivity w = withdrawal(cash);
		// The amount is checked for empty input, for more than the available balance, and for less
		// than 50. A lone "." falls under the minimum check too.
		click(w, R.id.withdraw_deposit_commit);
		untilToast("输入提现金额不能为空");
		type(w, R.id.edit_deposit_money, "2000");
		click(w, R.id.withdraw_deposit_commit);
		untilToast("提现金额不足");
		type(w, R.id.edit_deposit_money, "20");
		click(w, R.id.withdraw_deposit_commit);
		untilToast("提现金额不能低于50元");
		type(w, R.id.edit_deposit_money, ".");
		click(w, R.id.withdraw_deposit_commit);
		untilToast("提现金额不能低于50元");

		View popup = setPassword(w, "100");
		pwd(popup, R.id.tixian_pop_newPwd, "135790");
		click(popup, R.id.tixian_pop_sure);
		untilToast("提现申请已提交");
		untilShows(w, "申请提现成功:100元");
		// After success the form is hidden and the success text shows the amount.
		assertEquals(View.GONE, w.findViewById(R.id.tixian_contain).getVisibility());

		click(w, R.id.tixian_succes_commit);
		View processing = tab(next(SimpleBackActivity.class), 1);
		// Tab 1 of the records (处理中) now lists four rows, with the new withdrawal first.
		assertShows(texts(row(rows(processing, 4), 0)), "￥100.00", "处理中");

		GetCashActivity again = cash();
		// 1280.50 minus 100 leaves 1180.50.
		assertShows(texts(again), "￥1180.50");
		assertEquals(View.VISIBLE, again.findViewById(R.id.ll_bind_card_show).getVisibility());
	}

	@Test
	public void aWrongWithdrawalPasswordGetsTheServersMessageAndATryAgainAsksForThePasswordSet() throws Exception {
		WithdrawalActivity w = withdrawal(cash());
		// A wrong password leaves the form and the balance unchanged. Since the password is now
		// set, submitting again goes straight to the entry popup.
		View popup = setPassword(w, "60");
		pwd(popup, R.id.tixian_pop_newPwd, "000000");
		click(popup, R.id.tixian_pop_sure);
		untilToast("提现密码错误");
		assertEquals(View.VISIBLE, w.findViewById(R.id.tixian_contain).getVisibility());
		assertShows(texts(cash()), "￥1280.50");
		click(w, R.id.withdraw_deposit_commit);
		View again = popup();
		assertShows(texts(again), "请输入提现密码");
		pwd(again, R.id.tixian_pop_newPwd, "135790");
		click(again, R.id.tixian_pop_sure);
		untilToast("提现申请已提交");
	}

	@Test
	public void recordsAreListedByTabAndOpenTheirDetail() throws Exception {
		click(cash(), R.id.titlebar_tv_menu2);
		Activity records = next(SimpleBackActivity.class, "提现记录");
		assertShows(texts(records), "全部", "处理中", "已完成");
		View all = page(records);
		assertShows(texts(row(rows(all, 10), 0)), "招商银行", "6225 **** **** 8866", "￥650.00",
				"体现时间：2026-12-08 10:11:00", "处理中");
		// Loading more grows the all tab from 10 rows to 12.
		row(all, "点击加载更多").performClick();
		rows(all, 12);
		rows(tab(records, 1), 3);

		View done = tab(records, 2);
		tapRow(rows(done, 9), 0);
		TiXianJiLuDetailActivity detail = next(TiXianJiLuDetailActivity.class, "提现金额：￥500.00");
		// The 500.00 withdrawal less its 2.00 fee leaves 498.00.
		assertShows(texts(detail), "体现时间：2026-12-02 10:08:00", "当前状态：已完成", "手续费：-￥2.00", "￥498.00");
		// A completed record shows the third state image.
		assertEquals(R.drawable.tixian_chuli_state3, image(detail, R.id.tixian_detail_img));
	}
}
