// Stand-in API server (the app's HTTP server can't be had): one endpoint's handler.
package stub;

public interface Route {
	/** Returns a JsonObject (sent as JSON), a String (sent as an HTML page) or a byte[] (sent as an image). */
	Object handle(Call call) throws Exception;
}
