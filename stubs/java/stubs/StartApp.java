/*
 * Stand-in (stubs/): the start command of the README. Robolectric is the host: the app starts
 * from its launcher activity, or with -Dstart.data=<s1:// link or export file> as a VIEW intent,
 * and what its first screen shows is printed (frames drawn in Robolectric's native graphics).
 */
package stubs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() {
        String data = System.getProperty("start.data", "");
        Uri uri = null;
        if (!data.isEmpty()) {
            uri = new File(data).exists() ? Uri.fromFile(new File(data).getAbsoluteFile()) : Uri.parse(data);
        }
        Activity screen = Launcher.start(Launcher.launcherIntent(uri));
        PushService.answer();
        // A link goes on from the site list to the live view of its site, shown once "Connecting" has closed.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null) {
            screen = Launcher.bringUp(next);
            Launcher.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    return dialog instanceof ProgressDialog ? !dialog.isShowing() : dialog != null;
                }
            });
        }
        System.out.println(Launcher.describe(screen));
    }
}
