/*
 * Shows the signed-in user's wallet balance, read from the Firebase user list, and lets the user
 * ask for a withdrawal by e-mail, either to a PayPal email or to a mobile number. onCreateView
 * inflates the layout, finds the widgets and starts loadBalance, and the radio group switches
 * which input panel is visible. The pay button checks the visible panel's fields against the shown
 * balance, then SendMailTask sends the request off the main thread. Only a send that throws
 * nothing leads to DeductMoney, which lowers both the stored wallet and the shown balance. onClick
 * sets rb and paymentType, which the later steps read, so it must run first.
 */
package app.com.Flipmoney.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.com.Flipmoney.R;
import app.com.Flipmoney.activities.HomeActivity;
import app.com.Flipmoney.utilities.Constants;
import app.com.Flipmoney.utilities.GMailSender;
import app.com.Flipmoney.utilities.SecurePreferences;
import app.com.Flipmoney.utilities.Utility;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class WalletFragment extends Fragment implements View.OnClickListener{

    String TAG="WalletFragment";
    TextView txtbalanceDisplay;
    EditText edtMobileNumber,edtAmout;
    Button btnPayMoney;
    /**
     * Built in getWidgetReferences and used from the background thread in
     * SendMailTask.doInBackground.
     */
    GMailSender sender;

    RadioGroup radioGroupWithdrow;
    /**
     * Set in onClick to the checked option; the validators pass its label to the task as the third
     * argument.
     */
    RadioButton rb;

    LinearLayout llpaypal,llpaytm;
    EditText edtEmail,edtAmoutpaypal;

    /**
     * Label of the option checked at the last click; onPostExecute uses it to choose which amount
     * field to deduct, because the task result carries no payment type.
     */
    String paymentType;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_wallet,container,false);
        // Order matters: widgets must be found before the listener is bound and before loadBalance
        // writes into txtbalanceDisplay.
        getWidgetReferences(view);
        bindWidgets();
        setData(view);

        radioGroupWithdrow.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                // Looks up the newly checked button; only a label equal to the paypal string shows
                // the PayPal panel, and any other option shows the mobile panel.
                RadioButton rb=radioGroupWithdrow.findViewById(checkedId);
                if (rb.getText().equals(getString(R.string.paypal))){
                    llpaypal.setVisibility(View.VISIBLE);
                    llpaytm.setVisibility(View.GONE);
                    // Clears the panel being shown so that input typed before a switch is not
                    // sent.
                    edtEmail.setText("");
                    edtAmoutpaypal.setText("");
                }else {
                    llpaytm.setVisibility(View.VISIBLE);
                    llpaypal.setVisibility(View.GONE);
                    edtMobileNumber.setText("");
                    edtAmout.setText("");
                }
                Toast.makeText(getActivity(), rb.getText(), Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }
    public void getWidgetReferences(View view){
        txtbalanceDisplay=view.findViewById(R.id.txtbalanceDisplay);
        edtMobileNumber=view.findViewById(R.id.edtMobileNumber);
        edtAmout=view.findViewById(R.id.edtAmout);
        btnPayMoney=view.findViewById(R.id.btnPayMoney);
        radioGroupWithdrow=view.findViewById(R.id.radioGroupWithdrow);
        llpaypal=view.findViewById(R.id.llpaypal);
        llpaytm=view.findViewById(R.id.llpaytm);
        edtEmail=view.findViewById(R.id.edtEmail);
        edtAmoutpaypal=view.findViewById(R.id.edtAmoutpaypal);
        sender = new GMailSender("wallet.sender@mail.example", "YOUR_MAIL_PASSWORD");
    }
    public void bindWidgets(){
        btnPayMoney.setOnClickListener(this);
    }
    public void setData(View view){
        loadBalance();
    }

    @Override
    public void onClick(View view) {
        // Only the pay button is given this listener, in bindWidgets.
        switch (view.getId()){
            case R.id.btnPayMoney:
                int  rid=radioGroupWithdrow.getCheckedRadioButtonId();
                rb=radioGroupWithdrow.findViewById(rid);
                Log.d(TAG,"rb is getting "+rb.getText());
                paymentType= rb.getText().toString();
                if (rb.getText().equals(getString(R.string.paypal))){
                    sendMailPaypal();
                }else {
                    sendMail();
                }
                break;

        }
    }


    /**
     * Shows a dialog and reads the whole USERDATA node once, then computes the balance shown for
     * the user whose mobile number matches the one saved in SecurePreferences.
     */
    public void loadBalance(){
        try {
            Utility.startDialog(getActivity());
            System.out.println("the data is ");
            DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
            ref.child(Constants.USERDATA).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    Utility.dissmissDialog();
                    // The callback can arrive after the fragment has detached; then getActivity is
                    // null and every later context use would fail, so it returns after closing the
                    // dialog.
                    if (getActivity()==null) return;
                    boolean isUserExists=false;
                    float wallet=0;
                    // Scans every user record, both to find the current user and to find users
                    // whose refer code equals this user's saved refer code.
                    for (DataSnapshot data : dataSnapshot.getChildren()){
                       if (data.child(Constants.MOBILENUMBER).getValue().equals(SecurePreferences.getStringPreference(getActivity(),Constants.MOBILENUMBER))){
                           isUserExists=true;
                           System.out.println("the data is "+data.getKey());
                           wallet=Float.parseFloat(data.child(Constants.WALLET).getValue().toString());
                       }
                        //checking refer code

                        if (data.child(Constants.REFERECODE).getValue().toString().equals(SecurePreferences.getStringPreference(getActivity(),Constants.USERREFERECODE))){
                            //increase amount 10% to original wallet

                            Log.d(TAG,data.child(Constants.USERNAME).getValue().toString());
                            // A referred user whose wallet text is exactly "0" is skipped. For a
                            // wallet of "50", 50*10/100 = 5.0 is added, so an own wallet of 100
                            // shows 105.0.
                            if (!data.child(Constants.WALLET).getValue().toString().equals("0")){
                                float amount=Float.parseFloat(data.child(Constants.WALLET).getValue().toString());

                                //calculating the refer commission amount


                                float finalamount=(amount*10)/100;

                                wallet =wallet+finalamount;
                            }
                        }
                        // Writes Float's text form, such as 105.0, which the withdrawal checks
                        // later parse back.
                        txtbalanceDisplay.setText(""+wallet+"");
                    }
                    // No record matched the saved mobile number.
                    if (!isUserExists){
                        Log.d(TAG,"Please enter correct number or password");
                        Toast.makeText(getActivity(),"Please enter correct mobile number or password ",Toast.LENGTH_LONG).show();
                    }
                }
                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Utility.dissmissDialog();
                    Log.d(TAG,"firebase exception is "+databaseError);
                }
            });

        }catch (Exception e){
            // Catches only errors thrown while the query is being set up, not errors inside the
            // callback.
            Utility.dissmissDialog();
            Log.d(TAG,"Data inserted error "+e);
        }
    }

    /**
     * Lets network work run on the calling thread by relaxing its StrictMode policy. The checks
     * then run in order, and the first one that fails shows its message and stops the request.
     */
    public void sendMail() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        try {
            if (!Utility.isNetworkCheck(getActivity())) {
                Utility.showMsg(getActivity(),"Please check internet");
            } else if (Utility.isEmpty(edtMobileNumber)){
                Utility.showMsg(getActivity(),"Please enter mobile number");
            } else if (Utility.isEmpty(edtAmout)) {
                Utility.showMsg(getActivity(),"Please enter amount");
            }else if (txtbalanceDisplay.getText().toString()==null || txtbalanceDisplay.getText().equals("0.00")){
                Utility.showMsg(getActivity(),"Insufficient Balance");
            }else if (Float.parseFloat(edtAmout.getText().toString()) >Float.parseFloat(txtbalanceDisplay.getText().toString())){
                Utility.showMsg(getActivity(),"Insufficient Balance");
            }else if (Float.parseFloat(edtAmout.getText().toString())<20) {
                Utility.showMsg(getActivity(),"Please minimum withdrow amount 20₹");
            }else {
                // Argument order is target, amount, option label, and doInBackground reads them as
                // params[0], params[1] and params[2].
                new SendMailTask().execute(edtMobileNumber.getText().toString(),edtAmout.getText().toString(), rb.getText().toString());

            }
        } catch (Exception ex) {
            Log.d(TAG, "Mail send exception " + ex);
            Toast.makeText(getActivity(), ex.toString(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Sends the request mail in the background and returns null on success or the exception text
     * on failure.
     */
    class SendMailTask extends AsyncTask<String,String,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is shown on the activity held in the static HomeActivity field.
            Utility.DisplayProgressDailog(HomeActivity.homeActivity);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The option label only changes the wording, an email target or a mobile target;
                // the rest of the body is built the same way from the saved name, email and
                // mobile.
                if (params[2].equals(getString(R.string.paypal))){
                    String name = "Hello My Name is " + SecurePreferences.getStringPreference(getActivity(), Constants.USERNAME);
                    String email = ", My email address is " + SecurePreferences.getStringPreference(getActivity(), Constants.EMAIL);
                    String mobile = " and mobile is " + SecurePreferences.getStringPreference(getActivity(), Constants.MOBILENUMBER);
                    String TransferMobileNumber = " I want withdrow money  to this Email " + params[0];
                    String amount = " and withdrow amount is " + params[1];
                    String accounttype = " This is my " + params[2];
                    String body = name + email + mobile + TransferMobileNumber + amount+accounttype+" account";
                  sender.sendMail(" Wallet Money transfer ", body, "wallet.sender@mail.example", "wallet.requests@mail.example");
                }else {
                    String name = "Hello My Name is " + SecurePreferences.getStringPreference(getActivity(), Constants.USERNAME);
                    String email = ", My email address is " + SecurePreferences.getStringPreference(getActivity(), Constants.EMAIL);
                    String mobile = " and mobile is " + SecurePreferences.getStringPreference(getActivity(), Constants.MOBILENUMBER);
                    String TransferMobileNumber = " I want withdrow money  to this mobile number " + params[0];
                    String amount = " and withdrow amount is " + params[1];
                    String accounttype = " This is my " + params[2];
                    String body = name + email + mobile + TransferMobileNumber + amount+accounttype+" account";
                    sender.sendMail(" Wallet Money transfer ", body, "wallet.sender@mail.example", "wallet.requests@mail.example");
                }
            } catch (Exception ex) {
                System.out.println("the exception is getting " + ex);
                Utility.dissmissDialog();
                return ex.toString();
            }
            // A null result tells onPostExecute that the send succeeded.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Utility.dissmissDialog();
            // On failure it shows the error text and does not deduct anything.
            if (result!=null){
                Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
                return;
            }
            // Reads the field-based paymentType because onPostExecute receives only the result
            // string, not the task arguments.
            if (paymentType.equals(getString(R.string.paypal))){
                DeductMoney(edtAmoutpaypal.getText().toString());
            }else {
                DeductMoney(edtAmout.getText().toString());
            }
            Toast.makeText(getActivity(), "Request send successfully", Toast.LENGTH_SHORT).show();
        }
    }







    /**
     * Re-reads all users once, finds the record whose mobile number matches the saved one, and
     * writes that wallet minus money back to Firebase.
     */
    public void DeductMoney(final String money){
        try {
            Utility.startDialog(getActivity());
            System.out.println("the data is ");
            DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
            ref.child(Constants.USERDATA).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    Utility.dissmissDialog();
                    boolean isUserExists=false;
                    for (DataSnapshot data : dataSnapshot.getChildren()){
                       if (data.child(Constants.MOBILENUMBER).getValue().equals(SecurePreferences.getStringPreference(getActivity(),Constants.MOBILENUMBER))){
                           isUserExists=true;
                           System.out.println("the data is "+data.getKey());
                           float wallet= Float.parseFloat(data.child(Constants.WALLET).getValue().toString());
                           // Example: a stored 100 less a money of "50" writes 50.0.
                           float amount= wallet -Float.parseFloat(money);
                           // dataSnapshot.getRef() is the USERDATA node, so child(key) addresses
                           // the matched user's record.
                           dataSnapshot.getRef().child(data.getKey()).child(Constants.WALLET).setValue(amount);
                       // Subtracts from the shown value rather than the stored one, so a shown
                       // 105.0 less 50 becomes 55.0 and a referral bonus already in the display
                       // stays there.
                       txtbalanceDisplay.setText(""+(Float.parseFloat(txtbalanceDisplay.getText().toString())-Float.parseFloat(money))+"");
                            // Clears both panels so the same request is not sent again by
                            // accident.
                            edtAmout.setText("");
                            edtMobileNumber.setText("");
                            edtEmail.setText("");
                            edtAmoutpaypal.setText("");
                       }
                    }
                    if (!isUserExists){
                        Log.d(TAG,"Please enter correct number or password");
                        Toast.makeText(getActivity(),"Please enter correct mobile number or password ",Toast.LENGTH_LONG).show();
                    }
                }
                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Utility.dissmissDialog();
                    Log.d(TAG,"firebase exception is "+databaseError);
                }
            });

        }catch (Exception e){
            Utility.dissmissDialog();
            Log.d(TAG,"Data inserted error "+e);
        }
    }
    /**
     * Follows the same checks as sendMail, but with the email and PayPal amount fields, and leaves
     * the thread policy unchanged.
     */
    public void sendMailPaypal() {
        try {
            if (!Utility.isNetworkCheck(getActivity())) {
                Utility.showMsg(getActivity(),"Please check internet");
            } else if (Utility.isEmpty(edtEmail)){
                Utility.showMsg(getActivity(),"Please enter mobile number");
            } else if (Utility.isEmpty(edtAmoutpaypal)) {
                Utility.showMsg(getActivity(),"Please enter amount");
            }else if (txtbalanceDisplay.getText().toString()==null || txtbalanceDisplay.getText().equals("0.00")){
                Utility.showMsg(getActivity(),"Insufficient Balance");
            }else if (Float.parseFloat(edtAmoutpaypal.getText().toString())>Float.parseFloat(txtbalanceDisplay.getText().toString())){
                Utility.showMsg(getActivity(),"Insufficient Balance");
            }else if (Float.parseFloat(edtAmoutpaypal.getText().toString())<20) {
                Utility.showMsg(getActivity(),"Please minimum withdrow amount 20₹");
            }else {
                // Passes the email as the target argument; the checked option's label makes
                // doInBackground use the email wording.
                new SendMailTask().execute(edtEmail.getText().toString(),edtAmoutpaypal.getText().toString(), rb.getText().toString());
            }
        } catch (Exception ex) {
            Log.d(TAG, "Mail send exception " + ex);
            Toast.makeText(getActivity(), ex.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
