/*
 * Central place for toasts, the single wait dialog, cache clearing and screen navigation. Toasts
 * use the application context, so they work from any caller. Plain screens go through show, which
 * copies an optional Bundle into the intent and adds FLAG_ACTIVITY_NEW_TASK for non-Activity
 * contexts. Fragment screens go to SimpleBackActivity.show with a Fragment class instead.
 */
package cn.quaronor.business.uitl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import cn.quaronor.business.MainActivity;
import cn.quaronor.business.R;
import cn.quaronor.business.app.AppContext;
import cn.quaronor.business.fragment.DeliveOrderViewPagerFragment;
import cn.quaronor.business.fragment.DoorFittOrderViewPagerFragment;
import cn.quaronor.business.fragment.GoodsCommentViewPagerFragment;
import cn.quaronor.business.fragment.InviteOrderViewPagerFragment;
import cn.quaronor.business.fragment.ReFundOrderViewPagerFragment;
import cn.quaronor.business.fragment.TiXianJiLuViewPagerFragment;
import cn.quaronor.business.ui.AddStaff;
import cn.quaronor.business.ui.CaptureActivity;
import cn.quaronor.business.ui.ChangePWDActivity;
import cn.quaronor.business.ui.CheckLogisticsActivity;
import cn.quaronor.business.ui.CommentHuiFu;
import cn.quaronor.business.ui.CommentMag;
import cn.quaronor.business.ui.CommitPassActivity;
import cn.quaronor.business.ui.DeliveDetailActivity;
import cn.quaronor.business.ui.EditStaff;
import cn.quaronor.business.ui.FeedBackActivity;
import cn.quaronor.business.ui.FittDetailActivity;
import cn.quaronor.business.ui.FocusAddMap;
import cn.quaronor.business.ui.FocusMag;
import cn.quaronor.business.ui.ForgetPwdActivity;
import cn.quaronor.business.ui.GetCashActivity;
import cn.quaronor.business.ui.GoodsCommentDetailActivity;
import cn.quaronor.business.ui.GuanZhuDetailActivity;
import cn.quaronor.business.ui.HerPublic;
import cn.quaronor.business.ui.InviteDetailActivity;
import cn.quaronor.business.ui.LocationOrderActivity;
import cn.quaronor.business.ui.LoginActivity;
import cn.quaronor.business.ui.MyFocusComment;
import cn.quaronor.business.ui.MyFocusDetial;
import cn.quaronor.business.ui.MyMessage;
import cn.quaronor.business.ui.MyPubFocusComment;
import cn.quaronor.business.ui.PublicFocusActivity;
import cn.quaronor.business.ui.SearchActivity;
import cn.quaronor.business.ui.SettingActivity;
import cn.quaronor.business.ui.ShopInfo;
import cn.quaronor.business.ui.ShopInfoDetail;
import cn.quaronor.business.ui.ShouDongShuRuActivity;
import cn.quaronor.business.ui.SimpleBackActivity;
import cn.quaronor.business.ui.StaffMag;
import cn.quaronor.business.ui.TiXianJiLuDetailActivity;
import cn.quaronor.business.ui.WebViewActivity;
import cn.quaronor.business.ui.WithdrawalActivity;
import cn.quaronor.business.ui.WuLiuXinXiActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

/** 提示、等待框和界面跳转 */
public class UIHelper {

	/**
	 * One wait dialog for the whole app: showWaitDialog replaces it and hideWaitDialog clears it,
	 * so at most one is on screen.
	 */
	private static Dialog waitDialog;

	/* ---------------- 提示 ---------------- */

