/*
 * Holds a list of MainFocus items and exposes it through ListEntity.getList, so code written
 * against ListEntity can read it; setList stores the given reference directly.
 */
package cn.quaronor.business.res;

import cn.quaronor.business.bean.ListEntity;
import cn.quaronor.business.bean.MainFocus;

import java.util.List;

public class MainFocusList extends Response implements ListEntity<MainFocus> {
	
	//返回的资讯列表 
    private List<MainFocus> list;

    @Override
    public List<MainFocus> getList() {
        return list;
    }

    public void setList(List<MainFocus> list) {
        this.list = list;
    }
}
