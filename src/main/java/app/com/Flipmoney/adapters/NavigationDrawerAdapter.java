/*
 * Binds a list of drawer entries into rows of a RecyclerView. Each row shows a title and an icon
 * glyph drawn with a Font Awesome font from the app assets. Rows come from one layout with a
 * single view type. Binding replaces the "Login" title with "Log out" and shows a footer line only
 * under the last row.
 */
package app.com.Flipmoney.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.com.Flipmoney.R;
import app.com.Flipmoney.models.NavDrawerItem;

import java.util.Collections;
import java.util.List;

public class NavigationDrawerAdapter extends RecyclerView.Adapter< NavigationDrawerAdapter.MyViewHolder > {
    /**
     * Static, so every adapter instance shares it, and each bind replaces it with a new editor on
     * the "select_position" preferences file.
     */
    static SharedPreferences.Editor editor;
    private LayoutInflater inflater;
    private static int TYPE_ITEM = 1;
    private Context context;
    /**
     * Starts as an empty list so getItemCount is 0 before construction. The constructor stores the
     * caller's list by reference.
     */
    List<NavDrawerItem> data = Collections.emptyList();
    public static int select_position = 0;
    SharedPreferences Shared_selectItem;

    public NavigationDrawerAdapter(Context context, List<NavDrawerItem> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same type, so onCreateViewHolder always receives 1.
        return TYPE_ITEM;
    }


    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_drawer_row, parent, false);
        return new MyViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Only the final position shows the footer, so with 5 items only position 4 does. The else
        // branch is needed because a recycled holder keeps the visibility from its previous
        // position.
        if (position==data.size()-1){
            holder.ll_footer_line.setVisibility(View.VISIBLE);
        } else {
            holder.ll_footer_line.setVisibility(View.GONE);
        }
        // The preference file and its editor are fetched on every bind, but nothing is written
        // here.
        Shared_selectItem = context.getSharedPreferences("select_position", Context.MODE_PRIVATE);
        editor = Shared_selectItem.edit();
        NavDrawerItem item = data.get(position);
        // The title is compared exactly with "Login", and a null title would throw
        // NullPointerException.
        if (item.getTitle().equals("Login")) {
            System.out.println("the menu is "+item.getTitle());
            holder.txt_menu_title.setText("Log out");
        } else {
            holder.txt_menu_title.setText(item.getTitle());
        }
        // The font is loaded from assets on each bind. The icon string is rendered as a glyph of
        // this font.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf");
        holder.img_icon_menu.setTypeface(font);
        holder.img_icon_menu.setText(item.getIcon());
    }

    @Override
    public int getItemCount() {

        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder  {
        TextView txt_menu_title;
        Button img_icon_menu;
        LinearLayout ll_footer_line;

        /**
         * The viewType argument is not stored. The row is made clickable, but no listener is
         * attached here.
         */
        public MyViewHolder(View itemView, int ViewType) {
            super(itemView);
            itemView.setClickable(true);
            this.txt_menu_title = itemView.findViewById(R.id.txt_menu_title);

            this.img_icon_menu = itemView.findViewById(R.id.img_icon_menu);

            this.ll_footer_line = itemView.findViewById(R.id.ll_footer_line);
        }
    }
}
