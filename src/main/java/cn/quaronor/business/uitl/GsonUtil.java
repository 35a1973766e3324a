package cn.quaronor.business.uitl;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/** json 与 bean 互转（字段名即 json 键名） */
public class GsonUtil {

	private static final Gson gson = new Gson();

	/** 不是合法 json 时返回 null */
	public static <T> T jsonStrToBean(String json, Class<T> cls) {
		try {
			return gson.fromJson(json, cls);
		} catch (JsonSyntaxException e) {
			LogCp.i(LogCp.CP, GsonUtil.class + " 解析失败：" + json);
			return null;
		}
	}

	public static String beanTojsonStr(Object bean) {
		return gson.toJson(bean);
	}
}
