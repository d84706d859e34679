/*
 * Runs the app under Robolectric from its launcher entry and walks the chain of activities it
 * starts. launch resolves the launcher activity and hands its intent to follow. follow builds each
 * activity, runs queued main-thread work and takes the next started intent, until none is left.
 * describe then renders the final window's visible text. The other tests reuse launch to reach
 * whichever screen the saved state leads to.
 */
package app.com.Flipmoney;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: launches the app as the phone's launcher does, follows every
 * activity it starts and prints the screen it ends on.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        System.out.println(describe(launch()));
    }

    /** Starts the MAIN/LAUNCHER activity and follows each activity started after it; returns the last. */
    public static Activity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match of a query limited to this app's package and to MAIN/LAUNCHER.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
        // Makes the intent explicit, because follow reads its component.
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        return follow(intent);
    }

    public static Activity follow(Intent intent) throws Exception {
        Activity activity = null;
        while (intent != null) {
            // The intent must name a component; an implicit intent has none, so getComponent
            // returns null here.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start, post-create and resume, then makes
            // it visible.
            activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs work posted to the main thread, so activities started from that work are
            // recorded before the check below.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // Takes the recorded intent; null ends the loop, and the current activity is returned.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    public static String describe(Activity activity) {
        StringBuilder screen = new StringBuilder("Screen: " + activity.getClass().getName() + "\n");
        texts(activity.getWindow().getDecorView(), screen);
        return screen.toString();
    }

    static void texts(View view, StringBuilder screen) {
        // Skips INVISIBLE and GONE views together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            // Fields print their hint and text even when empty; Buttons are TextViews, so their
            // labels print through the next branch.
            screen.append("  [field] ").append(((EditText) view).getHint()).append(": ").append(((EditText) view).getText()).append("\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            screen.append("  ").append(((TextView) view).getText()).append("\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
