/*
 * Holds one followed target, adding its attentId to the shared id.
 */
package cn.quaronor.business.bean;

/**
 * 我关注的对象（摩咖说 my_info）
 */
public class Focus extends Entity {

	private int attentId;

	public int getAttentId() {
		return attentId;
	}
}
