/*
 * Shows a daily list of ten tasks whose state is kept in local preferences, resetting it when the
 * Firebase server's date differs from the date stored on a task. onCreateView sets up the
 * RecyclerView, and setData clears the in-memory list and calls setDataForDate. That method reads
 * the CURRENTDATESERVER node once, formats each child's "timestamp" as dd/MM/yyyy, saves it under
 * FirebaseServerDate and passes it to CheckData. If the node is empty, it pushes a server
 * timestamp and reads again. CheckData either rebuilds a blank list through addBlankData or loads
 * the stored list, then attaches a new TaskAdapter.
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
import app.com.Flipmoney.adapters.TaskAdapter;
import app.com.Flipmoney.models.CoinsData;
import app.com.Flipmoney.utilities.Constants;
import app.com.Flipmoney.utilities.SecurePreferences;
import app.com.Flipmoney.utilities.Utility;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TaskFragment extends Fragment implements View.OnClickListener {
    String TAG = "TaskFragment";

    RecyclerView recyclerViewTaskDisplay;
    AsyncTask<Void,Void,Void> task;
    /**
     * Shared by addBlankData, which appends to it, and CheckData, which may replace it with the
     * stored list; setData resets it before each load.
     */
    ArrayList<CoinsData> taskCompleteArraylist;
    TaskAdapter taskAdapter;

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task,container,false);
        getWidgetReferences(view);
        bindWidgets();
        setData(view);
        return view;
    }

    public void getWidgetReferences(View view) {

        recyclerViewTaskDisplay = view.findViewById(R.id.recyclerViewTaskDisplay);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerViewTaskDisplay.setItemAnimator(new DefaultItemAnimator());
        recyclerViewTaskDisplay.setLayoutManager(mLayoutManager);
    }

    public void bindWidgets() {
    }
    public void setData(View view) {
        // Must be a non-null empty list before the read starts, since addBlankData appends ten
        // entries to whatever it holds.
        taskCompleteArraylist=new ArrayList<>();
        setDataForDate();
    }

    public void onClick(View v) {
    }

    public void setDataForDate() {
        Utility.DisplayProgressDailog(HomeActivity.homeActivity);

        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();

        // Read the server timestamp; if none is stored yet, write one and read again
        ref.child(Constants.CURRENTDATESERVER).addListenerForSingleValueEvent(new ValueEventListener() {

            public void onDataChange(DataSnapshot dataSnapshot) {
                Utility.dissmissDialog();
                if (getActivity()==null) return;
                Log.d(TAG,"Size is "+dataSnapshot.getChildrenCount());
                if (dataSnapshot.getChildrenCount()>0){
                    for (DataSnapshot snapshot:dataSnapshot.getChildren()){
                        // Epoch milliseconds, as written by ServerValue.TIMESTAMP in the branch
                        // below, so Long.parseLong can read it.
                        String date = snapshot.child("timestamp").getValue().toString();
                        long millisecond = Long.parseLong(date);
                        // Keeps only day, month and year in the device's default time zone, so two
                        // timestamps on the same local day give equal strings.
                        String dateString = new SimpleDateFormat("dd/MM/yyyy").format(new Date(millisecond));
                        Log.d(TAG,"server date is "+dateString);
                        if (dateString!=null){
                            SecurePreferences.savePreferences(getActivity(), Constants.FirebaseServerDate,dateString);
                            // Runs once per child of the node, so several stored timestamps would
                            // rebuild the adapter several times.
                            CheckData(dateString);
                        }
                        else{
                            Log.d(TAG,"date is called null");
                            SecurePreferences.savePreferences(getActivity(), Constants.FirebaseServerDate,dateString);
                        }
                    }
                }
                else{
                    // push() creates a unique child key, and the ServerValue.TIMESTAMP placeholder
                    // is replaced with the server's clock when the write reaches the database.
                    DatabaseReference ref = FirebaseDatabase.getInstance().getReference(Constants.CURRENTDATESERVER);
                    String key = ref.push().getKey();
                    Map<String, Object> data = new HashMap<String, Object>();
                    data.put("timestamp", ServerValue.TIMESTAMP);
                    ref.child(key).setValue(data);
                    // Repeats the whole single read, including showing the progress dialog again,
                    // so the new timestamp can be formatted and checked.
                    setDataForDate();
                }
                Utility.dissmissDialog();
            }


            public void onCancelled(DatabaseError databaseError) {
                Utility.dissmissDialog();
                Log.d(TAG,"firebase exception is "+databaseError);
            }
        });
    }
    public void CheckData(String date){


        // Null or empty when nothing has been saved yet, which sends control to the blank-list
        // branch.
        ArrayList<CoinsData> coinsDataArrayList = SecurePreferences.getArrayListPreference(getActivity(),Constants.TASKCOMPLETIONLIST);

        if (coinsDataArrayList!=null && coinsDataArrayList.size()>0){
            boolean isNewDay=false;
                        // Tasks with no completion date are ignored, and the loop does not stop
                        // early. A single dated task whose date differs from the server date marks
                        // a new day, e.g. two tasks, one undated and one dated yesterday, give
                        // isNewDay = true.
                        for (int i=0;i<coinsDataArrayList.size();i++){
                            CoinsData coinsData = coinsDataArrayList.get(i);
                            if (coinsData.getTaskCompleteDate()!=null){
                                if (!coinsData.getTaskCompleteDate().equals(date)){
                                    isNewDay=true;
                                    Log.d(TAG,"isNewDay");

                                }
                                else{
                                    Log.d(TAG,"isNewFalse");
                                }
                            }


            }
            // A task completed on another day means a new day: reset the task list
            if (isNewDay){
                // Appends ten fresh tasks to the list that setData left empty, and saves them in
                // place of the old day's state.
                addBlankData();
            }
            else{
                // Uses the persisted list so the adapter shows the completion state saved on the
                // same day.
                taskCompleteArraylist= SecurePreferences.getArrayListPreference(getActivity(), Constants.TASKCOMPLETIONLIST);
            }
            taskAdapter=new TaskAdapter(getActivity(),taskCompleteArraylist);
            recyclerViewTaskDisplay.setAdapter(taskAdapter);
            
        }
        else{
            addBlankData();
            taskAdapter=new TaskAdapter(getActivity(),taskCompleteArraylist);
            recyclerViewTaskDisplay.setAdapter(taskAdapter);
        }

        Log.d(TAG,"task 1 called");
    }

    public void addBlankData(){

        // Only the name is set here, e.g. i = 0 gives "Task 1" and i = 9 gives "Task 10".
        for (int i=0;i<10;i++){
            CoinsData coinsData=new CoinsData();
            coinsData.setTaskName("Task " + (i+1));
            taskCompleteArraylist.add(coinsData);
        }
        // Saved under TASKCOMPLETIONLIST, which CheckData reads back on the next load to decide
        // whether the day has changed.
        SecurePreferences.savePreferencesArrayList(getActivity(), Constants.TASKCOMPLETIONLIST,taskCompleteArraylist);


    }
}
