package app.com.Flipmoney.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.com.Flipmoney.R;
import app.com.Flipmoney.models.Country;

import java.util.ArrayList;

public class CountryAdapter extends BaseAdapter {
    Context context;
    ArrayList<Country> countryArrayList;
    LayoutInflater inflter;

    public CountryAdapter(Context applicationContext, ArrayList<Country> countryArrayList) {
        this.context = applicationContext;
        this.countryArrayList = countryArrayList;
        inflter = LayoutInflater.from(applicationContext);
    }

    @Override
    public int getCount() {
        return countryArrayList.size();
    }

    @Override
    public Country getItem(int position) {
        return countryArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Country s = countryArrayList.get(position);
        view = inflter.inflate(R.layout.inflator_country_layout, null);
        TextView names = view.findViewById(R.id.txtCountryName);
        String str_coutry_name = s.getDial_code() + "  " + s.getName();
        names.setText(str_coutry_name);
        return view;
    }
}
