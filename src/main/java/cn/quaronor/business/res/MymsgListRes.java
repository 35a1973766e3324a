/*
 * Holds a list of MymsgBean entries in the msgs field and exposes it through ListEntity.getList.
 * It is written through setMsgs, so the getter and setter names do not match.
 */
package cn.quaronor.business.res;

import cn.quaronor.business.bean.ListEntity;
import cn.quaronor.business.bean.MymsgBean;

import java.util.List;

public class MymsgListRes extends Response implements ListEntity<MymsgBean> {
	
	//返回的店铺消息列表 
    private List<MymsgBean> msgs;

    @Override
    public List<MymsgBean> getList() {
        return msgs;
    }

    public void setMsgs(List<MymsgBean> msgs) {
        this.msgs = msgs;
    }
}
