/*
 * Keeps photo albums and the items placed on their pages in one local SQLite database, with a
 * table each for albums, photos, clip arts, texts and background patterns. The save methods work
 * as upserts: they first select by Id (and by albumId for page items), then update the row or
 * insert it. The readers turn each cursor row back into an Album, Image, Text or BGPattern. The
 * per-album and per-page variants only build a WHERE clause and pass it to a shared reader. Page
 * shifting reads every item above a page, changes its page number in memory and writes it back
 * through the matching save method. The methods that open the database close it again before they
 * return.
 */
package com.cyveno.photoalbums;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

/**
 * SQLiteOpenHelper creates the database file on the first getReadableDatabase or
 * getWritableDatabase call if the file does not exist yet, and runs onCreate only at that moment.
 */
public class AlbumDB extends SQLiteOpenHelper {
    /**
     * Name of the single database file that holds all five tables.
     */
    private static String DATABASE_NAME = "photoalbum";
    /**
     * SQLiteOpenHelper compares this value with the version stored in the file. A higher value
     * makes it call onUpgrade on an existing database instead of onCreate. Editing the CREATE
     * strings alone therefore only affects freshly created databases.
     */
    private static int DATABASE_VERSION = 1;
    /*number columns contain either long or integer or float*/
    private static final String CREATE_ALBUM_CMD = "CREATE TABLE Albums (Id LONG PRIMARY KEY, title TEXT, coverImage TEXT, description TEXT, numberOfPages INTEGER, dateCreated LONG);";
    /**
     * Each photo row keeps its original and edited file paths, its original and scaled size, its
     * top-left position, rotation, filter value and stacking order, plus the canvas width and
     * height stored with the position. albumId plus albumPageNumber place the photo on one page of
     * one album.
     */
    private static final String CREATE_IMAGES_CMD = "CREATE TABLE Photos (Id LONG PRIMARY KEY, albumId LONG, albumPageNumber INTEGER, originalPath TEXT, editedPath TEXT, originalWidth INTEGER, originalHeight INTEGER, scaledWidth INTEGER, scaledHeight INTEGER,leftTopX INTEGER, leftTopY INTEGER, rotation INTEGER, canvasWidth INTEGER, canvasHeight INTEGER, filter INTEGER, zOrder INTEGER);";
    /**
     * Clip arts share the photo layout columns but have no file paths or filter column. A mapId
     * integer is stored in their place.
     */
    private static final String CREATE_CLIP_ARTS_CMD = "CREATE TABLE ClipArts (Id LONG PRIMARY KEY, mapId INTEGER, albumId LONG, albumPageNumber INTEGER, originalWidth INTEGER, originalHeight INTEGER, scaledWidth INTEGER, scaledHeight INTEGER,leftTopX INTEGER, leftTopY INTEGER, rotation INTEGER, canvasWidth INTEGER, canvasHeight INTEGER, zOrder INTEGER);";
    /**
     * Texts hold the string and its styling. isBold and isItalics are kept as 0 or 1 because
     * SQLite has no boolean type. There are no rotation or scaled size columns.
     */
    private static final String CREATE_TEXT_CMD = "CREATE TABLE Texts(Id LONG PRIMARY KEY, mapId INTEGER , albumId LONG, albumPageNumber INTEGER, text TEXT, textSize INTEGER, fontFamily TEXT, isBold INTEGER, isItalics INTEGER, textColor INTEGER, leftTopX INTEGER, leftTopY INTEGER, canvasWidth INTEGER, canvasHeight INTEGER);";
    /**
     * A pattern row only ties a mapId to an album page. If a page has several rows,
     * getBGPatternForPage returns the last one the cursor yields.
     */
    private static final String CREATE_BGPATTERN_CMD = "CREATE TABLE BGPattern(Id LONG PRIMARY KEY, mapId INTEGER, albumId LONG, albumPageNumber INTEGER);";

