package cn.quaronor.business.bean;

/** 网页通过 quaronor:// 传来的动作，key 为签约协议的 key */
public class JSActionBean {

	private String key;

	public String getKey() {
		return key;
	}
}
