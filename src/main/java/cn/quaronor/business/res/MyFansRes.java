/*
 * Holds a list of MyFans entries with a plain getter and setter; the list is null until set.
 */
package cn.quaronor.business.res;

import cn.quaronor.business.bean.MyFans;

import java.util.List;

public class MyFansRes extends Response {
	//我的粉丝列表
    private List<MyFans> myfans;

	public List<MyFans> getMyfans() {
		return myfans;
	}

	public void setMyfans(List<MyFans> myfans) {
		this.myfans = myfans;
	}

	
}