    public AlbumDB(Context context){
        // The null CursorFactory selects the default cursors. Nothing is opened here; the file is
        // created or opened by the first database request.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db){
        // Runs once, when the file does not yet exist. No table declares a foreign key, so the
        // creation order does not matter. Links between tables rest only on the albumId and
        // albumPageNumber values written by the save methods.
        db.execSQL(CREATE_ALBUM_CMD);
        db.execSQL(CREATE_IMAGES_CMD);
        db.execSQL(CREATE_CLIP_ARTS_CMD);
        db.execSQL(CREATE_TEXT_CMD);
        db.execSQL(CREATE_BGPATTERN_CMD);
    }

    /**
     * Called only when DATABASE_VERSION is raised above the version stored in an existing file.
     * With this body empty, such a database keeps the tables it already has.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
    }

    /*-------------------------------data entry-----------------------------*/
    public void saveAlbum(Album album){
        // Upsert of one album keyed by mID. Id goes into the values on both paths. An update
        // rewrites Id with the same number, and an insert stores the row under the album's own id
        // rather than a generated one.
        ContentValues values = new ContentValues();

        values.put("Id", album.mID);
        values.put("title", album.mName);
        values.put("coverImage", album.mCoverImagePath);
        values.put("description", album.mDescription);
        values.put("dateCreated", album.mDateCreated);
        values.put("numberOfPages", album.mPages);

        SQLiteDatabase db = this.getWritableDatabase();
        // The id is wrapped in double quotes. SQLite reads a double-quoted token that names no
        // column as a text literal, and the NUMERIC affinity of the LONG column turns it back into
        // a number. So Id="7" matches the row whose Id is 7.
        String condition = "Id=\"" + album.mID + "\"";
        // Existence check before writing: moveToFirst is true only if a row already has this Id.
        // The same condition string is then reused as the WHERE clause of the update.
        Cursor cursor = db.rawQuery("SELECT * FROM Albums WHERE " + condition , null);
        if(cursor != null && cursor.moveToFirst()){
            db.update("Albums", values, condition, null);
        }else{
            db.insert("Albums", null, values);
        }
        // The cursor is closed on both branches before the handle is released. The next call to
        // getWritableDatabase opens the file again.
        if(cursor != null)
            cursor.close();
        db.close();
    }

    public void saveImage(Image image){
        ContentValues values = new ContentValues();
        // Unlike the other page-item saves, Id is put in before the existence check. An update
        // therefore writes Id back too, with the same value, since the WHERE clause matched on it.
        values.put("Id", image.mID);
        values.put("albumId", image.mAlbumId);
        values.put("albumPageNumber", image.mAlbumPageNumber);
        values.put("originalPath", image.mPath);
        values.put("editedPath", image.mEditedImagePath);
        values.put("originalWidth", image.mOriginalWidth);
        values.put("originalHeight", image.mOriginalHeight);
        values.put("scaledWidth", image.mWidth);
        values.put("scaledHeight", image.mHeight);
        values.put("leftTopX", image.mLeft);
        values.put("leftTopY", image.mTop);
        values.put("rotation", image.mRotationAngle);
        values.put("canvasWidth", image.mScreenWidth);
        values.put("canvasHeight", image.mScreenHeight);
        values.put("filter", image.mFilterValue);
        values.put("zOrder", image.mZorder);
        SQLiteDatabase db = this.getWritableDatabase();
        // A photo row is matched on both Id and albumId, so an update only touches a row already
        // filed under this photo's album.
        String condition = "Id=\"" + image.mID + "\" AND albumId = \"" + image.mAlbumId + "\"";
        Cursor cursor = db.rawQuery("SELECT * FROM Photos WHERE " + condition , null);
        if(cursor != null && cursor.moveToFirst()){
            db.update("Photos", values, condition, null);
        }else{
            // insert returns the new row id, or -1 if SQLite rejected the row. The value is only
            // logged.
            long id = db.insert("Photos", null, values);
            Log.d("AlbumDB","inserted images: "+id);
        }
        if(cursor != null)
            cursor.close();
        db.close();
    }

