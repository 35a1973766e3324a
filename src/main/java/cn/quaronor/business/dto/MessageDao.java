/*
 * Stores push messages in a local SQLite table. save inserts a row and writes the new id back into
 * the Message, findAllMessage reads every row newest first, and deleteById removes one row. Each
 * call builds a fresh helper, opens the database and closes it before returning.
 */
package cn.quaronor.business.dto;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.quaronor.business.app.AppContext;
import cn.quaronor.business.bean.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地推送消息（SQLite 表 message）
 */
public class MessageDao {

	private static SQLiteOpenHelper helper() {
		// Version 1 with an empty onUpgrade, so raising the version would leave the existing table
		// unchanged.
		return new SQLiteOpenHelper(AppContext.getInstance(), "messages.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// Runs only when the database file is first created.
				db.execSQL("CREATE TABLE message (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, content TEXT, create_time TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** 保存一条推送消息 */
	public static void save(Message message) {
		ContentValues values = new ContentValues();
		values.put("title", message.getTitle());
		values.put("content", message.getContent());
		values.put("create_time", message.getCreateTime());
		SQLiteOpenHelper h = helper();
		// insert returns the new row id, or -1 on failure, and that value becomes the message's
		// id.
		message.setId((int) h.getWritableDatabase().insert("message", null, values));
		h.close();
	}

	/** 全部消息，新的在前；没有时为空表 */
	public static List<Message> findAllMessage() {
		List<Message> list = new ArrayList<Message>();
		SQLiteOpenHelper h = helper();
		// The column order here fixes the indexes read below (0 id, 1 title, 2 content, 3
		// create_time). Sorting by the autoincrement id descending puts the newest first.
		Cursor c = h.getReadableDatabase().query("message", new String[] { "id", "title", "content", "create_time" }, null, null, null,
				null, "id DESC");
		while (c.moveToNext()) {
			Message m = new Message(c.getString(1), c.getString(2), c.getString(3));
			m.setId(c.getInt(0));
			list.add(m);
		}
		c.close();
		h.close();
		return list;
	}

	public static void deleteById(int id) {
		SQLiteOpenHelper h = helper();
		// Deleting an id that doesn't exist changes nothing.
		h.getWritableDatabase().delete("message", "id = ?", new String[] { String.valueOf(id) });
		h.close();
	}
}
