/*
 * Shows a zoom-in logo, refreshes a server-side timestamp record, and then routes to either the
 * home or the login screen. setDataForDate reads the Constants.CURRENTDATESERVER node once. For
 * each existing child, it saves that child's stored time as a dd/MM/yyyy string in
 * SecurePreferences and then overwrites it with ServerValue.TIMESTAMP. When the node is empty, it
 * only creates a child with a server timestamp. goToNextScreen runs after the read either succeeds
 * or is cancelled, and it sends the user to HomeActivity when the saved LoginStatus is "true",
 * otherwise to LoginActivity.
 */
package app.com.Flipmoney.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import app.com.Flipmoney.R;
import app.com.Flipmoney.utilities.Constants;
import app.com.Flipmoney.utilities.SecurePreferences;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SplashScreen extends AppCompatActivity {
    ImageView imgSplashLogo;
    /**
     * A delay of 0 still posts the routing Runnable to the main looper, so it runs after the
     * current message finishes rather than inline.
     */
    private static int SPLASH_TIME_OUT = 0;
    Animation animZoomin;
    String TAG="SplashScreen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        setContent();
        setDataForDate();
    }

    public void setContent() {
        imgSplashLogo = findViewById(R.id.imgSplashLogo);
        animZoomin = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in_animation);
        imgSplashLogo.startAnimation(animZoomin);
    }
    public void setDataForDate(){
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference ref = database.getReference();

        ref.child(Constants.CURRENTDATESERVER).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.d(TAG, "Size is "+dataSnapshot.getChildrenCount());
                if (dataSnapshot.getChildrenCount()>0) {
                    for (DataSnapshot data: dataSnapshot.getChildren()) {
                        // The stored value is epoch milliseconds written earlier by the server.
                        // For example, 86400000 formats as 02/01/1970 in a UTC device zone.
                        String date=data.child("timestamp").getValue().toString();
                        long millisecond = Long.parseLong(date);
                        // The formatting uses the device's default time zone and locale.
                        String dateString = new SimpleDateFormat("dd/MM/yyyy").format(new Date(millisecond));
                        Log.d(TAG, "server date is " +dateString);
                        // The date saved just below comes from the value read before this write.
                        // The fresh server time written here is seen on the next launch.
                        dataSnapshot.getRef().child(data.getKey()).child("timestamp")
                                .setValue(ServerValue.TIMESTAMP);
                        SecurePreferences.savePreferences(SplashScreen.this, Constants.FirebaseServerDate, dateString);

                    }

                }

                else {
                    // On an empty node, a single child is created and no date is saved to
                    // preferences during this launch.
                    DatabaseReference ref = FirebaseDatabase.getInstance().getReference(Constants.CURRENTDATESERVER);
                    String key = ref.push().getKey();
                    Map<String, Object> value = new HashMap<>();
                    value.put("timestamp", ServerValue.TIMESTAMP);

                    ref.child(key).setValue(value);

                }
                goToNextScreen();

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.d(TAG, "firebase exception is " + databaseError);
                // A failed read still moves on, so the app is never held on the splash screen by a
                // database error.
                goToNextScreen();
            }
        });
    }
    public void goToNextScreen() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // The preference is checked for null before equals, so a missing flag routes to
                // LoginActivity. Only the exact string "true" opens HomeActivity.
                if (SecurePreferences.getStringPreference(SplashScreen.this, Constants.LoginStatus) != null && SecurePreferences.getStringPreference(SplashScreen.this, Constants.LoginStatus).equals("true")) {
                    Intent i = new Intent(SplashScreen.this, HomeActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    Intent i = new Intent(SplashScreen.this, LoginActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        }, SPLASH_TIME_OUT);
    }
}