    public void saveClipArt(Image clipArt){
        ContentValues values = new ContentValues();
        // Clip arts store no picture path. The only reference to their picture is this mapId
        // integer.
        values.put("mapId", clipArt.mMapId);
        values.put("albumId", clipArt.mAlbumId);
        values.put("albumPageNumber", clipArt.mAlbumPageNumber);
        values.put("originalWidth", clipArt.mOriginalWidth);
        values.put("originalHeight", clipArt.mOriginalHeight);
        values.put("scaledWidth", clipArt.mWidth);
        values.put("scaledHeight", clipArt.mHeight);
        values.put("leftTopX", clipArt.mLeft);
        values.put("leftTopY", clipArt.mTop);
        values.put("rotation", clipArt.mRotationAngle);
        values.put("canvasWidth", clipArt.mScreenWidth);
        values.put("canvasHeight", clipArt.mScreenHeight);
        values.put("zOrder", clipArt.mZorder);
        SQLiteDatabase db = this.getWritableDatabase();
        // Same two-key match as saveImage. Id is left out of the values at this point, so an
        // update keeps the row's id and changes only the other columns.
        String condition = "Id=\"" + clipArt.mID + "\" AND albumId = \"" + clipArt.mAlbumId + "\"";
        Cursor cursor = db.rawQuery("SELECT * FROM ClipArts WHERE " + condition , null);
        if(cursor != null && cursor.moveToFirst()){
            db.update("ClipArts", values, condition, null);
        }else{
            // Id is added only on the insert path, where the row must be created under the
            // object's own id.
            values.put("Id", clipArt.mID);
            db.insert("ClipArts", null, values);
        }
        if(cursor != null)
            cursor.close();
        db.close();
    }

    public void saveText(Text text){
        ContentValues values = new ContentValues();
        values.put("mapId", text.mMapId);
        values.put("albumId", text.mAlbumId);
        values.put("albumPageNumber", text.mAlbumPageNumber);
        values.put("text", text.mText);
        values.put("fontFamily", text.mTypefaceName);
        // Booleans are stored as 1 or 0. getTexts turns any non-zero value back into true.
        values.put("isBold", text.mIsBold == true?1:0);
        values.put("isItalics", text.mIsItalic == true? 1:0);
        values.put("leftTopX", text.mLeft);
        values.put("leftTopY", text.mTop);
        values.put("canvasWidth", text.mScreenWidth);
        values.put("canvasHeight", text.mScreenHeight);
        values.put("textSize", text.mSize);
        values.put("textColor", text.mColor);
        SQLiteDatabase db = this.getWritableDatabase();
        // Same Id-plus-albumId match as the other page items. On update, the row's Id stays as it
        // is.
        String condition = "Id=\"" + text.mID + "\" AND albumId = \"" + text.mAlbumId + "\"";
        Cursor cursor = db.rawQuery("SELECT * FROM Texts WHERE " + condition , null);
        if(cursor != null && cursor.moveToFirst()){
            db.update("Texts", values, condition, null);
        }else{
            // As in saveClipArt, Id is written only when the row is created.
            values.put("Id", text.mID);
            db.insert("Texts", null, values);
        }
        if(cursor != null)
            cursor.close();
        db.close();
    }

    public void saveBGPattern(BGPattern bgPattern){
        ContentValues values = new ContentValues();
        values.put("mapId", bgPattern.mMapId);
        values.put("albumId", bgPattern.mAlbumId);
        values.put("albumPageNumber", bgPattern.mAlbumPageNumber);
        SQLiteDatabase db = this.getWritableDatabase();
        // Here the numbers are not quoted. Both forms compare numerically against these numeric
        // columns, so Id=5 and Id="5" select the same rows.
        String condition = "Id=" + bgPattern.mID + " AND albumId = "  + bgPattern.mAlbumId ;
        Cursor cursor = db.rawQuery("SELECT * FROM BGPattern WHERE " + condition , null);
        if(cursor != null && cursor.moveToFirst()){
            db.update("BGPattern", values, condition, null);
        }else{
            // Id is only written when the pattern row is created.
            values.put("Id", bgPattern.mID);
            db.insert("BGPattern", null, values);
        }
        if(cursor != null)
            cursor.close();
        db.close();
    }
	 /*-------------------------------data entry ends-----------------------------*/


