package com.cylerio.foreman;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.cylerio.foreman.ui.activity.account.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the README's command that starts the app under Robolectric against the API server
 * set by foreman.server. It starts the launcher activity that the manifest names, follows each
 * screen that the app opens, prints it and saves a PNG of it in target/screens. On the login
 * screen it logs in when foreman.mobile and foreman.password are given.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

	@Test
	public void run() throws Exception {
		// the home screen's tip sound (raw/tips) plays as on a phone
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		File folder = new File("target/screens");
		folder.mkdirs();
		for (int n = 1; intent != null && n <= 10; n++) {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
			System.out.println("reached " + screen.getName());
			Intent next = waitForNext(activity);
			if (next == null && activity instanceof UserLoginActivity
					&& System.getProperty("foreman.mobile") != null) {
				save(activity, new File(folder, n++ + "-" + screen.getSimpleName() + ".png"));
				((EditText) activity.findViewById(R.id.et_username)).setText(System.getProperty("foreman.mobile"));
				((EditText) activity.findViewById(R.id.et_password)).setText(System.getProperty("foreman.password"));
				activity.findViewById(R.id.btn_login).performClick();
				next = waitForNext(activity);
			}
			save(activity, new File(folder, n + "-" + screen.getSimpleName() + ".png"));
			intent = next;
		}
	}

	/** Runs the app's looper for up to 5 s until the screen opens another one. */
	private static Intent waitForNext(Activity activity) throws InterruptedException {
		for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void save(Activity activity, File file) throws IOException {
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + file);
	}
}
