/*
 * Renders a laid-out start screen with Robolectric's native graphics and saves it as a PNG file.
 */
package com.elmetec.candyletter;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

/**
 * The README's start, not a test: launches the app with the server replacement, lets the splash
 * and the list request finish, and writes a picture of the start screen to target/.
 * Run it with: mvn test -Dtest=StartScreenshot
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreenshot {

    @Test
    public void start() throws Exception {
        StartActivity activity = App.launch();
        GridView logos = (GridView) activity.findViewById(R.id.listview1);
        // Logo images arrive off the main thread, so the test waits in real time for the first
        // cell's drawable. Then 4 s of looper time hide the splash.
        App.idleUntil(() -> logos.getChildCount() > 0
                && ((ImageView) logos.getChildAt(0).findViewById(R.id.image)).getDrawable() != null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));

        View screen = activity.getWindow().getDecorView();
        // Draws the whole decor view, so status and ad areas appear as laid out at the configured
        // 360x640 dp xhdpi size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Android's packed ARGB ints match TYPE_INT_ARGB, so pixels copy row by row with a stride
        // equal to the width and need no channel swap.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BufferedImage image = new BufferedImage(bitmap.getWidth(), bitmap.getHeight(), BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, bitmap.getWidth(), bitmap.getHeight(), pixels, 0, bitmap.getWidth());
        File file = new File("target/start-screen.png").getAbsoluteFile();
        ImageIO.write(image, "png", file);
        System.out.println("Start screen: " + file);
    }
}
