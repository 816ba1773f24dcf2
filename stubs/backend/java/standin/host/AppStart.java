/*
 * The host run of the app (README "Start the app": mvn -B test -Dtest=AppStart): Robolectric stands in
 * for the device. The backend stand-in starts, Android creates GameApplication and the launcher
 * MainActivity, the main looper turns until init has answered, each DalralorMsdkCallback result is
 * printed and PNGs of the top window (the privacy policy, then the login dialog) are saved under
 * target/. Its name does not end in Test, so the normal test run skips it.
 */
package standin.host;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;

import com.garrilix.flower.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppRun run = AppRun.launch();
        run.pump(300);
        save(AppRun.topDialog(), "privacy-policy.png");
        // the player agrees and grants the permissions the SDK asks for
        run.click(AppRun.topDialog(), "privacypolicy_agree");
        run.answerPermissions(true);
        run.answerPermissions(true);
        run.await("onInit");
        run.pump(1000);
        save(AppRun.topDialog(), "login.png");
        for (String result : AppRun.callbacks()) {
            System.out.println("DalralorMsdkCallback " + result);
        }
    }

    /** Draws the dialog's window into a PNG in the build directory (target/, where the stand-in's keystore is). */
    static void save(Dialog dialog, String name) throws Exception {
        View decor = dialog.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        File file = new File(System.getProperty("standin.keystore")).getParentFile().toPath().resolve(name).toFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file + " (" + dialog.getClass().getSimpleName() + ")");
    }
}
