package cn.quaronor.business.bean;

/**
 * 店员权限，id：1粉丝关注 2商城商品 3商品点评 4订单管理 5门店管理 6提现管理
 */
public class AuthorBean extends Entity {
}
