/*
 * Renders album pages to PDF files in the app's files directory by two separate routes.
 * createPDFNew draws each page's content into one bitmap through an AlbumCanvas, shrinks it when
 * it exceeds a fixed box, and places it centered on a PDFWriter page with a caption and a date
 * line, then writes the writer's string output as bytes. createPDF renders the same kind of bitmap
 * but places it on libharu PdfPage objects with a header and footer, and saves through
 * PdfDocument. Both append the output path to the caller's StringBuffer and return a success flag.
 * The remaining helpers map screen coordinates to page points, decode and downsample image files,
 * lay out titles, paged text and attachment grids, and resolve MIME types.
 */
package com.cyveno.photoalbums;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.TextView;

import crl.android.pdfwriter.PDFWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.libharu.PdfDocument;
import org.libharu.PdfPage;

/**
 * The class holds no fields; every call builds its own writer or document, so an instance carries
 * no state from one export to the next.
 */
public class PdfFactory {

    /**
     * Writes all pages to one file named title_millis.pdf and appends its path to path. Returns
     * whether the file was written.
     */
    public boolean createPDFNew(String title, Context mContext, ArrayList<AlbumPageData> mPages, StringBuffer path) {
        // The current millisecond time in the name keeps repeated exports of the same title from
        // landing on the same file.
        String outputDir = getOutputDir(mContext);
        String outputFile = outputDir + "/" + title + "_" + System.currentTimeMillis() + ".pdf";
        PDFWriter mPDFWriter = new PDFWriter();
        int pageCount = mPages.size();
        Calendar mCalendar = Calendar.getInstance(Locale.getDefault());
        // The stamp reads day, short month name, then year, with the month from getMonth in the
        // default locale; it is computed once, so every page of this export shows the same date.
        String date = mCalendar.get(Calendar.DATE) + "-" + getMonth(mCalendar.get(Calendar.MONTH)) + "-" + mCalendar.get(Calendar.YEAR);
        for (int i = 0; i < pageCount; i++) {
            AlbumPageData mData = mPages.get(i);
            writeToPdf(mContext, mPDFWriter, mData, date);
            // newPage is called only between pages, so no further page is begun after the last
            // page's content. An empty list adds no content but still goes on to write a file.
            if (i < pageCount - 1) {
                mPDFWriter.newPage();
            }
        }

        // PDFWriter yields a Java string; ISO-8859-1 turns each char in the range 0 to 255 into
        // exactly one byte, so the bytes written match the characters one to one.
        boolean written = outputToFile(outputFile, mPDFWriter.asString(), "ISO-8859-1");
        // The path is appended whether or not writing succeeded, so callers must check the
        // returned flag before using it.
        path.append(outputFile);
        return written;
    }

    /**
     * Single-page form of the list overload: same file naming, same date stamp and same write
     * step, with no newPage call.
     */
    public boolean createPDFNew(String title, Context mContext, AlbumPageData mPageData, StringBuffer path) {
        String outputDir = getOutputDir(mContext);
        String outputFile = outputDir + "/" + title + "_" + System.currentTimeMillis() + ".pdf";
        PDFWriter mPDFWriter = new PDFWriter();
        Calendar mCalendar = Calendar.getInstance(Locale.getDefault());
        String date = mCalendar.get(Calendar.DATE) + "-" + getMonth(mCalendar.get(Calendar.MONTH)) + "-" + mCalendar.get(Calendar.YEAR);
        writeToPdf(mContext, mPDFWriter, mPageData, date);
        boolean written = outputToFile(outputFile, mPDFWriter.asString(), "ISO-8859-1");
        path.append(outputFile);
        return written;
    }

