/*
 * Robolectric tests of AlbumDB. Saving an object that already has a row updates that row instead
 * of adding one, for albums, images, clip arts, texts and background patterns. deleteAlbum removes
 * only the given album. Page renumbering and page deletion reach all four per-page tables (photos,
 * clip arts, texts, background patterns), but only on the pages they target. Rows are told apart
 * by the album id taken from Constants.generateID.
 */
package com.cyveno.photoalbums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlbumDBTest {

    private final AlbumDB db = new AlbumDB(RuntimeEnvironment.getApplication());
    private final long albumId = Constants.generateID();

    @Test
    public void savingTheSameObjectTwiceUpdatesItsRow_deleteAlbumRemovesTheAlbum() {
        Album album = new Album();
        album.mID = albumId;
        album.mName = "Trip";
        // Each object is saved twice after a change; the counts of 1 and the changed values below
        // prove the second save updated the row.
        db.saveAlbum(album);
        album.mName = "Holiday";
        album.mPages = 3;
        db.saveAlbum(album);
        Album other = new Album();
        other.mID = Constants.generateID();
        db.saveAlbum(other);

        Image image = new Image();
        image.mID = Constants.generateID();
        image.mAlbumId = albumId;
        db.saveImage(image);
        image.mLeft = 40;
        db.saveImage(image);
        // Unlike the image, the clip art, text and pattern get no id set here, yet a second save
        // still leaves one row each.
        Image clipArt = new Image(R.drawable.clip_1, 0, false);
        clipArt.mAlbumId = albumId;
        db.saveClipArt(clipArt);
        clipArt.mMapId = 7;
        db.saveClipArt(clipArt);
        Text text = new Text(10, 20);
        text.mAlbumId = albumId;
        text.mText = "hello";
        db.saveText(text);
        text.mText = "bye";
        db.saveText(text);
        BGPattern bg = new BGPattern();
        bg.mAlbumId = albumId;
        db.saveBGPattern(bg);
        bg.mMapId = 4;
        db.saveBGPattern(bg);

        // Two albums: the renamed one and "other".
        assertEquals(2, db.getAlbums().size());
        assertEquals("Holiday", db.getAlbum(albumId).mName);
        assertEquals(3, db.getAlbum(albumId).mPages);
        // getPagesCount gives the saved mPages, 3.
        assertEquals(3, db.getPagesCount(albumId));
        assertEquals(1, db.getImages(albumId).size());
        assertEquals(40, db.getImages(albumId).get(0).mLeft);
        assertEquals(1, db.getClipArts(albumId).size());
        assertEquals(7, db.getClipArts(albumId).get(0).mMapId);
        assertEquals(1, db.getTexts(albumId).size());
        assertEquals("bye", db.getTexts(albumId).get(0).mText);
        assertEquals(1, db.getBGPatterns(albumId).size());
        assertEquals(4, db.getBGPatterns(albumId).get(0).mMapId);

        db.deleteAlbum(albumId);
        assertNull(db.getAlbum(albumId));
        // The other album survives the delete.
        assertNotNull(db.getAlbum(other.mID));
    }

    @Test
    public void incrementPageNumbersMovesOnlyLaterPagesInAllFourTables() {
        fillPage(1);
        fillPage(2);
        fillPage(3);

        // Pages after 2 move up by one and page 2 stays: rows on 1, 2, 3 end up on 1, 2, 4,
        // leaving page 3 empty.
        db.incrementPageNumbers(albumId, 2);

        assertEquals("1111", rowsOn(1));
        assertEquals("1111", rowsOn(2));
        assertEquals("0000", rowsOn(3));
        assertEquals("1111", rowsOn(4));
    }

    @Test
    public void deletePageEmptiesOnePage_decrementPageNumbersMovesLaterPagesDown() {
        fillPage(1);
        fillPage(2);
        fillPage(3);

        // deletePage empties page 2 without renumbering, so page 3 keeps its rows.
        db.deletePage(albumId, 2);
        assertEquals("1111", rowsOn(1));
        assertEquals("0000", rowsOn(2));
        assertNull(db.getBGPatternForPage(albumId, 2));
        assertEquals("1111", rowsOn(3));

        // Pages after 2 move down by one: rows on 1 and 3 end up on 1 and 2, leaving page 3 empty.
        db.decrementPageNumbers(albumId, 2);
        assertEquals("1111", rowsOn(1));
        assertEquals("1111", rowsOn(2));
        assertEquals("0000", rowsOn(3));
    }

    private void fillPage(int page) {
        Image image = new Image();
        image.mID = Constants.generateID();
        image.mAlbumId = albumId;
        image.mAlbumPageNumber = page;
        db.saveImage(image);
        Image clipArt = new Image(R.drawable.clip_1, 0, false);
        clipArt.mAlbumId = albumId;
        clipArt.mAlbumPageNumber = page;
        db.saveClipArt(clipArt);
        Text text = new Text(0, 0);
        text.mAlbumId = albumId;
        text.mAlbumPageNumber = page;
        db.saveText(text);
        BGPattern bg = new BGPattern();
        bg.mAlbumId = albumId;
        bg.mAlbumPageNumber = page;
        db.saveBGPattern(bg);
    }

    /** Rows on the page in Photos, ClipArts, Texts and BGPattern, e.g. "1101". */
    private String rowsOn(int page) {
        // Starting with "" makes each + a string append rather than an int sum; e.g. counts 1, 1,
        // 0 and a pattern give "1101".
        return "" + db.getImagesForPage(albumId, page).size() + db.getClipArtsForPage(albumId, page).size()
                + db.getTextsForPage(albumId, page).size() + (db.getBGPatternForPage(albumId, page) == null ? 0 : 1);
    }
}
