/*
 * Carries a message-type string through the event bus so subscribers can tell which action
 * finished.
 */
package cn.quaronor.business.event;

/** 发布完成等事件，msgType 如 "quaronor.action.PUBLIC" */
public class PostEvent {

	private String msgType;

	public PostEvent(String msgType) {
		this.msgType = msgType;
	}

	public String getMsgType() {
		return msgType;
	}
}
