package org.velmevio.idiscipleapp.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The year-of-birth adapter of the follow-up screen: the hint added last is shown but never offered as a year. */
@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {

    @Test
    public void yearAdapterHidesTheHintAddedLast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayAdapter<String> adapter = TimeUtil.getYearAdapter(activity);
        adapter.add("Year of birth");

        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals("ages 13 to 120", 108, adapter.getCount());
        assertEquals(String.valueOf(thisYear - 13), adapter.getItem(0));
        assertEquals(String.valueOf(thisYear - 120), adapter.getItem(adapter.getCount() - 1));
        assertEquals("Year of birth", adapter.getItem(adapter.getCount()));

        // FollowUpActivity selects getCount() to show the hint in the closed spinner
        TextView shown = (TextView) adapter.getView(adapter.getCount(), null, new FrameLayout(activity));
        assertEquals("", shown.getText().toString());
        assertEquals("Year of birth", shown.getHint().toString());
    }
}
