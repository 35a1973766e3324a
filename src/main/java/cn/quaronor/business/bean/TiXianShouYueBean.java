/*
 * Holds a shop's withdrawal account view: total withdrawn, available and unavailable money,
 * first-withdrawal and bank-binding states, bank details and a service phone. Every value is a
 * string, so amounts must be parsed before any arithmetic and states compared as text.
 */
package cn.quaronor.business.bean;

public class TiXianShouYueBean extends Entity {

	/**
	 * 店铺id
	 */
	private String shopId;
	/**
	 * 累计提现
	 */
	private String tradingAmount;
	/**
	 * 可用金额
	 */
	private String useMoney;
	/**
	 * 不可用金额
	 */
	private String unuseMoney;
	/**
	 * 首次提现状态
	 */
	private String firstState;
	/**
	 * 绑定id
	 */
	private String bindId;
	/**
	 * 银行名称
	 */
	private String bankName;
	/**
	 * 银行卡号
	 */
	private String bankCard;
	/**
	 * 银行绑定状态
	 */
	private String bankState;
	/**
	 * 客服电话
	 */
	private String serviceTel;

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getTradingAmount() {
		return tradingAmount;
	}

	public void setTradingAmount(String tradingAmount) {
		this.tradingAmount = tradingAmount;
	}

	/**
	 * The available amount is kept as text, and nothing here keeps it consistent with unuseMoney
	 * or tradingAmount.
	 */
	public String getUseMoney() {
		return useMoney;
	}

	public void setUseMoney(String useMoney) {
		this.useMoney = useMoney;
	}

	public String getUnuseMoney() {
		return unuseMoney;
	}

	public void setUnuseMoney(String unuseMoney) {
		this.unuseMoney = unuseMoney;
	}

	/**
	 * The state is kept as text and is not validated here.
	 */
	public String getFirstState() {
		return firstState;
	}

	public void setFirstState(String firstState) {
		this.firstState = firstState;
	}

	public String getBindId() {
		return bindId;
	}

	public void setBindId(String bindId) {
		this.bindId = bindId;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	/**
	 * The card number is held as given, with no masking or format check.
	 */
	public String getBankCard() {
		return bankCard;
	}

	public void setBankCard(String bankCard) {
		this.bankCard = bankCard;
	}

	public String getBankState() {
		return bankState;
	}

	/**
	 * The setter stores any string, including null, without checks.
	 */
	public void setBankState(String bankState) {
		this.bankState = bankState;
	}

	public String getServiceTel() {
		return serviceTel;
	}

	public void setServiceTel(String serviceTel) {
		this.serviceTel = serviceTel;
	}

}
