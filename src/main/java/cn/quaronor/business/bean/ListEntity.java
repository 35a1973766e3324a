/*
 * Lets a serializable result expose its items as a list.
 */
package cn.quaronor.business.bean;

import java.io.Serializable;
import java.util.List;

public interface ListEntity<T extends Entity> extends Serializable{

	public List<T> getList();
}
