/*
 * Holds one withdrawal-record row with bank, card, amount, time and text state. It has no numeric
 * state or charge; only the detail bean carries those.
 */
package cn.quaronor.business.bean;

/**
 * 提现记录列表的一项
 */
public class TiXianJiLuListBean extends Entity {
	private String bankName;
	private String cardNo;
	private String withdrawMoney;
	private String withdrawTime;
	private String state;

	public String getBankName() {
		return bankName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getWithdrawMoney() {
		return withdrawMoney;
	}

	public String getWithdrawTime() {
		return withdrawTime;
	}

	public String getState() {
		return state;
	}
}