     /*-----------------------------------obtain data-----------------------------*/
    public ArrayList<Album> getAlbums(){
        // Reads every album row with no WHERE clause and no ORDER BY, so the list comes back in
        // whatever order SQLite returns. An empty table gives an empty list, never null.
        ArrayList<Album> albums = new ArrayList<Album>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("Albums", null,null,null,null,null,null);
        if(cursor != null && cursor.moveToFirst()){
            do{
                Album album = new Album();
                // Columns are looked up by name with getColumnIndex, so this mapping does not
                // depend on the column order in CREATE_ALBUM_CMD.
                album.mID = cursor.getLong(cursor.getColumnIndex("Id"));
                album.mName = cursor.getString(cursor.getColumnIndex("title"));
                album.mCoverImagePath=cursor.getString(cursor.getColumnIndex("coverImage"));
                album.mDescription = cursor.getString(cursor.getColumnIndex("description"));
                album.mDateCreated = cursor.getLong(cursor.getColumnIndex("dateCreated"));
                album.mPages = cursor.getInt(cursor.getColumnIndex("numberOfPages"));
                albums.add(album);
            }while(cursor.moveToNext());
        }
        if(cursor != null)
            cursor.close();
        db.close();
        return albums;
    }

    /**
     * Shared reader behind every public photo query. condition is a raw WHERE clause without the
     * WHERE keyword, and null selects every photo. Each row becomes a new Image with all sixteen
     * columns copied; no matching rows gives an empty list.
     */
    private ArrayList<Image> getImages(String condition){
        ArrayList<Image> results = new ArrayList<Image>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("Photos", null, condition, null, null,null,null);
        if(cursor != null && cursor.moveToFirst()){
            do{
                Image image = new Image();
                image.mID = cursor.getLong(cursor.getColumnIndex("Id"));
                image.mAlbumId = cursor.getLong(cursor.getColumnIndex("albumId"));
                image.mAlbumPageNumber = cursor.getInt(cursor.getColumnIndex("albumPageNumber"));
                image.mPath = cursor.getString(cursor.getColumnIndex("originalPath"));
                image.mEditedImagePath = cursor.getString(cursor.getColumnIndex("editedPath"));
                image.mOriginalWidth = cursor.getInt(cursor.getColumnIndex("originalWidth"));
                image.mOriginalHeight = cursor.getInt(cursor.getColumnIndex("originalHeight"));
                // scaledWidth and scaledHeight go into mWidth and mHeight, the same fields
                // saveImage writes them from, so a save followed by a read gives back the same
                // size.
                image.mWidth = cursor.getInt(cursor.getColumnIndex("scaledWidth"));
                image.mHeight = cursor.getInt(cursor.getColumnIndex("scaledHeight"));
                image.mLeft = cursor.getInt(cursor.getColumnIndex("leftTopX"));
                image.mTop = cursor.getInt(cursor.getColumnIndex("leftTopY"));
                image.mRotationAngle = cursor.getInt(cursor.getColumnIndex("rotation"));
                image.mScreenWidth = cursor.getInt(cursor.getColumnIndex("canvasWidth"));
                image.mScreenHeight = cursor.getInt(cursor.getColumnIndex("canvasHeight"));
                image.mFilterValue = cursor.getInt(cursor.getColumnIndex("filter"));
                image.mZorder = cursor.getInt(cursor.getColumnIndex("zOrder"));
                results.add(image);
            }while(cursor.moveToNext());
        }
        if(cursor != null)
            cursor.close();
        db.close();
        return results;
    }

    /**
     * Lists the originalPath of every photo in every album, one entry per row. Rows that share a
     * file give repeated entries, and a row whose path column is NULL adds null.
     */
    public ArrayList<String> getImagePaths() {

        ArrayList<String> results= new ArrayList<String>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor=db.query("Photos", null,null,null,null,null,null);
        if( cursor != null && cursor.moveToFirst() )
        {
            do
            {

                String path=cursor .getString(cursor .getColumnIndex("originalPath"));
                results.add(path);

            } while (cursor.moveToNext());
        }
        if( cursor != null )
            cursor.close();
        db.close();
        return results;
    }

