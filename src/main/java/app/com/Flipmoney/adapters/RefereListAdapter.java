/*
 * Shows a list of UserData records as rows with user name, email and wallet balance. Each bind
 * reads the record at the row's position and writes its three fields into the holder's text views.
 */
package app.com.Flipmoney.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.com.Flipmoney.R;
import app.com.Flipmoney.models.UserData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RefereListAdapter extends RecyclerView.Adapter<RefereListAdapter.MyViewHolder> {

    List<UserData> data = Collections.emptyList();
    private static int TYPE_ITEM = 1;
    LayoutInflater inflater;
    Context context;
    String TAG = "RefereListAdapter";


    /**
     * The caller's list is stored by reference, so later changes appear after a notify call.
     */
    public RefereListAdapter(Context context, ArrayList<UserData> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }
    @Override
    public int getItemViewType(int position) {
        // Single view type, so onCreateViewHolder always receives 1.
        return TYPE_ITEM;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inflator_refere_list_fragment, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        UserData userData = data.get(position);
        // Logs the email at debug level on every bind.
        Log.d(TAG,userData.getEmail());
        holder.txtUsername.setText(userData.getUserName());
        holder.txtUserEmail.setText(userData.getEmail());
        // Concatenating with "" turns the wallet value into text. Without it, setText(int) would
        // treat a number as a string resource id.
        holder.txtUserBalance.setText(userData.getWallet()+"");
    }
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the three text views looked up once per inflated row, so binding does no findViewById
     * calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtUsername;
        TextView txtUserEmail;
        TextView txtUserBalance;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtUsername = itemView.findViewById(R.id.txtUsername);
            txtUserEmail = itemView.findViewById(R.id.txtUserEmail);
            txtUserBalance = itemView.findViewById(R.id.txtUserBalance);

        }

        @Override
        public void onClick(View v) {

        }
    }
}
