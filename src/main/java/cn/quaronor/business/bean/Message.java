/*
 * Holds one stored push message; MessageDao writes it to SQLite and reads it back newest first.
 */
package cn.quaronor.business.bean;

import java.io.Serializable;

/**
 * 本地保存的推送消息（dto.MessageDao）
 */
public class Message implements Serializable {

	/**
	 * Its own id, not Entity's. It is 0 until MessageDao.save sets it from the insert result or
	 * findAllMessage sets it from the row.
	 */
	private int id;
	private String title;
	private String content;
	private String createTime;

	/**
	 * Leaves id at 0; a real id is set only through MessageDao.
	 */
	public Message(String title, String content, String createTime) {
		this.title = title;
		this.content = content;
		this.createTime = createTime;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}
}
