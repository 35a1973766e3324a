// Stand-in API server: the focus feed (posts, follows, likes, comments), publishing and picture upload.
// State: stubs/server/data/focus.json. Authors are keyed by attention_id (a shop's attention_id is its shop id);
// "follows" are {from, to} author pairs, "likes" {from, post}; the logged-in staff acts as its shop.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

public final class FocusRoutes {
	private FocusRoutes() {
	}

	interface Action {
		Object run(Call call, int me) throws Exception;
	}

	public static void register(final StubServer s) throws Exception {
		final String root = s.root();

		// the feed: posts of the authors my shop follows, and my shop's own, newest first
		logged(s, "shop/index", (call, me) -> list(s, "list", me, post -> post.get("author").getAsInt() == me
				|| follows(s, me, post.get("author").getAsInt()), call.param("page")));

		logged(s, "attention/mypublish", (call, me) -> list(s, "list", me,
				post -> post.get("author").getAsInt() == me, call.param("page")));

		logged(s, "attention/publish", (call, me) -> {
			int author = toInt(call.param("attention_id"));
			if (author(s, author) == null) {
				return StubServer.fail("摩拜对象不存在");
			}
			return list(s, "list", me, post -> post.get("author").getAsInt() == author, call.param("page"));
		});

		logged(s, "attention/info", (call, me) -> {
			JsonObject post = post(s, call.param("attention_article_id"));
			if (post == null) {
				return StubServer.fail("动态不存在");
			}
			JsonObject row = row(s, post, me);
			JsonObject detail = row.deepCopy();
			detail.addProperty("addTime", row.get("created_at").getAsString());
			detail.addProperty("like_num", String.valueOf(row.get("like_num").getAsInt()));
			JsonObject o = StubServer.ok("");
			o.add("articledetail", detail);
			return o;
		});

		logged(s, "attention/attention", (call, me) -> {
			int to = toInt(call.param("attention_id"));
			if (author(s, to) == null) {
				return StubServer.fail("摩拜对象不存在");
			}
			if (to == me) {
				return StubServer.fail("不能摩拜自己");
			}
			JsonArray follows = s.data("focus").getAsJsonArray("follows");
			remove(follows, f -> f.get("from").getAsInt() == me && f.get("to").getAsInt() == to);
			if ("1".equals(call.param("state"))) {
				JsonObject f = new JsonObject();
				f.addProperty("from", me);
				f.addProperty("to", to);
				f.addProperty("addTime", now());
				follows.add(f);
				return StubServer.ok("摩拜成功");
			}
			return StubServer.ok("已取消摩拜");
		});

		logged(s, "attention/like", (call, me) -> {
			JsonObject post = post(s, call.param("attention_article_id"));
			if (post == null) {
				return StubServer.fail("动态不存在");
			}
			int id = post.get("id").getAsInt();
			JsonArray likes = s.data("focus").getAsJsonArray("likes");
			remove(likes, l -> l.get("from").getAsInt() == me && l.get("post").getAsInt() == id);
			if ("1".equals(call.param("state"))) {
				JsonObject l = new JsonObject();
				l.addProperty("from", me);
				l.addProperty("post", id);
				likes.add(l);
				return StubServer.ok("点赞成功");
			}
			return StubServer.ok("已取消点赞");
		});

		logged(s, "attention/commentlist", (call, me) -> {
			JsonObject post = post(s, call.param("attention_article_id"));
			if (post == null) {
				return StubServer.fail("动态不存在");
			}
			List<JsonElement> rows = new ArrayList<JsonElement>();
			for (JsonObject c : comments(s, post.get("id").getAsInt())) {
				JsonObject row = new JsonObject();
				row.add("id", c.get("id"));
				row.add("avatar", c.get("avatar"));
				row.add("nickname", c.get("nickname"));
				row.add("addTime", c.get("addTime"));
				row.add("comment_content", c.get("content"));
				rows.add(0, row); // newest first
			}
			JsonObject o = StubServer.ok("");
			o.add("comments", StubServer.page(rows, call.param("page")));
			return o;
		});

		logged(s, "attention/addcomment", (call, me) -> {
			JsonObject post = post(s, call.param("attention_article_id"));
			if (post == null) {
				return StubServer.fail("动态不存在");
			}
			String content = call.param("content");
			if (content == null || content.trim().isEmpty()) {
				return StubServer.fail("评论内容不能为空");
			}
			JsonObject c = new JsonObject();
			c.addProperty("id", nextId(s.data("focus").getAsJsonArray("comments")));
			c.add("post", post.get("id"));
			c.addProperty("from", me);
			c.add("nickname", call.staff().get("staff_name"));
			c.add("avatar", author(s, me).get("avatar"));
			c.addProperty("content", content);
			c.addProperty("addTime", now().substring(0, 16));
			s.data("focus").getAsJsonArray("comments").add(c);
			return StubServer.ok("评论成功");
		});

		logged(s, "attention/delcomment", (call, me) -> {
			int id = toInt(call.param("comment_id"));
			JsonArray comments = s.data("focus").getAsJsonArray("comments");
			for (JsonElement e : comments) {
				JsonObject c = e.getAsJsonObject();
				if (c.get("id").getAsInt() == id) {
					JsonObject post = post(s, c.get("post").getAsString());
					if (c.get("from").getAsInt() != me && (post == null || post.get("author").getAsInt() != me)) {
						return StubServer.fail("只能删除自己动态下的评论");
					}
					comments.remove(e);
					return StubServer.ok("删除成功");
				}
			}
			return StubServer.fail("评论不存在");
		});

		logged(s, "attention/del", (call, me) -> {
			JsonObject post = post(s, call.param("attention_article_id"));
			if (post == null) {
				return StubServer.fail("动态不存在");
			}
			if (post.get("author").getAsInt() != me) {
				return StubServer.fail("只能删除自己发布的动态");
			}
			int id = post.get("id").getAsInt();
			JsonObject d = s.data("focus");
			d.getAsJsonArray("posts").remove(post);
			remove(d.getAsJsonArray("comments"), c -> c.get("post").getAsInt() == id);
			remove(d.getAsJsonArray("likes"), l -> l.get("post").getAsInt() == id);
			return StubServer.ok("删除成功");
		});

		// people and shops that follow my shop, newest first
		logged(s, "attention/myfans", (call, me) -> people(s, "myfans", call.param("page"), f -> f.get("to").getAsInt() == me, "from"));

		// shops my shop follows
		logged(s, "attention/myheed", (call, me) -> people(s, "myheed", call.param("page"), f -> f.get("from").getAsInt() == me
				&& author(s, f.get("to").getAsInt()).get("type").getAsInt() == 1, "to"));

		logged(s, "attention/add", (call, me) -> {
			JsonObject body = call.json();
			String content = body.has("content") ? body.get("content").getAsString() : "";
			if (content.trim().isEmpty()) {
				return StubServer.fail("请输入发布内容");
			}
			JsonObject shop = shop(s, me);
			JsonObject post = new JsonObject();
			JsonArray posts = s.data("focus").getAsJsonArray("posts");
			post.addProperty("id", nextId(posts));
			post.addProperty("author", me);
			post.addProperty("content", content);
			String place = body.has("sell_address") ? body.get("sell_address").getAsString() : "";
			post.addProperty("sell_address", place.trim().isEmpty() && shop != null ? shop.get("address").getAsString() : place);
			post.addProperty("latitude", shop == null ? 0 : shop.get("latitude").getAsDouble());
			post.addProperty("longitude", shop == null ? 0 : shop.get("longitude").getAsDouble());
			post.addProperty("created_at", now());
			post.add("img_url", body.has("img_url") ? body.getAsJsonArray("img_url") : new JsonArray());
			posts.add(post);
			return StubServer.ok("发布成功");
		});

		logged(s, "common/uppic", (call, me) -> {
			byte[] file = call.file("fileData");
			if (file == null || file.length == 0) {
				return StubServer.fail("请选择图片");
			}
			JsonObject uploads = s.data("focus").getAsJsonObject("uploads");
			String id = String.valueOf(uploads.size() + 1);
			uploads.addProperty(id, Base64.getEncoder().encodeToString(file));
			JsonObject bean = new JsonObject();
			bean.addProperty("imgUrl", root + "common/upimg?id=" + id);
			bean.addProperty("imgsrc", root + "common/upimg?id=" + id);
			JsonObject o = StubServer.ok("上传成功");
			o.add("resultData", bean);
			o.addProperty("imageId", call.param("imageId"));
			return o;
		});

		// an uploaded picture, as it was sent
		s.route("common/upimg", call -> {
			JsonElement img = s.data("focus").getAsJsonObject("uploads").get(String.valueOf(call.param("id")));
			return img == null ? StubServer.fail("图片不存在") : Base64.getDecoder().decode(img.getAsString());
		});
	}

