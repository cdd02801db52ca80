package com.cyveno.photoalbums;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h640dp")
public class AlbumListRulesTest {
    @Test
    public void probe() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AlbumListActivity.class)
                .putExtra("albumCoverHeight", 100);
        AlbumListActivity a = Robolectric.buildActivity(AlbumListActivity.class, intent).setup().get();
        ViewPager p = a.findViewById(R.id.albums_viewpager);
        System.out.println("PROBE before idle h=" + p.getHeight() + " adapter=" + p.getAdapter());
        shadowOf(getMainLooper()).idle();
        System.out.println("PROBE h=" + p.getHeight() + " count=" + p.getAdapter().getCount() + " density=" + a.getResources().getDisplayMetrics().density);
    }
}
