package cn.quaronor.business.account;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import cn.quaronor.business.R;
import cn.quaronor.business.ui.*;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShotTest extends AccountCase {
	static void shot(Activity a, String name) throws Exception {
		View root = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream("/tmp/acc_shot/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
	}
	@Test
	public void shots() throws Exception {
		LoginActivity login = loginScreen();
		shot(login, "login");
		click(login, R.id.login_lostpass);
		shot(next(ForgetPwdActivity.class), "forget");
	}
	@Test
	public void shots2() throws Exception {
		tapShopTile(R.id.shop_mag_setting);
		shot(next(SettingActivity.class), "setting");
	}
	@Test
	public void shots3() throws Exception {
		tapShopTile(R.id.shop_mag_feedback);
		shot(next(FeedBackActivity.class), "feedback");
	}
}
