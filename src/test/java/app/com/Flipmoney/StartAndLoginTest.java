/*
 * Robolectric tests of how the app starts and how login behaves. Each test empties the database,
 * launches through AppLauncher and checks three things: which screen opens, what the login form
 * reports in toasts, and what the session in SecurePreferences holds afterwards. TestSupport
 * supplies the database, session, typing, clicking and main-looper helpers. Because setUp clears
 * the database, users and server-date entries from one test never reach the next.
 */
package app.com.Flipmoney;

import android.app.Activity;
import android.content.Intent;

import app.com.Flipmoney.activities.HomeActivity;
import app.com.Flipmoney.activities.LoginActivity;
import app.com.Flipmoney.activities.SignUpActivity;
import app.com.Flipmoney.utilities.Constants;
import app.com.Flipmoney.utilities.SecurePreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static app.com.Flipmoney.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    @Before
    public void setUp() {
        // Every test starts from an empty database, so users or server-date entries left by an
        // earlier test can't change which screen a launch opens.
        clearDatabase();
    }

    @Test
    public void startWithoutSessionOpensLoginAndKeepsTheServerDate() throws Exception {
        Activity screen = AppLauncher.launch();
        assertEquals(LoginActivity.class, screen.getClass());
        // The first launch is expected to have written exactly one entry under the server-date
        // path, and its timestamp field must read back as a Long.
        Map<?, ?> dates = (Map<?, ?>) dbValue(Constants.CURRENTDATESERVER);
        assertEquals(1, dates.size());
        assertTrue(((Map<?, ?>) dates.values().iterator().next()).get("timestamp") instanceof Long);

        // The saved-date check follows a second launch. After it, the FirebaseServerDate
        // preference must hold today's date in the dd/MM/yyyy pattern.
        AppLauncher.launch();
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()),
                SecurePreferences.getStringPreference(screen, Constants.FirebaseServerDate));
    }

    @Test
    public void savedSessionSurvivesRestartAndOpensHome() throws Exception {
        // Seeds a user plus the session a login would save for that user, so start must skip the
        // login screen.
        saveSession(addUser("Asha", "9000000001", "secret", "", "asha0001", 0), "Asha", "9000000001", "asha0001");
        assertEquals(HomeActivity.class, AppLauncher.launch().getClass());
        // Launching a second time checks that the first start did not clear the saved session.
        assertEquals(HomeActivity.class, AppLauncher.launch().getClass());
    }

    @Test
    public void loginGivesMessagesForEmptyFieldsAndWrongCredentials() throws Exception {
        addUser("Asha", "9000000001", "secret", "", "asha0001", 0);
        Activity login = AppLauncher.launch();
        // With both fields empty only the mobile message appears. The password message appears
        // only once a mobile number is typed.
        click(login, R.id.bntLogin);
        assertEquals(login.getString(R.string.enter_mobile), toast());
        type(login, R.id.edtLoginMobile, "9000000001");
        click(login, R.id.bntLogin);
        assertEquals(login.getString(R.string.enter_password), toast());
        type(login, R.id.edtLoginPassword, "wrong");
        click(login, R.id.bntLogin);
        // A wrong password gets this fixed text, trailing space included, and no activity is
        // started.
        assertEquals("Please enter correct mobile number or password ", toast());
        assertEquals(null, shadowOf(login).getNextStartedActivity());

        // The sign-up button still opens SignUpActivity after a failed login.
        click(login, R.id.bntSignUp);
        assertEquals(SignUpActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginWithRightCredentialsSavesSessionAndOpensHome() throws Exception {
        // The key returned by addUser is the value login must store as USERID.
        String key = addUser("Asha", "9000000001", "secret", "", "asha0001", 2.5f);
        Activity login = AppLauncher.launch();
        type(login, R.id.edtLoginMobile, "9000000001");
        type(login, R.id.edtLoginPassword, "secret");
        click(login, R.id.bntLogin);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("true", SecurePreferences.getStringPreference(login, Constants.LoginStatus));
        assertEquals(key, SecurePreferences.getStringPreference(login, Constants.USERID));
        assertEquals("asha0001", SecurePreferences.getStringPreference(login, Constants.USERREFERECODE));
        // Login finishes itself after starting home, so Back from home can't return to it.
        assertTrue(login.isFinishing());
    }
}
