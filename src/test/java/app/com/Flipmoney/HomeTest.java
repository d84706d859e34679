/*
 * Drives HomeActivity under Robolectric with a logged-in session prepared in setUp. The tests
 * cover the drawer's rows and icons, which fragment each row shows, and logging out. They also
 * cover switching screens before loaded data arrives, and the contents of the How To Earn and
 * Refer List screens. The database, click and idle helpers come from TestSupport.
 */
package app.com.Flipmoney;

import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.com.Flipmoney.activities.HomeActivity;
import app.com.Flipmoney.activities.LoginActivity;
import app.com.Flipmoney.fragment.EarnMoreFragment;
import app.com.Flipmoney.fragment.HowToEarnFragment;
import app.com.Flipmoney.fragment.RefereListFragment;
import app.com.Flipmoney.fragment.TaskFragment;
import app.com.Flipmoney.fragment.WalletFragment;
import app.com.Flipmoney.utilities.Constants;
import app.com.Flipmoney.utilities.SecurePreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static app.com.Flipmoney.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        // Each test starts from an empty database plus one user whose session is saved, with own
        // code asha0001, so launch lands on the home screen.
        clearDatabase();
        saveSession(addUser("Asha", "9000000001", "secret", "", "asha0001", 0), "Asha", "9000000001", "asha0001");
    }

    static AppCompatActivity openRow(int row) throws Exception {
        AppCompatActivity home = (AppCompatActivity) AppLauncher.launch();
        // getChildAt indexes laid-out children, which match adapter positions here because all six
        // drawer rows are laid out.
        click(((RecyclerView) home.findViewById(R.id.drawerList)).getChildAt(row));
        return home;
    }

    static RecyclerView list(AppCompatActivity home, int id) {
        RecyclerView list = home.findViewById(id);
        // measure(0, 0) passes UNSPECIFIED specs; the explicit 1000 by 5000 layout makes the
        // RecyclerView create the child views getChildAt needs, and is tall enough for every row
        // these tests read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    @Test
    public void drawerRowsOpenTheirScreensAndLogOutEndsTheSession() throws Exception {
        AppCompatActivity home = (AppCompatActivity) AppLauncher.launch();
        // The task screen, shown first, lists 10 tasks.
        assertEquals(10, ((RecyclerView) home.findViewById(R.id.recyclerViewTaskDisplay)).getAdapter().getItemCount());
        RecyclerView drawer = home.findViewById(R.id.drawerList);
        DrawerLayout drawerLayout = home.findViewById(R.id.drawer_layout);
        final int[] drawerState = {0};
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            public void onDrawerStateChanged(int state) {
                drawerState[0] = state;
            }
        });
        // Pressing the action-bar home item makes the toggle open the drawer, which reports
        // STATE_SETTLING while it animates.
        shadowOf(home).clickMenuItem(android.R.id.home);
        assertEquals(DrawerLayout.STATE_SETTLING, drawerState[0]);
        String[] titles = {"Tasks", "Wallet", "Earn More", "How To Earn", "Refer List", "Log out"};
        Class<?>[] screens = {TaskFragment.class, WalletFragment.class, EarnMoreFragment.class, HowToEarnFragment.class, RefereListFragment.class};
        assertEquals(6, drawer.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) drawer.getChildAt(i).findViewById(R.id.txt_menu_title)).getText().toString());
            Button icon = drawer.getChildAt(i).findViewById(R.id.img_icon_menu);
            // Each icon is a Button holding one glyph character and a typeface.
            assertEquals(1, icon.getText().length());
            assertNotNull(icon.getTypeface());
        }
        for (int i = 0; i < screens.length; i++) {
            click(drawer.getChildAt(i));
            Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.container_body);
            assertEquals(screens[i], shown.getClass());
        }
        // Row 5 starts the login screen and records LoginStatus "false"; a fresh launch then stops
        // at LoginActivity.
        click(drawer.getChildAt(5));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("false", SecurePreferences.getStringPreference(home, Constants.LoginStatus));
        assertEquals(LoginActivity.class, AppLauncher.launch().getClass());
    }

    @Test
    public void leavingAScreenBeforeItsDataArrivesKeepsTheAppRunning() throws Exception {
        AppCompatActivity home = (AppCompatActivity) AppLauncher.launch();
        RecyclerView drawer = home.findViewById(R.id.drawerList);
        // Each of rows 0, 1 and 4 is opened and left for How To Earn at once; idle then runs any
        // callbacks still pending, and How To Earn must still be the shown fragment.
        for (int row : new int[] {0, 1, 4}) {
            drawer.getChildAt(row).performClick();
            // Fragment commits are asynchronous; executing pending transactions makes each switch
            // take effect before the next click.
            home.getSupportFragmentManager().executePendingTransactions();
            drawer.getChildAt(3).performClick();
            home.getSupportFragmentManager().executePendingTransactions();
            idle();
            assertEquals(HowToEarnFragment.class, home.getSupportFragmentManager().findFragmentById(R.id.container_body).getClass());
        }
    }

    @Test
    public void howToEarnListsElevenStepsWithImages() throws Exception {
        AppCompatActivity home = openRow(3);
        RecyclerView steps = list(home, R.id.recyclerViewHowToEarn);
        // 11 steps: the first text comes from task_description_array, and the eleventh image is
        // the eleventh drawable.
        assertEquals(11, steps.getAdapter().getItemCount());
        assertEquals(home.getResources().getStringArray(R.array.task_description_array)[0],
                ((TextView) steps.getChildAt(0).findViewById(R.id.txtHowToEarn)).getText().toString());
        ImageView image = steps.getChildAt(10).findViewById(R.id.imgHowToEarn);
        assertEquals(R.drawable.eleventh, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void referListShowsUsersWithMyCodeAndTenPercentOfTheirWallet() throws Exception {
        // Only the first added user entered the session user's code, so the list shows one row;
        // that user's wallet of 10 appears as 1.0, which is ten percent.
        addUser("Ravi", "9000000002", "pass1", "asha0001", "ravi0001", 10);
        addUser("Mina", "9000000003", "pass2", "other001", "mina0001", 40);
        AppCompatActivity home = openRow(4);
        // Lets the list's data load before it is laid out.
        idle();
        RecyclerView referred = list(home, R.id.recyclerViewReferList);
        assertEquals(1, referred.getAdapter().getItemCount());
        assertEquals("Ravi", ((TextView) referred.getChildAt(0).findViewById(R.id.txtUsername)).getText().toString());
        assertEquals("ravi@mail.example", ((TextView) referred.getChildAt(0).findViewById(R.id.txtUserEmail)).getText().toString());
        assertEquals("1.0", ((TextView) referred.getChildAt(0).findViewById(R.id.txtUserBalance)).getText().toString());
    }
}
