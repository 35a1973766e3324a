/*
 * Declares no fields or methods of its own beyond Entity.
 */
package cn.quaronor.business.bean;

public class GoodsInventory extends Entity {

}
