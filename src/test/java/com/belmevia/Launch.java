package com.belmevia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.belmevia.ui.MainController;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the app under Robolectric against the API server stand-in, from the launcher activity that the
 * manifest names through the screens that it opens, printing each screen's class and texts.
 * Run it with the README's start command (its name is not a test name, so a plain "mvn test" skips it).
 */
public class Launch extends AppTest {
	@Test
	public void start() throws Exception {
		System.out.println("API server stand-in at " + server.url());
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.belmevia");
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
		for (int i = 0; i < 5 && screen != null; i++) {
			final Activity shown = screen;
			// let requests answer and delays (the splash waits 1.5 s) pass, until the screen opens another or says why not
			waitFor(() -> {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				return shadowOf(shown).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null
						|| shown instanceof MainController;
			});
			System.out.println("== " + shown.getClass().getSimpleName() + ": " + texts(shown.getWindow().getDecorView()));
			if (ShadowToast.getTextOfLatestToast() != null) System.out.println("   says: " + ShadowToast.getTextOfLatestToast());
			screen = next(shown);
		}
	}
}
