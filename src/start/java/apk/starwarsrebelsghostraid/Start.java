package apk.starwarsrebelsghostraid;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the app under Robolectric, its host here: the launcher activity that the packaged
 * manifest names, with the shipped settings, on a long landscape screen. Run it with
 * `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h360dp-land")
public class Start {
    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher comes from the packaged manifest, so this tracks whatever activity it
        // names.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, like a real launch.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        System.out.println("activity: " + activity.getClass().getName());
        System.out.println("label: " + context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
        System.out.println("requested orientation: " + activity.getRequestedOrientation());
        // Shows the flags exactly as set, so stray or missing immersive flags are visible.
        System.out.println("system UI flags: 0x" + Integer.toHexString(activity.getWindow().getDecorView().getSystemUiVisibility()));
        System.out.println("resumed: " + activity.isResumed());
        // This is the only check; the printed lines are there for a person to read.
        assertTrue("the launch did not reach the resumed state", activity.isResumed());
    }
}
