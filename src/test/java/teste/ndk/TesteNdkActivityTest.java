/*
 * Writes a synthetic photo at the path TesteNdkActivity reads and runs the activity through setup.
 * It then checks the size and two sampled pixels of the file the activity wrote, and removes
 * everything afterwards.
 */
package teste.ndk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** J38: the demo reads the photo at its fixed path, scales it to 640 wide, cuts 480x480, draws it in charcoal and writes the result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TesteNdkActivityTest {

	@Test
	public void turnsThePhotoIntoACharcoalSquare() throws Exception {
		File photo = new File("/sdcard/DCIM/Camera/IMG_20120226_230240.jpg");
		File result = new File("/sdcard/foto_teste.jpg");
		try {
			// java.io.File works on the machine's real file system here, so the folders may have
			// to be made.
			assertTrue(photo.getParentFile().isDirectory() || photo.getParentFile().mkdirs());
			// 1280x960: black, with a white band down the middle
			Bitmap b = Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888);
			b.eraseColor(Color.BLACK);
			for (int y = 0; y < 960; y++)
				for (int x = 600; x < 680; x++)
					b.setPixel(x, y, Color.WHITE);
			FileOutputStream out = new FileOutputStream(photo);
			b.compress(Bitmap.CompressFormat.JPEG, 95, out);
			out.close();
			Robolectric.buildActivity(TesteNdkActivity.class).setup();
			Bitmap r = BitmapFactory.decodeFile(result.getPath());
			assertEquals(480, r.getWidth());
			assertEquals(480, r.getHeight());
			// flat areas turn white, the band's edges dark
			assertTrue(Color.red(r.getPixel(40, 240)) > 200);
			// At half scale the band spans x 300 to 339 of 640; this dark check at x 220 matches a
			// cut trimming 80 px from each side, which puts the band's left edge there.
			assertTrue(Color.red(r.getPixel(220, 240)) < 100);
		} finally {
			// Deletes deepest first; File.delete fails on a folder that is not empty, so folders
			// that held other files stay.
			photo.delete();
			result.delete();
			new File("/sdcard/DCIM/Camera").delete();
			new File("/sdcard/DCIM").delete();
			new File("/sdcard").delete();
		}
	}
}