    /**
     * Clip arts are read into Image objects, the type used for photos. mPath, mEditedImagePath and
     * mFilterValue are never set here because the ClipArts table has no such columns.
     */
    private ArrayList<Image> getClipArts(String condition){
        ArrayList<Image> results = new ArrayList<Image>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("ClipArts", null, condition, null, null,null,null);
        if(cursor != null && cursor.moveToFirst()){
            do{
                Image clipart = new Image();
                clipart.mID = cursor.getLong(cursor.getColumnIndex("Id"));
                clipart.mMapId = cursor.getInt(cursor.getColumnIndex("mapId"));
                clipart.mAlbumId = cursor.getLong(cursor.getColumnIndex("albumId"));
                clipart.mAlbumPageNumber = cursor.getInt(cursor.getColumnIndex("albumPageNumber"));
                clipart.mOriginalWidth = cursor.getInt(cursor.getColumnIndex("originalWidth"));
                clipart.mOriginalHeight = cursor.getInt(cursor.getColumnIndex("originalHeight"));
                clipart.mWidth = cursor.getInt(cursor.getColumnIndex("scaledWidth"));
                clipart.mHeight = cursor.getInt(cursor.getColumnIndex("scaledHeight"));
                clipart.mLeft = cursor.getInt(cursor.getColumnIndex("leftTopX"));
                clipart.mTop = cursor.getInt(cursor.getColumnIndex("leftTopY"));
                clipart.mRotationAngle = cursor.getInt(cursor.getColumnIndex("rotation"));
                clipart.mScreenWidth = cursor.getInt(cursor.getColumnIndex("canvasWidth"));
                clipart.mScreenHeight = cursor.getInt(cursor.getColumnIndex("canvasHeight"));
                clipart.mZorder = cursor.getInt(cursor.getColumnIndex("zOrder"));
                results.add(clipart);
            }while(cursor.moveToNext());
        }
        if(cursor != null)
            cursor.close();
        db.close();
        return results;
    }

    /**
     * Unlike the photo and clip art readers, this one is public, so callers can pass their own
     * WHERE clause. null returns every text in every album.
     */
    public ArrayList<Text> getTexts(String condition){
        ArrayList<Text> results = new ArrayList<Text>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("Texts", null, condition, null, null,null,null);
        if(cursor != null && cursor.moveToFirst()){
            do{
                Text text = new Text();
                text.mID = cursor.getLong(cursor.getColumnIndex("Id"));
                text.mMapId = cursor.getInt(cursor.getColumnIndex("mapId"));
                text.mAlbumId = cursor.getLong(cursor.getColumnIndex("albumId"));
                text.mAlbumPageNumber = cursor.getInt(cursor.getColumnIndex("albumPageNumber"));
                text.mText = cursor.getString(cursor.getColumnIndex("text"));
                text.mSize = cursor.getInt(cursor.getColumnIndex("textSize"));
                text.mTypefaceName = cursor.getString(cursor.getColumnIndex("fontFamily"));
                // Any non-zero stored value reads as true, matching the 1 or 0 that saveText
                // writes.
                text.mIsBold = cursor.getInt(cursor.getColumnIndex("isBold")) != 0 ? true :false;
                text.mIsItalic = cursor.getInt(cursor.getColumnIndex("isItalics")) != 0 ? true :false;
                text.mLeft = cursor.getInt(cursor.getColumnIndex("leftTopX"));
                text.mTop = cursor.getInt(cursor.getColumnIndex("leftTopY"));
                text.mColor = cursor.getInt(cursor.getColumnIndex("textColor"));
                text.mScreenWidth = cursor.getInt(cursor.getColumnIndex("canvasWidth"));
                text.mScreenHeight = cursor.getInt(cursor.getColumnIndex("canvasHeight"));
                results.add(text);
            }while(cursor.moveToNext());
        }
        if(cursor != null)
            cursor.close();
        db.close();
        return results;
    }

    /**
     * Returns every pattern row matching condition. It serves both the per-album reader and the
     * page-shifting code, which needs all rows above a page rather than a single one.
     */
    private ArrayList<BGPattern> getBGPatterns(String condition){
        ArrayList<BGPattern> results = new ArrayList<BGPattern>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("BGPattern", null, condition, null, null,null,null);
        if(cursor != null && cursor.moveToFirst()){
            do{
                BGPattern bgPattern = new BGPattern();
                bgPattern.mID = cursor.getLong(cursor.getColumnIndex("Id"));
                bgPattern.mMapId = cursor.getInt(cursor.getColumnIndex("mapId"));
                bgPattern.mAlbumId = cursor.getLong(cursor.getColumnIndex("albumId"));
                bgPattern.mAlbumPageNumber = cursor.getInt(cursor.getColumnIndex("albumPageNumber"));
                results.add(bgPattern);
            }while(cursor.moveToNext());
        }
        if(cursor != null)
            cursor.close();
        db.close();
        return results;
    }

