/*
 * Shows a 3-column grid of 15 coin cells for one task, whose name arrives as the TASKID argument,
 * with banner ads above and below. Cell state comes from the task-completion list in
 * SecurePreferences: the matching record's completion flag and its stored clicked indices mark the
 * cells. The public static flags let other classes report a special-coin visit. onResume judges
 * that visit after a pause, succeeding when second reached 30 or more. After the grid is set, the
 * stored record is read again and a toast appears once all 15 indices are recorded.
 */
package app.com.Flipmoney.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class HomeFragment extends Fragment {
    RecyclerView recyclerViewCoinsDisplay;
    /**
     * Static fields live for the whole process and are shared by every instance. This fragment
     * sets isPause and resets second and isSpecialClickHome, but never increments second.
     */
    public static boolean isPause = false;
    public static int second = 0;
    public static boolean isSpecialClickHome = false;
    ArrayList<CoinsData> homeScreenCoinsArraylist;
    HomeScreenCoinsAdapter homeScreenCoinsAdapter;
    String TAG = "HomeFragment";
    AdView mAdViewHeader;
    AdView mAdViewFooter;



    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "stop called");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "paused called");
        // Marks the pause so the next onResume knows the user is returning.
        isPause = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "resume for paused called");
        // A special visit is judged only after a pause. Both branches reset second and the flag so
        // one visit is judged once: second 31 gives "task complete", 12 gives "task complete
        // fail".
        if (isPause) {
            Log.d(TAG, "resume for paused called");
            Log.d(TAG, "second is ggg" + second);
            if (isSpecialClickHome) {
                if (second >= 30) {
                    isSpecialClickHome = false;
                    second = 0;
                    Toast.makeText(getActivity(), "task complete", Toast.LENGTH_SHORT).show();

                } else {
                    second = 0;
                    isSpecialClickHome = false;
                    Toast.makeText(getActivity(), "task complete fail", Toast.LENGTH_SHORT).show();
                }
            }
            isPause = false;
        } else {
            Log.d(TAG, "resume paused called");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_home, container, false);
        getWidgetReferences(view);
        bindWidgets(view);
        return view;
    }


    public void getWidgetReferences(View view) {
        recyclerViewCoinsDisplay = view.findViewById(R.id.recyclerViewCoinsDisplay);
        mAdViewHeader = view.findViewById(R.id.adViewHeader);
        mAdViewFooter = view.findViewById(R.id.adViewFooter);
    }

    public void bindWidgets(View view) {
        homeScreenCoinsArraylist = new ArrayList<>();
        // Span count 3 lays the 15 cells out as 5 rows.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(),3);
        recyclerViewCoinsDisplay.setItemAnimator(new DefaultItemAnimator());
        recyclerViewCoinsDisplay.setLayoutManager(mLayoutManager);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdViewHeader.loadAd(adRequest);
        AdRequest adRequestFooter = new AdRequest.Builder().build();
        mAdViewFooter.loadAd(adRequestFooter);
        // The grid is rebuilt every time the view is created.
        setData();
    }


    public void setData() {
        // The arguments must hold TASKID. Without arguments or that key, the equals calls below
        // throw NullPointerException.
        final Bundle b = getArguments();
        // Without network only a message appears, and no adapter is attached.
        if (!Utility.isNetworkCheck(getActivity())) {
            Utility.showMsg(getActivity(), getResources().getString(R.string.no_internet));
        } else {

            CoinsData cds = null;
            ArrayList<CoinsData> datas = SecurePreferences.getArrayListPreference(getActivity(), Constants.TASKCOMPLETIONLIST);
            if (datas != null) {

                // The loop does not stop at a match, so with duplicate records for one task the
                // last one wins.
                for (int i = 0; i < datas.size(); i++) {
                    if (b.getString(Constants.TASKID).equals(datas.get(i).getTaskName())) {
                        cds = datas.get(i);
                    }
                }
            }

            // Cells get indices 0 to 14, and every cell carries the task name.
            for (int i = 0; i < 15; i++) {
                CoinsData cd = new CoinsData();
                cd.setTaskName(b.getString(Constants.TASKID));

                // no saved progress for this task yet
                if (cds == null) {
                    homeScreenCoinsArraylist.add(cd);
                    continue;
                }

                // A completed record marks every cell complete.
                if (cds.isCompleteTask()) {
                    cd.setCompleteTask(true);
                }
                if (cds.getIntegers() != null) {

                    // Clicked indices are stored as strings, so i is turned into text first. For
                    // example, ["0","3"] marks cells 0 and 3.
                    if (cds.getIntegers().contains(""+ i)) {
                        cd.setNormalCoinsClick(true);
                    }

                    // "14" in the list sets the special flag on every cell, not only cell 14.
                    if (cds.getIntegers().contains("14")) {
                        cd.setSpecialCoinsClick(true);
                    }

                }
                homeScreenCoinsArraylist.add(cd);
            }

            // A new adapter is created on each call, replacing any earlier one.
            homeScreenCoinsAdapter = new HomeScreenCoinsAdapter(getActivity(), homeScreenCoinsArraylist);
            recyclerViewCoinsDisplay.setAdapter(homeScreenCoinsAdapter);
            homeScreenCoinsAdapter.notifyDataSetChanged();

            // The preference list is read again rather than reusing cds.
            CheckTaskIsComplete(b.getString(Constants.TASKID));
        }
    }

    public void CheckTaskIsComplete(String taskName) {

        ArrayList<CoinsData> sharedPreferenceArrayList = SecurePreferences.getArrayListPreference(getActivity(), Constants.TASKCOMPLETIONLIST);
        if (sharedPreferenceArrayList == null) {
            return;
        }

        for (int i = 0; i < sharedPreferenceArrayList.size(); i++) {
            if (sharedPreferenceArrayList.get(i).getTaskName().equals(taskName)) {
                if (sharedPreferenceArrayList.get(i).getIntegers() != null) {
                    // Exactly 15 stored entries count as complete, as with "0" to "14". Sixteen
                    // entries, or fewer than fifteen, show no toast.
                    if (sharedPreferenceArrayList.get(i).getIntegers().size() == 15) {

                        Toast.makeText(getActivity(), " Task complete ", Toast.LENGTH_LONG).show();
                        Log.d(TAG,"Task Complete Method called");
                    }
                }
            }
        }

    }

}
