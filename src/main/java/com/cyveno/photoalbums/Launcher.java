/*
 * Home screen of the photo album app. It shows a splash overlay for three seconds, then hides it
 * and starts consent handling and ad loading, while two album-cover buttons open the album list or
 * the album creation screen. onCreate sets up the views, queues the delayed splash message on
 * mHandler and starts a background cleanup of leftover temp and share files. The Mobile Ads SDK is
 * started at most once per activity instance, by whichever consent path gets there first. After
 * the user returns from either album screen, an interstitial is tried until one call reports
 * success.
 */
package com.cyveno.photoalbums;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class Launcher extends BaseActivity implements View.OnClickListener, AlbumCover.AlbumClickListener {

    /**
     * Tag values stored on the two album covers and matched in onAlbumClicked; the create tag is
     * declared long so it boxes as a Long when passed to setTag.
     */
    private static final long TAG_CREATE_NEW_ALBUM = 12;
    private static final int TAG_VIEW_MY_ALBUMS = 13;

    /**
     * Request codes for startActivityForResult; onActivityResult reacts only to these two.
     */
    private static final int ACTIVITY_ALBUM_LIST = 1;
    private static final int ACTIVITY_CREATE_ALBUM = 2;

    private View mAbout;
    private View mHelp;

    private TextView mCompanyNameView;
    private static final int MSG_HIDE_SPLASH_SCREEN = 11;

    /**
     * Set through getAndSet in initializeMobileAdsSdk, so the SDK start runs once even though both
     * the cached-consent check and the consent-form callback can call it.
     */
    public final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    public static Album mNewAlbum;

    /**
     * Static, so it outlives a single Launcher until onCreate resets it; it holds whether an
     * interstitial has already been shown after returning from an album screen.
     */
    public static boolean AD_SHOWN = false;

    private LinearLayout mAdHolder;

    ConsentInformation consentInformation;

    /**
     * A no-argument Handler binds to the looper of the thread creating the activity, the main
     * thread, so hideSplashScreen can touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_SPLASH_SCREEN:
                    hideSplashScreen();
                    break;
            }
        }
    };

    /**
     * Called when the activity is first created.
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.log("Launcheer... " + Build.VERSION.SDK_INT);

        // Fetched here because initConsentManagement, which runs only after the splash, reads this
        // field.
        consentInformation = UserMessagingPlatform.getConsentInformation(this);


        AD_SHOWN = false;

        setContentView(R.layout.activity_main);

        addInset(findViewById(R.id.app_name), 1, findViewById(R.id.bottom_bar), 1, null, 0);

        mCompanyNameView = (TextView) findViewById(R.id.company_name_view);
        Typeface type = Typeface.createFromAsset(getAssets(), "Radiofb.ttf");
        mCompanyNameView.setTypeface(type);
        // The splash stays for 3000 ms; consent and ad loading do not start until this message is
        // handled.
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_SPLASH_SCREEN, 3000);
        new ApiKeyReader().execute();
        init();

    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.log("Launcher onPause...");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a still-pending splash message so hideSplashScreen cannot run against the views of
        // a destroyed activity.
        mHandler.removeMessages(MSG_HIDE_SPLASH_SCREEN);

    }

    /**
     * Hides the overlay first and only then starts consent and interstitial loading, so consent
     * work begins after the splash is gone.
     */
    private void hideSplashScreen() {

        findViewById(R.id.splash_screen).setVisibility(View.GONE);
        mCompanyNameView.setVisibility(View.GONE);

        initConsentManagement(this);
        loadInterstitial();
    }

    private void init() {

        RelativeLayout newAlbumCover = (RelativeLayout) findViewById(R.id.create_new_album);
        AlbumCover albumCover = (AlbumCover) newAlbumCover.findViewById(R.id.album_cover);
        albumCover.setAsUntitledAlbum();
        albumCover.showCreateText();
        albumCover.setTag(TAG_CREATE_NEW_ALBUM);
        albumCover.setAlbumClickListener(this);
        albumCover.setTitle(getString(R.string.untitled), Color.rgb(63, 143, 255));

        LinearLayout viewAlbums = (LinearLayout) findViewById(R.id.view_my_albums);
        albumCover = (AlbumCover) viewAlbums.findViewById(R.id.album_cover);
        // The cast makes the int constant box as a Long, like the create cover's tag, rather than
        // as an Integer.
        albumCover.setTag((long) TAG_VIEW_MY_ALBUMS);
        albumCover.setAlbumClickListener(this);
        albumCover.setAsUntitledAlbum();
        albumCover.setTitle(getString(R.string.my_albums), Color.rgb(250, 250, 250));
        albumCover.setDefaultCover();

        mAbout = findViewById(R.id.about_us);
        mAbout.setOnClickListener(this);

        mHelp = findViewById(R.id.help);
        mHelp.setOnClickListener(this);

        // Removes the temp and share folders under the app's internal files directory off the main
        // thread, so startup is not held up by file I/O.
        Thread t = new Thread() {
            @Override
            public void run() {

                deleteFiles(new File(getFilesDir().getAbsolutePath() + "/temp"));

                File mDir = new File(getFilesDir().getAbsolutePath(), "share");
                deleteFiles(mDir);

                super.run();
            }

        };
        t.start();

    }

    /**
     * Deletes a file or directory tree depth-first, children before parents, because File.delete
     * removes only empty directories. For a plain file, list returns null, the loop is skipped and
     * the file itself is deleted; a missing path is left alone. Delete results are not checked, so
     * a child that cannot be removed leaves its parent directory in place.
     */
    private void deleteFiles(File file) {

        if (file.exists()) {

            String[] childNames = file.list();

            if (childNames != null) {
                for (int i = 0; i < childNames.length; ++i) {
                    File child = new File(file, childNames[i]);

                    if (child.isDirectory()) {
                        deleteFiles(child);
                    } else {
                        child.delete();
                    }
                }
            }


            file.delete();
        }
    }


    @Override
    public void onClick(View v) {

        // Dispatches by view id; the same album actions are also reached from onAlbumClicked
        // through the cover tags.
        switch (v.getId()) {
            case R.id.view_my_albums:
                showAlbums();
                break;

            case R.id.create_new_album:
                createNewAlbum();
                break;

            case R.id.about_us:
                onShowAboutUs();
                break;

            case R.id.help:
                onShowHelp();
                break;
        }

    }


    @Override
    public void onAlbumClicked(Long tag) {

        // The Long tag is unboxed for each comparison, so equal values match even when they are
        // different Long objects, and a null tag would throw on unboxing.
        if (tag == TAG_CREATE_NEW_ALBUM) {
            createNewAlbum();
        } else if (tag == TAG_VIEW_MY_ALBUMS) {
            showAlbums();
        }

    }

    @Override
    public void onAlbumLongClicked(Long tag) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // AD_SHOWN keeps the result of showInterstitialAlert, so after one call returns true no
        // further attempts are made until onCreate resets the flag.
        if (requestCode == ACTIVITY_ALBUM_LIST || requestCode == ACTIVITY_CREATE_ALBUM) {

            if (!AD_SHOWN) {
                AD_SHOWN = showInterstitialAlert();
            } else {
                Log.d("PhotoAlbum", "interstitial ad not available");
            }

        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    private void showAlbums() {
        LinearLayout viewAlbums = (LinearLayout) findViewById(R.id.view_my_albums);
        AlbumCover albumCover = (AlbumCover) viewAlbums.findViewById(R.id.album_cover);
        // These are laid-out sizes, passed so the album list can size its covers to match this
        // one; before layout they are 0.
        int height = albumCover.getHeight();
        int width = albumCover.getWidth();
        Intent intent = new Intent(this, AlbumListActivity.class);
        intent.putExtra("albumCoverHeight", height);
        intent.putExtra("albumCoverWidth", width);
        startActivityForResult(intent, ACTIVITY_ALBUM_LIST);
    }

    private void createNewAlbum() {
        Intent intent = new Intent(this, AlbumCreateActivity.class);
        startActivityForResult(intent, ACTIVITY_CREATE_ALBUM);
    }

    private void onShowHelp() {
        Intent intent = new Intent(this, HelpActivity.class);
        startActivity(intent);
    }

    private void onShowAboutUs() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    /**
     * Two paths can start the ads SDK: the callback chain after the consent info update and form,
     * and the immediate check at the end that relies on consent stored in a previous session.
     */
    void initConsentManagement(Activity activity) {

        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(this)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .build();

        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder().setConsentDebugSettings(debugSettings)
                .build();

        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    Utils.log("Consent info update....");
                    // The consent information state was updated.
                    // You are now ready to check if a form is available.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            activity,
                            loadAndShowError -> {
                                // An error is only logged; the canRequestAds check below still
                                // runs, so ads can start on consent stored earlier.
                                if (loadAndShowError != null) {
                                    // Consent gathering failed.
                                    Utils.log(String.format("Consent gathering failed %s: %s",
                                            loadAndShowError.getErrorCode(),
                                            loadAndShowError.getMessage()));
                                }

                                // Consent has been gathered.
                                if (consentInformation.canRequestAds()) {


                                    initializeMobileAdsSdk();

                                } else {
                                    Utils.log("Cannot request ads according to consent sdk");
                                }

                            }
                    );
                },
                requestConsentError -> {
                    // Consent gathering failed.
                    Utils.log(String.format("%s: %s",
                            requestConsentError.getErrorCode(),
                            requestConsentError.getMessage()));
                });

        // Check if you can initialize the Google Mobile Ads SDK in parallel
        // while checking for new consent information. Consent obtained in
        // the previous session can be used to request ads.
        if (consentInformation.canRequestAds()) {
            // Starts the SDK on cached consent while the update is still running; the guard in
            // initializeMobileAdsSdk keeps the later callback from starting it again.
            Utils.log("Request ads according to consent sdk 1");
            initializeMobileAdsSdk();
        }

    }


    private void initializeMobileAdsSdk() {

        // getAndSet returns the old value, so only the first caller sees false and goes on; it is
        // atomic because the call can come both from the consent callback and from the direct
        // check.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        // Initialize the Google Mobile Ads SDK on a background thread.
        new Thread(
                () -> {
                    Utils.log("Consent gathered. Initializing SDK!");
                    MobileAds.initialize(this, initializationStatus -> {
                        Utils.log("admob init complete....");
                        // runOnUiThread runs the banner load at once if already on the main
                        // thread, and otherwise posts it there.
                        runOnUiThread(() -> {
                            loadBannerAd();
                        });


                    });
                })
                .start();
    }


    class ApiKeyReader extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {

            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

        }
    }

}
