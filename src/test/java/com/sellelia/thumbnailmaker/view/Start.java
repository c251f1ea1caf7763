/*
 * Draws the started activity's whole window into a bitmap once pending work has run, and saves it
 * as a PNG.
 */
package com.sellelia.thumbnailmaker.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, its host here; not a test, and the default test run leaves it
 * out. startApp does what Android would: it creates the manifest's PicassoProvider and starts the
 * launcher intent's activity. The started screen is written to target/start.png.
 */
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        PostMaker activity = startApp();
        idle();
        View screen = activity.getWindow().getDecorView();
        // createBitmap throws if the window has not been laid out to a nonzero size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activity.getLocalClassName() + "; its screen is in target/start.png");
    }
}