    void writeToPdf(Context mContext, PDFWriter mPDFWriter, AlbumPageData mData, String date) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Canvas size comes from stored preferences and falls back to the display width and the
        // display height less 110 pixels. A stored 0 is treated like a missing value by the two
        // checks below.
        int mCanvasWidth = mPreferences.getInt("canvas_width", displayMetrics.widthPixels);
        int mCanvasHeight = mPreferences.getInt("canvas_height", displayMetrics.heightPixels - 110);
        if (mCanvasWidth == 0) {
            mCanvasWidth = displayMetrics.widthPixels;
        }
        if (mCanvasHeight == 0) {
            mCanvasHeight = displayMetrics.heightPixels - 110;
        }
        // The context is set on the page data first because getPageBitmap is handed
        // mData.mContext, not the mContext argument.
        mData.mContext = mContext;
        // getPageBitmap may replace these canvas sizes with the first image's recorded screen
        // size.
        Bitmap mPageBMP = getPageBitmap(mCanvasWidth, mCanvasHeight, mData.mContext, mData.mImages, mData.mCliparts, mData.mTexts, mData.mBGPattern);
        if (mPageBMP != null) {
            // A 485 by 732 box fits inside the 595 by 842 point page with 55 points to spare on
            // each side once centered. A larger bitmap is saved to a temporary file, released, and
            // reloaded through Image.createScaledBitmap with those limits.
            if (mPageBMP.getWidth() > 485 || mPageBMP.getHeight() > 732) {
                String outputDir = mContext.getFilesDir().getAbsolutePath() + "/temp";
                File mDir = new File(outputDir);
                if (!mDir.exists())
                    mDir.mkdir();
                outputDir = outputDir + "/" + "temp";
                mDir = new File(outputDir);
                if (!mDir.exists())
                    mDir.mkdir();
                String tempPath = outputDir + "/" + "temp.png";
                File tempFile = new File(tempPath);
                saveToFile(tempFile, mPageBMP);
                // Recycled before the reload so the full-size and the reloaded bitmaps are not
                // both held at once.
                mPageBMP.recycle();
                mPageBMP = Image.createScaledBitmap(tempPath, 485, 732);
                tempFile.delete();
            }
            // The reload can return null, in which case this page gets neither image nor text.
            if (mPageBMP != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                mPageBMP.compress(Bitmap.CompressFormat.PNG, 100, bos);
                // Centers the bitmap on the page: a 485-wide bitmap gets x = (595 - 485) / 2 = 55.
                mPDFWriter.addImage((595 - mPageBMP.getWidth()) / 2, (842 - mPageBMP.getHeight()) / 2, mPageBMP.getWidth(), mPageBMP.getHeight(), mPageBMP);
                mPDFWriter.setFont("Type1", "Helvetica");
                // PDF y grows upward from the bottom-left corner, so y 810 sits near the top of
                // the 842-high page and y 20 near its bottom.
                mPDFWriter.addText(15, 810, 14, "Created using Photo Album");
                mPDFWriter.addText(485, 810, 14, date);
                mPDFWriter.addText(15, 20, 14, "https://apps.example/developer");
                mPageBMP.recycle();
            }
        }
    }

    /**
     * IO errors are caught here and not passed on; the result tells whether the file was written.
     */
    private boolean outputToFile(String fileName, String pdfContent, String encoding) {

        File newFile = new File(fileName);

        try {
            // The result of createNewFile is ignored; an existing file with this name is truncated
            // when the stream below opens it.
            newFile.createNewFile();

            try (FileOutputStream pdfFile = new FileOutputStream(newFile)) {
                // getBytes can throw UnsupportedEncodingException, which is an IOException and so
                // ends in the outer catch and false. A failure while closing the stream after this
                // return also lands there and yields false.
                pdfFile.write(pdfContent.getBytes(encoding));
                return true;

            } catch (FileNotFoundException e) {

            }

        } catch (IOException e) {

        }
        return false;

    }

    /**
     * libharu route: each page becomes a new A4 portrait page of one document, saved in a single
     * step. When the native document can't be created, the method returns false without touching
     * path.
     */
    public boolean createPDF(String title, Context mContext, ArrayList<AlbumPageData> mPages, StringBuffer path) {

        String outputDir = getOutputDir(mContext);
        String outputFile = outputDir + "/" + title + "_" + System.currentTimeMillis() + ".pdf";
        PdfDocument document = PdfDocument.createPdf();
        if (document != null) {
            document.setCompressionMode(0);
            boolean isFirstPage;
            int pageCount = mPages.size();
            for (int i = 0; i < pageCount; i++) {
                isFirstPage = i == 0;
                AlbumPageData mData = mPages.get(i);
                // The per-page method renders from data.mContext rather than its context argument,
                // so this must be set before the call.
                mData.mContext = mContext;
                createPDF(mContext, document, mData, title, isFirstPage);
            }

            // Path is appended even when saving fails, and the document is closed after the save
            // in either case.
            boolean isCreated = document.saveToFile(outputFile);
            path.append(outputFile);
            document.close();
            return isCreated;
        }
        return false;
    }

    /**
     * Adds one A4 portrait page, stamps a header and a footer, renders the album page to a bitmap
     * and draws it as a PNG at a fixed offset.
     */
    private void createPDF(Context context, PdfDocument document, AlbumPageData data, String title, boolean isFirstPage) {
        if (document != null) {
            PdfPage page = getNewPage(document, PdfPage.Size.A4, PdfPage.Direction.PORTRAIT);
            page.setSize(PdfPage.Size.A4, PdfPage.Direction.PORTRAIT);
            Calendar mCalendar = Calendar.getInstance(Locale.getDefault());
            // This stamp reads short month, day, then year, while writeToPdf puts the day first.
            String date = getMonth(mCalendar.get(Calendar.MONTH)) + "-" + mCalendar.get(Calendar.DATE) + "-" + mCalendar.get(Calendar.YEAR);
            setPageHeader(document, page, "Created using PhotoAlbum by ", date);
            setPageFooter(document, page, "Created using PhotoAlbum by ", date);
            // Page width and height are floats in points and are truncated to whole pixels here;
            // getPageBitmap replaces them when the page has images.
            Bitmap mPageBMP = getPageBitmap((int) page.getWidth(), (int) page.getHeight(), data.mContext, data.mImages, data.mCliparts, data.mTexts, data.mBGPattern);
            if (mPageBMP != null) {
                // Bitmaps larger than 480 by 762 take the same temp-file round trip as in
                // writeToPdf, but under the cache directory.
                if (mPageBMP.getWidth() > 480 || mPageBMP.getHeight() > 762) {
                    String outputDir = context.getCacheDir() + "/photoalbum";
                    File mDir = new File(outputDir);
                    if (!mDir.exists())
                        mDir.mkdir();
                    outputDir = outputDir + "/" + "temp";
                    mDir = new File(outputDir);
                    if (!mDir.exists())
                        mDir.mkdir();
                    String tempPath = outputDir + "/" + "temp.png";
                    File tempFile = new File(tempPath);
                    saveToFile(tempFile, mPageBMP);
                    mPageBMP.recycle();
                    mPageBMP = Image.createScaledBitmap(tempPath, 480, 762);
                    tempFile.delete();
                }
                // A null result after scaling draws nothing, while the header and footer already
                // placed stay on the page.
                if (mPageBMP == null)
                    return;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                mPageBMP.compress(Bitmap.CompressFormat.PNG, 100, bos);
                // Drawn with its corner at (60, 40), so a bitmap at the 480 by 762 limit reaches x
                // 540 and y 802.
                page.drawPngImage(bos.toByteArray(), 60, 40, mPageBMP.getWidth(), mPageBMP.getHeight());
                mPageBMP.recycle();
            }
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100. Any failure is printed and swallowed, so the
     * caller goes on to its reload step regardless.
     */
    private void saveToFile(File destination, Bitmap bmp) {
        try (FileOutputStream out = new FileOutputStream(destination)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws each photo at its on-screen position mapped to page points, after loading it at the
     * mapped size and applying its stored filter value.
     */
    private void drawImage(PdfPage page, PdfDocument document, ArrayList<Image> mImages) {
        if (page != null) {
            page.setSize(PdfPage.Size.A4, PdfPage.Direction.PORTRAIT);
            float width = page.getWidth();
            float height = page.getHeight();
            for (Image image : mImages) {
                // Example: an image 300 wide on a 1080 screen gives 595 * 300 / 1080 = 165.3
                // points, and the added 30 percent makes it 214.9.
                float imgWidth = getPDFImageWidth(width, height, image.mWidth, image.mScreenWidth);
                float imgHeight = getPDFImageHeight(width, height, image.mHeight, image.mScreenHeight);
                float imgX = getPDFX(width, image.mLeft, image.mScreenWidth);
                float imgY = getPDFY(height, image.mTop, image.mScreenHeight);
                // Screen y grows downward from the top while PDF y grows upward, so the top offset
                // becomes the bottom edge: on an 842-high page an image 100 down and 200 high
                // lands at y = 842 - 100 - 200 = 542.
                imgY = height - imgY - imgHeight;
                Image pdfImage = new Image();
                pdfImage.mPath = image.mPath;
                pdfImage.mFilterValue = image.mFilterValue;
                pdfImage.createThumbnail((int) imgWidth, (int) imgHeight);
                pdfImage.applyFilter();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                String mimeType = getMimeType(image.mPath);
                // Only JPEG and PNG sources are drawn; any other type still has a thumbnail built
                // and released but adds nothing. getMimeType returns an empty string rather than
                // null, so contains is safe here.
                if (mimeType.contains("jpeg") || mimeType.contains("jpg")) {
                    pdfImage.mThumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    page.drawJpegImage(bos.toByteArray(), imgX, imgY, imgWidth, imgHeight);
                } else if (mimeType.contains("png")) {
                    pdfImage.mThumbnail.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    page.drawPngImage(bos.toByteArray(), imgX, imgY, imgWidth, imgHeight);
                }
                // Each thumbnail is released before the next image is loaded, so at most one is
                // held at a time.
                pdfImage.mThumbnail.recycle();
                pdfImage.mThumbnail = null;
            }
        }
    }

    private void drawClipArts(PdfPage page, PdfDocument document, ArrayList<Image> mCliparts) {
        if (page != null) {
            float width = page.getWidth();
            float height = page.getHeight();
            for (Image image : mCliparts) {
                // Unlike photos, clip art keeps its own width and height in points; only its
                // position is mapped from screen to page.
                float imgWidth = image.mWidth;
                float imgHeight = image.mHeight;
                float imgX = getPDFX(width, image.mLeft, image.mScreenWidth);
                float imgY = getPDFY(height, image.mTop, image.mScreenHeight);
                imgY = height - imgY - imgHeight;

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                boolean madeThumbnail = false;
                // A thumbnail is built only when missing, and only one built here is released
                // afterwards, so thumbnails the caller already held stay intact.
                if (image.mThumbnail == null) {
                    image.createThumbFromResource((int) imgWidth, (int) imgHeight);
                    madeThumbnail = true;
                }
                image.mThumbnail.compress(Bitmap.CompressFormat.PNG, 100, bos);
                page.drawPngImage(bos.toByteArray(), imgX, imgY, imgWidth, imgHeight);
                if (madeThumbnail)
                    image.release();
            }
        }
    }

    private void drawBG(PdfPage page, PdfDocument document, BGPattern mBGPattern, Context mContext) {
        // Tiles the pattern at its pixel size across the box from x 60 to 480 and y 20 to 762. A
        // 100-wide tile gives columns at 60, 160, 260, 360 and 460, and the last tile may run past
        // the box edge. The PNG is encoded once and reused for every tile.
        Bitmap mDrawingBitmap = BitmapFactory.decodeResource(mContext.getResources(), Constants.mBGPatternIconIds[mBGPattern.mMapId]);
        if (mDrawingBitmap != null) {
            int imgWidth = mDrawingBitmap.getWidth();
            int imgHeight = mDrawingBitmap.getHeight();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            mDrawingBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            byte[] patternPng = bos.toByteArray();
            for (float y = 20; y < 762; y = y + imgHeight) {
                for (float x = 60; x < 480; x = x + imgWidth) {
                    page.drawPngImage(patternPng, x, y, imgWidth, imgHeight);
                }
            }
            mDrawingBitmap.recycle();
        }
    }

    private void drawText(PdfPage page, PdfDocument document, ArrayList<Text> mTexts, Context mContext) {
        if (page != null) {
            float width = page.getWidth();
            float height = page.getHeight();
            Paint mTextPaint = new Paint();
            for (Text mtext : mTexts) {
                float textX = getPDFX(width, mtext.mLeft, mtext.mScreenWidth);
                float textY = getPDFY(height, mtext.mTop, mtext.mScreenHeight);
                Rect bounds = new Rect();
                // Each Text's paint, width and height are overwritten here, so the objects leave
                // this method changed. Bounds come from a fresh Paint at its default size, not
                // from mSize.
                mtext.mPaint = mTextPaint;
                mtext.mPaint.getTextBounds(mtext.mText, 0, mtext.mText.length(), bounds);
                mtext.mWidth = bounds.width();
                mtext.mHeight = bounds.height();
                int wid = (int) width;
                // Flipped to PDF coordinates the same way as images, using the measured text
                // height.
                textY = height - textY - mtext.mHeight;
                TextView mTextView = new TextView(mContext);
                // Each text is drawn by a TextView into a bitmap the full page width by 100 high,
                // at half its stored size.
                mTextView.setTextSize(mtext.mSize / 2);
                mTextView.setLayoutParams(new LinearLayout.LayoutParams(wid, 100));
                mTextView.setText(mtext.mText);
                mTextView.setTextColor(mtext.mColor);
                mTextView.setBackgroundColor(Color.TRANSPARENT);
                Typeface mTypeFace = Typeface.DEFAULT_BOLD;
                // An empty font entry or the word default gives bold default; any other entry is
                // used as an asset path and loaded through the context's assets.
                String mFont = Constants.mFontIds[mtext.mMapId];
                if (!TextUtils.isEmpty(mFont)) {
                    if (mFont.equalsIgnoreCase("default")) {
                        mTypeFace = Typeface.DEFAULT_BOLD;
                    } else {
                        if (mContext != null) {
                            mTypeFace = Typeface.createFromAsset(mContext.getAssets(), mFont);
                        } else {
                            mTypeFace = Typeface.DEFAULT_BOLD;
                        }
                    }
                }
                mTextView.setTypeface(mTypeFace);
                Bitmap canvasBitmap = Bitmap.createBitmap(wid, 100, Bitmap.Config.ARGB_8888);
                Canvas mTempCanvas = new Canvas(canvasBitmap);
                mTextView.layout(0, 0, wid, 100);
                mTextView.draw(mTempCanvas);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                canvasBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                page.drawPngImage(bos.toByteArray(), textX, textY, canvasBitmap.getWidth(), canvasBitmap.getHeight());
                canvasBitmap.recycle();
            }
        }
    }

    private Bitmap getPageBitmap
            (int mCanvasWidth, int mCanvasHeight, Context mContext, ArrayList<Image> mImages, ArrayList<Image> mCliparts, ArrayList<Text> mTexts, BGPattern mBGPattern) {

        // When images exist, the first image's recorded screen size replaces the passed canvas
        // size, so the page renders at the size it was laid out on screen.
        if (mImages != null && mImages.size() > 0) {
            Image mTempImage = mImages.get(0);
            mCanvasHeight = mTempImage.mScreenHeight;
            mCanvasWidth = mTempImage.mScreenWidth;
        }
        AlbumCanvas mAlbumCanvas = new AlbumCanvas(mContext);
        Bitmap bmp = Bitmap.createBitmap(mCanvasWidth, mCanvasHeight, Bitmap.Config.ARGB_8888);
        // Bitmap.createBitmap with a config returns a mutable bitmap, so this branch is only a
        // fallback.
        if (!bmp.isMutable())
            bmp = convertToMutable(mContext, bmp);
        // The pattern bitmap, the PDF flag and the canvas size are set before load and draw. Once
        // drawn, the pattern bitmap is recycled and the canvas cleared, leaving bmp as the only
        // result.
        mAlbumCanvas.mDrawingBitmap = BitmapFactory.decodeResource(mContext.getResources(), Constants.mBGPatternIconIds[mBGPattern.mMapId]);
        mAlbumCanvas.mIsDrawingForPDF = true;
        mAlbumCanvas.mCanvasHeight = mCanvasHeight;
        mAlbumCanvas.mCanvasWidth = mCanvasWidth;
        Canvas mCanvas = new Canvas(bmp);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(mCanvasWidth, mCanvasHeight);
        mAlbumCanvas.setLayoutParams(mLayoutParams);
        mAlbumCanvas.load(mImages, mTexts, mCliparts, mBGPattern);
        mAlbumCanvas.draw(mCanvas);
        mAlbumCanvas.mDrawingBitmap.recycle();
        mAlbumCanvas.clear();
        return bmp;
    }

    private PdfPage getNewPage(PdfDocument document, PdfPage.Size size, PdfPage.Direction direction) {
        // The page comes back already sized, so callers that call setSize again repeat the same
        // size.
        PdfPage mPage = document.addPage();
        mPage.setSize(size, direction);
        return mPage;
    }

    /**
     * Lays out attachment photos two per row, one row per page, starting a new A4 page after every
     * second image.
     */
    private void drawImage(PdfDocument document, ArrayList<String> images, String title, String date, String pageHeaderTitle, String pageHeaderDate) {

        int xPosition = 0;
        int yPosition = 0;
        int imagesOnPage = 0;
        try {

            int size = images.size();
            PdfPage page = getNewPage(document, PdfPage.Size.A4, PdfPage.Direction.PORTRAIT);
            page.setSize(PdfPage.Size.A4, PdfPage.Direction.PORTRAIT);

            // Only the first page gets the Attachments title; continuation pages carry just the
            // header.
            drawPageTitle(document, page, "Attachments");
            for (int i = 0; i < size; i++) {
                String photoPath = images.get(i);
                String mimeType = getMimeType(photoPath);
                if (mimeType.contains("image")) {
                    int currentHeight = (int) page.getHeight();
                    int currentWidth = (int) page.getWidth();
                    // Decoding asks for half the page width in both directions, which matches the
                    // half-page cap below.
                    Bitmap mDrawingBitmap = decodeFile(new File(photoPath), currentWidth / 2, currentWidth / 2);
                    int width = 0;
                    if (mDrawingBitmap != null) {
                        width = mDrawingBitmap.getWidth();
                        int height = mDrawingBitmap.getHeight();
                        // Each dimension is capped at half the page; on a page 595 wide any wider
                        // image is drawn 297 wide.
                        if (width >= currentWidth || width > (currentWidth / 2)) {
                            width = (currentWidth / 2);
                        }
                        if (height >= currentHeight || height > (currentHeight / 2)) {
                            height = (currentHeight / 2);
                        }

                        // first image of a page starts a new row
                        if (imagesOnPage == 0) {
                            // The image's top edge lands 200 points below the page top. The second
                            // image on the page reuses this y, so both share the row's bottom edge
                            // set by the first.
                            yPosition = currentHeight - height - 200;
                            xPosition = 10;
                        }
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        if (mimeType.contains("jpeg") || mimeType.contains("jpg")) {
                            mDrawingBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            page.drawJpegImage(bos.toByteArray(), xPosition, yPosition, width, height);
                        } else if (mimeType.contains("png")) {
                            mDrawingBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                            page.drawPngImage(bos.toByteArray(), xPosition, yPosition, width, height);
                        }
                        mDrawingBitmap.recycle();
                    }

                    // The header is redrawn on the current page after each image.
                    setPageHeader(document, page, title, date);
                    // Counts every image-typed entry even when decoding failed; a failed decode
                    // leaves width 0, so the next image follows after only the 10-point gap.
                    imagesOnPage++;
                    if (imagesOnPage == 1) {
                        xPosition = xPosition + width + 10;
                    } else if (imagesOnPage == 2 && (i + 1) < size) {
                        page = getNewPage(document, PdfPage.Size.A4, PdfPage.Direction.PORTRAIT);
                        imagesOnPage = 0;
                    }
                }
            }

        } catch (Exception e) {
            // Any exception stops the layout; it is printed, and pages already added stay in the
            // document.
            e.printStackTrace();
        }
    }

    /**
     * The first pass reads only the dimensions; the file is then reopened because that stream has
     * been consumed, and decoded with a sample size from calculateInSampleSize. Any failure
     * returns null.
     */
    public Bitmap decodeFile(File f, int REQUIRED_SIZE_WIDTH, int REQUIRED_SIZE_HEIGHT) {
        try {

            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(f)) {
                BitmapFactory.decodeStream(in, null, o);
            }

            o.inSampleSize = calculateInSampleSize(o, REQUIRED_SIZE_WIDTH, REQUIRED_SIZE_HEIGHT);
            o.inJustDecodeBounds = false;

            try (FileInputStream in = new FileInputStream(f)) {
                return BitmapFactory.decodeStream(in, null, o);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Divides by the smaller side's ratio: a 4000 by 3000 image asked for 297 by 297 is wider than
     * tall, so the result is round(3000 / 297) = 10. Within the requested size it stays 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int REQUIRED_SIZE_WIDTH, int REQUIRED_SIZE_HEIGHT) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > REQUIRED_SIZE_HEIGHT || width > REQUIRED_SIZE_WIDTH) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) REQUIRED_SIZE_HEIGHT);
            } else {
                inSampleSize = Math.round((float) width / (float) REQUIRED_SIZE_WIDTH);
            }
        }
        return inSampleSize;
    }

    /**
     * Splits content across as many A4 pages as textRect needs. The first page starts text 100
     * points below the top and carries the title, later pages start 50 below.
     */
    private boolean drawPageContent(PdfDocument document, String title, String content, String pageHeaderTitle, String pageHeaderDate, String pageFooterTitle, String pageFooterDate) {

        int beginIndex = 0;
        int endIndex = content.length();
        int currentIndex = 0;
        int pageCount = 1;
        int yPosition = 100;
        do {
            Log.d("PDF", "begin: " + beginIndex);

            String tempContent = content.substring(beginIndex, endIndex);
            PdfPage page = getNewPage(document, PdfPage.Size.A4, PdfPage.Direction.PORTRAIT);
            setPageHeader(document, page, pageHeaderTitle, pageHeaderDate);
            setPageFooter(document, page, pageFooterTitle, pageFooterDate);
            page.setFontSize(10);
            float width = page.getWidth() - 10;
            float height = page.getHeight();
            page.beginText();
            // The returned count is taken as how many characters of tempContent were placed;
            // beginIndex moves on by it so the next page starts where this one stopped.
            currentIndex = page.textRect(10, height - yPosition, width, 40, tempContent, PdfPage.TextAlign.LEFT);
            page.endText();

            if (pageCount == 1) {
                drawPageTitle(document, page, title);
            }
            pageCount++;
            beginIndex += currentIndex;
            yPosition = 50;
        } while (beginIndex < endIndex);
        // The result reflects only the last page's count. Empty content runs the loop once on an
        // empty string and returns false.
        return currentIndex > 0;
    }

    private void drawPageTitle(PdfDocument document, PdfPage page, String title) {
        page.setFontSize(25);
        float pgWidth = page.getWidth();
        float txtWidth = page.getTextWidth(title);
        int start = 0;
        // maxChars is how many characters fit across the page at size 25 with word wrap off. The
        // title is cut into chunks of that length, each 30 points below the last, starting 50
        // below the top, and each chunk is centered using the whole title's width.
        int maxChars = page.measureText(title, pgWidth, false);
        int length = title.length();
        int height = (int) (page.getHeight() - 50);
        int end = maxChars <= length ? maxChars : length;
        String line = title.substring(0, end);
        do {
            Log.d("PDF", line);
            page.beginText();
            page.textOut((pgWidth - txtWidth) / 2, height, line);
            page.moveToNextLine();
            page.endText();
            start = start + maxChars;
            height = height - 30;
            end = end + maxChars;
            // Stops once start passes the length; end is clamped so the last chunk may be shorter.
            if (start > length) {
                break;
            }

            end = end > length ? length : end;
            line = title.substring(start, end);

        } while (line != null);
    }

    private void setPageHeader(PdfDocument document, PdfPage page, String pageHeaderTitle, String pageHeaderDate) {

        page.setFontSize(8);
        float txtX = 5;
        float txtWidth = page.getTextWidth(pageHeaderTitle);
        float txtY = page.getHeight() - 10;
        // The header band lies between 10 and 20 points below the top edge.
        float txtBottom = page.getHeight() - 20;
        float txtX1 = txtX + txtWidth;
        page.beginText();
        page.textRect(txtX, txtY, txtX1, txtBottom, pageHeaderTitle, PdfPage.TextAlign.LEFT);
        page.endText();
        // A fixed name is placed directly after the title text and covered by a link rectangle of
        // the same size.
        String mCompany = "Sample Studio Ltd";
        float mCompanyWidth = page.getTextWidth(mCompany);
        page.beginText();
        page.textRect(txtX1, txtY, txtX1 + mCompanyWidth, txtBottom, mCompany, PdfPage.TextAlign.LEFT);
        page.endText();
        page.beginText();
        page.linkifyTextRect(txtX1, txtY, txtX1 + mCompanyWidth, txtBottom, "http://www.samplestudio.example/products.html");
        page.endText();
        // The date is right-aligned in the right half, ending 10 points before the page edge.
        txtX = (page.getWidth() / 2) + 5;
        float txtX2 = page.getWidth() - 10;
        page.beginText();
        page.textRect(txtX, txtY, txtX2, txtBottom, pageHeaderDate, PdfPage.TextAlign.RIGHT);
        page.endText();
    }

    private void setPageFooter(PdfDocument document, PdfPage page, String pageFooterTitle, String pageFooterDate) {

        page.setFontSize(8);
        float txtX = 5;
        float txtWidth = page.getTextWidth(pageFooterTitle);
        // Same layout as the header, but in the band from 20 to 30 points above the bottom edge.
        float txtY = 30;
        float txtBottom = 20;
        float txtX1 = txtX + txtWidth;
        page.beginText();
        page.textRect(txtX, txtY, txtX1, txtBottom, pageFooterTitle, PdfPage.TextAlign.LEFT);
        page.endText();
        String mCompany = "Sample Studio Ltd";
        float mCompanyWidth = page.getTextWidth(mCompany);
        page.beginText();
        page.textRect(txtX1, txtY, txtX1 + mCompanyWidth, txtBottom, mCompany, PdfPage.TextAlign.LEFT);
        page.endText();
        page.beginText();
        page.linkifyTextRect(txtX1, txtY, txtX1 + mCompanyWidth, txtBottom, "http://www.samplestudio.example/products.html");
        page.endText();
        txtX = (page.getWidth() / 2) + 5;
        float txtX2 = page.getWidth() - 10;
        page.beginText();
        page.textRect(txtX, txtY, txtX2, txtBottom, pageFooterDate, PdfPage.TextAlign.RIGHT);
        page.endText();
    }

    public Bitmap decodeFile(File f, int REQUIRED_SIZE) {
        try {

            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(f)) {
                BitmapFactory.decodeStream(in, null, o);
            }

            int width_tmp = o.outWidth;
            int height_tmp = o.outHeight;
            // Doubles the scale while both halved sides still reach REQUIRED_SIZE. For 4000 by
            // 3000 with 500: scale 2 and 4 pass, then 3000 / 4 / 2 = 375 is below 500, so scale
            // stays 4 and decodes to about 1000 by 750.
            int scale = 1;

            while (true) {
                if (width_tmp / scale / 2 < REQUIRED_SIZE || height_tmp / scale / 2 < REQUIRED_SIZE) {
                    break;
                }
                scale *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            try (FileInputStream in = new FileInputStream(f)) {
                return BitmapFactory.decodeStream(in, null, o2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // get the mime type of the given file.
    private String getMimeType(String filename) {
        // Looks up by file name first and, only when that lookup throws, by the text after the
        // last dot through MimeTypeMap. A null or empty result becomes an empty string, so callers
        // can call contains directly.
        String type = "";
        if (!TextUtils.isEmpty(filename)) {
            try {
                FileNameMap fileNameMap = URLConnection.getFileNameMap();
                type = fileNameMap.getContentTypeFor(filename);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    String extension = filename.substring(filename.lastIndexOf('.') + 1, filename.length());
                    type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                } catch (Exception ex) {
                    e.printStackTrace();
                }
            }
        }
        if (!TextUtils.isEmpty(type)) {
            return type;
        }
        return "";
    }

    public String getMonth(int month) {
        // month is a zero-based Calendar.MONTH value, so 0 gives the locale's short name for
        // January.
        return new DateFormatSymbols(Locale.getDefault()).getShortMonths()[month];
    }

    private String getOutputDir(Context mContext) {
        // filesDir/temp is created with a single mkdir, as its parent is the app's files
        // directory; output PDFs and the scratch file of convertToMutable live there.
        String outputDir = mContext.getFilesDir().getAbsolutePath() + "/" + "temp";
        File mDir = new File(outputDir);
        if (!mDir.exists()) {
            mDir.mkdir();
        }

        mDir = new File(outputDir);
        if (!mDir.exists()) {
            mDir.mkdir();
        }
        return outputDir;
    }

    /**
     * Copies the pixels out through a memory-mapped scratch file of rowBytes times height bytes,
     * recycles the original, then creates a new bitmap of the same size and config and copies the
     * pixels back. On an IO failure the exception is printed and bmp as it then stands is
     * returned.
     */
    public static Bitmap convertToMutable(Context mContext, Bitmap bmp) {
        try {
            String destFolder = mContext.getFilesDir().getAbsolutePath() + "/temp";
            String fileName = "temp";
            File file = new File(destFolder + File.separator + fileName + ".tmp");
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");

            int width = bmp.getWidth();
            int height = bmp.getHeight();
            Bitmap.Config type = bmp.getConfig();

            FileChannel channel = randomAccessFile.getChannel();
            MappedByteBuffer map = channel.map(FileChannel.MapMode.READ_WRITE, 0, bmp.getRowBytes() * height);

            bmp.copyPixelsToBuffer(map);
            // Recycling before the new bitmap is created means only the mapped file, not a second
            // pixel buffer, holds the pixels in between.
            bmp.recycle();
            System.gc();
            bmp = Bitmap.createBitmap(width, height, type);

            // copyPixelsToBuffer advanced the buffer position, so it is rewound before reading the
            // pixels back.
            map.position(0);
            bmp.copyPixelsFromBuffer(map);
            channel.close();
            randomAccessFile.close();
            file.delete();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmp;
    }


    private float getPDFImageHeight(float pdfWidth, float pdfHeight, int imgHeight, int screenHeight) {
        // Scales by the page-to-screen ratio and adds 30 percent: 500 high on a 1600 screen gives
        // 842 * 500 / 1600 = 263.1, plus 78.9, for 342.1 points.
        float height = (pdfHeight * imgHeight) / screenHeight;
        int percent = 30;
        float per = (percent * height) / 100;
        return height + per;
    }

    private float getPDFImageWidth(float pdfWidth, float pdfHeight, int imgWidth, int screenWidth) {
        float width = (pdfWidth * imgWidth) / screenWidth;
        int percent = 30;
        float per = (percent * width) / 100;
        return width + per;
    }

    public float getPDFX(float pageWidth, float x, float screenWidth) {
        // Proportional mapping: x 540 on a 1080 screen lands at 297.5 on a 595-wide page.
        return ((pageWidth * x) / screenWidth);
    }

    public float getPDFY(float pageHeight, float y, float screenHeight) {
        // The result keeps the screen's top-down direction; callers flip it to PDF's bottom-up y
        // themselves.
        return ((pageHeight * y) / screenHeight);
    }


}
