/*
 * Holds a list of MainFocus items, read and written through getList and setList; unlike
 * MainFocusList it does not implement ListEntity.
 */
package cn.quaronor.business.res;

import cn.quaronor.business.bean.MainFocus;

import java.util.List;

public class HomeFocusRes extends Response {
	//文章列表
    private List<MainFocus> list;

    public List<MainFocus> getList() {
        return list;
    }

    public void setList(List<MainFocus> list) {
        this.list = list;
    }
}
