/*
 * Holds one withdrawal's detail: bank, card number, amount, time, text state, numeric state,
 * charge and the amount actually paid. All money values are Strings.
 */
package cn.quaronor.business.bean;

/**
 * 提现详情
 */
public class TiXianJiLuDetailBean extends Entity {
	private String bankName;
	private String cardNo;
	private String withdrawMoney;
	private String withdrawTime;
	/**
	 * Text state for display; statue below is the numeric one to branch on.
	 */
	private String state;
	/** 0处理中 1已完成 */
	private int statue;
	private String charge;
	private String factMoney;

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

	public int getStatue() {
		return statue;
	}

	public String getCharge() {
		return charge;
	}

	public String getFactMoney() {
		return factMoney;
	}
}
