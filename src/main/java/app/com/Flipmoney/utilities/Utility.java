/*
 * Static helpers for the screens: form checks, toasts, a network test, one shared progress dialog,
 * the country list from assets, and password hashing. The progress dialog lives in one static
 * field, so each show first dismisses the previous one. Passwords are stored as
 * "pbkdf2:<salt>:<hash>", and isPasswordMatch rebuilds that whole string from the stored salt to
 * compare it.
 */
package app.com.Flipmoney.utilities;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.Toast;

import app.com.Flipmoney.models.Country;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Scanner;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class Utility {
    static ProgressDialog progressDialog;

    public static boolean isEmpty(EditText editText) {
        // Whitespace-only input counts as empty.
        return editText.getText().toString().trim().isEmpty();
    }

    public static void showMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static boolean isNetworkCheck(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is up; both null and not-connected give
        // false.
        return info != null && info.isConnected();
    }

    public static void DisplayProgressDailog(Context context) {
        // Closes any earlier dialog first, since replacing the field would otherwise lose the only
        // reference to a dialog still on screen.
        dissmissDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        // Not cancelable, so the back button can't close it; only dissmissDialog does.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void startDialog(Context context) {
        DisplayProgressDailog(context);
    }

    public static void dissmissDialog() {
        // Does nothing when no dialog was made or it is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static boolean isemailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The countries of the sign-up spinner, from assets/countries.json.
     */
    public static ArrayList<Country> getCountry(Context context) {
        ArrayList<Country> countries = new ArrayList<>();
        try (InputStream in = context.getAssets().open("countries.json")) {
            // The \\A delimiter makes the whole stream a single token, so next() returns the
            // entire file.
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                JSONObject country = array.getJSONObject(i);
                countries.add(new Country(country.getString("name"), country.getString("dial_code")));
            }
        } catch (Exception e) {
            Log.d("Utility", "countries not read " + e);
        }
        return countries;
    }

    /**
     * The password as it is stored: "pbkdf2:" then a random salt and the PBKDF2 hash, in Base64.
     */
    public static String hashPassword(String password) {
        // A fresh 16-byte salt on each call, so hashing the same password twice gives different
        // strings.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return hashPassword(password, salt);
    }

    static String hashPassword(String password, byte[] salt) {
        try {
            // 100000 iterations and a 256-bit key give a 32-byte hash; in Base64 the salt takes 24
            // characters and the hash 44.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 100000, 256);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return "pbkdf2:" + Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Whether the password is the stored one; records written before passwords were hashed hold it plain.
     */
    public static boolean isPasswordMatch(String password, String stored) {
        if (!stored.startsWith("pbkdf2:")) {
            return stored.equals(password);
        }
        // Base64 output never contains ':', so index 1 of the split is the salt.
        byte[] salt = Base64.decode(stored.split(":")[1], Base64.NO_WRAP);
        // Hashing with the stored salt rebuilds the exact stored string when the password matches;
        // MessageDigest.isEqual compares without stopping at the first differing byte.
        return MessageDigest.isEqual(stored.getBytes(), hashPassword(password, salt).getBytes());
    }
}
