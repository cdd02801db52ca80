/*
 * Base activity that screens extend to get a banner ad, an interstitial ad, a progress dialog and
 * window-inset handling. loadBannerAd fills the ad_holder layout with an inflated placeholder
 * sized to the adaptive banner height. If canLoadBanner allows it, loadAdmob then builds a Google
 * Mobile Ads banner whose listener swaps itself into the holder once it loads. Throttling state
 * lives in the "main" SharedPreferences opened in onCreate: a last-click time per network, plus a
 * daily show count and the day of year it belongs to. onCreate must therefore run before any ad or
 * counter method. addInset installs one listener that moves top, bottom and side views clear of
 * the system bars and keyboard.
 */
package com.cyveno.photoalbums;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BaseActivity extends AppCompatActivity {

    /**
     * Current banner, replaced on each loadAdmob call and paused, resumed and destroyed along with
     * the activity lifecycle.
     */
    AdView mAdmobAdView;
    /**
     * Loaded interstitial waiting to be shown; null when none is ready, and cleared after it is
     * shown once.
     */
    private InterstitialAd mAdmobInter;
    ProgressDialog mProgressDialog;
    View mInHouseAd;
    int mMopubAdType = 0;
    SharedPreferences mSP;
    /**
     * When true, the next banner load clears this flag instead of adding to the daily show count.
     */
    boolean mConfigChange = false;
    LinearLayout mAdHolder;
    /**
     * Runs the delayed interstitial from showInterstitialAlert; onDestroy drops its pending
     * callbacks so none fires after the activity is gone.
     */
    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSP = getSharedPreferences("main", Context.MODE_PRIVATE);
    }


    @Override
    protected void onPause() {
        if (mAdmobAdView != null) {
            mAdmobAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mAdmobAdView != null) {
            mAdmobAdView.resume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mAdmobAdView != null) {
            mAdmobAdView.destroy();
        }
        // Pending delayed shows are removed and the dialog dismissed before super.onDestroy, so
        // nothing touches the activity's window afterwards.
        mHandler.removeCallbacksAndMessages(null);
        hideProgress();
        super.onDestroy();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only an existing banner is rebuilt, because the adaptive size depends on the current
        // width and orientation, which a rotation changes.
        if (mAdmobAdView != null) {
            loadBannerAd();
        }
        super.onConfigurationChanged(newConfig);
    }


    void loadBannerAd() {

        mAdHolder = (LinearLayout) findViewById(R.id.ad_holder);

        // The first-launch time is written only once; commit writes synchronously.
        if (!mSP.contains("first_launch")) {
            mSP.edit().putLong("first_launch", System.currentTimeMillis()).commit();
        }

        if (mAdHolder != null) {
            mAdHolder.setVisibility(View.VISIBLE);

            // The in-house view is a placeholder until a real banner loads. onAdLoaded clears the
            // holder and puts the real banner in its place. A rebuild first empties the holder, so
            // placeholders never pile up beside an earlier banner.
            mAdHolder.removeAllViews();
            View inHouseAdView = loadInhouseAd();

            mAdHolder.addView(inHouseAdView);

            // The placeholder has no layout params until addView above generates them, so its
            // height can only be set after it is added. Both the placeholder and the holder get
            // the banner's height, so the layout does not jump when the real banner replaces the
            // placeholder.
            setInhouseBannerHeight(mInHouseAd);

            setInhouseBannerHeight(mAdHolder);


        }

        // The placeholder stays visible if throttling blocks the banner.
        if (canLoadBanner("admob")) {
            loadAdmob();
        }


    }

    public void setInhouseBannerHeight(View view) {
        // The banner height is in dp and is converted to pixels. For example, 50 dp at 420 dpi
        // gives 50 * 420 / 160 = 131.25, cast to 131. Views that are null or have no layout params
        // are left unchanged.
        int height = getAdSize().getHeight();
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = (int) convertDpToPixel(height, this);
                view.setLayoutParams(layoutParams);
            }

        }
    }

    boolean canLoadBanner(String network) {
        //checks last click (1 hr for fb, 10 min otherwise) and daily show count
        long lastClickTime = getAdClickTime(network);
        // Reading the count also resets it to 0 when the stored day differs from today.
        int count = getAdShowCount(network);
        long current = System.currentTimeMillis();
        boolean canLoad;

        Calendar cal = Calendar.getInstance();

        // The formatting below only feeds the log, and any exception is caught so it cannot change
        // the decision.
        try {
            SimpleDateFormat dt = new SimpleDateFormat("hh:mm:s dd:MM:y");
            Utils.log("current time... " + dt.format(cal.getTime()));


            cal.setTimeInMillis(lastClickTime);

            Utils.log(network + " ad clicked on... " + (dt.format(cal.getTime())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if ("fb".equals(network)) {
            // A never-clicked network has a click time of 0, so the elapsed time is huge and only
            // the count matters. For example, a click 5 minutes ago gives 300000 ms, which is not
            // above 600000, so the ad is blocked. Ten or more shows today also block it.
            canLoad = current - lastClickTime > (60 * 60 * 1000) && count < 10;
        } else {
            canLoad = current - lastClickTime > (10 * 60 * 1000) && count < 10;
        }


        Utils.log("Netowrk : " + network + " CanLoad : " + canLoad +
                " count : " + count);

        return canLoad;

    }

    void loadAdmob() {
        Utils.log("loading Admob banner...");
        // Any earlier banner is destroyed before it is replaced, so only one AdView is alive at a
        // time.
        if (mAdmobAdView != null) {
            mAdmobAdView.destroy();
        }
        mAdmobAdView = new AdView(this);

        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize admobAdSize = getAdSize();

        mAdmobAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID");
        mAdmobAdView.setAdSize(admobAdSize);

        //save banner height
        int orientation = getResources().getConfiguration().orientation;
        // Only the first height seen for each orientation is stored; later sizes never overwrite
        // it.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!mSP.contains("banner_height_portrait")) {
                mSP.edit().putInt("banner_height_portrait", admobAdSize.getHeight()).commit();
            }
        } else {
            if (!mSP.contains("banner_height_landscape")) {
                mSP.edit().putInt("banner_height_landscape", admobAdSize.getHeight()).commit();
            }
        }

        mAdmobAdView.loadAd(adRequest);

        mAdmobAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Utils.log("Admob loaded...");
                // The loaded banner replaces the placeholder inside the holder.
                if (mAdHolder != null) {
                    mAdHolder.removeAllViews();
                    mAdHolder.setBackgroundColor(getResources().getColor(R.color.admob_ad_bg));
                    mAdHolder.addView(mAdmobAdView);
                    mAdHolder.setVisibility(View.VISIBLE);
                }

                // A load that follows a configuration change is not counted toward the daily
                // limit.
                if (mConfigChange) {
                    mConfigChange = false;

                } else {
                    incrementAdCount("admob");
                }

                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Utils.log("Admob ad failed : ");
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdClicked() {
                Utils.log("Admob clicked");
                // Both a click and an open record the click time, which starts the cooldown
                // checked by canLoadBanner and loadInterstitial.
                markAdClickTime("admob");
                super.onAdClicked();
            }

            @Override
            public void onAdOpened() {
                Utils.log("Admob opened");
                markAdClickTime("admob");
                super.onAdOpened();
            }
        });
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // The screen width is converted to dp for the adaptive size. For example, 1080 px at
        // density 2.625 gives 411 dp.
        float density = outMetrics.density;
        float widthPixels = outMetrics.widthPixels;
        float adWidth = widthPixels / density;

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) adWidth);

    }


    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // One dp is one pixel at 160 dpi. For example, 50 dp at 480 dpi gives 150 px.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /*
     * ==============
     * Utility Methods
     * ==============
     */

    void markAdClickTime(String network) {
        // The key is the network plus "_lastClick", for example "admob_lastClick".
        mSP.edit().putLong(network + "_lastClick", System.currentTimeMillis()).commit();
    }

    long getAdClickTime(String network) {
        // Defaults to 0 when no click has been recorded, so every cooldown check passes.
        return mSP.getLong(network + "_lastClick", 0);
    }

    private int incrementAdCount(String network) {
        // The default of -1 never matches a day of year, so the first call always starts a fresh
        // day.
        int lastAdDay = mSP.getInt(network + "_day", -1);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int count = 0;
        // For example, with day 40 stored and a count of 3, a call on day 40 stores 4, while a
        // call on day 41 stores day 41 and a count of 1.
        if (day != lastAdDay) {
            mSP.edit().putInt(network + "_day", day).commit();
            //reset count
            mSP.edit().putInt(network + "_adcount", 1).commit();
            count = 1;
        } else {
            count = mSP.getInt(network + "_adcount", 0);
            count++;
            mSP.edit().putInt(network + "_adcount", count).commit();
        }

        return count;
    }

    public int getAdShowCount(String network) {
        int lastAdDay = mSP.getInt(network + "_day", -1);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int count = 0;
        // Unlike incrementAdCount, this read also writes: on a new day it stores the day and a
        // count of 0.
        if (day != lastAdDay) {
            mSP.edit().putInt(network + "_day", day).commit();
            //reset count
            mSP.edit().putInt(network + "_adcount", 0).commit();
            count = 0;
        } else {
            count = mSP.getInt(network + "_adcount", 0);
        }

        return count;
    }


    void loadInterstitial() {
        //skip loading if an admob ad was clicked in the last 10 minutes
        long lastClick = getAdClickTime("admob");
        long current = System.currentTimeMillis();
        if ((current - lastClick) > (10 * 60 * 1000)) {
            loadAdmobInterstitialBase();
        } else {
            // The else branch only logs the two times, and formatting errors are caught.
            Calendar cal = Calendar.getInstance();

            try {
                SimpleDateFormat dt = new SimpleDateFormat("hh:mm:s dd:MM:y");
                Utils.log("current time... " + dt.format(cal.getTime()));


                cal.setTimeInMillis(lastClick);

                Utils.log("admob ad clicked recently... " + (dt.format(cal.getTime())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    boolean showInterstitial() {

        //Show admob if available
        if (mAdmobInter != null) {
            mAdmobInter.show(this);
            // The reference is cleared after showing so the same ad is never shown twice; another
            // must be loaded before the next show. Returns whether an ad was shown.
            mAdmobInter = null;
            return true;
        }
        return false;
    }


    void loadAdmobInterstitialBase() {

        AdRequest adRequest = new AdRequest.Builder().build();

        // Loading is asynchronous. On success the ad is stored and a click on it starts the admob
        // cooldown; on failure the field is cleared, so showInterstitial returns false.
        InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);

                        Utils.cLog("admob Inter loaded ");
                        mAdmobInter = interstitialAd;

                        mAdmobInter.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                markAdClickTime("admob");
                            }
                        });

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        mAdmobInter = null;
                    }
                });


    }


    /*
    * ===========================
    * Custom ad
    * ============================
     */

    private View loadInhouseAd() {
        // The placeholder is inflated without a parent and attached by loadBannerAd. It is kept in
        // mInHouseAd so its height can be set, and a click on it starts launchMoney.
        mInHouseAd = getLayoutInflater().inflate(R.layout.dummy_banner_ad, null);

        mInHouseAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchMoney();
            }
        });
        return mInHouseAd;
    }

    private void launchMoney() {
        // Opens a store page with a view intent; if no app can handle it, the error is only
        // printed.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=expense.tracker"));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    /*
    * Loading dialog
     */
    public void showProgress(String msg, boolean isCancellable) {
        // A single dialog is created lazily and reused for every call, with its message and
        // cancelability updated each time.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }

        mProgressDialog.setCancelable(isCancellable);
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }


    public void hideProgress() {
        if (mProgressDialog != null) {
            // The dialog is dismissed but kept, so a later showProgress reuses it.
            mProgressDialog.dismiss();
        }
    }


    public boolean showInterstitialAlert() {
        if (mAdmobInter != null) {
            // When an ad is ready, a non-cancellable dialog shows for 1000 ms, then is hidden and
            // the ad shown. The return value is true when the show was scheduled.
            showProgress("Loading Ad",false);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                    showInterstitial();
                }
            }, 1000);

            return true;
        } else {
            return false;
        }
    }


    /**
     * ==================
     * <p>
     * Insets
     * <p>
     * ==================
     */

    public void addInset(View topView, int topViewLayout, View bottomView, int bottomViewLayout) {
        // Uses no side view.
        addInset(topView, topViewLayout, bottomView, bottomViewLayout, null, 0);
    }

    public void addInset(int topViewId, int bottomViewId) {
        // Uses padding (mode 0) for both views.
        addInset(findViewById(topViewId), 0, findViewById(bottomViewId), 0);
    }


    public void addInset(View topView, int topViewLayout, View bottomView, int bottomViewLayout, @Nullable View sideView, int sideViewLayout) {
        // One listener is enough for all three views, so it is attached to the first non-null of
        // top, bottom and side.
        View firstView = firstNonNull(topView, bottomView, sideView);
        if (firstView == null) {
            Utils.log("No view found to add insets: " + getLocalClassName());
            return;
        }
        ViewCompat.setOnApplyWindowInsetsListener(firstView, (view, windowInsets) -> {

            Insets systemBarInset = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            Insets imeBarInset = windowInsets.getInsets(WindowInsetsCompat.Type.ime());

            // The bottom offset is the larger of the navigation bar and the keyboard. For example,
            // a 48 px bar and an 800 px keyboard give 800, so the bottom view stays above the
            // keyboard.
            int bottom = Math.max(systemBarInset.bottom, imeBarInset.bottom);

            if (topView != null) {
                // A layout mode of 0 means padding; any other value means margins. Each view is
                // changed only on its own edges.
                if (topViewLayout == 0) {
                    //Padding
                    updatePadding(topView, null, systemBarInset.top, null, null);
                } else {
                    //margin
                    updateMargins(topView, null, systemBarInset.top, null, null);
                }
            }

            if (bottomView != null) {
                if (bottomViewLayout == 0) {
                    //padding
                    updatePadding(bottomView, null, null, null, bottom);
                } else {
                    //margin
                    updateMargins(bottomView, null, null, null, bottom);
                }
            }

            if (sideView != null) {
                if (sideViewLayout == 0) {
                    //Padding
                    updatePadding(sideView, systemBarInset.left, null, systemBarInset.right, null);
                } else {
                    //margin
                    updateMargins(sideView, systemBarInset.left, null, systemBarInset.right, null);
                }
            }
            // Consuming the insets stops them from reaching child views, so they are not applied
            // twice.
            return WindowInsetsCompat.CONSUMED;
        });


    }

    private void updateMargins(View view, Integer start, Integer top, Integer end, Integer bottom) {
        // Views without margin-capable layout params are left unchanged. A null argument keeps
        // that side's current margin.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.setMargins(start != null ? start : layoutParams.leftMargin,
                    top != null ? top : layoutParams.topMargin,
                    end != null ? end : layoutParams.rightMargin,
                    bottom != null ? bottom : layoutParams.bottomMargin);
            view.setLayoutParams(layoutParams);
        }
    }

    private void updatePadding(View view, Integer start, Integer top, Integer end, Integer bottom) {
        // A null argument keeps that side's current padding.
        if (view != null) {
            view.setPadding(start != null ? start : view.getPaddingLeft(),
                    top != null ? top : view.getPaddingTop(),
                    end != null ? end : view.getPaddingRight(),
                    bottom != null ? bottom : view.getPaddingBottom());
        }
    }

    /**
     * Returns the first argument that is not null, checked in order, or null when all three are
     * null.
     */
    public static <T extends View> T firstNonNull(T first, T second, T third) {
        if (first != null) {
            return first;
        } else if (second != null) {
            return second;
        } else {
            return third;
        }
    }
}
