package com.elmetec.candyletter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void moreAppsListArrives() throws Exception {
        StartActivity activity = App.launch();
        App.idleUntil(() -> activity.findViewById(R.id.bottom_linear).getVisibility() == View.VISIBLE);
        assertEquals(3, ((GridView) activity.findViewById(R.id.listview1)).getAdapter().getCount());
        assertEquals("ca-app-pub-1111111111111111/1000000001", Letter.letter.banner_id);
    }
}
