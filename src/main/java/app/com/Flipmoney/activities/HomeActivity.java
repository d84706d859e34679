/*
 * Hosts the signed-in screens: a navigation drawer whose rows swap fragments into one container,
 * plus a row that ends the session. onCreate builds the rows from the parallel TITLES and ICONS
 * arrays and hands them to the drawer adapter. It gives each row view a click listener as the view
 * is attached. A click reads that row's adapter position and passes it to displayView, which
 * closes the drawer and then either replaces the container's fragment or logs out. The drawer
 * toggle ties the action-bar home button to the drawer and is synced once creation finishes.
 */
package app.com.Flipmoney.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import app.com.Flipmoney.R;
import app.com.Flipmoney.adapters.NavigationDrawerAdapter;
import app.com.Flipmoney.fragment.EarnMoreFragment;
import app.com.Flipmoney.fragment.HowToEarnFragment;
import app.com.Flipmoney.fragment.RefereListFragment;
import app.com.Flipmoney.fragment.TaskFragment;
import app.com.Flipmoney.fragment.WalletFragment;
import app.com.Flipmoney.models.NavDrawerItem;
import app.com.Flipmoney.utilities.Constants;
import app.com.Flipmoney.utilities.SecurePreferences;

import java.util.ArrayList;

public class HomeActivity extends AppCompatActivity {
    /**
     * Points at the most recently created instance; it is set in onCreate and never cleared here.
     */
    public static HomeActivity homeActivity;
    /**
     * An index into TITLES and ICONS is both the drawer row and the position displayView switches
     * on, so the two arrays must keep the same length and order; row 5 is the logout row.
     */
    static final String[] TITLES = {"Tasks", "Wallet", "Earn More", "How To Earn", "Refer List", "Login"};
    // Font Awesome glyphs: tasks, money, play-circle, question-circle, users, sign-out
    static final String[] ICONS = {"\uf0ae", "\uf0d6", "\uf144", "\uf059", "\uf0c0", "\uf08b"};
    DrawerLayout drawerLayout;
    RecyclerView drawerList;
    ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        homeActivity = this;
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.drawerList);
        // The two string arguments are the accessibility descriptions for opening and closing the
        // drawer; registering the toggle as a listener below lets it animate its indicator as the
        // drawer moves.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ArrayList<NavDrawerItem> items = new ArrayList<>();
        for (int i = 0; i < TITLES.length; i++) {
            items.add(new NavDrawerItem(TITLES[i], ICONS[i]));
        }
        drawerList.setLayoutManager(new LinearLayoutManager(this));
        drawerList.setAdapter(new NavigationDrawerAdapter(this, items));
        // Listeners are set on each view as it is attached rather than in the adapter; the
        // position is read at click time, so a recycled row reports its current place.
        drawerList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(final View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getChildAdapterPosition returns -1 (RecyclerView.NO_POSITION) for a view
                        // not bound to a position; displayView then takes its default case.
                        displayView(drawerList.getChildAdapterPosition(v));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        // On recreation the fragment manager restores the shown fragment itself, so the first
        // screen is only installed on a fresh start.
        if (savedInstanceState == null) {
            displayView(0);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after state restore so the indicator matches whether the drawer came back open or
        // closed.
        drawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button by opening or closing the drawer; other items get
        // the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    public void displayView(int position) {
        // The drawer is closed for every position, logout included, before anything else happens.
        drawerLayout.closeDrawer(GravityCompat.START);
        Fragment fragment;
        switch (position) {
            case 1:
                fragment = new WalletFragment();
                break;
            case 2:
                fragment = new EarnMoreFragment();
                break;
            case 3:
                fragment = new HowToEarnFragment();
                break;
            case 4:
                fragment = new RefereListFragment();
                break;
            // Logout sets LoginStatus to "false", starts the login screen and finishes this
            // activity; the early return skips the title and the fragment transaction.
            case 5:
                SecurePreferences.savePreferences(this, Constants.LoginStatus, "false");
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                return;
            default:
                fragment = new TaskFragment();
        }
        // Clamps -1 to 0, so an unbound row shows the Tasks title, which matches the TaskFragment
        // chosen by the default case.
        setTitle(TITLES[position < 0 ? 0 : position]);
        // replace removes whatever fragment the container held, and commit applies the change
        // asynchronously on the main thread.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
    }
}
