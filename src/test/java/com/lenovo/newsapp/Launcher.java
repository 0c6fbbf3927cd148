package com.lenovo.newsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app as Android would, with Robolectric as the host: the application, the launcher
 * activity, then each activity the app starts in turn, until it starts no more. Prints each
 * screen's name and writes a PNG of it to target/screens/. Run with -Dtest=Launcher (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        File screens = new File("target/screens");
        screens.mkdirs();
        // The walk starts at StartApp, as the launcher intent would.
        Intent next = new Intent(RuntimeEnvironment.getApplication(), StartApp.class);
        for (int screen = 1; next != null; screen++) {
            // An intent with no component is handled outside the app, so the walk ends there.
            if (next.getComponent() == null) {
                System.out.println("screen " + screen + ": outside the app, " + next);
                break;
            }
            // asSubclass fails at once if the named class is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            // Waits for the looper to stay quiet, so the screen's asynchronous loads have landed
            // before the shot.
            TestHost.await(() -> true);
            System.out.println("screen " + screen + ": " + type.getSimpleName());
            // A finishing screen, such as one that only forwards, is named but not shot.
            if (!activity.isFinishing()) {
                shoot(activity, new File(screens, screen + "-" + type.getSimpleName() + ".png"));
            }
            // Null once the activity started nothing, which ends the loop.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    private static void shoot(Activity activity, File file) throws IOException {
        View view = activity.getWindow().getDecorView();
        // The decor size comes from the qualifiers: 360x640dp at xhdpi is 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
