/*
 * Registers a new user by verifying a phone number with Firebase and then writing the profile to
 * the realtime database. SignupCall validates the form and calls sendVerificationCode, which
 * starts verification for the selected dial code plus the typed number; mCallbacks then either
 * signs in at once on instant verification or, after a code is sent, opens an OTP dialog that
 * builds a credential from mVerificationId. A successful sign-in runs DataSave, which looks up
 * users with the same mobile number and, only when none match, pushes a new UserData record,
 * stores session values in SecurePreferences and opens HomeActivity. The spinner listener keeps
 * the chosen Country in data, which DataSave reads for the country name and dial code.
 */
package app.com.Flipmoney.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.com.Flipmoney.R;
import app.com.Flipmoney.adapters.CountryAdapter;
import app.com.Flipmoney.models.Country;
import app.com.Flipmoney.models.UserData;
import app.com.Flipmoney.utilities.Constants;
import app.com.Flipmoney.utilities.SecurePreferences;
import app.com.Flipmoney.utilities.Utility;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class SignUpActivity extends AppCompatActivity implements View.OnClickListener {
    TextView bntSignup, bntSignUpLogin;
    EditText edtSignupName, edtSignupEmail, edtSignupMobile, edtsignUpPassword, edtSignupConfirmPassword, edtSignupReferralCode;
    CheckBox chkTermsConditions;
    String TAG = "SignUpActivity";
    public FirebaseAuth firebaseAuth;
    boolean mVerificationInProgress = false;
    /**
     * Set by onCodeSent and read by the OTP dialog's button. The dialog only opens from
     * onCodeSent, so the id is in place before any credential is built from it.
     */
    String mVerificationId;
    PhoneAuthProvider.ForceResendingToken mResendToken;
    /**
     * Assigned in onCreate before the sign-up button can be clicked, so sendVerificationCode
     * always receives these callbacks.
     */
    PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    PhoneAuthCredential credential;
    private ProgressDialog progressDialog;
    Spinner spnCountry;
    /**
     * Last Country picked in the spinner. DataSave reads its name and dial code for the saved
     * profile, so a country must be selected before sign-in completes.
     */
    Country data;
    ArrayList<Country> countryArrayList;
    private FirebaseDatabase mFirebaseInstance;
    /**
     * Points at the Constants.USERDATA node; each new user is pushed as a child under it.
     */
    private DatabaseReference mFirebaseDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // The widget fields are looked up first, because bindWidgets and FillCountryArralyList
        // dereference them right after.
        setWidgetReference();
        bindWidgets();
        FillCountryArralyList();
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                Utility.dissmissDialog();
                Toast.makeText(SignUpActivity.this, "verifucation done  ", Toast.LENGTH_LONG).show();
                // Logs only whether a code came with the credential, not the code itself.
                Log.d(TAG, "SMS code received: "+(phoneAuthCredential.getSmsCode()!=null));
                credential=phoneAuthCredential;
                // With instant verification the credential carries no SMS code, and it is signed
                // in here directly. When the code was auto-retrieved, the credential is only kept
                // in the field, and sign-in goes through the OTP dialog that onCodeSent opened.
                if (phoneAuthCredential.getSmsCode()==null)
                signInWithPhoneAuthCredential(phoneAuthCredential);

            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                // Showing toast message when the verification failed
                Utility.dissmissDialog();
                Log.d(TAG, "Exception is "+e);
                // Only these two failure types show a toast; any other exception just closes the
                // progress dialog and is logged.
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    Toast.makeText(SignUpActivity.this, "invalid mob no ", Toast.LENGTH_LONG).show();
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    Toast.makeText(SignUpActivity.this, "quta over ", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                // The SMS verification code has been sent to the provided phone number, we
                // now need to ask the user to enter the code and then construct a credential
                // by combining the code with a verification ID.
                Utility.dissmissDialog();
                Toast.makeText(SignUpActivity.this, "Verification code sent to mobile ", Toast.LENGTH_LONG).show();
                // Save verification ID and resending token so we can use them later
                mVerificationId = verificationId;
                // The resend token is kept with the verification id from the same callback.
                mResendToken = token;
                showOtpDialog();

            }
        };

        //when Item name is  selected from the drop-down


        spnCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter's items are Country objects, so the selected row can be cast
                // directly.
                data = (Country) adapterView.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });

    }


    /**
     * To set the widgets reference's  (xml)
     */
    public void setWidgetReference() {
        bntSignup = findViewById(R.id.bntSignup);
        bntSignUpLogin = findViewById(R.id.bntSignUpLogin);
        edtSignupName = findViewById(R.id.edtSignupName);
        edtSignupEmail = findViewById(R.id.edtSignupEmail);
        edtSignupMobile = findViewById(R.id.edtSignupMobile);
        edtsignUpPassword = findViewById(R.id.edtsignUpPassword);
        edtSignupConfirmPassword = findViewById(R.id.edtSignupConfirmPassword);
        edtSignupReferralCode = findViewById(R.id.edtSignupReferralCode);
        spnCountry = findViewById(R.id.spnCountry);
        chkTermsConditions = findViewById(R.id.chkTermsConditions);
        firebaseAuth = FirebaseAuth.getInstance();
        mFirebaseInstance = FirebaseDatabase.getInstance();
        // Gets its own database instance call rather than reusing mFirebaseInstance; both resolve
        // to the default database.
        mFirebaseDatabase = FirebaseDatabase.getInstance().getReference(Constants.USERDATA);

    }

    /**
     * To Bind the  listeners
     */


    public void bindWidgets() {
        bntSignup.setOnClickListener(this);
        bntSignUpLogin.setOnClickListener(this);
    }


    /**
     * To Check Edittext Validations
     */
    public void SignupCall() {

        // The checks run top to bottom and stop at the first failure, each showing one message.
        // For example, a filled name with an empty email shows only enter_email. The referral code
        // is not checked, so it may be left blank.
        if (Utility.isEmpty(edtSignupName)) {
            Utility.showMsg(this, getString(R.string.enter_name));

        } else if (Utility.isEmpty(edtSignupEmail)) {
            Utility.showMsg(this, getString(R.string.enter_email));

        } else if (Utility.isemailValid(edtSignupEmail.getText().toString()) == false) {
            Utility.showMsg(this, getString(R.string.enter_valid_email));

        } else if (Utility.isEmpty(edtSignupMobile)) {
            Utility.showMsg(this, getString(R.string.enter_mobile));

        } else if (Utility.isEmpty(edtsignUpPassword)) {
            Utility.showMsg(this, getString(R.string.enter_password));

        } else if (Utility.isEmpty(edtSignupConfirmPassword)) {
            Utility.showMsg(this, getString(R.string.enter_confirm_password));

        } else if (edtsignUpPassword.getText().toString().equals(edtSignupConfirmPassword.getText().toString()) == false) {
            Utility.showMsg(this, getString(R.string.password_not_match));


        } else if (Utility.isNetworkCheck(this) == false) {
            Utility.showMsg(this, getString(R.string.no_internet));
        } else if (chkTermsConditions.isChecked() == false) {
            Utility.showMsg(this, getString(R.string.checkbox_check));
            return;
        } else {
                // Reached only when every check above passed.
                sendVerificationCode();


        }

    }

    @Override
    public void onClick(View view) {
        // Both the sign-up and the go-to-login views route here through bindWidgets; any other
        // view id is ignored.
        switch (view.getId()) {
            case R.id.bntSignup:

                SignupCall();
                break;
            case R.id.bntSignUpLogin:
                startActivity(new Intent(this, LoginActivity.class));
                break;
        }

    }


    public void sendVerificationCode() {
        Utility.DisplayProgressDailog(this);
        // Reads the spinner's current item directly instead of the data field. Both come from the
        // same adapter list.
        Country datas = (Country) spnCountry.getSelectedItem();
        Log.d(TAG, "spinner selected item is "+datas.getName()+" "+datas.getDial_code());

        // The number is the dial code and the typed digits joined with no separator. For example,
        // dial code "+91" and "9876543210" become "+919876543210". Verification times out after 60
        // seconds, and passing the activity ties the callbacks to its lifecycle.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                datas.getDial_code()+edtSignupMobile.getText().toString(), 60 /*timeout*/,
                TimeUnit.SECONDS, SignUpActivity.this,
                mCallbacks);


    }



    public void FillCountryArralyList() {
        // The same list backs the adapter, so getSelectedItem and getItemAtPosition return these
        // Country objects.
        countryArrayList = Utility.getCountry(SignUpActivity.this);
        System.out.println("the size is " + countryArrayList.size());
        CountryAdapter countryAdapter = new CountryAdapter(this, countryArrayList);
        spnCountry.setAdapter(countryAdapter);
    }

    public void showOtpDialog() {
        System.out.println("the alert is called");
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        // Reuses a shared alert layout and makes its OTP section visible for this flow.
        View dialogView = inflater.inflate(R.layout.custom_update_alert_view, null);
        dialogBuilder.setView(dialogView);
        LinearLayout llOtp = dialogView.findViewById(R.id.llOTP);
        llOtp.setVisibility(View.VISIBLE);
        final EditText edt = dialogView.findViewById(R.id.txt_otp);
        Button btn = dialogView.findViewById(R.id.btn_dismiss);
        final AlertDialog dialog = dialogBuilder.create();
        // The dialog can't be cancelled, so the button is the only way out. It always builds a
        // credential from whatever was typed, including an empty string, and then dismisses the
        // dialog.
        dialog.setCancelable(false);
        dialog.show();
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The progress dialog opened here is closed by signInWithPhoneAuthCredential's
                    // completion handler in either branch.
                    Utility.DisplayProgressDailog(SignUpActivity.this);
                   PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, edt.getText().toString());
                    signInWithPhoneAuthCredential(credential);
                    dialog.dismiss();
            }
        });


    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        // Completion is tied to this activity. Only a successful sign-in leads to DataSave; on
        // failure, only an invalid code shows a toast.
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                          Utility.dissmissDialog();
                            Toast.makeText(SignUpActivity.this, "Verification done ", Toast.LENGTH_LONG).show();
                            FirebaseUser user = task.getResult().getUser();
                            System.out.println("the user is "+user.getPhoneNumber());
                            System.out.println("the user id is "+user.getUid());

                            Log.d(TAG, " signInWithCredential " + user.getUid());
                                // The profile is written only after the phone sign-in succeeds.
                                DataSave();


                        } else {
                            // Sign in failed, display a message and update the UI
                            Utility.dissmissDialog();
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                // The verification code entered was invalid
                                Toast.makeText(SignUpActivity.this, "Verification failed code invalid " + task.getException(), Toast.LENGTH_LONG).show();
                                Log.d(TAG, "Exception is "+task.getException());
                            }
                        }
                    }
                });
    }

    public void DataSave() {
        try {
            Utility.DisplayProgressDailog(this);

            FirebaseDatabase database = FirebaseDatabase.getInstance();
            DatabaseReference ref = database.getReference();
            // Queries the users node for records whose mobile number equals the typed text. The
            // value is not trimmed here, unlike the number saved below.
            ref.child(Constants.USERDATA).orderByChild(Constants.MOBILENUMBER).equalTo(edtSignupMobile.getText().toString()).addListenerForSingleValueEvent(new ValueEventListener() {
                // A field of this one-shot listener, so it starts false for each DataSave call.
                boolean isUserExists = false;


                public void onDataChange(DataSnapshot dataSnapshot) {
                    String id = "";
                    Utility.dissmissDialog();
                    for (DataSnapshot data : dataSnapshot.getChildren()) {

                        // Re-checks each returned child's number. Any match marks the number as
                        // taken and shows a toast, and no record is written.
                        if (data.child(Constants.MOBILENUMBER).getValue().equals(edtSignupMobile.getText().toString())) {
                            isUserExists = true;

                            Toast.makeText(getApplicationContext(), "Mobile number already taken", Toast.LENGTH_LONG).show();
                        } else {
                            Log.d(TAG, "userdata is email Not found");
                        }
                    }
                    // Only when no existing record matched is a new profile built and saved.
                    if (!isUserExists) {

                        Utility.dissmissDialog();
                        UserData user = new UserData();
                        user.setUserName(edtSignupName.getText().toString().trim());
                        user.setCountry(data.getName().trim());
                        user.setEmail(edtSignupEmail.getText().toString().trim());
                        user.setMobileNumber(edtSignupMobile.getText().toString().trim());
                        user.setCountryCode(data.getDial_code().trim());
                        // The trimmed password is hashed by Utility.hashPassword before storage;
                        // the plain text is not saved.
                        user.setPassword(Utility.hashPassword(edtsignUpPassword.getText().toString().trim()));
                        // The entered referral code is stored as given, even when empty, without
                        // being checked against other users here.
                        user.setReferCode(edtSignupReferralCode.getText().toString().trim());
                        // Every new account starts with a wallet of 0, which is mirrored in
                        // preferences below.
                        user.setWallet(0);
                        // The user's own shareable code is 8 characters from createRandomCode.
                        String userRefereCode = createRandomCode(8);
                        user.setUserRefereCode(userRefereCode);
                        // The push key is made on the client and becomes both the record's id and
                        // the USERID saved below.
                        id = mFirebaseDatabase.push().getKey();
                        mFirebaseDatabase.child(id).setValue(user);
                        SecurePreferences.savePreferences(SignUpActivity.this, Constants.EMAIL, edtSignupEmail.getText().toString());
                        SecurePreferences.savePreferences(SignUpActivity.this, Constants.MOBILENUMBER, edtSignupMobile.getText().toString());
                        SecurePreferences.savePreferences(SignUpActivity.this, Constants.USERID, id);
                        SecurePreferences.savePreferences(SignUpActivity.this, Constants.USERNAME, edtSignupName.getText().toString());
                        SecurePreferences.savePreferences(SignUpActivity.this, Constants.USERREFERECODE, userRefereCode);
                        // SplashScreen reads this "true" flag and opens HomeActivity directly on
                        // later launches.
                        SecurePreferences.savePreferences(SignUpActivity.this, Constants.LoginStatus, "true");
                        SecurePreferences.savePreferencesInteger(SignUpActivity.this,Constants.WALLET,0);
                        Toast.makeText(getApplicationContext(), "Successfully Login ", Toast.LENGTH_LONG).show();
                        startActivity(new Intent(SignUpActivity.this, HomeActivity.class));
                        // Finishing removes the sign-up screen, so Back from Home does not return
                        // to it.
                        finish();
                    } else {
                        Utility.dissmissDialog();

                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Utility.dissmissDialog();
                    Log.d(TAG, "firebase exception is " + databaseError);
                }
            });
        } catch (Exception e) {
            Utility.dissmissDialog();
            Log.d(TAG, "Data inserted error " + e);
        }

    }

    /**
     * Each of the codeLength characters is drawn independently from the 36 lowercase letters and
     * digits using SecureRandom. For example, codeLength 8 gives 36^8 possible codes, and each
     * nextInt(36) index from 0 to 35 picks one symbol.
     */
    public String createRandomCode(int codeLength) {
        char[] chars = "abcdefghijklmnopqrstuvwxyz1234567890".toCharArray();
        StringBuilder sb = new StringBuilder();
        Random random = new SecureRandom();
        for (int i = 0; i < codeLength; i++) {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        String output = sb.toString();
        System.out.println("the output " + output);
        return output;
    }

    /**
     * Loads the whole users node once and compares each user's referral code with the typed one.
     * Each match calls sendVerificationCode, and no match shows a toast.
     */
    public void CheckRefereCode() {
        try {
            Utility.DisplayProgressDailog(this);
            FirebaseDatabase database = FirebaseDatabase.getInstance();
            DatabaseReference ref = database.getReference();
            // Fetches every user rather than querying by code, so its cost grows with the number
            // of users.
            ref.child(Constants.USERDATA).addListenerForSingleValueEvent(new ValueEventListener() {
                boolean isUserExists = false;

                public void onDataChange(DataSnapshot dataSnapshot) {
                    Utility.dissmissDialog();
                    for (DataSnapshot data : dataSnapshot.getChildren()) {

                        if (data.child(Constants.USERREFERECODE).getValue().equals(edtSignupReferralCode.getText().toString())) {
                            isUserExists = true;
                            sendVerificationCode();

                        }
                    }
                    if (!isUserExists) {

                        Log.d(TAG, "userdata is email Not found");
                        Toast.makeText(getApplicationContext(), "Refere code not match", Toast.LENGTH_LONG).show();
                    }
                    // The progress dialog is closed again after the loop, whether or not a match
                    // was found.
                    Utility.dissmissDialog();
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Utility.dissmissDialog();
                    Log.d(TAG, "firebase exception is " + databaseError);
                }
            });
        } catch (Exception e) {
            Utility.dissmissDialog();
            Log.d(TAG, "Data inserted error " + e);
        }
    }
}
