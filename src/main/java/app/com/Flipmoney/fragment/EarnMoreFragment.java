/*
 * Offers three buttons that each show a rewarded video ad, and adds 0.50 to the user's Firebase
 * wallet when the user leaves the app from the ad. An ad is requested when the view is created and
 * again after each close, so a later tap can show it. A tap before loading finishes only logs. The
 * credit step reads the USERDATA node once and matches children on MOBILENUMBER against the number
 * saved in SecurePreferences. It then writes the new WALLET value both remotely and locally.
 */
package app.com.Flipmoney.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.com.Flipmoney.R;
import app.com.Flipmoney.utilities.Constants;
import app.com.Flipmoney.utilities.SecurePreferences;
import app.com.Flipmoney.utilities.Utility;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class EarnMoreFragment extends Fragment implements View.OnClickListener {
    private TextView buttonEarnMore1;
    private TextView buttonEarnMore2;
    private TextView buttonEarnMore3;
    /**
     * Set to true when the user leaves the app from the ad.
     */
    boolean isVideoclick = false;
    private RewardedVideoAd mRewardedVideoAd;

    private boolean isPause;

    String TAG = "EarnMoreFragment";

    public EarnMoreFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_earn_more, container, false);
        getWidgetReferences(view);
        // Loading starts as soon as the view exists, so an ad may be ready by the first tap.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getContext());
        mRewardedVideoAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                new AdRequest.Builder().build());
        bindWidgets();
        return view;
    }

    private void bindWidgets() {
        buttonEarnMore1.setOnClickListener(this);
        buttonEarnMore2.setOnClickListener(this);
        buttonEarnMore3.setOnClickListener(this);
    }

    /**
     * If no ad is loaded, nothing is shown, but the listener is still attached. Each call replaces
     * the listener set by the previous tap.
     */
    private void showRewardedVideoAd() {
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            Log.d(TAG, "video not loaded yet");
        }
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.d(TAG, "Video loaded");
            }

            @Override
            public void onRewardedVideoAdOpened() {
                Log.d(TAG, "Video open");
            }

            @Override
            public void onRewardedVideoStarted() {
                Log.d(TAG, "Video started");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                Log.d(TAG, "Video close");
                // Requesting a new ad after each close lets the next tap show one. Without it,
                // later taps would only log "video not loaded yet".
                mRewardedVideoAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build());
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                isVideoclick = true;
                isPause = true;
                Toast.makeText(getContext(), "Wait for 30 Seconds to get Money!", Toast.LENGTH_LONG).show();
                OnEarnMoreMoneySuccess();
                Log.d(TAG, "onRewarded! currency: coins amount: " + 10);
                Log.d(TAG, "left the application");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                Log.d(TAG, "Failed to load video");
            }
        });
    }

    /**
     * A single-value listener fires once with a snapshot of every user and then detaches.
     */
    private void OnEarnMoreMoneySuccess() {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
        ref.child(Constants.USERDATA).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The shared progress dialog is dismissed in both outcomes so it cannot stay on
                // screen.
                Utility.dissmissDialog();
                boolean isUserExists = false;
                for (DataSnapshot data : dataSnapshot.getChildren()) {
                    // Uses Object.equals, so the stored value must be a String equal to the saved
                    // preference. A number stored as 12345 arrives as a Long and never equals
                    // "12345". A child without MOBILENUMBER gives null here and throws.
                    if (data.child(Constants.MOBILENUMBER).getValue().equals(SecurePreferences.getStringPreference(getContext(), Constants.MOBILENUMBER))) {
                        isUserExists = true;
                        // The wallet is parsed from its text form and 0.50 is added, so "2.5"
                        // becomes 3.0.
                        float wallets = Float.parseFloat(data.child(Constants.WALLET).getValue().toString()) + 0.50f;
                        // The snapshot's ref is the USERDATA node, so child(key) addresses the
                        // matched user. The new float replaces the old WALLET value, and every
                        // matching child is updated.
                        dataSnapshot.getRef().child(data.getKey()).child(Constants.WALLET).setValue(wallets);
                        SecurePreferences.savePreferencesFloat(getContext(), Constants.WALLET, wallets);
                    }
                }
                // No match leaves all wallets unchanged and only logs.
                if (!isUserExists) {
                    Log.d(TAG, "Please enter correct number or password");
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Utility.dissmissDialog();
                Log.d(TAG, "firebase exception is " + databaseError);
            }
        });
    }

    private void getWidgetReferences(View view) {
        buttonEarnMore1 = view.findViewById(R.id.buttonEarnMore1);
        buttonEarnMore2 = view.findViewById(R.id.buttonEarnMore2);
        buttonEarnMore3 = view.findViewById(R.id.buttonEarnMore3);
    }


    @Override
    public void onClick(View v) {
        // All three buttons trigger the same action. Any other view id is ignored.
        switch (v.getId()) {
            case R.id.buttonEarnMore1:
            case R.id.buttonEarnMore2:
            case R.id.buttonEarnMore3:
                onEarnMore();
                break;
        }

    }

    private void onEarnMore() {
        // The toast is shown before the ad call, so it appears even when no ad is loaded.
        Toast.makeText(getContext(), "Loading Ad, Please Wait!" + "thank you", Toast.LENGTH_LONG).show();
        showRewardedVideoAd();
    }
}