	interface Test {
		boolean ok(JsonObject o);
	}

	/** A staffRoute whose handler gets the shop id of the staff (the author the staff acts as). */
	private static void logged(StubServer s, String path, Action a) {
		s.staffRoute(path, (call, staff) -> a.run(call, staff.get("shop_id").getAsInt()));
	}

	/** The posts that pass the test, newest first, one page, as the app's MainFocus rows under key. */
	private static JsonObject list(StubServer s, String key, int me, Test test, String page) {
		List<JsonObject> posts = new ArrayList<JsonObject>();
		for (JsonElement e : s.data("focus").getAsJsonArray("posts")) {
			if (test.ok(e.getAsJsonObject())) {
				posts.add(e.getAsJsonObject());
			}
		}
		posts.sort((a, b) -> {
			int c = b.get("created_at").getAsString().compareTo(a.get("created_at").getAsString());
			return c != 0 ? c : b.get("id").getAsInt() - a.get("id").getAsInt();
		});
		List<JsonElement> rows = new ArrayList<JsonElement>();
		for (JsonObject post : posts) {
			rows.add(row(s, post, me));
		}
		JsonObject o = StubServer.ok("");
		o.add(key, StubServer.page(rows, page));
		return o;
	}

	/** One post as the app reads it (bean.MainFocus), seen by author me. */
	private static JsonObject row(StubServer s, JsonObject post, int me) {
		JsonObject d = s.data("focus");
		int id = post.get("id").getAsInt();
		int authorId = post.get("author").getAsInt();
		JsonObject author = author(s, authorId);
		int likes = 0;
		int liked = 0;
		for (JsonElement e : d.getAsJsonArray("likes")) {
			if (e.getAsJsonObject().get("post").getAsInt() == id) {
				likes++;
				liked |= e.getAsJsonObject().get("from").getAsInt() == me ? 1 : 0;
			}
		}
		int fans = 0;
		for (JsonElement e : d.getAsJsonArray("follows")) {
			fans += e.getAsJsonObject().get("to").getAsInt() == authorId ? 1 : 0;
		}
		JsonArray imgs = new JsonArray();
		for (JsonElement e : post.getAsJsonArray("img_url")) {
			String url = e.getAsString().startsWith("http") ? e.getAsString() : s.root() + "common/img/" + e.getAsString();
			JsonObject img = new JsonObject();
			img.addProperty("src", url);
			img.addProperty("thumb", url);
			img.addProperty("width", 300);
			img.addProperty("height", 300);
			imgs.add(img);
		}
		JsonObject row = new JsonObject();
		row.addProperty("id", id);
		row.add("content", post.get("content"));
		row.add("sell_address", post.get("sell_address"));
		row.addProperty("like_num", likes);
		row.addProperty("likeState", liked);
		row.addProperty("comment_num", comments(s, id).size());
		row.add("name", author.get("name"));
		row.add("avatar", author.get("avatar"));
		row.add("created_at", post.get("created_at"));
		row.addProperty("attention_num", fans);
		row.add("img_url", imgs);
		row.addProperty("isattention", follows(s, me, authorId) ? 1 : 0);
		row.addProperty("attention_id", authorId);
		row.add("type", author.get("type"));
		row.add("latitude", post.get("latitude"));
		row.add("longitude", post.get("longitude"));
		return row;
	}

