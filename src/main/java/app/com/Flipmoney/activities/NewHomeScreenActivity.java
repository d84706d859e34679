/*
 * Shows a three-column grid of 15 coin tiles for one task, named by the TASKID intent extra, with
 * banner ads above and below. setData restores progress from the TASKCOMPLETIONLIST list in
 * SecurePreferences: saved tile indices mark tiles as clicked, and the saved completion flag
 * carries over. Public static fields expose the running instance, a second counter and two flags
 * to other code. When the activity starts again after a pause with a special click pending,
 * onStart cancels the adapter's timer and reports the task done if second reached 30, or failed
 * otherwise.
 */
package app.com.Flipmoney.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import app.com.Flipmoney.R;
import app.com.Flipmoney.adapters.HomeScreenCoinsAdapter;
import app.com.Flipmoney.models.CoinsData;
import app.com.Flipmoney.utilities.Constants;
import app.com.Flipmoney.utilities.SecurePreferences;
import app.com.Flipmoney.utilities.Utility;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class NewHomeScreenActivity extends AppCompatActivity {

    RecyclerView recyclerViewCoinsDisplay;
    ArrayList<CoinsData> homeScreenCoinsArraylist;
    HomeScreenCoinsAdapter homeScreenCoinsAdapter;
    String TAG=NewHomeScreenActivity.class.getSimpleName();
    AdView mAdViewHeader,mAdViewFooter;
    /**
     * Set in onPause and read and cleared in onStart, so onStart tells a return from a pause apart
     * from the first start.
     */
    public static boolean isPause=false;

    /**
     * Set in onCreate and cleared in onDestroy only if it still points to this instance, so an
     * older instance being destroyed does not wipe a newer one's reference.
     */
    public static NewHomeScreenActivity newHomeScreenActivity;
    /**
     * Only read here, against the threshold of 30 in onStart.
     */
    public static int second=0;
    public static boolean isSpecialClickHome=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_home_screen);
        newHomeScreenActivity=this;
        getWidgetReferences();
        bindWidgets();
    }
    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG,"start called");
        if(isPause){
            Log.d(TAG,"resume for paused called");
            Log.d(TAG,"second is ggg"+second);
            if(isSpecialClickHome){
                // For example, second 45 reports complete and second 12 reports fail. Both
                // branches cancel the timer and reset the flag, so the result is reported once.
                // This relies on homeScreenCoinsAdapter, which setData creates only after the
                // network check passes.
                if(second>=30) {
                    isSpecialClickHome = false;
                    homeScreenCoinsAdapter.timer.cancel();
                    Toast.makeText(this,"task complete",Toast.LENGTH_SHORT).show();
                }else{
                    homeScreenCoinsAdapter.timer.cancel();
                    isSpecialClickHome = false;
                    Toast.makeText(this,"task fail",Toast.LENGTH_SHORT).show();}
            }
            isPause=false;
        }
        else{
            Log.d(TAG,"resume paused called");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG,"stop called");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (newHomeScreenActivity == this) {
            newHomeScreenActivity = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "paused called");
                isPause = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG,"resume for paused called");
    }
    public void getWidgetReferences(){

       recyclerViewCoinsDisplay=findViewById(R.id.recyclerViewCoinsDisplay);
        mAdViewHeader = findViewById(R.id.adViewHeader);
        mAdViewFooter = findViewById(R.id.adViewFooter);

    }

    public void bindWidgets(){
        homeScreenCoinsArraylist=new ArrayList<>();
        // Three columns over 15 tiles gives five rows.
        GridLayoutManager mLayoutManager=new GridLayoutManager(this,3);
        recyclerViewCoinsDisplay.setItemAnimator(new DefaultItemAnimator());
        recyclerViewCoinsDisplay.setLayoutManager(mLayoutManager);
        AdRequest adRequestHeader = new AdRequest.Builder().build();
        mAdViewHeader.loadAd(adRequestHeader);
        AdRequest adRequestFooter = new AdRequest.Builder().build();
        mAdViewFooter.loadAd(adRequestFooter);
        setData();
    }
    public void setData(){
        Intent intent=getIntent();


        // When offline, only a message is shown: no tiles are built and no adapter is created.
        if (!Utility.isNetworkCheck(this)) {
            Utility.showMsg(this, getResources().getString(R.string.no_internet));
        }
        else{
            ArrayList<CoinsData> savedTaskList;
            CoinsData cds=null;
            savedTaskList= SecurePreferences.getArrayListPreference(getApplicationContext(), Constants.TASKCOMPLETIONLIST);
            if(savedTaskList!=null){
                for(int i=0;i<savedTaskList.size();i++){
                    // Requires the TASKID extra, since equals is called on it. If several saved
                    // entries share the task name, the last one wins.
                    if(intent.getStringExtra(Constants.TASKID).equals(savedTaskList.get(i).getTaskName())){
                        cds=savedTaskList.get(i);
                    }
                }
            }


            // Builds tiles with indices 0 to 14, each tagged with the task name.
            for(int i=0;i<15;i++){
                CoinsData cd=new CoinsData();
                cd.setTaskName(intent.getStringExtra(Constants.TASKID));
                if(cds!=null && cds.isCompleteTask())
                    cd.setCompleteTask(true);
                if(cds!=null && cds.getIntegers()!=null) {
                    // Saved indices are strings, so tile 3 is marked clicked when the list holds
                    // "3".
                    if (cds.getIntegers().contains("" + i))
                        cd.setNormalCoinsClick(true);
                    // When "14" is in the saved list, every tile gets the special-click flag, not
                    // only the last one.
                    if(cds.getIntegers().contains("14"))
                        cd.setSpecialCoinsClick(true);
                }

                homeScreenCoinsArraylist.add(cd);
            }

        // The adapter is built only after all 15 tiles are in the list, and it is then set on the
        // grid.
        homeScreenCoinsAdapter=new HomeScreenCoinsAdapter(this,homeScreenCoinsArraylist);
        recyclerViewCoinsDisplay.setAdapter(homeScreenCoinsAdapter);
            homeScreenCoinsAdapter.notifyDataSetChanged();
            CheckTaskIsComplete(intent.getStringExtra(Constants.TASKID));
        }
    }

    /**
     * Reloads the saved list and treats a task as done when its entry holds exactly 15 indices,
     * such as 0 to 14 all clicked. The check counts list entries, not distinct values.
     */
    public void CheckTaskIsComplete(String taskName){
        ArrayList<CoinsData> savedTaskList=SecurePreferences.getArrayListPreference(NewHomeScreenActivity.this, Constants.TASKCOMPLETIONLIST);
        if(savedTaskList==null)
            return;
        for(int i=0;i<savedTaskList.size();i++){
            if(savedTaskList.get(i).getTaskName().equals(taskName)){
                if(savedTaskList.get(i).getIntegers()!=null) {
                    if (savedTaskList.get(i).getIntegers().size() == 15) {
                        Toast.makeText(this, " Task complete ", Toast.LENGTH_LONG).show();
                        Log.d(TAG,"Task Complete Method called");
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and HomeActivity is then started explicitly
        // on top.
        super.onBackPressed();
        Intent i =new Intent(this,HomeActivity.class);
        startActivity(i);
    }
}
