package app.com.Flipmoney.utilities;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.Toast;

import app.com.Flipmoney.models.Country;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

public class Utility {
    static ProgressDialog progressDialog;

    public static boolean isEmpty(EditText editText) {
        return editText.getText().toString().trim().isEmpty();
    }

    public static void showMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static boolean isNetworkCheck(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void DisplayProgressDailog(Context context) {
        dissmissDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void startDialog(Context context) {
        DisplayProgressDailog(context);
    }

    public static void dissmissDialog() {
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
}