    public ArrayList<Image> getImages(long albumId){
        // Every photo of one album across all its pages, in table order. An album id with no
        // photos gives an empty list.
        String condition = "albumId=\"" + albumId + "\"";
        return getImages(condition);
    }
    /**
     * The per-album readers for clip arts, texts and patterns build the same albumId clause; only
     * the table they read differs.
     */
    public ArrayList<Image> getClipArts(long albumId){
        String condition = "albumId=\"" + albumId + "\"";
        return getClipArts(condition);
    }
    public ArrayList<Text> getTexts(long albumId){
        String condition = "albumId=\"" + albumId + "\"";
        return getTexts(condition);
    }
    public ArrayList<BGPattern> getBGPatterns(long albumId){
        String condition = "albumId=\"" + albumId + "\"";
        return getBGPatterns(condition);
    }
    public ArrayList<Image> getImagesForPage(long albumId, int pageNumber){//same as: select * from table_name where albumId = "albumId" and albumPageNumber = "pageNumber";
        // An empty page, or a page number past the last page, gives an empty list rather than
        // null.
        String condition = "albumId=\"" + albumId + "\" AND albumPageNumber = \"" + pageNumber + "\"";
        return getImages(condition);
    }
    public ArrayList<Image> getClipArtsForPage(long albumId, int pageNumber){
        String condition = "albumId=\"" + albumId + "\" AND albumPageNumber = \"" + pageNumber + "\""; //same as: select * from table_name where albumId = "albumId" and albumPageNumber = "pageNumber";
        return getClipArts(condition);
    }
    public ArrayList<Text> getTextsForPage(long albumId, int pageNumber){
        String condition = "albumId=\"" + albumId + "\" AND albumPageNumber = \"" + pageNumber + "\""; //same as: select * from table_name where albumId = "albumId" and albumPageNumber = "pageNumber";
        return getTexts(condition);
    }
    /**
     * Unlike the list readers, this returns null when the page has no pattern row, so callers must
     * check for null before use. When several rows match, each pass overwrites the same object and
     * the last row read wins.
     */
    public BGPattern getBGPatternForPage(long albumId, int pageNumber){
        BGPattern result = new BGPattern();
        String condition = "albumId=\"" + albumId + "\" AND albumPageNumber = \"" + pageNumber + "\""; //same as: select * from table_name where albumId = "albumId" and albumPageNumber = "pageNumber";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("BGPattern", null, condition, null, null, null, null);
        if(cursor != null && cursor.moveToFirst()){
            do{
                result.mID = cursor.getLong(cursor.getColumnIndex("Id"));
                result.mMapId = cursor.getInt(cursor.getColumnIndex("mapId"));
                result.mAlbumId = cursor.getLong(cursor.getColumnIndex("albumId"));
                result.mAlbumPageNumber = cursor.getInt(cursor.getColumnIndex("albumPageNumber"));
            }while(cursor.moveToNext());
        }else{
            // Dropping the preallocated object is how the method reports that the page has no
            // background pattern.
            result = null;
        }
        if(cursor != null)
            cursor.close();
        db.close();
        return result;
    }

    public int getPagesCount(long albumID){
        String condition = "Id=?";
        SQLiteDatabase db = this.getReadableDatabase();
        // The album id is bound as its decimal string instead of being spliced into the clause.
        // The NUMERIC affinity of Id converts that string, so it matches the numeric row.
        Cursor cursor = db.query("Albums", null, condition, new String[]{String.valueOf(albumID)}, null, null, null);
        if(cursor != null && cursor.moveToFirst()){
            int count;
            do{
                // Id is the primary key, so at most one row matches and the loop runs once, taking
                // that album's page count.
                count = cursor.getInt(cursor.getColumnIndex("numberOfPages"));
            }while(cursor.moveToNext());
            cursor.close();
            db.close();
            return count;
        }
        // Gives 0 when no album has this Id.
        if(cursor != null)
            cursor.close();
        db.close();
        return 0;
    }

