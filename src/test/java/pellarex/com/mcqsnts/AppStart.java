package pellarex.com.mcqsnts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start under Robolectric, its host here: launches the launcher activity as Android
 * would, follows each activity it starts, and saves a picture of each screen under target/start/.
 * Kept out of the test run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Providers exist before the first activity, as on a device.
        AppHost.startProviders();
        // The manifest's MAIN and LAUNCHER activity; null if it declares none.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = AppHost.start(launch);
        // Falls back to target, relative to the working directory, when the property is unset.
        File dir = new File(System.getProperty("project.build.directory", "target"), "start");
        dir.mkdirs();
        // Ends only once an activity starts nothing within the 30 s wait. Files are named as
        // "n-ClassName.png" in the order shown.
        for (int n = 1; ; n++) {
            Intent next = AppHost.awaitNextStarted(activity);
            // Saved after the wait, so the picture shows the screen as it was when it started the
            // next one.
            save(activity, new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png"));
            System.out.println("Screen " + n + ": " + activity.getClass().getName());
            if (next == null) {
                break;
            }
            activity = AppHost.start(next);
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the window must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument is ignored for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
