/*
 * Robolectric tests of the daily task list and its coin grid. A task on the home list opens
 * NewHomeScreenActivity. Tapping a coin there flips it, plays a sound and shows an interstitial,
 * and closing the ad records the coin's position under that task in the TASKCOMPLETIONLIST
 * preference. The fifteenth coin is refused until fourteen are taken. It pays when 30 seconds were
 * counted in its ad and pays nothing when none were; that time is set through
 * NewHomeScreenActivity's static second field. Further tests cover a new server day resetting
 * progress and HomeFragment showing the same grid.
 */
package app.com.Flipmoney.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.com.Flipmoney.AppLauncher;
import app.com.Flipmoney.R;
import app.com.Flipmoney.activities.NewHomeScreenActivity;
import app.com.Flipmoney.fragment.HomeFragment;
import app.com.Flipmoney.models.CoinsData;
import app.com.Flipmoney.utilities.Constants;
import app.com.Flipmoney.utilities.SecurePreferences;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static app.com.Flipmoney.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class TasksAndCoinsTest {
    String key;
    /**
     * Counts the data sources MediaPlayer is given. JUnit creates a new test instance per method,
     * so the count starts at 0 each time.
     */
    int sounds;

    @Before
    public void setUp() {
        clearDatabase();
        key = addUser("Asha", "9000000001", "secret", "", "asha0001", 1);
        saveSession(key, "Asha", "9000000001", "asha0001");
        // These statics outlive activities and tests, so they are reset here; otherwise a pause
        // flag or counted seconds from an earlier test would carry over.
        NewHomeScreenActivity.isPause = false;
        NewHomeScreenActivity.isSpecialClickHome = false;
        NewHomeScreenActivity.second = 0;
        // Robolectric asks this provider about each data source set on a MediaPlayer. Answering
        // with a 300 ms clip and no preparation delay lets playback go ahead, and each call counts
        // one sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds++;
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });
    }

    static RecyclerView tasks(Activity home) {
        return home.findViewById(R.id.recyclerViewTaskDisplay);
    }

    static View task(Activity home, int index) {
        // Only laid-out rows have a view holder; for any other position,
        // findViewHolderForAdapterPosition gives null.
        return tasks(home).findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.btnTask);
    }

    /** Opens a task from the home screen's list, as the person does. */
    static ActivityController<NewHomeScreenActivity> openTask(int index) throws Exception {
        Activity home = AppLauncher.launch();
        // Clicking a task only records the started intent. Building the activity from that intent
        // gives the grid exactly the extras the list put in.
        click(task(home, index));
        ActivityController<NewHomeScreenActivity> grid = Robolectric.buildActivity(NewHomeScreenActivity.class,
                shadowOf(home).getNextStartedActivity());
        // setup() runs create, start, resume and visible, as a real launch would.
        grid.setup();
        idle();
        return grid;
    }

    static View coin(Activity grid, int position) {
        RecyclerView coins = grid.findViewById(R.id.recyclerViewCoinsDisplay);
        return coins.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imgCoins);
    }

    /** Taps a coin and lets its flip run; returns the adapter, whose interstitial is then open. */
    static HomeScreenCoinsAdapter tap(Activity grid, int position) {
        click(coin(grid, position));
        // Advances the main looper's clock by one second so the flip's delayed steps run and its
        // rotation and background can be checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return (HomeScreenCoinsAdapter) ((RecyclerView) grid.findViewById(R.id.recyclerViewCoinsDisplay)).getAdapter();
    }

    static void takeFourteenCoins(Activity grid) {
        for (int i = 0; i < 14; i++) {
            // Closing each ad is what records its coin. Positions 0 to 13 are the fourteen that
            // unlock position 14.
            tap(grid, i).mInterstitialAd.getAdListener().onAdClosed();
        }
    }

    static int background(View view) {
        // The drawable resource the background was created from, so grey and green coins can be
        // compared by resource id.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    static ArrayList<String> takenCoins(String task) {
        // Returns null when no entry for the task is saved yet, as after a tap whose ad is still
        // open.
        for (CoinsData data : SecurePreferences.getArrayListPreference(RuntimeEnvironment.getApplication(), Constants.TASKCOMPLETIONLIST)) {
            if (data.getTaskName().equals(task)) return data.getIntegers();
        }
        return null;
    }

    @Test
    public void aTappedCoinFlipsSoundsShowsItsAdAndIsTakenWhenTheAdCloses() throws Exception {
        // Built directly with a task id and no saved progress, the grid refuses coin 14 at once.
        Activity unsaved = Robolectric.buildActivity(NewHomeScreenActivity.class, new Intent().putExtra(Constants.TASKID, "Task 1")).setup().get();
        idle();
        click(coin(unsaved, 14));
        assertEquals("Please Complete the 14 coins first after click this", toast());

        Activity grid = openTask(0).get();
        assertEquals(15, ((RecyclerView) grid.findViewById(R.id.recyclerViewCoinsDisplay)).getAdapter().getItemCount());
        HomeScreenCoinsAdapter adapter = tap(grid, 3);
        assertEquals(1, sounds);
        // A full flip leaves the coin at 360 degrees around Y.
        assertEquals(360f, coin(grid, 3).getRotationY(), 0.01);
        assertEquals(R.drawable.image_from_grey, background(coin(grid, 3)));
        // This InterstitialAd loads through posted work, which the idling in tap has already run.
        assertTrue(adapter.mInterstitialAd.isLoaded());
        // Nothing is saved while the ad is open; a coin counts only once its ad closes.
        assertNull(takenCoins("Task 1"));

        adapter.mInterstitialAd.getAdListener().onAdClosed();
        // The saved values are grid positions, so taking coin 3 gives [3].
        assertEquals("[3]", takenCoins("Task 1").toString());
        click(coin(grid, 3));
        // A coin that is already taken is refused with its own message, trailing space included.
        assertEquals("Already click this coins ", toast());

        // Reopening the task reloads its progress: taken coin 3 stays grey and untaken coin 4 is
        // green.
        grid = openTask(0).get();
        assertEquals(R.drawable.image_from_grey, background(coin(grid, 3)));
        assertEquals(R.drawable.image_from_green, background(coin(grid, 4)));
        // One taken coin is far short of fourteen, so the last coin stays locked.
        click(coin(grid, 14));
        assertEquals("Please Complete the 14 coins first after click this", toast());
    }

    @Test
    public void theFifteenthCoinPaysAfterThirtySecondsInItsAdAndTheTaskIsDone() throws Exception {
        ActivityController<NewHomeScreenActivity> controller = openTask(1);
        NewHomeScreenActivity grid = controller.get();
        takeFourteenCoins(grid);
        // Position 14 opens only now that positions 0 to 13 are taken.
        HomeScreenCoinsAdapter adapter = tap(grid, 14);
        adapter.mInterstitialAd.getAdListener().onAdLeftApplication();
        // The grid is paused and stopped as if the ad had taken the user out of the app. The
        // seconds are set before it restarts.
        controller.pause().stop();
        NewHomeScreenActivity.second = 30; // the 30 seconds spent in the ad
        controller.restart().resume();
        adapter.mInterstitialAd.getAdListener().onAdClosed();
        idle();

        // The seeded wallet of 1 plus 0.3 for finishing the task gives 1.3.
        assertEquals(1.3, wallet(key), 0.001);
        // All fifteen positions are recorded for Task 2.
        assertEquals(15, takenCoins("Task 2").size());

        Activity home = AppLauncher.launch();
        // On the home list, the done task turns light grey while the untouched one stays green.
        // Clicking the done task shows a toast and starts nothing.
        assertEquals(home.getResources().getColor(R.color.light_grey), ((ColorDrawable) task(home, 1).getBackground()).getColor());
        assertEquals(home.getResources().getColor(R.color.green), ((ColorDrawable) task(home, 0).getBackground()).getColor());
        click(task(home, 1));
        assertEquals("Task already Completed", toast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void leavingTheFifteenthAdEarlyPaysNothing() throws Exception {
        ActivityController<NewHomeScreenActivity> controller = openTask(2);
        takeFourteenCoins(controller.get());
        HomeScreenCoinsAdapter adapter = tap(controller.get(), 14);
        adapter.mInterstitialAd.getAdListener().onAdLeftApplication();
        // The same leave and return as the paying test, but with second still 0 from setUp, so
        // closing the ad pays nothing.
        controller.pause().stop().restart().resume();
        adapter.mInterstitialAd.getAdListener().onAdClosed();
        idle();
        // The wallet stays at its seeded 1.
        assertEquals(1.0, wallet(key), 0.001);
    }

    @Test
    public void aNewServerDayResetsTheTasks() throws Exception {
        // Ten saved tasks, of which only Task 1 is marked done and given a completion date.
        ArrayList<CoinsData> saved = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            CoinsData data = new CoinsData();
            data.setTaskName("Task " + i);
            data.setCompleteTask(i == 1);
            data.setTaskCompleteDate(i == 1 ? "01/01/2020" : null);
            saved.add(data);
        }
        SecurePreferences.savePreferencesArrayList(RuntimeEnvironment.getApplication(), Constants.TASKCOMPLETIONLIST, saved);
        // With no server date stored yet, the launch resets every task to undone: green in the
        // list and isCompleteTask false.
        Activity home = AppLauncher.launch();
        assertEquals(10, tasks(home).getAdapter().getItemCount());
        assertEquals(home.getResources().getColor(R.color.green), ((ColorDrawable) task(home, 0).getBackground()).getColor());
        assertFalse(SecurePreferences.getArrayListPreference(home, Constants.TASKCOMPLETIONLIST).get(0).isCompleteTask());
    }

    @Test
    public void aCoinTakenOnTheFirstStartOfADayStaysTaken() throws Exception {
        Map<String, Object> yesterday = new HashMap<>();
        // A server timestamp from one day earlier makes the launch inside openTask the first start
        // of a new day. The later launch must then keep the coin taken in between.
        yesterday.put("timestamp", System.currentTimeMillis() - 24 * 60 * 60 * 1000L);
        FirebaseDatabase.getInstance().getReference(Constants.CURRENTDATESERVER).push().setValue(yesterday);
        tap(openTask(0).get(), 3).mInterstitialAd.getAdListener().onAdClosed();
        AppLauncher.launch();
        assertEquals("[3]", takenCoins("Task 1").toString());
    }

    @Test
    public void homeFragmentShowsTheSameGridWithItsProgress() throws Exception {
        // Takes coin 5 of Task 1 through the grid first, so the fragment has progress to show.
        tap(openTask(0).get(), 5).mInterstitialAd.getAdListener().onAdClosed();
        AppCompatActivity home = (AppCompatActivity) AppLauncher.launch();
        Fragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(Constants.TASKID, "Task 1");
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, so its view exists for the checks that
        // follow.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commitNow();
        idle();
        assertEquals(15, ((RecyclerView) fragment.getView().findViewById(R.id.recyclerViewCoinsDisplay)).getAdapter().getItemCount());
        // Looked up from the activity, the grid shows taken coin 5 grey and untaken coin 6 green,
        // as the activity's grid did.
        assertEquals(R.drawable.image_from_grey, background(coin(home, 5)));
        assertEquals(R.drawable.image_from_green, background(coin(home, 6)));
    }
}
