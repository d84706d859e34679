/*
 * Lists the users who signed up with this user's referral code, read once from the USERDATA node
 * of the Firebase Realtime Database. onCreateView inflates the layout and sets up a vertical
 * RecyclerView. setData then creates an empty list and starts the query. The asynchronous callback
 * scans every child, turns each match into a UserData with name, email and a derived wallet share,
 * and only after the full scan attaches a new RefereListAdapter. A progress dialog is shown on
 * HomeActivity.homeActivity before the query and dismissed in both callbacks.
 */
package app.com.Flipmoney.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.com.Flipmoney.R;
import app.com.Flipmoney.activities.HomeActivity;
import app.com.Flipmoney.adapters.RefereListAdapter;
import app.com.Flipmoney.models.UserData;
import app.com.Flipmoney.utilities.Constants;
import app.com.Flipmoney.utilities.SecurePreferences;
import app.com.Flipmoney.utilities.Utility;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class RefereListFragment extends Fragment implements View.OnClickListener {
    String TAG = "RefereListFragment";

    RecyclerView recyclerViewReferList;
    AsyncTask<Void,Void,Void> task;
    /**
     * Filled only by the Firebase callback; setData gives it a fresh list each time the view is
     * created, so rows from an earlier view do not pile up.
     */
    ArrayList<UserData> referredUserList;
    RefereListAdapter refereListAdapter;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refere_list,container,false);
        getWidgetReferences(view);
        bindWidgets();
        setData(view);
        return view;
    }

    public void getWidgetReferences(View view) {

        recyclerViewReferList = view.findViewById(R.id.recyclerViewReferList);
        // Vertical and not reversed, so rows appear top to bottom in the order the snapshot
        // returns its children.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerViewReferList.setItemAnimator(new DefaultItemAnimator());
        recyclerViewReferList.setLayoutManager(mLayoutManager);
    }

    public void bindWidgets() {
    }
    public void setData(View view) {
        // Must exist before loadReferredUsers, because the callback appends matches to it.
        referredUserList=new ArrayList<>();
        loadReferredUsers();
    }


    public void onClick(View v) {
    }

    public void loadReferredUsers() {
        Utility.DisplayProgressDailog(HomeActivity.homeActivity);

        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();

        // Collect every user who signed up with the current user's referral code
        ref.child(Constants.USERDATA).addListenerForSingleValueEvent(new ValueEventListener() {

            public void onDataChange(DataSnapshot dataSnapshot) {
                Utility.dissmissDialog();
                // The listener fires later, possibly after the fragment is detached; getActivity()
                // is then null and the preference read and adapter would fail, so the method stops
                // once the dialog is gone.
                if (getActivity()==null) return;
                for (DataSnapshot snapshot:dataSnapshot.getChildren()){

                    Log.d(TAG,SecurePreferences.getStringPreference(getActivity(),Constants.USERREFERECODE));
                    // Match is plain string equality between the child's REFERECODE text and the
                    // stored USERREFERECODE preference, which is read again for every child.
                    if (snapshot.child(Constants.REFERECODE).getValue().toString().equals(SecurePreferences.getStringPreference(getActivity(),Constants.USERREFERECODE))){
                    Log.d(TAG,snapshot.child(Constants.USERNAME).getValue().toString());
                        UserData userdata=new UserData();
                        userdata.setUserName(snapshot.child(Constants.USERNAME).getValue().toString());
                        userdata.setEmail(snapshot.child(Constants.EMAIL).getValue().toString());
                    // Referrer's share is 10% of the referred user's wallet
                    if (!snapshot.child(Constants.WALLET).getValue().toString().equals("0")){
                        float amount=Float.parseFloat(snapshot.child(Constants.WALLET).getValue().toString());
                        float finalamount=(10*amount)/100;
                        userdata.setWallet(finalamount);

                    }
                        else{
                        userdata.setWallet(0);
                    }
                    referredUserList.add(userdata);

                    }
                }
                // Built once after the loop; with no matches the adapter gets an empty list and
                // the screen shows no rows.
                refereListAdapter=new RefereListAdapter(getActivity(),referredUserList);
                recyclerViewReferList.setAdapter(refereListAdapter);
            }

            // On a cancelled read no adapter is set, so the list stays blank and only the error is
            // logged.
            public void onCancelled(DatabaseError databaseError) {
                Utility.dissmissDialog();
                Log.d(TAG,"firebase exception is "+databaseError);
            }
        });
    }

}
