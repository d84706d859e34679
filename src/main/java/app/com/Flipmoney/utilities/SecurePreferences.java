/*
 * Thin static wrappers over one private SharedPreferences file: each save opens an editor, puts
 * one value and applies it, and string reads return null when the key is absent. Lists of
 * CoinsData are stored as strings, first Java-serialized and then Base64-encoded, and are read
 * back by reversing both steps.
 */
package app.com.Flipmoney.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import app.com.Flipmoney.models.CoinsData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * The app's saved values, in its private SharedPreferences.
 */
public class SecurePreferences {
    static final String PREFERENCES = "FlipmoneyPreferences";

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void savePreferences(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // this sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getStringPreference(Context context, String key) {
        // Null when the key was never saved.
        return preferences(context).getString(key, null);
    }

    public static void savePreferencesFloat(Context context, String key, float value) {
        preferences(context).edit().putFloat(key, value).apply();
    }

    public static void savePreferencesInteger(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static void savePreferencesArrayList(Context context, String key, ArrayList<CoinsData> list) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Java serialization requires CoinsData and its fields to be Serializable; otherwise
            // writeObject throws, the error is only logged, and nothing is stored.
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(list);
            out.close();
            // NO_WRAP keeps the encoded text on one line, matching the flag used to decode it
            // below.
            savePreferences(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            Log.d("SecurePreferences", "list not saved " + e);
        }
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<CoinsData> getArrayListPreference(Context context, String key) {
        String saved = getStringPreference(context, key);
        // A missing key and unreadable data both yield null, so callers can't tell them apart.
        if (saved == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(saved, Base64.NO_WRAP)));
            // A stored object that is not an ArrayList throws, is caught, and yields null; the
            // element type is not checked here.
            return (ArrayList<CoinsData>) in.readObject();
        } catch (Exception e) {
            Log.d("SecurePreferences", "list not read " + e);
            return null;
        }
    }
}
