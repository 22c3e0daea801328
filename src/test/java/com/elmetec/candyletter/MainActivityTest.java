/*
 * Tests MainActivity's wallpaper grid and the PagerActivity it opens, reached through App.openMain
 * with storage permissions granted. The list served by StubServer yields 32 positions, and every
 * fifth position after 0 is an ad slot. Both tests check that a cell's position passes straight
 * through as INDEX, so grid and pager count ad slots alike.
 */
package com.elmetec.candyletter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Position 0 is not an ad slot. Of the 32 positions, 5, 10, 15, 20, 25 and 30 are, which makes
     * six ad cells.
     */
    static boolean isAdSlot(int position) {
        return position % 5 == 0 && position > 0;
    }

    @Test
    public void gridShowsWallpapersAndAdsThenOpensTheViewer() throws Exception {
        MainActivity activity = App.openMain();
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        assertEquals(32, grid.getAdapter().getCount());
        for (int position = 0; position < 32; position++) {
            View cell = grid.getAdapter().getView(position, null, grid);
            assertEquals(isAdSlot(position) ? View.VISIBLE : View.GONE, cell.findViewById(R.id.ad_bar).getVisibility());
            assertEquals(isAdSlot(position) ? View.GONE : View.VISIBLE, cell.findViewById(R.id.image).getVisibility());
        }

        // The banner starts GONE and is shown once its load answers, 500 ms into the one second of
        // looper time below.
        View banner = activity.adBar;
        assertEquals(View.GONE, banner.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Wallpaper images load off the main thread in real time, so the test waits with idleUntil
        // instead of a fixed idleFor.
        App.idleUntil(() -> grid.getChildCount() > 0
                && grid.getChildAt(0).findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.progressBar1).getVisibility());

        // Cell 3 comes before the first ad slot, and its position is passed unchanged as INDEX.
        grid.getChildAt(3).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(PagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(3, viewer.getIntExtra("INDEX", -1));

        // The home button finishes the activity.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void viewerStartsAtTheCellsIndex() throws Exception {
        MainActivity activity = App.openMain();
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // Position 7 lies after ad slot 5, yet the pager opens at item 7 because its 32 pages
        // include the ad slots too.
        grid.getAdapter().getView(7, null, grid).performClick();
        PagerActivity viewer = Robolectric.buildActivity(PagerActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        assertEquals(32, pager.getAdapter().getCount());
        assertEquals(7, pager.getCurrentItem());
    }
}