	/** Fans or followed shops: the authors on the given side of the matching follows, newest first. */
	private static JsonObject people(StubServer s, String key, String page, Test test, String side) {
		List<JsonObject> follows = new ArrayList<JsonObject>();
		for (JsonElement e : s.data("focus").getAsJsonArray("follows")) {
			if (test.ok(e.getAsJsonObject())) {
				follows.add(e.getAsJsonObject());
			}
		}
		follows.sort((a, b) -> b.get("addTime").getAsString().compareTo(a.get("addTime").getAsString()));
		List<JsonElement> rows = new ArrayList<JsonElement>();
		for (JsonObject f : follows) {
			JsonObject a = author(s, f.get(side).getAsInt());
			JsonObject row = new JsonObject();
			row.add("id", a.get("attention_id"));
			row.add("name", a.get("name"));
			row.add("avatar", a.get("avatar"));
			row.add("addTime", f.get("addTime"));
			rows.add(row);
		}
		JsonObject o = StubServer.ok("");
		o.add(key, StubServer.page(rows, page));
		return o;
	}

	/** An author; a shop's name and logo come from shop.json when the shop is there. */
	private static JsonObject author(StubServer s, int id) {
		for (JsonElement e : s.data("focus").getAsJsonArray("authors")) {
			JsonObject a = e.getAsJsonObject();
			if (a.get("attention_id").getAsInt() == id) {
				JsonObject shop = a.get("type").getAsInt() == 1 ? shop(s, id) : null;
				if (shop != null) {
					a = a.deepCopy();
					a.add("name", shop.get("shop_name"));
					JsonArray logo = shop.getAsJsonArray("shop_logo");
					if (logo != null && logo.size() > 0) {
						a.add("avatar", logo.get(0).getAsJsonObject().get("thumb"));
					}
				}
				return a;
			}
		}
		return null;
	}