    /**
     * Returns null, not an empty Album, when no row has this Id. With Id as the primary key, at
     * most one row matches, so the loop builds a single Album.
     */
    public Album getAlbum(long albumId){
        String condition = "Id=\"" + albumId + "\"";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("Albums", null, condition, null, null, null, null);
        if(cursor != null && cursor.moveToFirst()){
            Album album;
            do{
                album = new Album();
                album.mID = cursor.getLong(cursor.getColumnIndex("Id"));
                album.mName = cursor.getString(cursor.getColumnIndex("title"));
                album.mCoverImagePath = cursor.getString(cursor.getColumnIndex("coverImage"));
                album.mDescription = cursor.getString(cursor.getColumnIndex("description"));
                album.mDateCreated = cursor.getLong(cursor.getColumnIndex("dateCreated"));
                album.mPages = cursor.getInt(cursor.getColumnIndex("numberOfPages"));
            }while(cursor.moveToNext());
            cursor.close();
            db.close();
            return album;
        }
        if(cursor != null)
            cursor.close();
        db.close();
        return null;
    }

	 /*-----------------------------------obtain data-----------------------------*/


	 /*----------------------------------delete entry-----------------------*/
    public void deleteAlbum(long albumId){
        // Removes only the album row. Photos, clip arts, texts and patterns filed under this
        // albumId stay in their tables after this call.
        String condition = "Id=\"" + albumId + "\"";
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("Albums", condition, null);
        db.close();
    }

    public void deleteImage(long albumId, long imageId){
        // Matches on both the album and the photo id, so a photo with this id under a different
        // album is left untouched. Deleting an id that does not exist removes no rows.
        String condition = "albumId=\"" + albumId + "\" AND Id = \"" + imageId + "\"";
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("Photos", condition, null);
        db.close();
    }

    public void deleteClipArts(long albumId, long clipArtId){
        // Same two-key delete as deleteImage, applied to clip arts and then, in deleteText, to
        // texts.
        String condition = "albumId=\"" + albumId + "\" AND Id = \"" + clipArtId + "\"";
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("ClipArts", condition, null);
        db.close();
    }
    public void deleteText(long albumId, long textId){
        String condition = "albumId=\"" + albumId + "\" AND Id = \"" + textId + "\"";
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("Texts", condition, null);
        db.close();
    }
    public void deletePage(long albumId, int pageNo){//same as: delete from table_name where albumId = "albumId" and albumPageNumber = "pageNumber";
        // One condition string serves all four item tables, since each has albumId and
        // albumPageNumber columns. The Albums row and its numberOfPages are not changed. The later
        // pages keep their numbers until decrementPageNumbers shifts them.
        String condition = "albumId=\"" + albumId + "\" AND albumPageNumber = \"" + pageNo + "\"";
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("Photos", condition, null);
        db.delete("ClipArts", condition, null);
        db.delete("Texts", condition, null);
        db.delete("BGPattern", condition, null);
        db.close();
    }
	 /*-------------------------------------- end delete ------------------------------*/


	 /*-------------------------------------- shift pages ------------------------------*/
    //same as : select * from table_name where albumId = "albumId" and albumPageNumber > "pageNumber";
    public ArrayList<Image> getImagesFromPageOnwards(long albumId, int pageNo){
        // Strictly greater than pageNo, so items on pageNo itself are excluded. For example,
        // pageNo 2 returns items on pages 3, 4 and beyond.
        String condition = "albumId=\"" + albumId + "\" AND albumPageNumber > \"" + pageNo + "\"";
        return getImages(condition);
    }
    public ArrayList<Image> getClipartsFromPageOnwards(long albumId, int pageNo){
        String condition = "albumId=\"" + albumId + "\" AND albumPageNumber > \"" + pageNo + "\"";
        return getClipArts(condition);
    }
    public ArrayList<Text> getTextsFromPageOnwards(long albumId, int pageNo){
        String condition = "albumId=\"" + albumId + "\" AND albumPageNumber > \"" + pageNo + "\"";
        return getTexts(condition);
    }

