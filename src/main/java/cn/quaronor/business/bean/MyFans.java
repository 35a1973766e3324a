/*
 * Holds one follower row: avatar, name and addTime, read through getters.
 */
package cn.quaronor.business.bean;

/**
 * 我的粉丝
 */
public class MyFans extends Entity {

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
