/*
 * Displays a vertical list of how-to-earn steps. Each string from task_description_array is paired
 * with the drawable at the same index in iconarray. The layout manager and animator are set while
 * the views are looked up, so the RecyclerView is configured before setData attaches the adapter.
 */
package app.com.Flipmoney.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.com.Flipmoney.R;
import app.com.Flipmoney.adapters.HowToEarnAdapter;
import app.com.Flipmoney.models.HowToEarnModel;

import java.util.ArrayList;

public class HowToEarnFragment extends Fragment implements View.OnClickListener {
    RecyclerView recyclerViewHowToEarn;
    String TAG = "HowToEarnFragment";

    ArrayList<HowToEarnModel> howToEarnList;
    HowToEarnAdapter howToEarnAdapter;
    String[] description = null;

    /**
     * Holds eleven drawables, matched by index to the description array. A twelfth description
     * would throw ArrayIndexOutOfBoundsException in setData.
     */
    int[] iconarray = {R.drawable.first, R.drawable.second, R.drawable.third,
            R.drawable.forth, R.drawable.fifth, R.drawable.sixth, R.drawable.seventh,
            R.drawable.eight, R.drawable.nineth, R.drawable.tenth, R.drawable.eleventh
    };

    public HowToEarnFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_how_to_earn, container, false);
        // Must run before setData, which uses recyclerViewHowToEarn.
        getWidgetReferences(view);
        bindWidgets();
        setData(view);


        return view;
    }

    @Override
    public void onClick(View view) {

    }

    public void getWidgetReferences(View view) {
        recyclerViewHowToEarn = view.findViewById(R.id.recyclerViewHowToEarn);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        recyclerViewHowToEarn.setItemAnimator(new DefaultItemAnimator());
        recyclerViewHowToEarn.setLayoutManager(mLayoutManager);

    }

    public void bindWidgets() {

    }

    public void setData(View view) {
        // The list is rebuilt from resources each time the view is created.
        howToEarnList = new ArrayList<>();
        description = getResources().getStringArray(R.array.task_description_array);

        // The item count follows the string array, so adding a description also needs a drawable
        // at the same index.
        for (int i = 0; i < description.length; i++) {
            HowToEarnModel howToEarnModel = new HowToEarnModel();
            howToEarnModel.setHowToEarnImage(iconarray[i]);
            howToEarnModel.setTxtHowToEarn(description[i]);
            howToEarnList.add(howToEarnModel);
        }

        howToEarnAdapter = new HowToEarnAdapter(getActivity(), howToEarnList);
        // The adapter receives the finished list, so no notify call is needed.
        recyclerViewHowToEarn.setAdapter(howToEarnAdapter);

    }

}
