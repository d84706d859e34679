package app.com.Flipmoney.adapters;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.com.Flipmoney.R;
import app.com.Flipmoney.activities.NewHomeScreenActivity;
import app.com.Flipmoney.models.CoinsData;
import app.com.Flipmoney.utilities.Constants;
import app.com.Flipmoney.utilities.SecurePreferences;
import app.com.Flipmoney.utilities.Utility;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeScreenCoinsAdapter extends RecyclerView.Adapter<HomeScreenCoinsAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    List<CoinsData> data = Collections.emptyList();
    private Context context;
    private static int TYPE_ITEM = 1;
    int fragmentIndex = 0;
    String TAG = "HomeScreenCoinsAdapter";
    private RewardedVideoAd mRewardedVideoAd;
    boolean isVideoclick = false;
    public static Timer timer;
    int second = 0;
    InterstitialAd mInterstitialAd;
    AdRequest adRequest, adRequest_intertitial;


    public HomeScreenCoinsAdapter(Context context, List<CoinsData> data) {
        this.context = context;
        this.data = data;
    }


    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflator_home_screen_coins_layout, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final CoinsData coinsData = data.get(position);
        adRequest = new AdRequest.Builder().build();
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000001", new AdRequest.Builder().build());
        if (position % 2 == 0) {
            holder.llBackCoins.setBackgroundResource(R.color.light_grey);
        } else {
            holder.llBackCoins.setBackgroundResource(R.color.bg_light_green);
        }
        if (position != 14) {
            if (coinsData.isNormalCoinsClick()) {
                holder.imgCoins.setBackgroundResource(R.drawable.image_from_grey);
            } else {
                holder.imgCoins.setBackgroundResource(R.drawable.image_from_green);
            }
        } else {
            if (coinsData.isSpecialCoinsClick()) {
                holder.imgCoins.setBackgroundResource(R.drawable.image_from_grey);
            } else {
                holder.imgCoins.setBackgroundResource(R.drawable.image_from_green);
            }
        }
        holder.imgCoins.setTag("" + position);
        holder.imgCoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utility.isNetworkCheck(context)) {
                    if (coinsData.isNormalCoinsClick()) {
                        Toast.makeText(context, "Already click this coins ", Toast.LENGTH_LONG).show();
                    } else {
                        if (holder.imgCoins.getTag().equals("14")) {
                            if (ButtonEnableOrNot(coinsData)) {
                                Toast.makeText(context, "NOW CLICK THE AD AND WAIT THERE FOR 30 SECONDS TO GET MONEY", Toast.LENGTH_LONG).show();
                                startAnimationMethodCalled(holder.imgCoins, coinsData, position);
                            }
                        } else {
                            startAnimationMethodCalled(holder.imgCoins, coinsData, position);

                        }
                    }

                } else {
                    Toast.makeText(context, "Please switch on internet connection.", Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imgCoins;
        LinearLayout llBackCoins;


        public MyViewHolder(View itemView) {
            super(itemView);
            imgCoins = itemView.findViewById(R.id.imgCoins);
            llBackCoins = itemView.findViewById(R.id.llBackCoins);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

        }
    }

    public void CheckTaskIsComplete(CoinsData coinsData) {
        ArrayList<CoinsData> sharedPreferenceArrayList = SecurePreferences.getArrayListPreference(context, Constants.TASKCOMPLETIONLIST);
        for (int i = 0; i < sharedPreferenceArrayList.size(); i++) {
            if (sharedPreferenceArrayList.get(i).getTaskName().equals(coinsData.getTaskName())) {
                if (sharedPreferenceArrayList.get(i).getIntegers().size() == 15) {
                    coinsData.setCompleteTask(true);
                    if (isVideoclick) {
                        if (NewHomeScreenActivity.second >= 30) {
                            Log.d(TAG, "Task Success! homescreen adapter");
                            NewHomeScreenActivity.second = 0;
                            NewHomeScreenActivity.isSpecialClickHome = false;
                            DataSave();
                        } else {
                            Log.d(TAG, "Task Success else! homescreen adapter");
                            NewHomeScreenActivity.isSpecialClickHome = false;
                            NewHomeScreenActivity.second = 0;

                        }
                    } else {
                        NewHomeScreenActivity.second = 0;
                        Toast.makeText(context, "Task failed not click ads", Toast.LENGTH_LONG).show();
                    }

                }
            }
        }
    }

    private void showRewardedVideoAd(final ImageView imageView, final CoinsData coinsData, final int position) {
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
                if (!isVideoclick)
                    CheckCompleteTaskOrNot(coinsData, position);
            }

            @Override
            public void onRewarded(RewardItem reward) {
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                isVideoclick = true;
                NewHomeScreenActivity.isPause = true;
                CheckCompleteTaskOrNot(coinsData, position);
                Log.d(TAG, "onRewarded! currency: " + "coins" + " amount: " + 10);
                Log.d(TAG, "left the application");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                Log.d(TAG, "Failed to load video");
                imageView.setBackgroundResource(R.drawable.image_from_green);
            }
        });
    }

    public void CheckCompleteTaskOrNot(CoinsData coinsData, int position) {
        if (SecurePreferences.getArrayListPreference(context, Constants.TASKCOMPLETIONLIST) != null) {
            ArrayList<CoinsData> sharedPreferenceArrayList = SecurePreferences.getArrayListPreference(context, Constants.TASKCOMPLETIONLIST);
            ArrayList<CoinsData> updatedSharedPreferenceArrayList = new ArrayList<>();
            for (int i = 0; i < sharedPreferenceArrayList.size(); i++) {
                CoinsData coinsDataShared = sharedPreferenceArrayList.get(i);
                if (coinsDataShared.getTaskName() != null) {
                    if (coinsDataShared.getTaskName().equals(coinsData.getTaskName())) {
                        ArrayList<String> sharedIntegerArraylistForNormalButton = coinsDataShared.getIntegers();
                        if (sharedIntegerArraylistForNormalButton != null) {
                            if (!sharedIntegerArraylistForNormalButton.contains("" + position)) {
                                sharedIntegerArraylistForNormalButton.add("" + position);
                                coinsData.setIntegers(sharedIntegerArraylistForNormalButton);
                                coinsDataShared.setIntegers(sharedIntegerArraylistForNormalButton);
                                coinsDataShared.setSpecialCoinsClick(true);
                                coinsDataShared.setCompleteTask(true);
                                coinsData.setTaskCompleteDate(SecurePreferences.getStringPreference(context, Constants.FirebaseServerDate));
                                coinsDataShared.setTaskCompleteDate(SecurePreferences.getStringPreference(context, Constants.FirebaseServerDate));
                            } else {
                                Log.d(TAG, "alredy added");
                            }
                        } else {
                            ArrayList<String> sharedIntegerArraylistForNormalButton1 = new ArrayList<>();
                            sharedIntegerArraylistForNormalButton1.add("" + position);
                            coinsData.setIntegers(sharedIntegerArraylistForNormalButton1);
                            coinsDataShared.setSpecialCoinsClick(true);
                            coinsData.setTaskCompleteDate(SecurePreferences.getStringPreference(context, Constants.FirebaseServerDate));
                            coinsDataShared.setTaskCompleteDate(SecurePreferences.getStringPreference(context, Constants.FirebaseServerDate));
                            coinsDataShared.setIntegers(sharedIntegerArraylistForNormalButton1);
                            coinsDataShared.setCompleteTask(true);

                        }
                        updatedSharedPreferenceArrayList.add(coinsDataShared);
                    } else {
                        updatedSharedPreferenceArrayList.add(sharedPreferenceArrayList.get(i));
                        Log.d(TAG, "Match not ");
                    }

                } else {
                    Log.d(TAG, "getting null task name");
                }
            }
            SecurePreferences.savePreferencesArrayList(context, Constants.TASKCOMPLETIONLIST, updatedSharedPreferenceArrayList);
            CheckTaskIsComplete(coinsData);
        }
    }

    public void CheckCompletestatusNormal(CoinsData coinsData, int position) {

        if (SecurePreferences.getArrayListPreference(context, Constants.TASKCOMPLETIONLIST) != null) {
            ArrayList<CoinsData> sharedPreferenceArrayList = SecurePreferences.getArrayListPreference(context, Constants.TASKCOMPLETIONLIST);
            ArrayList<CoinsData> updatedSharedPreferenceArrayList = new ArrayList<>();
            for (int i = 0; i < sharedPreferenceArrayList.size(); i++) {
                CoinsData coinsDataShared = sharedPreferenceArrayList.get(i);
                if (coinsDataShared.getTaskName() != null) {
                    if (coinsDataShared.getTaskName().equals(coinsData.getTaskName())) {
                        coinsDataShared.setNormalCoinsClick(true);
                        coinsData.setNormalCoinsClick(true);
                        ArrayList<String> sharedIntegerArraylistForNormalButton = coinsDataShared.getIntegers();
                        if (sharedIntegerArraylistForNormalButton != null) {
                            if (!sharedIntegerArraylistForNormalButton.contains("" + position)) {
                                sharedIntegerArraylistForNormalButton.add("" + position);
                                coinsData.setIntegers(sharedIntegerArraylistForNormalButton);
                                coinsData.setTaskCompleteDate(SecurePreferences.getStringPreference(context, Constants.FirebaseServerDate));

                                coinsDataShared.setTaskCompleteDate(SecurePreferences.getStringPreference(context, Constants.FirebaseServerDate));
                                coinsDataShared.setIntegers(sharedIntegerArraylistForNormalButton);

                            } else {
                                Log.d(TAG, "Already added");
                            }
                        } else {
                            ArrayList<String> sharedIntegerArraylistForNormalButton1 = new ArrayList<>();
                            sharedIntegerArraylistForNormalButton1.add("" + position);
                            coinsData.setIntegers(sharedIntegerArraylistForNormalButton1);
                            coinsData.setTaskCompleteDate(SecurePreferences.getStringPreference(context, Constants.FirebaseServerDate));
                            coinsDataShared.setTaskCompleteDate(SecurePreferences.getStringPreference(context, Constants.FirebaseServerDate));
                            coinsDataShared.setIntegers(sharedIntegerArraylistForNormalButton1);

                        }
                        updatedSharedPreferenceArrayList.add(coinsDataShared);
                    } else {
                        updatedSharedPreferenceArrayList.add(sharedPreferenceArrayList.get(i));
                        Log.d(TAG, "Match not ");
                    }

                }
            }
            SecurePreferences.savePreferencesArrayList(context, Constants.TASKCOMPLETIONLIST, updatedSharedPreferenceArrayList);

            CheckTaskIsComplete(coinsData);
        } else {
            ArrayList<CoinsData> coinsDatas = new ArrayList<>();
            System.out.println("the data " + coinsData.getTaskName());
            coinsData.setNormalCoinsClick(true);
            ArrayList<String> positions = new ArrayList<>();
            positions.add("" + position);
            coinsData.setIntegers(positions);
            coinsDatas.add(coinsData);
            SecurePreferences.savePreferencesArrayList(context, Constants.TASKCOMPLETIONLIST, coinsDatas);
            Log.d(TAG, "array blank");
        }


    }

    public void DataSave() {
        try {
            System.out.println("the data is ");
            DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
            ref.child(Constants.USERDATA).addListenerForSingleValueEvent(
                    new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            Utility.dissmissDialog();
                            boolean isUserExists = false;
                            for (DataSnapshot data : dataSnapshot.getChildren()) {
                                if (data.child(Constants.MOBILENUMBER).getValue().equals(SecurePreferences.getStringPreference(context, Constants.MOBILENUMBER))) {
                                    isUserExists = true;
                                    float wallets = Float.parseFloat(data.child(Constants.WALLET).getValue().toString());
                                    wallets += 0.3f;

                                    dataSnapshot.getRef().child(data.getKey()).child(Constants.WALLET).setValue(wallets);
                                    SecurePreferences.savePreferencesFloat(context, Constants.WALLET, wallets);
                                }
                            }
                            if (!isUserExists) {
                                Log.d(TAG, "Please enter correct number or password");
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            Utility.dissmissDialog();
                            Log.d(TAG, "firebase exception is " + databaseError);
                        }
                    }
            );
        } catch (Exception e) {
            Utility.dissmissDialog();
            Log.d(TAG, "Data inserted error " + e);
        }
    }

    public void DisplayInterstialAds(final ImageView imageView, final CoinsData coinsData, final int position) {
        mInterstitialAd = new InterstitialAd(context);
        Log.d(TAG, "view call from animation ");
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
        adRequest_intertitial = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(TAG, "video load faild");
                imageView.setBackgroundResource(R.drawable.image_from_green);

            }

            @Override
            public void onAdOpened() {
                Log.d(TAG, "video open");
            }

            @Override
            public void onAdLeftApplication() {
                Log.d(TAG, "video left application");
                if (imageView.getTag().equals("14")) {
                    startSecondCounter();
                    NewHomeScreenActivity.isSpecialClickHome = true;
                    isVideoclick = true;
                }

            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "video close");
                if (imageView.getTag().equals("14")) {
                    NewHomeScreenActivity.isSpecialClickHome = true;
                    if (timer != null) {
                        timer.cancel();
                    }
                    CheckCompleteTaskOrNot(coinsData, position);
                } else {
                    CheckCompletestatusNormal(coinsData, position);
                }


            }
        });
    }

    public void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

    }

    public boolean ButtonEnableOrNot(CoinsData coinsData) {
        boolean isClickable = false;

        ArrayList<CoinsData> sharedPreferenceArrayList = SecurePreferences.getArrayListPreference(context, Constants.TASKCOMPLETIONLIST);
        if (sharedPreferenceArrayList == null) {
            Toast.makeText(context, "Please Complete the 14 coins first after click this", Toast.LENGTH_LONG).show();
            return false;
        }
        for (int i = 0; i < sharedPreferenceArrayList.size(); i++) {
            if (sharedPreferenceArrayList.get(i).getTaskName().equals(coinsData.getTaskName())) {
                if (sharedPreferenceArrayList.get(i).getIntegers() != null) {
                    if (sharedPreferenceArrayList.get(i).getIntegers().size() == 14) {
                        isClickable = true;
                    } else {
                        isClickable = false;
                        if (sharedPreferenceArrayList.get(i).getIntegers().size() == 15) {

                            Toast.makeText(context, "Already Task completed", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, "Please Complete the 14 coins first after click this", Toast.LENGTH_LONG).show();

                        }
                    }

                } else {
                    Toast.makeText(context, "Please Complete the 14 coins first after click this", Toast.LENGTH_LONG).show();

                }
            }

        }
        return isClickable;
    }

    /*******************
     * Please Call this method for animation
     */
    public void startAnimationMethodCalled(final ImageView imageView, final CoinsData coinsData, final int position) {
        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.flip_image_animation);
        set.setTarget(imageView);

        set.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                MediaPlayer mp = MediaPlayer.create(context, R.raw.spinning_coin);
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.release();
                    }
                });
                mp.seekTo(0);
                mp.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                imageView.setBackgroundResource(R.drawable.image_from_grey);
                DisplayInterstialAds(imageView, coinsData, position);

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        set.start();

    }


    public static void startSecondCounter() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                NewHomeScreenActivity.second++;
                System.out.println("the second is " + NewHomeScreenActivity.second);
            }
        };
        timer.schedule(task, 1 * 1000, 1 * 1000);
    }
}
