// Stand-in for the device camera (a device): it hands the QR scanner each picture put in front of the lens.
// A run or a test shows it a picture with show(); the screen that has it open gets that picture to decode.
package camera;

import android.graphics.Bitmap;

public final class Camera {
	/** What an open camera hands its user: one picture at a time. */
	public interface PictureCallback {
		void onPicture(Bitmap picture);
	}

	private static PictureCallback user;
	private static Bitmap waiting;

	private Camera() {
	}

	/** Opens the camera for a screen; a picture shown while no screen had it open is handed over now. */
	public static void open(PictureCallback callback) {
		user = callback;
		if (waiting != null) {
			Bitmap picture = waiting;
			waiting = null;
			callback.onPicture(picture);
		}
	}

	public static void close(PictureCallback callback) {
		if (user == callback) {
			user = null;
		}
	}

	/** Puts a picture in front of the lens. */
	public static void show(Bitmap picture) {
		if (user != null) {
			user.onPicture(picture);
		} else {
			waiting = picture;
		}
	}
}
