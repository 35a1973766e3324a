/*
 * Holds a list of MyHeedShop entries with a plain getter and setter; the list is null until set.
 */
package cn.quaronor.business.res;

import cn.quaronor.business.bean.MyHeedShop;

import java.util.List;

public class MyHeedShopRes extends Response {
	//我关注的店铺列表 
    private List<MyHeedShop> myheed;

	public List<MyHeedShop> getMyheed() {
		return myheed;
	}

	public void setMyheed(List<MyHeedShop> myheed) {
		this.myheed = myheed;
	}
	
}
