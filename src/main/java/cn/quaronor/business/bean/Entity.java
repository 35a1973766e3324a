/*
 * Gives the beans one shared int id with a getter and setter. A subclass that declares its own id
 * field would hide this one, and getId would still return this field.
 */
package cn.quaronor.business.bean;

import java.io.Serializable;

/** 实体基类（子类不要再声明 id 字段） */
public class Entity implements Serializable {

	protected int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
