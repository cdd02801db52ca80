package com.cyveno.photoalbums;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Id generation and the resource tables that the stored map ids index. The order of each table
 * follows the gallery lists built in AlbumCreateActivity.initLayout.
 */
public class Constants {

    private static final AtomicLong sLastID = new AtomicLong();

    /**
     * The database key of every row: the current time in milliseconds times 1000, raised by one
     * whenever it was already given, so ids made in one millisecond and in later runs differ.
     */
    public static long generateID() {
        return sLastID.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis() * 1000));
    }

    public static final String[] mFontIds = {"default", "Architects Daughter.ttf", "Belligerent.ttf",
            "Blokletters-Balpen.ttf", "Calluna-Regular.otf", "Pacifico.ttf", "ShortStack-Regular.otf"};

    public static final int[] mClipArtIds = {R.drawable.clip_1, R.drawable.clip_2, R.drawable.clip_3,
            R.drawable.clip_04, R.drawable.clip_4, R.drawable.clip_5, R.drawable.clip_6, R.drawable.clip_6a,
            R.drawable.clip_7, R.drawable.clip_8, R.drawable.clip_9, R.drawable.clip_10, R.drawable.clip_11,
            R.drawable.clip_12, R.drawable.clip_13, R.drawable.clip_14, R.drawable.clip_15, R.drawable.clip_16,
            R.drawable.clip_17, R.drawable.clip_18, R.drawable.clip_19, R.drawable.clip_20, R.drawable.clip_21,
            R.drawable.clip_22, R.drawable.clip_23, R.drawable.clip_24, R.drawable.clip_25, R.drawable.clip_26,
            R.drawable.clip_27, R.drawable.clip_28, R.drawable.clip_29, R.drawable.clip_30, R.drawable.clip_31,
            R.drawable.clip_32, R.drawable.clip_33};

    /**
     * Page backgrounds, indexed by BGPattern.mMapId.
     */
    public static final int[] mBGPatternIds = {R.drawable.album_page_default_bg, R.drawable.pattern_pt25,
            R.drawable.pattern_pt24, R.drawable.pattern_pt23, R.drawable.pattern_pt22, R.drawable.pattern_pt21,
            R.drawable.pattern_pt20, R.drawable.pattern_pt19, R.drawable.pattern_pt6, R.drawable.pattern_pt7,
            R.drawable.pattern_pt8, R.drawable.pattern_pt9, R.drawable.pattern_pt10, R.drawable.pattern_pt11,
            R.drawable.pattern_pt12, R.drawable.pattern_pt13, R.drawable.pattern_pt14, R.drawable.pattern_pt2,
            R.drawable.pattern_pt3, R.drawable.pattern_pt4, R.drawable.pattern_pt5, R.drawable.pattern_pt15,
            R.drawable.pattern_pt16, R.drawable.pattern_pt17, R.drawable.pattern_pt1};

    /**
     * The icons of the same patterns, which PdfFactory tiles over a page.
     */
    public static final int[] mBGPatternIconIds = {R.drawable.pattern_p0, R.drawable.pattern_p25,
            R.drawable.pattern_p24, R.drawable.pattern_p23, R.drawable.pattern_p22, R.drawable.pattern_p21,
            R.drawable.pattern_p20, R.drawable.pattern_p19, R.drawable.pattern_p6, R.drawable.pattern_p7,
            R.drawable.pattern_p8, R.drawable.pattern_p9, R.drawable.pattern_p10, R.drawable.pattern_p11,
            R.drawable.pattern_p12, R.drawable.pattern_p13, R.drawable.pattern_p14, R.drawable.pattern_p2,
            R.drawable.pattern_p3, R.drawable.pattern_p4, R.drawable.pattern_p5, R.drawable.pattern_p15,
            R.drawable.pattern_p16, R.drawable.pattern_p17, R.drawable.pattern_p1};
}
