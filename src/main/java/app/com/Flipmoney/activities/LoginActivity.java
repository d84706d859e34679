/*
 * Logs a user in by matching a typed mobile number and password against user records in a Firebase
 * Realtime Database. The login button runs LoginCall, which checks the input and the network,
 * shows a progress dialog and then calls DataSave. DataSave queries the records once by mobile
 * number. On a match it stores the user's profile and wallet balance in SecurePreferences and
 * opens HomeActivity. The progress dialog is dismissed on each outcome DataSave handles: data
 * received, a cancelled query, or an exception while the query is being built.
 */
package app.com.Flipmoney.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.com.Flipmoney.R;
import app.com.Flipmoney.utilities.Constants;
import app.com.Flipmoney.utilities.SecurePreferences;
import app.com.Flipmoney.utilities.Utility;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener{

/**
 * TextViews that act as buttons; onClick tells them apart by view id.
 */
TextView bntLogin,bntSignUp;
    String TAG=LoginActivity.class.getSimpleName();
EditText edtLoginMobile,edtLoginPassword;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setWidgetReference();
        bindWidgets();
    }

    /**
     * Must run after setContentView and before bindWidgets, since bindWidgets attaches listeners
     * to the views found here.
     */
    public void setWidgetReference(){
        bntSignUp=findViewById(R.id.bntSignUp);
        bntLogin=findViewById(R.id.bntLogin);
        edtLoginMobile = findViewById(R.id.edtLoginMobile);
        edtLoginPassword = findViewById(R.id.edtLoginPassword);
    }

    public void bindWidgets(){
        bntSignUp.setOnClickListener(this);
        bntLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.bntLogin:
                LoginCall();
                break;
            case R.id.bntSignUp:
                // SignUpActivity is started without finishing this one, so Back returns to the
                // login screen.
                startActivity(new Intent(getApplicationContext(),SignUpActivity.class));
                break;
        }
    }
    /**
     * The checks run in order, so only the first failing one shows a message. The progress dialog
     * is shown only when all checks pass, and DataSave must dismiss it.
     */
    public void LoginCall(){
        if (Utility.isEmpty(edtLoginMobile)) {
            Utility.showMsg(this ,getString(R.string.enter_mobile));
        }else if (Utility.isEmpty(edtLoginPassword)) {
            Utility.showMsg(this ,getString(R.string.enter_password));
        }else if(!Utility.isNetworkCheck(this)){
            Utility.showMsg(this, getString(R.string.no_internet));
        }
        else{
            Utility.DisplayProgressDailog(this);
            DataSave();

        }

    }
    public void DataSave( ) {
        try {
            final  DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
            // The query keeps only records whose MOBILENUMBER child equals the typed text as a
            // string. A single-value listener fires once and then detaches.
            ref.child(Constants.USERDATA).orderByChild(Constants.MOBILENUMBER).equalTo(edtLoginMobile.getText().toString()).addListenerForSingleValueEvent(new ValueEventListener() {

                                                                              @Override
                                                                              public void onDataChange(DataSnapshot dataSnapshot) {
                                                                                  // Dismissed first so the dialog closes whether or
                                                                                  // not a match is found below.
                                                                                  Utility.dissmissDialog();

                                                                                  Log.d(TAG, "Size is " + dataSnapshot.getChildrenCount());
                                                                                  boolean isUserExists = false;
                                                                                  for (DataSnapshot data : dataSnapshot.getChildren()) {
                                                                                      // Compares the number again and leaves the password
                                                                                      // check to Utility.isPasswordMatch. If a record
                                                                                      // lacks the mobile or password child, getValue()
                                                                                      // returns null and the call on it throws inside this
                                                                                      // callback, which runs outside DataSave's try block.
                                                                                      if (data.child(Constants.MOBILENUMBER).getValue().equals(edtLoginMobile.getText().toString()) && Utility.isPasswordMatch(edtLoginPassword.getText().toString(), data.child(Constants.PASSWORD).getValue().toString())) {
                                                                                          isUserExists = true;
                                                                                          System.out.println("the data is " + data.getKey());
                                                                                          // Runs once per matching record, so if several
                                                                                          // match, the last one's values overwrite the earlier
                                                                                          // ones.
                                                                                          SecurePreferences.savePreferences(LoginActivity.this, Constants.EMAIL, data.child(Constants.EMAIL).getValue().toString());
                                                                                          SecurePreferences.savePreferences(LoginActivity.this, Constants.MOBILENUMBER, data.child(Constants.MOBILENUMBER).getValue().toString());
                                                                                          SecurePreferences.savePreferences(LoginActivity.this, Constants.USERID, data.getKey());
                                                                                          SecurePreferences.savePreferences(LoginActivity.this, Constants.USERNAME, data.child(Constants.USERNAME).getValue().toString());
                                                                                          SecurePreferences.savePreferences(LoginActivity.this, Constants.USERREFERECODE, data.child(Constants.USERREFERECODE).getValue().toString());
                                                                                          SecurePreferences.savePreferences(LoginActivity.this, Constants.LoginStatus, "true");
                                                                                          // The wallet value is parsed from its string form: a
                                                                                          // stored 12.5 becomes "12.5" and then 12.5f, and a
                                                                                          // stored 100 becomes 100.0f. A non-numeric value
                                                                                          // throws NumberFormatException.
                                                                                          SecurePreferences.savePreferencesFloat(LoginActivity.this, Constants.WALLET, Float.parseFloat(data.child(Constants.WALLET).getValue().toString()));


                                                                                          Toast.makeText(getApplicationContext(), "Succeefully login", Toast.LENGTH_LONG).show();
                                                                                      }
                                                                                  }
                                                                                  // Navigation waits until the whole loop has run.
                                                                                  // finish() removes the login screen from the back
                                                                                  // stack.
                                                                                  if (isUserExists) {
                                                                                      startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                                                                                      finish();
                                                                                  } else {
                                                                                      Log.d(TAG, "Please enter correct number or password");
                                                                                      Toast.makeText(getApplicationContext(), "Please enter correct mobile number or password ", Toast.LENGTH_LONG).show();
                                                                                  }
                                                                              }

                                                                              @Override
                                                                              public void onCancelled(DatabaseError databaseError) {
                                                                                  Utility.dissmissDialog();
                                                                                  Log.d(TAG, "firebase exception is " + databaseError);
                                                                              }
                                                                          }

            );
        }catch (Exception e){
            // Catches only exceptions thrown while the query is built and attached, not those
            // thrown later inside the listener.
            Utility.dissmissDialog();
            Log.d(TAG,"Data inserted error "+e);
        }
    }
}
