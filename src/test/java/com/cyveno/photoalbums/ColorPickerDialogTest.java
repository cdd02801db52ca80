/*
 * Opens the editor on a saved one-page album, adds a new text and opens its colour dialog, then
 * checks how the dialog's fields and seek bars keep values in 0 to 255. It also checks which
 * colour OK and Cancel leave on the text. Background tasks run on a paused executor so that
 * loading finishes at a known point before the buttons are clicked.
 */
package com.cyveno.photoalbums;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The colour dialog as the editor's text controls open it: new text, then the colour button. */
@RunWith(RobolectricTestRunner.class)
public class ColorPickerDialogTest {

    /**
     * Set by openFromTextControls before each test: the text being coloured and the dialog opened
     * for it.
     */
    private Text text;
    private ColorPickerDialog dialog;

    @Before
    public void openFromTextControls() {
        PausedExecutorService bg = new PausedExecutorService();
        // Every AsyncTask now queues on bg, so bg.runAll decides when the editor's page loading
        // runs, and the looper idle that follows delivers its results.
        ShadowPausedAsyncTask.overrideExecutor(bg);
        long albumId = Constants.generateID();
        Album album = new Album();
        album.mID = albumId;
        album.mName = "Trip";
        album.mPages = 1;
        new AlbumDB(RuntimeEnvironment.getApplication()).saveAlbum(album);
        // Mode 2 with albumId and currentPage 1 opens the album saved just above at its first
        // page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumCreateActivity.class)
                .putExtra("mode", 2).putExtra("albumId", albumId).putExtra("currentPage", 1);
        AlbumCreateActivity activity = Robolectric.buildActivity(AlbumCreateActivity.class, intent).setup().get();
        bg.runAll();
        shadowOf(getMainLooper()).idle();

        activity.findViewById(R.id.menu_text_gallery).performClick();
        // The text added by the gallery click is read from caption_layout so the tests can compare
        // its colour.
        text = ((TextLayout) activity.findViewById(R.id.caption_layout)).mText;
        activity.findViewById(R.id.text_color).performClick();
        shadowOf(getMainLooper()).idle();
        // The colour button opens the dialog, which is the latest one shown once the looper has
        // idled.
        dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Finds a view inside the dialog's layout rather than the activity's.
     */
    private EditText field(int id) {
        return dialog.findViewById(id);
    }

    private SeekBar bar(int id) {
        return dialog.findViewById(id);
    }

    @Test
    public void fieldsAndBarsStayIn0To255_okGivesTheColourToTheText() {
        assertEquals(Color.BLACK, text.mColor);
        // 300 is above the range, so both the field and the bar are pulled back to 255.
        field(R.id.red_text).setText("300");
        assertEquals("255", field(R.id.red_text).getText().toString());
        assertEquals(255, bar(R.id.red_bar).getProgress());
        field(R.id.green_text).setText("90");
        // The second value replaces 90, and -5 is raised to 0 on the bar.
        field(R.id.green_text).setText("-5");
        assertEquals(0, bar(R.id.green_bar).getProgress());
        field(R.id.alpha_text).setText("128");
        assertEquals(128, bar(R.id.alpha_bar).getProgress());

        SeekBar blue = bar(R.id.blue_bar);
        long now = SystemClock.uptimeMillis();
        float y = blue.getHeight() / 2f;
        // The thumb is pressed at the bar's middle and dragged 50 px past its right end, so
        // progress stops at the bar's maximum of 255 and the field follows it.
        blue.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, blue.getWidth() / 2f, y, 0));
        blue.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, blue.getWidth() + 50, y, 0));
        blue.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, blue.getWidth() + 50, y, 0));
        assertEquals(255, blue.getProgress());
        assertEquals("255", field(R.id.blue_text).getText().toString());

        // After OK the dialog closes and the text holds alpha 128 and red 255 from the fields,
        // green 0 from the clamped -5, and blue 255 from the drag.
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Color.argb(128, 255, 0, 255), text.mColor);
    }

    @Test
    public void cancelLeavesTheTextColour() {
        // A value typed before Cancel is dropped, so the text stays black.
        field(R.id.red_text).setText("200");
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Color.BLACK, text.mColor);
    }
}
