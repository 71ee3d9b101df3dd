/*
 * On creation, shows the main layout, then loads a camera JPEG through the magick library, scales
 * it, crops a square, applies a charcoal effect and writes the encoded bytes to a file.
 */
package teste.ndk;

import geometry.Rectangle;

import android.app.Activity;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;

import magick.ImageInfo;
import magick.MagickException;
import magick.MagickImage;

public class TesteNdkActivity extends Activity {
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layouts.main);
        
        try {
        	ImageInfo info = new ImageInfo("/sdcard/DCIM/Camera/IMG_20120226_230240.jpg");
    	    MagickImage image = new MagickImage(info);
			// Height keeps the aspect ratio: a 3264x2448 photo gives 640/3264*2448, about 480.
			MagickImage sampleImage = 	image.scaleImage(640, (int)((640f/image.getWidth())*image.getHeight()));
    	    // Offset 80 centres the 480-wide crop horizontally in the 640-wide image.
    	    MagickImage finalimg = sampleImage.cropImage(new Rectangle(80, 0, 480, 480)).charcoalImage(0.5, 0.5);
    	    try {
				byte[] finalbts = finalimg.imageToBlob(info);
				try (FileOutputStream fos = new FileOutputStream(new File("/sdcard/foto_teste.jpg"))) {
					fos.write(finalbts);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (MagickException e) {
			e.printStackTrace();
		}
    }
}
