/*
 * Holds one followed-shop row: avatar, name and addTime, read through getters.
 */
package cn.quaronor.business.bean;

/**
 * 我关注的店铺
 */
public class MyHeedShop extends Entity {

	private String avatar;
	private String name;
	private String addTime;

	public String getAvatar() {
		return avatar;
	}

	public String getName() {
		return name;
	}

	public String getAddTime() {
		return addTime;
	}
}
