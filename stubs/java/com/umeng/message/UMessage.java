// Stand-in for Umeng push (com.umeng.message): one push message as the push service hands it to the app.
package com.umeng.message;

public class UMessage {
	public String title;
	public String text;

	public UMessage(String title, String text) {
		this.title = title;
		this.text = text;
	}
}
