/*
 * Verifies a phone number with a one-time SMS code through Firebase Authentication. Submit sends
 * the typed number with a +91 prefix to PhoneAuthProvider with a 60-second timeout. The shared
 * mCallbacks either signs in at once when verification completes automatically, or, in onCodeSent,
 * stores the verification id and swaps the number views for the code-entry views. The code button
 * builds a credential from that id and the typed code and passes it to
 * signInWithPhoneAuthCredential, which reports the result only by toast. The session is signed out
 * on each resume and when the delete button is pressed.
 */
package app.com.Flipmoney.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.com.Flipmoney.R;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.concurrent.TimeUnit;

public class OPTVerificationActivity extends AppCompatActivity {
    /**
     * Built in onCreate before any button can be pressed, and passed with every verifyPhoneNumber
     * call from Submit.
     */
    PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    EditText OTPEditview;
    Button OTPButton,delete;
    EditText MobileNumber;
    TextView Textview,Otp;
    Button Submit;
    private FirebaseAuth mAuth;
    /**
     * mVerificationId is set only in onCodeSent, so the code button depends on a code having been
     * sent first.
     */
    String mVerificationId,TAG=OPTVerificationActivity.class.getSimpleName();
    PhoneAuthProvider.ForceResendingToken mResendToken;
    boolean mVerificationInProgress = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Both calls act on the default FirebaseAuth instance. mAuth is already set here because
        // setContent runs in onCreate, before onResume. As a result, a sign-in does not last past
        // a pause and resume.
        FirebaseAuth.getInstance().signOut();
        mAuth.signOut();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optverification);
        // Must come before the listeners below, which attach to the views that setContent finds.
        setContent();
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                Toast.makeText(OPTVerificationActivity.this, "verifucation done "+phoneAuthCredential.getSmsCode(),Toast.LENGTH_LONG).show();
                // Reached when the platform verifies the number without the user typing the code,
                // so the credential is used directly.
                signInWithPhoneAuthCredential(phoneAuthCredential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {

                Toast.makeText(OPTVerificationActivity.this, "verifucation fail "+e,Toast.LENGTH_LONG).show();
                Log.d(TAG,"Exception is "+e);
                // After the general failure toast, two exception types get their own message;
                // other failures show only the general one.
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    // Invalid request
                    Toast.makeText(OPTVerificationActivity.this, "invalid mob no " ,Toast.LENGTH_LONG).show();
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    // The SMS quota for the project has been exceeded
                    Toast.makeText(OPTVerificationActivity.this, "quta over " ,Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                // The SMS verification code has been sent to the provided phone number, we
                // now need to ask the user to enter the code and then construct a credential
                // by combining the code with a verification ID.

                // Save verification ID and resending token so we can use them later
                Toast.makeText(OPTVerificationActivity.this,"Verification code sent to mobile ",Toast.LENGTH_LONG).show();
                 // The id is needed later by the code button to build a credential.
                 mVerificationId = verificationId;
                mResendToken = token;
                    // Hides the number-entry views and shows the code-entry views, so the user
                    // moves from step one to step two.
                    MobileNumber.setVisibility(View.GONE);
                    Submit.setVisibility(View.GONE);
                    Textview.setVisibility(View.GONE);
                    OTPButton.setVisibility(View.VISIBLE);
                    OTPEditview.setVisibility(View.VISIBLE);
                Otp.setVisibility(View.VISIBLE);

            }
        };
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
signOut();
            }
        });

        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Typing ten digits produces +91 followed by them. Passing the activity ties the
                // callbacks to its lifecycle, and the timeout is 60 seconds.
                PhoneAuthProvider.getInstance().verifyPhoneNumber("+91"+MobileNumber.getText().toString(),60, TimeUnit.SECONDS, OPTVerificationActivity.this,mCallbacks);
            }
        });
        OTPButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, OTPEditview.getText().toString());
                signInWithPhoneAuthCredential(credential);
            }
        });
    }

    public void setContent(){
        MobileNumber = findViewById(R.id.mobileNumber);
        Submit = findViewById(R.id.submit);
        OTPEditview = findViewById(R.id.otp_editText);
        OTPButton = findViewById(R.id.otp_button);
        Textview = findViewById(R.id.textView);
        Otp = findViewById(R.id.otp);
        delete=findViewById(R.id.delete);
       mAuth = FirebaseAuth.getInstance();
    }
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        // A successful sign-in only shows a toast; nothing else changes on screen.
                        // On failure, only an invalid code gets a message.
                        if (task.isSuccessful()) {
                            Toast.makeText(OPTVerificationActivity.this, "Verification done " , Toast.LENGTH_LONG).show();


                        } else {

                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                Toast.makeText(OPTVerificationActivity.this,"Verification failed code invalid",Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
    }
    /**
     * This is all the delete button does: it ends the current session and prints a line.
     */
    private void signOut() {
        FirebaseAuth.getInstance().signOut();
        System.out.println("the signout called");
    }
}
