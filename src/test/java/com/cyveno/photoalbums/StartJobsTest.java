/*
 * Robolectric tests that open each screen from Launcher and check what is shown and which intents
 * taps start. Posted work runs only when a test idles the main looper, so assertions about the
 * splash, banner or folders come after an idle. getNextStartedActivity takes intents off a queue,
 * so each tap is followed by exactly one read, in the same order. waitForBanner is also called by
 * LauncherRun.
 */
package com.cyveno.photoalbums;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.openintents.filemanager.IconifiedText;
import org.openintents.filemanager.IconifiedTextView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J1 start, J2 about, J3 help and J12 the test screen, each as a user reaches it from Launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Searching inside the holder first tells apart the two covers, which share the album_cover
     * and cover_title_field ids.
     */
    private static String coverTitle(Activity a, int holderId) {
        View cover = a.findViewById(holderId).findViewById(R.id.album_cover);
        return ((TextView) cover.findViewById(R.id.cover_title_field)).getText().toString();
    }

    /** Runs the main looper until the ad thread has put the in-house banner into ad_holder. */
    static ViewGroup waitForBanner(Activity a) throws InterruptedException {
        ViewGroup holder = a.findViewById(R.id.ad_holder);
        // Polls at most 250 times at 20 ms, about five seconds. The sleep lets the background
        // thread run, and idle() then runs whatever it posted to the main looper. If time runs
        // out, the holder is returned still empty and the caller's count assertion fails.
        for (int i = 0; i < 250 && holder.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return holder;
    }

    @Test
    public void j1_startShowsSplashThenCoversBannerAndClearsFolders() throws Exception {
        // Stale files are placed in the temp and share folders before launch, so the test can
        // later check that Launcher removed them.
        Application app = RuntimeEnvironment.getApplication();
        File temp = new File(app.getFilesDir(), "temp/old.jpeg");
        File share = new File(app.getFilesDir(), "share/old.jpeg");
        temp.getParentFile().mkdirs();
        share.getParentFile().mkdirs();
        assertTrue(temp.createNewFile() && share.createNewFile());

        // setup() runs create, start and resume. The splash is still visible afterwards because
        // its hiding is delayed on the looper.
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.splash_screen).getVisibility());
        TextView company = launcher.findViewById(R.id.company_name_view);
        assertEquals(launcher.getString(R.string.company_name), company.getText().toString());

        // Three seconds of looper time is enough for the splash and company name to go and for
        // both covers to show their default titles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, launcher.findViewById(R.id.splash_screen).getVisibility());
        assertEquals(View.GONE, company.getVisibility());
        assertEquals("Untitled", coverTitle(launcher, R.id.create_new_album));
        assertEquals("My Albums", coverTitle(launcher, R.id.view_my_albums));

        // The banner must be exactly one child, and tapping it must start an ACTION_VIEW intent
        // for a store details page.
        ViewGroup holder = waitForBanner(launcher);
        assertEquals(1, holder.getChildCount());
        holder.getChildAt(0).performClick();
        Intent store = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details"));
        // Folder cleanup is checked only after the splash time and the banner wait have both run
        // on the looper.
        assertFalse(temp.exists() || share.exists());

        // A window change rebuilds the banner; in the admob cooldown the holder still holds one.
        launcher.markAdClickTime("admob");
        // Two rebuilds in a row check that a rebuild replaces the banner rather than adding a
        // second one, so the count stays 1 both times.
        for (int i = 0; i < 2; i++) {
            // A copy of the current configuration, passed with the window-configuration flag,
            // simulates a window change without changing locale or orientation.
            controller.configurationChange(new Configuration(launcher.getResources().getConfiguration()),
                    launcher.getResources().getDisplayMetrics(), ActivityInfo.CONFIG_WINDOW_CONFIGURATION);
            // Runs the work posted by the change before the child count is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, holder.getChildCount());
        }

        launcher.findViewById(R.id.create_new_album).findViewById(R.id.album_cover).performClick();
        assertEquals(AlbumCreateActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        launcher.findViewById(R.id.view_my_albums).findViewById(R.id.album_cover).performClick();
        Intent list = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AlbumListActivity.class.getName(), list.getComponent().getClassName());
        // getIntExtra defaults to 0, so this fails both when the extra is missing and when the
        // cover had not been measured before the tap.
        assertTrue(list.getIntExtra("albumCoverHeight", 0) > 0);
        launcher.findViewById(R.id.about_us).performClick();
        assertEquals(AboutActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j2_aboutShowsVersionAndStartsEachIntent() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version text and the mail subject both carry 27.0, so a version change must update
        // both assertions.
        assertEquals("Version 27.0", ((TextView) about.findViewById(R.id.version_field)).getText().toString());

        about.findViewById(R.id.web_address_field).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals("http://" + about.getString(R.string.website), web.getDataString());

        about.findViewById(R.id.support_email_field).performClick();
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(about.getString(R.string.support_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("27.0"));

        about.findViewById(R.id.rate_us).performClick();
        assertEquals("market://details?id=com.cyveno.photoalbums",
                shadowOf(about).getNextStartedActivity().getDataString());

        // With no store app the rate-us tap only says so.
        shadowOf(about.getApplication()).checkActivities(true);
        about.findViewById(R.id.rate_us).performClick();
        assertEquals("Couldn't launch the market", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j3_helpOpensFromLauncherAndShowsTheHelpText() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        launcher.findViewById(R.id.help).performClick();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());

        // The intent Launcher started is passed back to buildActivity, so HelpActivity is created
        // with the same extras a real tap would give it.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        // This relies on the help layout's shape: the first child of content is a group whose
        // first child is the TextView. Changing that layout breaks the casts.
        String shown = ((TextView) ((ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(0)).getText().toString();
        assertTrue(shown.contains("double-tap"));
    }

    @Test
    public void fileListRowMadeFromAnItemTakesTextAndIcon() {
        // The item is built with a null icon; text and icon are then set through the row's setters
        // and read back by the text and icon ids.
        IconifiedTextView row = new IconifiedTextView(RuntimeEnvironment.getApplication(),
                new IconifiedText("a.jpeg", null));
        row.setText("a.jpeg");
        ColorDrawable icon = new ColorDrawable(0xffff0000);
        row.setIcon(icon);
        assertEquals("a.jpeg", ((TextView) row.findViewById(R.id.text)).getText().toString());
        // The same drawable object that was set is expected back.
        assertEquals(icon, ((ImageView) row.findViewById(R.id.icon)).getDrawable());
    }

    @Test
    public void j12_testActivityShowsTestLayout() {
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        // The test layout's root under content must be a TextView showing the test_text string.
        TextView view = (TextView) ((ViewGroup) test.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(test.getString(R.string.test_text), view.getText().toString());
    }
}
