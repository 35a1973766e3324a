// Stand-in API server: one client's session, found by its cookie.
package stub;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public final class Session {
	public JsonObject staff;
	public final Map<String, Object> attrs = new HashMap<String, Object>();
}
