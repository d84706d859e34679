/*
 * Lists tasks as buttons labelled "Task 1", "Task 2" and so on, numbered from their position.
 * Completed tasks are grey and open ones green. Tapping an open task starts NewHomeScreenActivity
 * with the button label as task id and the CoinsData record as an extra. Tapping a completed task
 * shows a toast instead.
 */
package app.com.Flipmoney.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import app.com.Flipmoney.R;
import app.com.Flipmoney.activities.NewHomeScreenActivity;
import app.com.Flipmoney.models.CoinsData;
import app.com.Flipmoney.utilities.Constants;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.MyViewHolder> {

    List<CoinsData> data = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;
    private static int TYPE_ITEM = 1;
    int fragmentIndex=0;
    String TAG = "TaskAdapter";
    AdRequest adRequest;
    InterstitialAd mInterstitialAd;
    AdRequest adRequest_intertitial;


    public TaskAdapter(Context context, ArrayList<CoinsData> coinsDataList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The caller's list is kept by reference, and the row count follows its size.
        this.data = coinsDataList;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inflator_task_fragment, parent, false);
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final CoinsData coinsData = data.get(position);
        // Labels are one-based: position 0 gives "Task 1".
        int taskNumber=position+1;


        holder.btnTask.setText("Task "+taskNumber);
        // Both branches set a background so a recycled button does not keep the previous row's
        // colour.
        if (coinsData.isCompleteTask()) {
            holder.btnTask.setBackgroundResource(R.color.light_grey);
        }else {
            holder.btnTask.setBackgroundResource(R.color.green);
        }


        // A new listener is set on each bind and captures this row's final coinsData. The
        // completion flag is therefore checked at tap time for the item bound to the row.
        holder.btnTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!coinsData.isCompleteTask()) {
                    Intent i = new Intent(context, NewHomeScreenActivity.class);
                    // The label text itself is passed as TASKID, so rewording the label changes
                    // the id the next screen receives.
                    i.putExtra(Constants.TASKID, holder.btnTask.getText().toString());
                    // putExtra with CoinsData compiles only because CoinsData is Serializable or
                    // Parcelable.
                    i.putExtra(Constants.TASKDATA,coinsData);
                    context.startActivity(i);
                }else {
                    Toast.makeText(context,"Task already Completed",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {

        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Button btnTask;

        public MyViewHolder(View itemView) {
            super(itemView);
            btnTask = itemView.findViewById(R.id.btnTask);
            // The holder listens on the whole row. Taps on the button itself go to the listener
            // set in onBindViewHolder.
            itemView.setOnClickListener(this);

        }
        @Override
        public void onClick(View v) {
        }
    }


}
