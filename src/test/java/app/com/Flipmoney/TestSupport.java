/*
 * Static helpers the Robolectric tests share. They write user records and sessions in the shapes
 * the app reads, read database values back, and drive views and the main looper. dbValue, wallet
 * and both click helpers idle the main looper before returning, so callbacks and posted work have
 * run by the time a test checks. type does not idle, and work finished on other threads needs
 * waitFor.
 */
package app.com.Flipmoney;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import app.com.Flipmoney.models.UserData;
import app.com.Flipmoney.utilities.Constants;
import app.com.Flipmoney.utilities.SecurePreferences;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: the database's contents, the saved session, the main thread. */
public class TestSupport {

    public static void clearDatabase() {
        // Writing null at the root deletes every path, user records and server dates alike.
        FirebaseDatabase.getInstance().getReference().setValue(null);
    }

    /** Writes a user record as sign-up does; returns its key. */
    public static String addUser(String name, String mobile, String password, String referCode, String userRefereCode, float wallet) {
        UserData user = new UserData();
        user.setUserName(name);
        user.setEmail(name.toLowerCase() + "@mail.example");
        user.setMobileNumber(mobile);
        user.setPassword(password);
        user.setReferCode(referCode);
        user.setUserRefereCode(userRefereCode);
        user.setWallet(wallet);
        // push() creates a new unique child key under the users path, so two calls with the same
        // mobile number give two separate records.
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference(Constants.USERDATA).push();
        ref.setValue(user);
        // push() makes the key on the client, so it can be returned before the write is confirmed.
        return ref.getKey();
    }

    /** Saves the session that login saves for this user. */
    public static void saveSession(String key, String name, String mobile, String userRefereCode) {
        Context context = RuntimeEnvironment.getApplication();
        SecurePreferences.savePreferences(context, Constants.USERID, key);
        SecurePreferences.savePreferences(context, Constants.USERNAME, name);
        SecurePreferences.savePreferences(context, Constants.EMAIL, name.toLowerCase() + "@mail.example");
        SecurePreferences.savePreferences(context, Constants.MOBILENUMBER, mobile);
        SecurePreferences.savePreferences(context, Constants.USERREFERECODE, userRefereCode);
        // LoginStatus is stored as the string "true", the same value the login test reads back
        // after a real login.
        SecurePreferences.savePreferences(context, Constants.LoginStatus, "true");
    }

    /** The value stored at a path, read through the database's own listener. */
    public static Object dbValue(String path) {
        // A one-element array lets the anonymous listener hand its value out, because captured
        // locals must be effectively final.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            // A cancelled read leaves value[0] null, so callers see the same result as for an
            // empty path.
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // The single-value callback is delivered through the main looper. Idling it here runs the
        // callback before value[0] is returned; without this, the method would return null.
        idle();
        return value[0];
    }

    /** The user's wallet as stored in the database. */
    public static double wallet(String key) {
        // Converts through Number because the database gives whole numbers back as Long and others
        // as Double. For example, a wallet of 25 set from a float reads back as a whole number.
        return ((Number) ((Map<?, ?>) dbValue(Constants.USERDATA + "/" + key)).get(Constants.WALLET)).doubleValue();
    }

    public static void idle() {
        // Runs the tasks already due on the main looper; work delayed into the future stays
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds, for work that other threads finish. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls at most 200 times, 50 ms apart (about 10 seconds), idling between checks. On
        // timeout it returns without failing, so callers must assert afterwards.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /**
     * Sets the text without idling; the click that follows does the idling.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        // Idling after the click lets the work the click posts run before the test inspects its
        // effects.
        activity.findViewById(id).performClick();
        idle();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static String toast() {
        // Only the most recent toast's text is returned; earlier toasts are ignored.
        return ShadowToast.getTextOfLatestToast();
    }
}
