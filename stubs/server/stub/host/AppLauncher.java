package stub.host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braletia.app.activity.MainActivity;
import com.braletia.app.common.AppConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import stub.server.ShopServer;

/**
 * The host's part of a start on this machine, where Robolectric stands in for the device: starts the
 * replacement server on loopback, points the app at it, brings MainActivity up, prints the texts its
 * first screen shows and writes a picture of the window to target/main-screen.png.
 * Run: {@code mvn -B test -Dtest=AppLauncher}
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@BeforeClass
	public static void startServer() throws Exception {
		AndroidContent.install();
		System.setProperty(AppConfig.API_URL_PROPERTY, new ShopServer(0).getUrl());
	}

	@Test
	public void launch() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first requests run off the main thread; their replies are handed back through it, and
		// the screens post some work with a delay: the main looper's clock runs with the wall clock.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		View window = activity.getWindow().getDecorView();
		printTexts(window);
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture of the window: target/main-screen.png");
	}

	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
