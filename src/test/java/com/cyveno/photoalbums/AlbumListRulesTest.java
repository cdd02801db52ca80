/*
 * Saves five named albums, opens the album list with a cover size passed as intent extras, and
 * checks how many cover pages the ViewPager makes and how many covers each page holds. The fixed
 * 320x640 dp mdpi screen makes dp equal pixels, so the pager height can be checked in plain
 * pixels.
 */
package com.cyveno.photoalbums;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h640dp-mdpi")
public class AlbumListRulesTest {

    @Test
    public void coversPerPageReserve20pxEach_lastPageTakesTheRest() {
        AlbumDB db = new AlbumDB(RuntimeEnvironment.getApplication());
        // The ids are kept so that a page can later be found by the album tag on its cover view.
        long[] ids = new long[5];
        for (int i = 0; i < ids.length; i++) {
            Album album = new Album();
            album.mID = ids[i] = Constants.generateID();
            album.mName = "Album " + i;
            db.saveAlbum(album);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumListActivity.class)
                .putExtra("albumCoverHeight", 150).putExtra("albumCoverWidth", 120);
        AlbumListActivity activity = Robolectric.buildActivity(AlbumListActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.albums_viewpager);

        // 3 covers of 150 px fit the pager with 10 px kept free for each, not with 20 px: 2 per page
        int height = pager.getHeight();
        // With 150 px covers the bounds are 480 to 509 px, so two covers fit at 170 px each, and
        // five albums give pages of 2, 2 and 1.
        assertTrue("pager height " + height, height >= 3 * (150 + 10) && height < 3 * (150 + 20));
        assertEquals(3, pager.getAdapter().getCount());
        // ViewPager keeps the page next to the current one created, so page 1 (holding ids[2]) is
        // a child while page 0 is shown.
        assertEquals(2, coversOnPageOf(pager, ids[0]));
        assertEquals(2, coversOnPageOf(pager, ids[2]));

        // Jumping to page 2 without smooth scrolling, then idling, creates the last page so ids[4]
        // can be found on it.
        pager.setCurrentItem(2, false);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, coversOnPageOf(pager, ids[4]));

        // a pager shorter than one cover and its 20 px still shows one cover a page
        intent.putExtra("albumCoverHeight", 1000);
        pager = Robolectric.buildActivity(AlbumListActivity.class, intent).setup().get().findViewById(R.id.albums_viewpager);
        shadowOf(getMainLooper()).idle();
        assertEquals(5, pager.getAdapter().getCount());
    }

    /** How many covers the album_holder holds on the pager page that shows this album. */
    private static int coversOnPageOf(ViewPager pager, long albumId) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup holder = pager.getChildAt(i).findViewById(R.id.album_holder);
            for (int j = 0; j < holder.getChildCount(); j++) {
                if (Long.valueOf(albumId).equals(holder.getChildAt(j).getTag())) {
                    return holder.getChildCount();
                }
            }
        }
        return -1;
    }
}