	/** msg 为空时不提示 */
	public static void showToast(String msg) {
		// Null and whitespace messages are dropped, so callers can pass a server msg without
		// checking it.
		if (!StringUtils.isEmpty(msg)) {
			Toast.makeText(AppContext.getInstance(), msg, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Same blank check as showToast, with the short duration.
	 */
	public static void showToastShort(String msg) {
		if (!StringUtils.isEmpty(msg)) {
			Toast.makeText(AppContext.getInstance(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * No blank check here; resId must name a string resource.
	 */
	public static void showToastShort(int resId) {
		Toast.makeText(AppContext.getInstance(), resId, Toast.LENGTH_SHORT).show();
	}

	/** 等待框（一次只有一个） */
	public static void showWaitDialog(Activity activity, int resId) {
		// Dismisses the previous dialog first; otherwise it would drop out of the static field
		// while still showing.
		hideWaitDialog(activity);
		waitDialog = new Dialog(activity);
		waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// dialog_wait must contain waiting_tv, whose text is then set from resId.
		waitDialog.setContentView(R.layout.dialog_wait);
		((TextView) waitDialog.findViewById(R.id.waiting_tv)).setText(resId);
		waitDialog.show();
	}

	public static void hideWaitDialog(Activity activity) {
		// isShowing avoids dismissing a dialog that is already gone; the field is cleared in every
		// case.
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
		waitDialog = null;
	}

	/** 清除缓存：列表缓存（cacheDir 里的文件）、图片缓存 */
	public static void clearAppCache(Activity activity) {
		// Empties the internal and external cache directories but keeps the directories
		// themselves; a null external dir is skipped by deleteChildren.
		deleteChildren(activity.getCacheDir());
		deleteChildren(activity.getExternalCacheDir());
		ImageLoader.getInstance().clearMemoryCache();
		// Then drops ImageLoader's memory and disk caches; the toast follows all four steps.
		ImageLoader.getInstance().clearDiskCache();
		showToast("缓存清除成功");
	}

	/**
	 * Depth first: cache/a/b.jpg is deleted inside the call for a, then a itself is deleted, so a
	 * directory is empty by the time delete runs. A plain file lists as null and stops the
	 * recursion.
	 */
	private static void deleteChildren(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			deleteChildren(f);
			f.delete();
		}
	}

	/** 拨号界面 */
	public static void showTellPhone(Context context, String number) {
		// ACTION_DIAL only fills the dialer with the number; the user still places the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/* ---------------- 跳转 ---------------- */

	private static void show(Context context, Class<?> cls, Bundle bundle) {
		// Shared by the navigation methods below; a null bundle starts the screen with no extras.
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Login and main are the two routes GuideActivity picks after the isLogin check.
	 */
	public static void shwoLogin(Context context) {
		show(context, LoginActivity.class, null);
	}

	public static void showMain(Context context) {
		show(context, MainActivity.class, null);
	}

	/**
	 * Methods taking a Bundle pass it through unchanged as intent extras, so caller and target
	 * screen must agree on the key names.
	 */
	public static void showWebView(Context context, Bundle bundle) {
		show(context, WebViewActivity.class, bundle);
	}

	public static void showForgetPwd(Context context) {
		show(context, ForgetPwdActivity.class, null);
	}

	public static void showForgetPwdCommit(Context context, Bundle bundle) {
		show(context, CommitPassActivity.class, bundle);
	}

	public static void showSetting(Context context) {
		show(context, SettingActivity.class, null);
	}

	public static void showChangePwD(Context context) {
		show(context, ChangePWDActivity.class, null);
	}

	public static void showFeecBack(Context context) {
		show(context, FeedBackActivity.class, null);
	}

	public static void showMsgs(Context context) {
		show(context, MyMessage.class, null);
	}

	public static void showShopInfo(Context context) {
		show(context, ShopInfo.class, null);
	}

	public static void showShopInfoJieshao(Context context, Bundle bundle) {
		show(context, ShopInfoDetail.class, bundle);
	}

	public static void showFocusAddMap(Context context, Bundle bundle) {
		show(context, FocusAddMap.class, bundle);
	}

	public static void showStaffMag(Context context) {
		show(context, StaffMag.class, null);
	}

	public static void showAddStaff(Context context) {
		show(context, AddStaff.class, null);
	}

	public static void showEditStaff(Context context, Bundle bundle) {
		show(context, EditStaff.class, bundle);
	}

	public static void showSearchActivity(Context context) {
		show(context, SearchActivity.class, null);
	}

	public static void showCommentDetailActivity(Context context, Bundle bundle) {
		show(context, GoodsCommentDetailActivity.class, bundle);
	}

	public static void showGetCash(Context context) {
		show(context, GetCashActivity.class, null);
	}

	public static void showTiXianJiErActivity(Context context, Bundle bundle) {
		show(context, WithdrawalActivity.class, bundle);
	}

	public static void showTiXianJiLuDetailActivity(Context context, Bundle bundle) {
		show(context, TiXianJiLuDetailActivity.class, bundle);
	}

	public static void showFittDetailActivity(Context context, Bundle bundle) {
		show(context, FittDetailActivity.class, bundle);
	}

	public static void showInviteDetailActivity(Context context, Bundle bundle) {
		show(context, InviteDetailActivity.class, bundle);
	}

	public static void showDeliveDetailActivity(Context context, Bundle bundle) {
		show(context, DeliveDetailActivity.class, bundle);
	}

	public static void showShouDongShuRu(Context context, Bundle bundle) {
		show(context, ShouDongShuRuActivity.class, bundle);
	}

	public static void LocationOrder(Context context, Bundle bundle) {
		show(context, LocationOrderActivity.class, bundle);
	}

	public static void showOrdertrackiActivity(Context context, Bundle bundle) {
		show(context, CheckLogisticsActivity.class, bundle);
	}

	public static void showWuLiuXinxi(Context context, Bundle bundle) {
		show(context, WuLiuXinXiActivity.class, bundle);
	}

	public static void showGuanZhuDetail(Context context, Bundle bundle) {
		show(context, GuanZhuDetailActivity.class, bundle);
	}

	public static void showHuiFuCommetn(Context context, Bundle bundle) {
		show(context, CommentHuiFu.class, bundle);
	}

	/**
	 * Opens the QR scanner, which picks between pickup verification and order lookup from the
	 * scanned text.
	 */
	public static void shwoCaptureScan(Context context) {
		show(context, CaptureActivity.class, null);
	}

	/**
	 * Opens the post editor; a successful post there broadcasts a PostEvent.
	 */
	public static void showPublicFocus(Context context) {
		show(context, PublicFocusActivity.class, null);
	}

	/* ---------------- 片段界面（放在 SimpleBackActivity 里） ---------------- */

	public static void showDetialMainFocus(Context context, Bundle bundle) {
		// From here on the target is a Fragment hosted by SimpleBackActivity, and the bundle
		// becomes its arguments.
		SimpleBackActivity.show(context, MyFocusDetial.class, bundle);
	}

	public static void showHerPublic(Context context, Bundle bundle) {
		SimpleBackActivity.show(context, HerPublic.class, bundle);
	}

	public static void showMainFocusComment(Context context, Bundle bundle) {
		SimpleBackActivity.show(context, MyFocusComment.class, bundle);
	}

	public static void showMyPubFocusComment(Context context, Bundle bundle) {
		SimpleBackActivity.show(context, MyPubFocusComment.class, bundle);
	}

	public static void showFansList(Context context) {
		// Passes an empty Bundle rather than null, so the fragment's getArguments() is non-null.
		SimpleBackActivity.show(context, FocusMag.class, new Bundle());
	}

	public static void showCommentMsg(Context context) {
		SimpleBackActivity.show(context, CommentMag.class, new Bundle());
	}

	public static void showGoodsComment(Context context) {
		SimpleBackActivity.show(context, GoodsCommentViewPagerFragment.class, new Bundle());
	}

	public static void showTiXianJiLu(Context context) {
		SimpleBackActivity.show(context, TiXianJiLuViewPagerFragment.class, new Bundle());
	}

	public static void showDoorFittOrder(Context context) {
		SimpleBackActivity.show(context, DoorFittOrderViewPagerFragment.class, new Bundle());
	}

	public static void showInviteOrder(Context context) {
		SimpleBackActivity.show(context, InviteOrderViewPagerFragment.class, new Bundle());
	}

	public static void showDeliveOrder(Context context) {
		SimpleBackActivity.show(context, DeliveOrderViewPagerFragment.class, new Bundle());
	}

	public static void showReFundOrder(Context context) {
		SimpleBackActivity.show(context, ReFundOrderViewPagerFragment.class, new Bundle());
	}
}
