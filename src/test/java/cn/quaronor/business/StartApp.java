package cn.quaronor.business;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the stand-in API server, runs the app from its launcher activity, prints the
 * screen that it reaches (its activity and texts) and saves a PNG of it as target/screen.png.
 * Not part of the test run (its name is not a test's name); `-Dstart.login=PHONE/PASSWORD` logs in first.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {
	@Test
	public void run() throws Exception {
		String account = System.getProperty("start.login", "");
		Activity screen;
		if (account.contains("/")) {
			screen = login(account.split("/")[0], account.split("/")[1]);
		} else {
			screen = startApp();
		}
		Thread.sleep(1000);
		until(() -> true);
		View root = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screen: " + screen.getClass().getName());
		System.out.print(texts(screen));
		System.out.println("== saved target/screen.png");
	}
}
