/*
 * Covers sign-up with phone verification under Robolectric. The tests check the form's order of
 * checks and its country list, and that a verified code writes a user record that login then
 * accepts. They also check that a wrong code and an already used mobile number are refused, and
 * that the separate OTP screen signs in and out. The code sent to a number is read back from the
 * log under PhoneAuthProvider and typed into the dialog or field.
 */
package app.com.Flipmoney;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.com.Flipmoney.activities.HomeActivity;
import app.com.Flipmoney.activities.LoginActivity;
import app.com.Flipmoney.activities.OPTVerificationActivity;
import app.com.Flipmoney.activities.SignUpActivity;
import app.com.Flipmoney.models.Country;
import app.com.Flipmoney.utilities.Constants;
import app.com.Flipmoney.utilities.SecurePreferences;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

import static app.com.Flipmoney.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhoneSignUpTest {

    @Before
    public void setUp() {
        // Each test starts with no users.
        clearDatabase();
    }

    /** The code that the sign-in stand-in "sent" to the number, from the log. */
    static String sentCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PhoneAuthProvider");
        // Takes the newest PhoneAuthProvider log line and uses its last space-separated word as
        // the code; this throws if nothing was logged under that tag.
        String msg = logs.get(logs.size() - 1).msg;
        return msg.substring(msg.lastIndexOf(' ') + 1);
    }

    static SignUpActivity filledForm(String mobile) {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(signUp, R.id.edtSignupName, "Ravi");
        type(signUp, R.id.edtSignupEmail, "ravi@mail.example");
        type(signUp, R.id.edtSignupMobile, mobile);
        type(signUp, R.id.edtsignUpPassword, "pass1");
        type(signUp, R.id.edtSignupConfirmPassword, "pass1");
        type(signUp, R.id.edtSignupReferralCode, "asha0001");
        Spinner countries = signUp.findViewById(R.id.spnCountry);
        // The spinner holds Country objects; India is found by name, and its dial code +91 becomes
        // the stored country code.
        for (int i = 0; i < countries.getCount(); i++) {
            if (((Country) countries.getItemAtPosition(i)).getName().equals("India")) countries.setSelection(i);
        }
        // Lets posted selection work run before the checkbox is clicked.
        idle();
        // performClick checks the terms box, the last condition the form tests.
        signUp.findViewById(R.id.chkTermsConditions).performClick();
        return signUp;
    }

    /** Submits the form and enters the code in the OTP dialog. */
    static void verify(SignUpActivity signUp, boolean rightCode) {
        // With a valid form this opens the OTP dialog, which must be the latest dialog and
        // showing.
        click(signUp, R.id.bntSignup);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.txt_otp)).setText(rightCode ? sentCode() : "000000x");
        click(dialog.findViewById(R.id.btn_dismiss));
    }

    @Test
    public void formChecksEachFieldAndListsCountries() {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        Spinner countries = signUp.findViewById(R.id.spnCountry);
        // Over 200 countries are read from the asset; each row shows the dial code, two spaces,
        // then the name, as in the first row.
        assertTrue(countries.getCount() > 200);
        View row = countries.getAdapter().getView(0, null, countries);
        assertEquals("+93  Afghanistan", ((TextView) row.findViewById(R.id.txtCountryName)).getText().toString());

        // Each step holds the message the next submit must show, then the field and value that
        // clear that check, so messages appear in form order. "no email" is not blank, so the next
        // submit shows the validity message, and "pass2" in the confirm field gives the mismatch
        // message. The last step has no field and only checks the terms message.
        Object[][] steps = {{R.string.enter_name, R.id.edtSignupName, "Ravi"}, {R.string.enter_email, R.id.edtSignupEmail, "no email"},
                {R.string.enter_valid_email, R.id.edtSignupEmail, "ravi@mail.example"}, {R.string.enter_mobile, R.id.edtSignupMobile, "9000000002"},
                {R.string.enter_password, R.id.edtsignUpPassword, "pass1"}, {R.string.enter_confirm_password, R.id.edtSignupConfirmPassword, "pass2"},
                {R.string.password_not_match, R.id.edtSignupConfirmPassword, "pass1"}, {R.string.checkbox_check, 0, null}};
        for (Object[] step : steps) {
            click(signUp, R.id.bntSignup);
            assertEquals(signUp.getString((Integer) step[0]), toast());
            if (step[2] != null) type(signUp, (Integer) step[1], (String) step[2]);
        }
        // The login link on the sign-up screen opens LoginActivity.
        click(signUp, R.id.bntSignUpLogin);
        assertEquals(LoginActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void verifiedPhoneWritesTheUserAndLoginFindsIt() throws Exception {
        SignUpActivity signUp = filledForm("9000000002");
        verify(signUp, true);
        assertEquals(HomeActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());

        // The record sits under USERDATA, keyed by the user id the activity saved in preferences.
        Map<?, ?> users = (Map<?, ?>) dbValue(Constants.USERDATA);
        Map<?, ?> user = (Map<?, ?>) users.get(SecurePreferences.getStringPreference(signUp, Constants.USERID));
        assertEquals("9000000002", user.get(Constants.MOBILENUMBER));
        // The password is stored hashed, not as typed.
        assertNotEquals("pass1", user.get(Constants.PASSWORD));
        assertEquals("+91", user.get(Constants.COUNTRY_CODE));
        assertEquals("asha0001", user.get(Constants.REFERECODE));
        // A wallet of 0 reads back from the database as a Long.
        assertEquals(0L, user.get(Constants.WALLET));
        // The new user's own code is 8 lowercase letters or digits.
        assertTrue(((String) user.get(Constants.USERREFERECODE)).matches("[a-z0-9]{8}"));

        // Clearing the login flag makes launch stop at the login screen, where the typed password
        // must match the stored hash.
        SecurePreferences.savePreferences(signUp, Constants.LoginStatus, "false");
        Activity login = AppLauncher.launch();
        type(login, R.id.edtLoginMobile, "9000000002");
        type(login, R.id.edtLoginPassword, "pass1");
        click(login, R.id.bntLogin);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCodeFailsAndTakenMobileIsRefused() {
        SignUpActivity signUp = filledForm("9000000003");
        verify(signUp, false);
        // A wrong code shows a message beginning with the verification failure, and the form stays
        // open for another try.
        assertTrue(toast().startsWith("Verification failed code invalid"));

        // A user with the same number is added after the form was filled, so the check runs at
        // verification time; the right code is then refused, no second record is written, and no
        // screen is started.
        addUser("Asha", "9000000003", "secret", "", "asha0001", 0);
        verify(signUp, true);
        assertEquals("Mobile number already taken", toast());
        assertEquals(1, ((Map<?, ?>) dbValue(Constants.USERDATA)).size());
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    @Test
    public void otpScreenVerifiesTheCodeAndDeleteSignsOut() {
        OPTVerificationActivity otp = Robolectric.buildActivity(OPTVerificationActivity.class).setup().get();
        // The code field stays hidden until a number is submitted; after that the code field and
        // its button show and submit hides.
        assertEquals(View.GONE, otp.findViewById(R.id.otp_editText).getVisibility());
        type(otp, R.id.mobileNumber, "9000000004");
        click(otp, R.id.submit);
        assertEquals(View.VISIBLE, otp.findViewById(R.id.otp_editText).getVisibility());
        assertEquals(View.VISIBLE, otp.findViewById(R.id.otp_button).getVisibility());
        assertEquals(View.GONE, otp.findViewById(R.id.submit).getVisibility());

        type(otp, R.id.otp_editText, "bad");
        click(otp, R.id.otp_button);
        assertEquals("Verification failed code invalid", toast());
        // A wrong code leaves no signed-in user.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        type(otp, R.id.otp_editText, sentCode());
        click(otp, R.id.otp_button);
        assertEquals("Verification done ", toast());
        // The typed number gains the +91 prefix.
        assertEquals("+919000000004", FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());

        // The delete button signs the user out.
        click(otp, R.id.delete);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
