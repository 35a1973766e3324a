/*
 * Carries a list of FittOrderBean entries and exposes it through ListEntity.getList, so code
 * written against ListEntity can read it. It also defines int constants in three groups, INVITE_,
 * FITT_ and DELIVE_. The groups reuse the same numbers, so a value only has meaning together with
 * its group.
 */
package cn.quaronor.business.res;

import cn.quaronor.business.bean.FittOrderBean;
import cn.quaronor.business.bean.ListEntity;

import java.util.List;

public class FittOrderList extends Response implements ListEntity<FittOrderBean> {
	
	/**
	 * Each group starts with an ALL value of 0, and the numbers have gaps: INVITE uses 0, 2, 3, 4,
	 * 6 and 7 and skips 1 and 5.
	 */
	public static final int INVITE_ALL = 0;
	public static final int INVITE_ISFUKUAN = 2;
	public static final int INVITE_NOTCOMMENT = 3;
	public static final int INVITE_ISCOMMENT = 4;
	public static final int INVITE_TUIKUANZHONG = 6;
	public static final int INVITE_YITUIKUAN = 7;
	
	public static final int FITT_ALL = 0;
	public static final int FITT_PICKUP = 2;
	public static final int FITT_DISTRIBUT = 3;
	public static final int FITT_SHIYIZHONG = 4;
	public static final int FITT_DAIHUISHOU = 5;
	public static final int FITT_PURCHASED = 6;
	public static final int FITT_INADEQUECY = 8;
	public static final int FITT_YIPINGLUAN = 11;
	public static final int FITT_RECLAIMED = 13;
	public static final int FITT_YIFAHUO = 14;
	/**
	 * NORMAL_TYPE and REFUND_TYPE are a separate pair, 1 and 2, placed among the FITT constants
	 * but outside that sequence.
	 */
	public static final int NORMAL_TYPE = 1;
	public static final int REFUND_TYPE = 2;
	
	
	/**
	 * DELIVE values run 0, 2 through 8, then 10; the same 8 is FITT_INADEQUECY in the FITT group.
	 */
	public static final int DELIVE_ALL = 0;
	public static final int DELIVE_DAISEND = 2;
	public static final int DELIVE_DAISHOUHUO = 3;
	public static final int DELIVE_NOTCOMMENT = 4;
	public static final int DELIVE_ISCOMMENT = 5;
	public static final int DELIVE_TUIKUANCHULI = 6;
	public static final int DELIVE_YITUIKUAN = 7;
	public static final int DELIVE_QUXIAO = 8;
	public static final int DELIVE_CHULIZHONG = 10;
	
	
	
	
	/**
	 * Written by setResult but read only through getList, since there is no getResult.
	 */
	private List<FittOrderBean> result;
	
	
	public void setResult(List<FittOrderBean> result) {
		this.result = result;
	}

	@Override
	public List<FittOrderBean> getList() {
		return result;
	}
}