    /**
     * Private because only the page-shifting methods need the pattern rows above a page.
     */
    private ArrayList<BGPattern> getBGPatternsFromPageOnwards(long albumId, int pageNo){
        String condition = "albumId=\"" + albumId + "\" AND albumPageNumber > \"" + pageNo + "\"";
        return getBGPatterns(condition);
    }


    public void incrementPageNumbers(long albumId, int fromPageNo){//same as : update table_name set pageNoOfObject = value of pageNumberimage + 1 where Id = "imageId" and albumId = "albumId" ; required for images, text, clipArts(in both Photos and ClipArts tables)
        // Moves every item above fromPageNo one page up. For example, with pages 1 to 4 and
        // fromPageNo 2, items on pages 3 and 4 move to 4 and 5, pages 1 and 2 stay, and page 3 is
        // left empty. Each list is read in full before any row is rewritten, so a moved item is
        // never picked up again and shifted twice.
        ArrayList<Image> images = getImagesFromPageOnwards(albumId, fromPageNo);
        for(Image image : images){
            image.mAlbumPageNumber = image.mAlbumPageNumber + 1;
            // saveImage finds the existing row by Id and albumId and updates it, so only
            // albumPageNumber actually changes. Each call opens and closes the database again, one
            // round trip per item.
            saveImage(image);
        }
        ArrayList<Image> clipArts = getClipartsFromPageOnwards(albumId, fromPageNo);
        for(Image clipArt : clipArts){
            clipArt.mAlbumPageNumber = clipArt.mAlbumPageNumber + 1;
            saveClipArt(clipArt);
        }
        ArrayList<Text> texts = getTextsFromPageOnwards(albumId,fromPageNo);
        for(Text text : texts){
            text.mAlbumPageNumber = text.mAlbumPageNumber + 1;
            saveText(text);
        }
        // Patterns are shifted with the other items so that each pattern keeps pointing at the
        // same page. Albums.numberOfPages is left as it is by this method.
        ArrayList<BGPattern> bgPatterns = getBGPatternsFromPageOnwards(albumId,fromPageNo);
        for(BGPattern bgPattern : bgPatterns){
            bgPattern.mAlbumPageNumber = bgPattern.mAlbumPageNumber + 1;
            saveBGPattern(bgPattern);
        }

    }


    public void decrementPageNumbers(long albumId, int fromPageNo){//same as : update table_name set pageNoOfObject = value of pageNumberimage - 1 where Id = "imageId" and albumId = "albumId" ;
        // Moves every item above fromPageNo one page down. For example, after deletePage for page
        // 2, calling this with 2 moves pages 3 and 4 to 2 and 3. If page 2 still held items, the
        // items from page 3 would join them there.
        ArrayList<Image> images = getImagesFromPageOnwards(albumId, fromPageNo);
        for(Image image : images){
            image.mAlbumPageNumber = image.mAlbumPageNumber - 1;
            // With fromPageNo 0, items on page 1 end up on page 0; nothing here limits how low a
            // page number can go.
            saveImage(image);
        }
        ArrayList<Image> clipArts = getClipartsFromPageOnwards(albumId, fromPageNo);
        for(Image clipArt : clipArts){
            clipArt.mAlbumPageNumber = clipArt.mAlbumPageNumber - 1;
            saveClipArt(clipArt);
        }
        ArrayList<Text> texts = getTextsFromPageOnwards(albumId,fromPageNo);
        for(Text text : texts){
            text.mAlbumPageNumber = text.mAlbumPageNumber - 1;
            saveText(text);
        }
        // The four tables are shifted by separate save calls with no enclosing transaction. An
        // exception part way through leaves the tables already processed shifted and the rest
        // unchanged.
        ArrayList<BGPattern> bgPatterns = getBGPatternsFromPageOnwards(albumId,fromPageNo);
        for(BGPattern bgPattern : bgPatterns){
            bgPattern.mAlbumPageNumber = bgPattern.mAlbumPageNumber - 1;
            saveBGPattern(bgPattern);
        }
    }

    /* ------------------------- end shift pages --------------------------*/
}
