package cn.quaronor.business.interf;

/** 当前 tab 被再次点击 */
public interface OnTabReselectListener {

	void onTabReselect();
}
