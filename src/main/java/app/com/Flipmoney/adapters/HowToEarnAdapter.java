/*
 * Binds a list of HowToEarnModel rows, each an image resource and a text, into RecyclerView rows
 * inflated from inflator_how_to_earn. The view holder looks up both child views once, so binding
 * only sets their content.
 */
package app.com.Flipmoney.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.com.Flipmoney.R;
import app.com.Flipmoney.models.HowToEarnModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HowToEarnAdapter extends RecyclerView.Adapter<HowToEarnAdapter.MyViewHolder> {

    /**
     * Starts empty, but the constructor replaces it with the given list, kept by reference; later
     * changes to that list appear after a notify call.
     */
    List<HowToEarnModel> data = Collections.emptyList();
    Context context;

    public HowToEarnAdapter(Context context, ArrayList<HowToEarnModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inflator_how_to_earn, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        HowToEarnModel howToEarnModel = data.get(position);
        // getHowToEarnImage must return a drawable resource id.
        holder.imgHowToEarn.setImageResource(howToEarnModel.getHowToEarnImage());
        holder.txtHowToEarn.setText(howToEarnModel.getTxtHowToEarn());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgHowToEarn;
        TextView txtHowToEarn;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgHowToEarn = itemView.findViewById(R.id.imgHowToEarn);
            txtHowToEarn = itemView.findViewById(R.id.txtHowToEarn);
        }
    }
}
