/*
 * Robolectric tests of AlbumListActivity's ad rules, which read state from the "main"
 * SharedPreferences. There, "<network>_lastClick" holds the last click time, and "<network>_day"
 * and "<network>_adcount" hold the day of year and the loads counted that day. The tests write
 * these keys directly, then check canLoadBanner, getAdShowCount, the AdMob banner view, and
 * whether loadInterstitial posts work to the main looper. The last test checks the in-house banner
 * placed in the ad holder.
 */
package com.cyveno.photoalbums;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    /**
     * One minute in milliseconds.
     */
    private static final long MIN = 60 * 1000;
    private final SharedPreferences sp = RuntimeEnvironment.getApplication()
            .getSharedPreferences("main", Context.MODE_PRIVATE);
    /**
     * Day of year when the test object is made, matched against the stored "admob_day".
     */
    private final int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

    private AlbumListActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumListActivity.class)
                .putExtra("albumCoverHeight", 100);
        AlbumListActivity activity = Robolectric.buildActivity(AlbumListActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private void clickedAgo(String network, long ago) {
        // commit writes synchronously, so the value is in place before the activity's next check
        // reads it.
        sp.edit().putLong(network + "_lastClick", System.currentTimeMillis() - ago).commit();
    }

    @Test
    public void admobWaitsTenMinutesAfterAClick_forBannerAndInterstitial() {
        clickedAgo("admob", 2 * MIN);
        AlbumListActivity activity = start();
        // With a click two minutes ago, startup leaves no AdMob banner.
        assertNull(activity.mAdmobAdView);
        activity.loadInterstitial();
        // An idle main looper shows that loadInterstitial scheduled nothing during the wait.
        assertTrue(shadowOf(getMainLooper()).isIdle());

        // 9 and 11 minutes sit on either side of AdMob's ten-minute wait.
        clickedAgo("admob", 9 * MIN);
        assertFalse(activity.canLoadBanner("admob"));
        clickedAgo("admob", 11 * MIN);
        assertTrue(activity.canLoadBanner("admob"));
        activity.loadBannerAd();
        assertNotNull(activity.mAdmobAdView);
        // Drains pending work so that only what loadInterstitial posts afterwards can make the
        // looper busy.
        shadowOf(getMainLooper()).idle();
        activity.loadInterstitial();
        assertFalse(shadowOf(getMainLooper()).isIdle());

        // markAdClickTime stores the current time, which starts a new wait at once.
        activity.markAdClickTime("admob");
        assertFalse(activity.canLoadBanner("admob"));
    }

    @Test
    public void fbWaitsOneHourAfterAClick() {
        AlbumListActivity activity = start();
        // 59 and 61 minutes sit on either side of the one-hour wait.
        clickedAgo("fb", 59 * MIN);
        assertFalse(activity.canLoadBanner("fb"));
        clickedAgo("fb", 61 * MIN);
        assertTrue(activity.canLoadBanner("fb"));
    }

    @Test
    public void tenLoadsADayAtMost_countRestartsOnANewDay() {
        AlbumListActivity activity = start();
        // 9 loads counted today is below the daily limit; 10 reaches it.
        sp.edit().putInt("admob_day", today).putInt("admob_adcount", 9).commit();
        assertTrue(activity.canLoadBanner("admob"));
        sp.edit().putInt("admob_adcount", 10).commit();
        assertFalse(activity.canLoadBanner("admob"));
        assertEquals(10, activity.getAdShowCount("admob"));

        // today % 365 + 1 is always a day other than today, e.g. 100 becomes 101 and 365 becomes
        // 1.
        sp.edit().putInt("admob_day", today % 365 + 1).commit();
        assertTrue(activity.canLoadBanner("admob"));
        // A stored day that isn't today makes canLoadBanner reset the day to today and the count
        // to zero.
        assertEquals(today, sp.getInt("admob_day", -1));
        assertEquals(0, sp.getInt("admob_adcount", -1));
        assertEquals(0, activity.getAdShowCount("admob"));
    }

    @Test
    public void inHouseBannerFillsTheAdHolderAndOpensTheStore() {
        AlbumListActivity activity = start();
        LinearLayout holder = activity.findViewById(R.id.ad_holder);
        assertEquals(View.VISIBLE, holder.getVisibility());
        assertEquals(1, holder.getChildCount());
        TextView banner = (TextView) holder.getChildAt(0);
        assertEquals(activity.getString(R.string.inhouse_ad), banner.getText().toString());

        banner.performClick();
        // Clicking the banner starts a VIEW intent for a store page.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=expense.tracker", started.getDataString());
    }
}