	private static JsonObject shop(StubServer s, int id) {
		JsonObject shops = s.data("shop");
		if (shops == null) {
			return null;
		}
		for (JsonElement e : shops.getAsJsonArray("shops")) {
			if (e.getAsJsonObject().get("id").getAsInt() == id) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static boolean follows(StubServer s, int from, int to) {
		for (JsonElement e : s.data("focus").getAsJsonArray("follows")) {
			JsonObject f = e.getAsJsonObject();
			if (f.get("from").getAsInt() == from && f.get("to").getAsInt() == to) {
				return true;
			}
		}
		return false;
	}

	private static JsonObject post(StubServer s, String id) {
		int n = toInt(id);
		for (JsonElement e : s.data("focus").getAsJsonArray("posts")) {
			if (e.getAsJsonObject().get("id").getAsInt() == n) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The comments of a post, oldest first. */
	private static List<JsonObject> comments(StubServer s, int post) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : s.data("focus").getAsJsonArray("comments")) {
			if (e.getAsJsonObject().get("post").getAsInt() == post) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	private static void remove(JsonArray a, Test test) {
		for (int i = a.size() - 1; i >= 0; i--) {
			if (test.ok(a.get(i).getAsJsonObject())) {
				a.remove(i);
			}
		}
	}

	private static int nextId(JsonArray a) {
		int max = 0;
		for (JsonElement e : a) {
			max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
		}
		return max + 1;
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
