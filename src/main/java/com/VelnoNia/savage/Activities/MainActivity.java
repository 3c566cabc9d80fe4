/*
 * Runs the video player screen: a VideoView inside a resizable frame, a fragment container for the
 * video, folder and favourites lists, a side drawer, a bottom navigation panel and a full-screen
 * video list. onCreate applies the saved theme and calls init, which looks up the views, registers
 * click, seek bar and navigation listeners, starts the ads and loads the MediaStore video list.
 * Touches on the player frame go through a GestureDetector, whose scroll, tap and double-tap
 * callbacks change volume, brightness and position and show or hide the controls. Most player
 * state sits in public static fields, shared by all instances and open to other classes. onPause
 * saves the position and onResume uses it, after stopping the floating window and background play
 * services, to reload the video.
 */
package com.VelnoNia.savage.Activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.core.view.MotionEventCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.VelnoNia.savage.Adapters.VideoAdapter;
import com.VelnoNia.savage.Fragments.FavouriteSongsFragment;
import com.VelnoNia.savage.Fragments.FoldersFragment;
import com.VelnoNia.savage.Fragments.VideosFragment;
import com.VelnoNia.savage.Others.ChooseThemeCustomDialogue;
import com.VelnoNia.savage.Others.FloatingWindow;
import com.VelnoNia.savage.Others.SendUsEmailCustomDialogue;
import com.VelnoNia.savage.Others.SharedPref;
import com.VelnoNia.savage.Others.VideoModel;
import com.VelnoNia.savage.Services.AlwaysPlayVideoInBackgroundService;
import com.VelnoNia.savage.myapplication.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnTouchListener, GestureDetector.OnGestureListener,
        NavigationView.OnNavigationItemSelectedListener, GestureDetector.OnDoubleTapListener {

    /**
     * Back navigation state. onBackPressed treats 1 as the videos list and arms exit by moving to
     * 4, steps 2 back to 1 and 3 back to 2, and exits on any other value. This file changes it
     * only inside onBackPressed.
     */
    public static int mCurrentlyWhere = 1;
    /**
     * Flags that take 1 or 2. mNotPlayAgain decides in onPrepared whether a prepared video starts
     * by itself. onPause sets resumeHandler to 2 and onResume resets it to 1. mBackgroundOnly is
     * set to 1 before each finishAffinity it guards. This file only reads mIsVideoPlaying; pause
     * and resume handling act only when it equals 2.
     */
    public static int mNotPlayAgain = 1, resumeHandler = 1, mBackgroundOnly = 2, mIsVideoPlaying = 1;
    /**
     * Toggled by the repeat button together with its icon; this file never reads it.
     */
    public static boolean mReplayBoolean;
    public static TextView mVideoDurationEnd, mVideoDurationStart;
    public static FrameLayout fmLayout;
    public static ConstraintLayout mLController;
    public static FloatingActionButton mSearchFab, mScrollBottomFab;
    public static String mCurrentVideoPath, mCurrentSongName, crntSongName;
    /**
     * mControlsVisibleIndex 1 means the bottom controls are hidden and the next single tap shows
     * them; 2 means they are shown. mPausePlayIndex 1 means playing and 2 paused; the pause
     * button, onPrepared and onResume keep it in step with the play/pause icon.
     */
    public static int mCurrentPosition, longPressedPosition, mControlsVisibleIndex = 1, mPausePlayIndex = 1, serviceHandler = 1;
    public static ImageView mPrevSong, mNextSong, mPausePlay;
    /**
     * This file only reads videoHasBeenPlayed; taps and double taps on the player do nothing until
     * it is true. bottomViewIsHidden follows whether mRelative is currently gone.
     */
    public static boolean videoIsPlaying, videoHasBeenPlayed, bottomViewIsHidden;
    public static VideoView mVideoView;
    /**
     * Request code passed with the overlay permission settings screen opened by askPermission.
     */
    private static final int SYSTEM_ALERT_WINDOW_PERMISSION = 2084;
    public static TextView mTopSongName;
    public static SeekBar mSeekBar, mSeekBar2;
    public static RelativeLayout mRelative;
    ImageView mPlayInBackgroundButton;
    /**
     * False means the player fills its parent after the full-screen button, not that the device is
     * in landscape: a video taller than wide goes full screen while the orientation stays
     * portrait.
     */
    public static boolean screenIsPortrait = true;
    private static final String TAG = "abc";
    /**
     * Set on every onPause, so each resume after the first pause moves the volume seek bar to 5,
     * and the seek bar's listener then sets the music stream to 5 as well.
     */
    private boolean lessVolumeOnResumeActivity = false;
    /**
     * These locks last for one touch and are all cleared on ACTION_UP in onTouch. Once a
     * horizontal seek has started, volume and brightness cannot take over, and volume and
     * brightness exclude each other.
     */
    boolean isXPressed = false, isYPressed = false, isVolumeMute = false; // isYPressed only for checking that the user scrolled Y direction
    //While scrolling if we dont check X is pressed or not then it will also scroll seekbar
    boolean isVolumePressed = false, isBrightPressed = false;
    /**
     * Decides what the rotate button asks for next: false requests landscape, true requests
     * portrait.
     */
    private boolean screenIsPortraitByClicking;
    /**
     * Layout params of fmLayout from before full screen. Both the back button and onBackPressed
     * restore them, and this file sets screenIsPortrait to false only after saving them.
     */
    ViewGroup.LayoutParams oldParams;
    private DrawerLayout drawer;
    /**
     * Posts the 4 second auto-hide of the bottom panel; mBottomRunnable always holds the latest
     * posted runnable so it can be cancelled.
     */
    private Handler mBottomHandler;
    private Runnable mBottomRunnable;
    FrameLayout mFrame;
    private ImageView mHamburger;
    ImageView mFullScreen, mBrightImage, mSoundImage, mBackBtn, mRotate, mRepeatSong, mMuteVideo;
    ProgressBar mProgressbar, mProgressbar2;
    ConstraintLayout mTopBar, mVideosLayout;
    RelativeLayout mSeekbackLayout, mAdvancedControlsRL, mScrollSeekLayout;
    /**
     * Filled once by getVideos during init. The full-screen recycler adapter and the search button
     * check both use this same list.
     */
    ArrayList<VideoModel> arrayListVideos = new ArrayList<>();
    BottomNavigationView mBottomView;

    /**
     * Posts the delayed hiding of the double-tap seek labels.
     */
    Handler myHandler = new Handler();
    AudioManager mAudioManager;
    Intent mIntentToStartFloatingView, mIntentToStartBackgroundPlay;
    /**
     * lastVolume is the volume that unmute restores. TIME_TO_WAIT is how long, in milliseconds, a
     * double-tap seek label stays visible. The scroll positions feed the seconds label in
     * calculate, and brightness holds the system brightness read at start-up.
     */
    int lastVolume, TIME_TO_WAIT = 2000, startedScrollPosition, endedScrollPosition, brightness;
    NavigationView mNavView;
    /**
     * Runs the playback progress loop started by playCycler.
     */
    Handler mHandler;
    Runnable mRunnable, myRunnable;
    SeekBar mVolumeSeek, mBrightSeekBar, screenSeekbar;
    boolean startedScrolling = false;
    /**
     * Mirrors the saved theme index 0 to 3; this file only writes it.
     */
    int selectedThemeValue = 0;
    TextView forwardText, backwardText, mScrollSeekText, mScrollSeekTextAdded;
    RelativeLayout mSeekForwardLayout;
    Button mCloseAdvancedControls;
    String themeOptions[];
    AlertDialog alertDialog;
    SharedPref sharedPref;


    private GestureDetector mGestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme has to be chosen before super.onCreate and setContentView so the views inflate
        // with it. A saved value outside 0 to 3 leaves the theme from the manifest.
        sharedPref = new SharedPref(MainActivity.this);
        if (sharedPref.loading() == 0) {
            setTheme(R.style.AppTheme);
        } else if (sharedPref.loading() == 1) {
            setTheme(R.style.White);
        } else if (sharedPref.loading() == 2) {
            setTheme(R.style.LightBlue);
        } else if (sharedPref.loading() == 3) {
            setTheme(R.style.GreenTheme);
        }

        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        // init looks views up with findViewById, so it must run after setContentView.
        init();
    }

    private void init() {
        // View lookups follow; each field is null if activity_main has no view with that id.
        mAdView = findViewById(R.id.adView);
        mFullScreen = findViewById(R.id.controlFullScr);
        mNextSong = findViewById(R.id.fsIncrem);
        mPrevSong = findViewById(R.id.controlPrev);
        mPausePlay = findViewById(R.id.fsPause);
        mVideoView = findViewById(R.id.mediaPlayer);
        mLController = findViewById(R.id.csdojo);
        fmLayout = findViewById(R.id.frameLayout);
        mRelative = findViewById(R.id.relative);
        mFrame = findViewById(R.id.fragment_container);
        mSeekBar = findViewById(R.id.seek);
        mSeekBar2 = findViewById(R.id.seek2);
        drawer = findViewById(R.id.drawer_layout);
        mNavView = findViewById(R.id.nav_view);
        mBottomView = findViewById(R.id.bottomNav);
        mBrightSeekBar = findViewById(R.id.brightnesSeelBar);
        mProgressbar = findViewById(R.id.progressBar);
        mProgressbar2 = findViewById(R.id.progressBar2);
        mVolumeSeek = findViewById(R.id.volumeSeelBar);
        mTopBar = findViewById(R.id.topBar);
        mMuteVideo = findViewById(R.id.muteVideo);
        mBackBtn = findViewById(R.id.backBtn);
        mTopSongName = findViewById(R.id.topSongName);
        mRotate = findViewById(R.id.rotate);
        mRepeatSong = findViewById(R.id.repeatsong);
        mBrightImage = findViewById(R.id.brighLogo);
        mSoundImage = findViewById(R.id.soundLogo);
        mHamburger = findViewById(R.id.hamburger);
        screenSeekbar = findViewById(R.id.seekBar3);
        mSearchFab = findViewById(R.id.searchFAB);
        mVideosLayout = findViewById(R.id.videosLayout);
        forwardText = findViewById(R.id.forwardSeek10s);
        backwardText = findViewById(R.id.forwardSeek10s2);
        mVideoDurationStart = findViewById(R.id.firstTime);
        mVideoDurationEnd = findViewById(R.id.secondTime);
        mScrollBottomFab = findViewById(R.id.searchFAB2);
        mSeekbackLayout = findViewById(R.id.backwardSeekText);
        mScrollSeekLayout = findViewById(R.id.scrollSeekLayout);
        mScrollSeekText = findViewById(R.id.scrollSeekText);
        mScrollSeekTextAdded = findViewById(R.id.scrollSeekAdded);
        mPlayInBackgroundButton = findViewById(R.id.backgroundPlay);
        mAdvancedControlsRL = findViewById(R.id.videoViewSizeRL);
        mCloseAdvancedControls = findViewById(R.id.closeAdvanced);
        mSeekForwardLayout = findViewById(R.id.forwardSeekText);

        // Keeps the search button drawn above its sibling views in the same parent.
        mSearchFab.bringToFront();
        // Created on the UI thread, so the auto-hide runnable runs there and may touch views.
        mBottomHandler = new Handler();

        // The ads library is initialised before displayBannerAd and displayInterstitial load their
        // ads below.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        interstitial = new InterstitialAd(this);
        // Keeps the display awake for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The videos list is the first screen. commitAllowingStateLoss does not throw when the
        // state has already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new VideosFragment()).commitAllowingStateLoss();
        mBottomView.getMenu().findItem(R.id.bottom_videos).setChecked(true);
        // The bottom controls start hidden; the first single tap on the player shows them.
        mLController.setVisibility(View.GONE);

        // All touches on the player frame go to onTouch, which passes them on to the
        // GestureDetector.
        fmLayout.setOnTouchListener(this);
        mNavView.setNavigationItemSelectedListener(this);
        // Because this activity also implements OnDoubleTapListener, the GestureDetector
        // constructor registers it for double taps too, which makes onDoubleTap reachable.
        mGestureDetector = new GestureDetector(this, this);
        mBottomView.setOnNavigationItemSelectedListener(navListener);

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Baseline for unmute until the volume seek bar changes it.
        lastVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (sharedPref.loading() == 0) {
            selectedThemeValue = 0;
        } else if (sharedPref.loading() == 1) {
            selectedThemeValue = 1;
        } else if (sharedPref.loading() == 2) {
            selectedThemeValue = 2;
        } else if (sharedPref.loading() == 3) {
            selectedThemeValue = 3;
        }

        // setSeekbar creates mHandler, which playCycler needs. settingControls only registers
        // listeners, so the handler exists before any button press can reach playCycler. getVideos
        // has to fill the list before settingFullScreenRecycler hands it to the adapter.
        settingControls();
        setSeekbar();
        setBrightness();
        volumeSeekBar();
        displayBannerAd();
        displayInterstitial();
        hideBottomNavAfterSomeTime();
        changeScreen();
        getVideos();
        settingFullScreenRecycler();

        // Created here so that onResume, which passes them to stopService, never gets null; the
        // background button replaces the floating view intent with an equal one.
        mIntentToStartFloatingView = new Intent(MainActivity.this, FloatingWindow.class);
        mIntentToStartBackgroundPlay = new Intent(MainActivity.this, AlwaysPlayVideoInBackgroundService.class);
        screenSeekbar.setVisibility(View.VISIBLE);

    }

    private void settingControls() {
        mCloseAdvancedControls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdvancedControlsRL.setVisibility(View.GONE);
            }
        });
        // Acts only when not already full screen. The choice depends on the VideoView's own width
        // and height on screen: a wide view locks landscape and hides the list, bottom panel,
        // banner and hamburger, while a tall view keeps portrait and just stretches the player
        // over its parent.
        mFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (screenIsPortrait) {
                    if (mVideoView.getWidth() > mVideoView.getHeight()) {
                        MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        mFrame.setVisibility(View.GONE);
                        mRelative.setVisibility(View.GONE);
                        mAdView.setVisibility(View.GONE);
                        mHamburger.setVisibility(View.GONE);
                        mTopBar.setVisibility(View.VISIBLE);
                        mMuteVideo.setVisibility(View.VISIBLE);
                        mRotate.setVisibility(View.VISIBLE);
                        mRepeatSong.setVisibility(View.VISIBLE);

                        // Keeps the side drawer from being swiped open while the player fills the
                        // screen; the back paths unlock it again.
                        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

                        oldParams = fmLayout.getLayoutParams(); // this is used when went back to portrait screen.
                        // The new params must stay ConstraintLayout params, because the screen
                        // size seek bar casts fmLayout's params to that type.
                        fmLayout.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
                        screenIsPortrait = false;
                        // Chooses what the rotate button requests next: already in landscape gives
                        // false, any other orientation gives true.
                        if (MainActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            screenIsPortraitByClicking = false;
                        } else {
                            screenIsPortraitByClicking = true;
                        }
                    } else {
                        mFrame.setVisibility(View.VISIBLE);
                        mRelative.setVisibility(View.VISIBLE);
                        mAdView.setVisibility(View.GONE);
                        mTopBar.setVisibility(View.VISIBLE);
                        mRotate.setVisibility(View.VISIBLE);
                        mMuteVideo.setVisibility(View.VISIBLE);
                        mRepeatSong.setVisibility(View.VISIBLE);

                        mHamburger.setVisibility(View.GONE);
                        oldParams = fmLayout.getLayoutParams();
                        fmLayout.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));

                        screenIsPortrait = false;
                        screenIsPortraitByClicking = true;
                        // In a portrait configuration the flag becomes false, so the first rotate
                        // tap asks for landscape; in any other orientation it ends true.
                        if (MainActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            screenIsPortraitByClicking = false;
                        } else {
                            screenIsPortraitByClicking = true;
                        }
                    }
                }
            }
        });
        // Toggles on mPausePlayIndex. After a pause, playCycler refreshes the seek bars once and
        // posts nothing, which ends the progress loop; after a start it begins the loop again.
        mPausePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPausePlayIndex == 1) {
                    mVideoView.pause();
                    mPausePlay.setImageResource(R.drawable.ic_play);
                    playCycler();
                    mPausePlayIndex = 2;
                } else {
                    mVideoView.start();
                    // Clears the placeholder background that onPrepared sets when a video is not
                    // allowed to start by itself.
                    mVideoView.setBackgroundResource(0);
                    playCycler();
                    mPausePlay.setImageResource(R.drawable.ic_pause);
                    mPausePlayIndex = 1;
                }
            }
        });
        // Before API 23 there is no overlay permission to check, so the floating view starts right
        // away. From API 23 on, Settings.canDrawOverlays must pass first. Both paths need a
        // playing video, store its position in mCurrentPosition and finish every activity in this
        // task once the service is started.
        mPlayInBackgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (mVideoView.isPlaying()) {
                        mCurrentPosition = mVideoView.getCurrentPosition();
                        mIntentToStartFloatingView = new Intent(MainActivity.this, FloatingWindow.class);

                        mBackgroundOnly = 1;
                        startService(mIntentToStartFloatingView);
                        finishAffinity();
                    } else {
                        Toast.makeText(MainActivity.this, "No Video Is Playing", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (Settings.canDrawOverlays(getApplicationContext())) {
                        if (mVideoView.isPlaying()) {
                            mCurrentPosition = mVideoView.getCurrentPosition();
                            mIntentToStartFloatingView = new Intent(MainActivity.this, FloatingWindow.class);

                            mBackgroundOnly = 1;
                            startService(mIntentToStartFloatingView);
                            finishAffinity();
                        } else {
                            Toast.makeText(MainActivity.this, "No Video Is Playing", Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        // Opens the settings screen and explains why with a toast; the user has to
                        // press the button again after granting the permission.
                        askPermission();
                        Toast.makeText(MainActivity.this, "Need Permission To Overlay Apps", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves full screen the same way the else branch of onBackPressed does: it locks
                // portrait, restores the saved frame params, unlocks the drawer and shows the
                // banner again.
                MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mFrame.setVisibility(View.VISIBLE);
                mRelative.setVisibility(View.VISIBLE);
                mHamburger.setVisibility(View.VISIBLE);
                mTopBar.setVisibility(View.GONE);
                mRotate.setVisibility(View.GONE);
                mMuteVideo.setVisibility(View.GONE);
                mRepeatSong.setVisibility(View.GONE);
                fmLayout.setLayoutParams(oldParams);

                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                screenIsPortrait = true;
                mAdView.setVisibility(View.VISIBLE);
            }
        });
        // Each tap asks for the orientation the flag names and flips the flag, so taps alternate
        // between landscape and portrait.
        mRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!screenIsPortraitByClicking) {
                    MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    screenIsPortraitByClicking = true;
                } else {
                    MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    screenIsPortraitByClicking = false;
                }
            }
        });
        mHamburger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }
            }
        });
        mRepeatSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mReplayBoolean) {
                    mRepeatSong.setImageResource(R.drawable.ic_repeatone);
                    Toast.makeText(MainActivity.this, "Repeat Song Is Enabled", Toast.LENGTH_SHORT).show();
                    mReplayBoolean = true;
                } else {
                    mRepeatSong.setImageResource(R.drawable.ic_repeat);
                    Toast.makeText(MainActivity.this, "Repeat Song Is Disabled", Toast.LENGTH_SHORT).show();
                    mReplayBoolean = false;
                }
            }
        });
        // The search screen opens only when the start-up scan found at least one video.
        mSearchFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!arrayListVideos.isEmpty()) {
                    Intent i = new Intent(MainActivity.this, SearchVideosActivity.class);
                    startActivity(i);
                } else {
                    Toast.makeText(MainActivity.this, "No Media Available", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mMuteVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mute sets the music stream itself to 0. Unmute restores lastVolume, which was
                // taken at start-up and is updated by the volume seek bar.
                if (isVolumeMute) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, lastVolume, 0);
                    isVolumeMute = false;
                    mMuteVideo.setImageResource(R.drawable.ic_volumeup);
                } else {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                    isVolumeMute = true;
                    mMuteVideo.setImageResource(R.drawable.ic_volumeoff);
                }
            }
        });
        // Showing the panel starts a new 4 second auto-hide; hiding it by hand cancels the pending
        // one. The rotation of 180 or 360 degrees flips the arrow to match.
        mScrollBottomFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomViewIsHidden) {
                    bottomViewIsHidden = false;
                    mRelative.setVisibility(View.VISIBLE);
                    mScrollBottomFab.setRotation(360);
                    hideBottomNavAfterSomeTime();
                } else {
                    bottomViewIsHidden = true;
                    mRelative.setVisibility(View.GONE);
                    mScrollBottomFab.setRotation(180);
                    mBottomHandler.removeCallbacks(mBottomRunnable);
                }
            }
        });

    }

    /**
     * Only the API 23 and later branch of the background button calls this. The package URI takes
     * the user straight to this app's entry in the overlay permission settings.
     */
    private void askPermission() {
        Intent intent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
        }

        startActivityForResult(intent, SYSTEM_ALERT_WINDOW_PERMISSION);
    }

    AdView mAdView;
    InterstitialAd interstitial;

    /**
     * Loads a banner into the adView from the layout; it only runs after MobileAds.initialize in
     * init.
     */
    private void displayBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * The ad unit id must be set before loadAd. Once the ad has loaded, a dialog that cannot be
     * cancelled appears, and 700 ms later the interstitial is shown and the dialog dismissed.
     * loadAd is called once per init, so this happens at most once per activity instance.
     */
    public void displayInterstitial() {
        interstitial.setAdUnitId(getString(R.string.admob_interstetial_ad));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitial.isLoaded()) {
                    alertDialog = new AlertDialog.Builder(MainActivity.this).create();
                    alertDialog.setMessage("Displaying Add!");
                    alertDialog.setCancelable(false);
                    alertDialog.show();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            interstitial.show();
                            alertDialog.dismiss();
                        }
                    }, 700);

                }
            }
        });
    }

    private void setSeekbar() {
        mHandler = new Handler();
        // Runs each time a new video finishes preparing. A duration of 0 skips everything. Both
        // seek bars take the duration in milliseconds as their maximum, so progress equals the
        // playback position.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if (mVideoView.getDuration() != 0) {
                    mSeekBar.setMax(mVideoView.getDuration());
                    mSeekBar2.setMax(mVideoView.getDuration());
                    // mNotPlayAgain == 1 lets the prepared video start by itself. Any other value
                    // leaves it stopped behind the placeholder background, and the controls show
                    // the play icon and the paused state (2) to match.
                    if (mNotPlayAgain == 1) {
                        mVideoView.start();
                    } else {
                        mVideoView.setBackgroundResource(R.drawable.videobackground);
                    }
                    mPausePlay.setImageResource(mNotPlayAgain == 1 ? R.drawable.ic_pause : R.drawable.ic_play);
                    mPausePlayIndex = mNotPlayAgain == 1 ? 1 : 2;
                    // Updates the bars at once and, if the video is already playing, starts the
                    // progress loop.
                    playCycler();
                }
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only drags by the user seek. playCycler sets the progress from code many times a
                // second, and seeking on those calls would keep jumping back to the same position.
                if (b) {
                    mVideoView.seekTo(i);
                    playCycler();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pauses while the thumb is held so playback does not fight the drag.
                mVideoView.pause();
                playCycler();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Restarts only if the video was playing before the drag; a paused video stays
                // paused.
                if (mPausePlayIndex == 1) {
                    mVideoView.start();
                    playCycler();
                }
            }
        });
    }

    /**
     * Copies the current position into both seek bars. While the video plays it posts a runnable 1
     * ms later that calls playCycler again and then updates the labels, so the loop repeats for as
     * long as isPlaying is true. Example: position 75000 of 200000 ms shows 1:15 elapsed and -
     * 2:05 remaining.
     */
    private void playCycler() {
        mSeekBar.setProgress(mVideoView.getCurrentPosition());
        mSeekBar2.setProgress(mVideoView.getCurrentPosition());
        if (mVideoView.isPlaying()) {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    playCycler();
                    String elapsed = createTimeLabel(mVideoView.getCurrentPosition());
                    mVideoDurationStart.setText(elapsed);
                    mScrollSeekText.setText(elapsed);
                    String remaining = createTimeLabel(mVideoView.getDuration() - mVideoView.getCurrentPosition());
                    mVideoDurationEnd.setText("- " + remaining);
                }
            };
            mHandler.postDelayed(mRunnable, 1);
        }
    }

    private void setBrightness() {
        // Reads the system brightness setting, 0 when it is missing, and uses it as the starting
        // value of the brightness seek bar and its indicator bar.
        brightness = Settings.System.getInt(getApplicationContext().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 0);
        mBrightSeekBar.setProgress(brightness);
        mProgressbar.setProgress(brightness);

        mBrightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is divided by 100 and becomes this window's screenBrightness; progress
                // 50 gives 0.5. The system brightness setting itself is left unchanged.
                float fl = ((float) progress) / 100;
                if (brightness < 0) {
                    brightness = 0;
                } else if (brightness > 255) {
                    brightness = 255;
                }
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.screenBrightness = fl;
                getWindow().setAttributes(layoutParams);
                mProgressbar.setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The brightness seek bar starts at half of its range.
        int max = mBrightSeekBar.getMax();
        // This setProgress runs after the listener is registered, so when the value differs it
        // calls onProgressChanged and replaces both the system value set above and the window
        // brightness.
        mBrightSeekBar.setProgress(max / 2);
    }

    /**
     * The seek bar runs from 0 to the music stream's maximum index. Any exception is swallowed,
     * and the seek bar is then left without its listener.
     */
    private void volumeSeekBar() {
        try {
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int maxvolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            mVolumeSeek.setMax(maxvolume);
            mVolumeSeek.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            mProgressbar2.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            mVolumeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Runs for changes made by code too: volume swipes and the value 5 set in
                    // onResume all pass through here. lastVolume follows, so unmute returns to the
                    // latest seek bar value, while the mute button sets the stream directly and
                    // leaves lastVolume alone. Flags 0 keep the system volume panel hidden.
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    mProgressbar2.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                    mProgressbar2.setProgress(progress);
                    lastVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Lets the user set the player frame's height in pixels, from 0 up to the display height.
     */
    private void changeScreen() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        screenSeekbar.setMax(height);
        // 225 dp in pixels; at a density of 3.0 that is 675. It is set before the listener is
        // attached, so the start value does not resize the frame.
        int pixels = Math.round(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 225, getResources().getDisplayMetrics()));
        screenSeekbar.setProgress(pixels);
        screenSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) fmLayout.getLayoutParams();
                // The params cast needs ConstraintLayout params, which the full-screen button
                // keeps. A height of 0 is MATCH_CONSTRAINT in ConstraintLayout, so progress 0
                // sizes the frame by its constraints.
                params.height = progress;
                fmLayout.setLayoutParams(params);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Turns milliseconds into m:ss with the seconds padded to two digits. Minutes do not wrap into
     * hours: 3725000 ms gives 62 minutes and 5 seconds, shown as 62:05.
     */
    private String createTimeLabel(int time) {
        String timeLabel;
        int min = time / 1000 / 60;
        int sec = time / 1000 % 60;

        timeLabel = min + ":";
        if (sec < 10) {
            timeLabel += "0";
        }
        timeLabel += sec;

        return timeLabel;
    }

    @Override
    public void onBackPressed() {
        // In full screen, back leaves full screen instead of changing screens; the else branch
        // does the same as the back button.
        if (screenIsPortrait) {
            if (mCurrentlyWhere == 1) {
                // The first back press on the videos list only warns, and the state 4 it sets
                // makes the next press fall through to the exit branch.
                Toast.makeText(MainActivity.this, "Press Back Again To Exit!", Toast.LENGTH_LONG).show();
                mCurrentlyWhere = 4;
            } else if (mCurrentlyWhere == 2) {
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left)
                        .replace(R.id.fragment_container, new VideosFragment()).commitAllowingStateLoss();
                mBottomView.getMenu().findItem(R.id.bottom_videos).setChecked(true);
                mCurrentlyWhere = 1;
            } else if (mCurrentlyWhere == 3) {
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.fadein, R.anim.fadeout)
                        .replace(R.id.fragment_container, new FoldersFragment()).commitAllowingStateLoss();
                mCurrentlyWhere = 2;
            } else {
                // mBackgroundOnly is set to 1 before finishAffinity closes every activity in this
                // task.
                mBackgroundOnly = 1;
                finishAffinity();
            }
        } else {
            MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mFrame.setVisibility(View.VISIBLE);
            mRelative.setVisibility(View.VISIBLE);
            mHamburger.setVisibility(View.VISIBLE);
            mTopBar.setVisibility(View.GONE);
            fmLayout.setLayoutParams(oldParams);
            mRotate.setVisibility(View.GONE);
            mMuteVideo.setVisibility(View.GONE);
            mRepeatSong.setVisibility(View.GONE);

            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            screenIsPortrait = true;
            mAdView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * The new instance runs onCreate again, which reads the saved theme, so a theme saved before
     * this call takes effect.
     */
    public void restartApp() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumeHandler 2 means onPause saw mIsVideoPlaying equal to 2. Both services are stopped
        // before the player is rebuilt; stopService on a service that is not running just returns
        // false.
        if (resumeHandler == 2) {
            stopService(mIntentToStartFloatingView);
            stopService(mIntentToStartBackgroundPlay);
            // The saved path and position are loaded again, and the indices are set to the paused
            // state with the controls hidden. resumeHandler goes back to 1 only inside this block,
            // so when this condition fails the services are stopped again on every resume.
            if (mNotPlayAgain == 1 && mIsVideoPlaying == 2) {
                mVideoView.setVideoPath(mCurrentVideoPath);
                mVideoView.seekTo(mCurrentPosition);
                mVideoView.start();
                mVideoView.pause();
                mVideoView.setBackgroundResource(0);
                serviceHandler = 1;
                mPausePlayIndex = 2;
                mControlsVisibleIndex = 1;
                resumeHandler = 1;
            }
        }
        if (lessVolumeOnResumeActivity) {
            mVolumeSeek.setProgress(5);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the position only while mIsVideoPlaying is 2, and flags onResume to restore it.
        if (mIsVideoPlaying == 2) {
            mCurrentPosition = mVideoView.getCurrentPosition();
            resumeHandler = 2;
        }
        lessVolumeOnResumeActivity = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void settingFullScreenRecycler() {
        // The full screen list shares arrayListVideos with the search check. It is built after
        // getVideos has filled the list, so it shows the videos as they were at start-up.
        RecyclerView mFullScreenRecyclerView = findViewById(R.id.fsVideosRecycler);
        // setHasFixedSize tells the RecyclerView that adapter changes do not change its own size.
        mFullScreenRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mFullScreenRecyclerView.setHasFixedSize(true);
        VideoAdapter videoAdapter = new VideoAdapter(getApplicationContext(), arrayListVideos, MainActivity.this);
        mFullScreenRecyclerView.setAdapter(videoAdapter);
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Each list choice also checks the matching bottom navigation item so the two menus agree.
        // None of these cases changes mCurrentlyWhere.
        switch (menuItem.getItemId()) {
            case R.id.nav_video:
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left)
                        .replace(R.id.fragment_container, new VideosFragment()).commitAllowingStateLoss();
                drawer.closeDrawer(GravityCompat.START);
                mBottomView.getMenu().findItem(R.id.bottom_videos).setChecked(true);
                break;
            case R.id.nav_folders:
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                        .replace(R.id.fragment_container, new FoldersFragment()).commitAllowingStateLoss();
                mBottomView.getMenu().findItem(R.id.bottom_folder).setChecked(true);

                drawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.nav_theme:
                drawer.closeDrawer(GravityCompat.START);
                showChooseTheme();
                break;
            case R.id.nav_exit:
                drawer.closeDrawer(GravityCompat.START);
                finishAffinity();
                break;
            case R.id.nav_suggestion:
                drawer.closeDrawer(GravityCompat.START);
                SendUsEmailCustomDialogue sendMail = new SendUsEmailCustomDialogue();
                sendMail.setCancelable(true);
                sendMail.show(getSupportFragmentManager(), "Send Us Mail");
                break;
            case R.id.nav_about:
                Intent mIntent = new Intent(MainActivity.this, AboutApp.class);
                startActivity(mIntent);
                drawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.nav_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.VelnoNia.savage.myapplication&hl=en");
                sendIntent.setType("text/plain");
                Intent shareIntent = Intent.createChooser(sendIntent, "Share Using");
                startActivity(shareIntent);
                drawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.nav_rate:
                try {
                    // The market URI opens the store app. When no app can handle it,
                    // ActivityNotFoundException sends the same page to a browser as a web address.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;
            case R.id.nav_privacy:
                Intent privacyIntent = new Intent(MainActivity.this, Privacy.class);
                startActivity(privacyIntent);
                drawer.closeDrawer(GravityCompat.START);
                break;
        }
        // Returning true shows the drawer item as selected.
        return true;
    }

    private void showChooseTheme() {
        ChooseThemeCustomDialogue alert = new ChooseThemeCustomDialogue();
        alert.show(getSupportFragmentManager(), "Choose Theme");
    }

    @Override
    public boolean onContextItemSelected(@NonNull MenuItem item) {
        // Item ids 1, 2 and 3 each show the same toast and consume the event; any other id gets
        // the default handling.
        switch (item.getItemId()) {
            case 1:
                Toast.makeText(MainActivity.this, "Coming Soon :)", Toast.LENGTH_SHORT).show();
                return true;
            case 2:
                Toast.makeText(MainActivity.this, "Coming Soon :)", Toast.LENGTH_SHORT).show();
                return true;
            case 3:
                Toast.makeText(MainActivity.this, "Coming Soon :)", Toast.LENGTH_SHORT).show();
                return true;
            default:
                return super.onContextItemSelected(item);
        }

    }

    /**
     * Swaps the list fragment for the chosen bottom item. Both branches for bottom_hambur close
     * the drawer and open the favourites list. Returning true marks the item as selected.
     */
    BottomNavigationView.OnNavigationItemSelectedListener navListener = new
            BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                    switch (menuItem.getItemId()) {
                        case R.id.bottom_videos:
                            getSupportFragmentManager().beginTransaction()
                                    .setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left)
                                    .replace(R.id.fragment_container, new VideosFragment()).commitAllowingStateLoss();
                            break;
                        case R.id.bottom_folder:
                            getSupportFragmentManager().beginTransaction()
                                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                                    .replace(R.id.fragment_container, new FoldersFragment()).commitAllowingStateLoss();
                            break;
                        case R.id.bottom_hambur:
                            if (drawer.isDrawerOpen(GravityCompat.START)) {
                                drawer.closeDrawer(GravityCompat.START);
                                getSupportFragmentManager().beginTransaction()
                                        .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                                        .replace(R.id.fragment_container, new FavouriteSongsFragment()).commitAllowingStateLoss();
                            } else {
                                drawer.closeDrawer(GravityCompat.START);
                                getSupportFragmentManager().beginTransaction()
                                        .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                                        .replace(R.id.fragment_container, new FavouriteSongsFragment()).commitAllowingStateLoss();
                            }
                            break;
                    }
                    mBottomHandler.removeCallbacks(mBottomRunnable); // cancel the pending hide before scheduling a new one
                    hideBottomNavAfterSomeTime();
                    return true;
                }
            };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event goes to the detector first, which calls the gesture callbacks below.
        mGestureDetector.onTouchEvent(event);

        // When the finger lifts, one gesture ends: every lock and the start marker is cleared, and
        // the swipe indicators are hidden.
        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_UP) {
            isXPressed = false;
            isYPressed = false;
            isBrightPressed = false;
            isVolumePressed = false;
            startedScrolling = false;

            mSeekBar2.setVisibility(View.GONE);
            mSoundImage.setVisibility(View.GONE);
            mBrightImage.setVisibility(View.GONE);
            mProgressbar.setVisibility(View.GONE);
            mProgressbar2.setVisibility(View.GONE);
            mScrollSeekLayout.setVisibility(View.GONE);
        }
        // Returning true for every event, including ACTION_DOWN, keeps the move and up events of
        // the gesture coming to this listener.
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // onSingleTapUp runs on every tap release, including the first tap of a double tap. In
        // full screen the top bar and its buttons toggle together with the bottom controls.
        if (videoHasBeenPlayed) {

            if (mControlsVisibleIndex == 1) {
                if (!screenIsPortrait) {
                    mTopBar.setVisibility(View.VISIBLE);
                    mTopBar.animate().alpha(1f).setDuration(450);

                    mRotate.setVisibility(View.VISIBLE);
                    mRotate.animate().alpha(1f).setDuration(450);

                    mMuteVideo.setVisibility(View.VISIBLE);
                    mMuteVideo.animate().alpha(1f).setDuration(450);

                    mRepeatSong.setVisibility(View.VISIBLE);
                    mRepeatSong.animate().alpha(1f).setDuration(450);

                    mTopSongName.setVisibility(View.VISIBLE);
                    mTopSongName.animate().alpha(1f).setDuration(450);
                }
                mLController.setVisibility(View.VISIBLE);
                mLController.animate().alpha(1f).setDuration(450);
                mControlsVisibleIndex = 2;
            } else {
                if (!screenIsPortrait) {
                    mTopBar.setVisibility(View.GONE);
                    mRotate.setVisibility(View.GONE);
                    mMuteVideo.setVisibility(View.GONE);
                    mRepeatSong.setVisibility(View.GONE);
                    mTopBar.animate().alpha(0f).setDuration(450);
                    mRotate.animate().alpha(0f).setDuration(450);
                    mMuteVideo.animate().alpha(0f).setDuration(450);
                    mRepeatSong.animate().alpha(0f).setDuration(450);
                }
                mLController.setVisibility(View.GONE);
                mLController.animate().alpha(0f).setDuration(450);
                mControlsVisibleIndex = 1;
            }
        }
        return true;
    }

    @Override
    public boolean onScroll(final MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Positive distanceX or distanceY means the finger moved left or up since the last event.
        // The left or right half of the frame picks brightness or volume.
        float frameWidth = mFrame.getWidth();

        // Only full screen can lock a vertical gesture. In portrait isVolumePressed and
        // isBrightPressed stay false, so vertical swipes there change neither volume nor
        // brightness.
        if (!screenIsPortrait) {// Full screen mode
            if (distanceY > 13 && e1.getX() > frameWidth / 2 && !isXPressed && !isBrightPressed) {
                isVolumePressed = true;// when scroll up = distance y will be Positive
            }
            if (distanceY > 10 && e1.getX() < frameWidth / 2 && !isXPressed && !isVolumePressed) {
                isBrightPressed = true;
            }

            // DISTANCEY==-numberY means swipe down
            if (-distanceY > 16 && e1.getX() > frameWidth / 2 && !isXPressed && !isBrightPressed) {
                isVolumePressed = true;
            }
            if (-distanceY > 10 && e1.getX() < frameWidth / 2 && !isXPressed && !isVolumePressed) {
                isBrightPressed = true;
            }
        }

        if (isVolumePressed && !isXPressed) {
            // DISTANCEY==numberY means swipe up
            if (distanceY > 1 && e1.getX() > frameWidth / 2) {
                isYPressed = true;
                // Each scroll event that moves more than 1 pixel changes the stream by one step.
                // Setting the seek bar then calls its listener, which writes the same value again
                // and updates lastVolume. The mute state is cleared, since a swipe always unmutes.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 1, 0);
                mVolumeSeek.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                mProgressbar2.setVisibility(View.VISIBLE);
                mSoundImage.setVisibility(View.VISIBLE);
                mMuteVideo.setImageResource(R.drawable.ic_volumeup);
                isVolumeMute = false;
            }
            // DISTANCEY==-numberY means swipe down
            else if (-distanceY > 1 && e1.getX() > frameWidth / 2) {
                isYPressed = true;
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - 1, 0);
                mVolumeSeek.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                mProgressbar2.setVisibility(View.VISIBLE);
                mSoundImage.setVisibility(View.VISIBLE);
                mMuteVideo.setImageResource(R.drawable.ic_volumeup);
                isVolumeMute = false;
            }
            hideFullScreenViews();
        } else if (isBrightPressed && !isXPressed) {
            if (distanceY > 1 && e1.getX() < frameWidth / 2) {
                if (!isXPressed) {
                    isYPressed = true;
                    // Moves the brightness seek bar by one unit, and its listener applies the new
                    // window brightness. Returning here skips hideFullScreenViews and the
                    // horizontal handling for this event.
                    mBrightSeekBar.setProgress(mBrightSeekBar.getProgress() + 1);
                    mProgressbar.setVisibility(View.VISIBLE);
                    mBrightImage.setVisibility(View.VISIBLE);
                }
                return true;
            } else if (-distanceY > 1 && e1.getX() < frameWidth / 2) {
                isYPressed = true;
                mProgressbar.setVisibility(View.VISIBLE);
                mBrightSeekBar.setProgress(mBrightSeekBar.getProgress() - 1);
                mBrightImage.setVisibility(View.VISIBLE);
            }
            hideFullScreenViews();
        }

        // Here !isYPressed is for when we scroll the volume or brightness bar vertically we dont wanna scroll the seekbar from there
        if (!screenIsPortrait) {//full screen mode
            // Horizontal seeking in full screen, allowed only while no vertical gesture has
            // claimed the touch. Each scroll event moves a small fixed step, so the total jump
            // grows with the drag: 20 events of 300 ms move 6 seconds.
            if (distanceX > 0 && !isYPressed) { //DISTANCEX>0 means swipe left
                isXPressed = true;
                if (mVideoView.getDuration() <= 180000) { //if 3 mnts then 300
                    mVideoView.seekTo(mVideoView.getCurrentPosition() - 300);
                } else if (mVideoView.getDuration() <= 120000) { //if 2 mnts  then 150
                    mVideoView.seekTo(mVideoView.getCurrentPosition() - 150);
                } else if (mVideoView.getDuration() <= 60000) { //if 1 mnts then 30
                    mVideoView.seekTo(mVideoView.getCurrentPosition() - 30);
                } else if (mVideoView.getDuration() <= 30000) { //if 30 secs then 15
                    mVideoView.seekTo(mVideoView.getCurrentPosition() - 15);
                } else {
                    mVideoView.seekTo(mVideoView.getCurrentPosition() - 300);
                }
                mScrollSeekLayout.setVisibility(View.VISIBLE);
                hideFullScreenViews();
                if (!startedScrolling) {
                    // The start position is taken once per touch, after the first step, and
                    // calculate measures against it for the +/- label.
                    startedScrollPosition = mVideoView.getCurrentPosition();
                    startedScrolling = true;
                }
                calculate();
                return true;
            } else if (-distanceX > 0 && !isYPressed) { //DISTANCEX==-value == swipe right
                isXPressed = true;
                if (mVideoView.getDuration() <= 180000) { //if 3 mnts then 300
                    mVideoView.seekTo(mVideoView.getCurrentPosition() + 300);
                } else if (mVideoView.getDuration() <= 120000) { //if 2 mnts  then 150
                    mVideoView.seekTo(mVideoView.getCurrentPosition() + 150);
                } else if (mVideoView.getDuration() <= 60000) { //if 1 mnts then 30
                    mVideoView.seekTo(mVideoView.getCurrentPosition() + 30);
                } else if (mVideoView.getDuration() <= 30000) { //if 30 secs then 10
                    mVideoView.seekTo(mVideoView.getCurrentPosition() + 10);
                } else {
                    mVideoView.seekTo(mVideoView.getCurrentPosition() + 300);
                }
                mScrollSeekLayout.setVisibility(View.VISIBLE);
                hideFullScreenViews();
                if (!startedScrolling) {
                    startedScrollPosition = mVideoView.getCurrentPosition();
                    startedScrolling = true;
                }
                calculate();
                return true;
            }
        }
        /*small screen*/
        // e1.getY() > 70 means the touch must start at least 70 px below the top
        else {
            // In portrait there is no lock against vertical movement: any horizontal component
            // seeks 300 ms per event and copies the new position into mCurrentPosition.
            if (distanceX > 0 && e1.getY() > 70) { //means scroll left
                mVideoView.seekTo(mVideoView.getCurrentPosition() - 300);
                mCurrentPosition = mVideoView.getCurrentPosition();
                hideSmallScreenViews();
                mScrollSeekLayout.setVisibility(View.VISIBLE);
                if (!startedScrolling) {
                    startedScrollPosition = mVideoView.getCurrentPosition();
                    startedScrolling = true;
                }
                calculate();
                return true;
            } else if (-distanceX > 0 && e1.getY() > 70) { //means scroll right
                mVideoView.seekTo(mVideoView.getCurrentPosition() + 300);
                mCurrentPosition = mVideoView.getCurrentPosition();
                hideSmallScreenViews();
                mScrollSeekLayout.setVisibility(View.VISIBLE);
                if (!startedScrolling) {
                    startedScrollPosition = mVideoView.getCurrentPosition();
                    startedScrolling = true;
                }
                calculate();
                return true;
            }
        }

        // False means this event changed nothing.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    /**
     * The halves come from the display width, not the frame, so the split is the middle of the
     * screen. A double tap on the right jumps 10 s forward and one on the left 10 s back; a tap
     * exactly on the middle does neither. Each label hides again after TIME_TO_WAIT.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float fullWidth = displayMetrics.widthPixels;

        if (videoHasBeenPlayed) {
            if (e.getX() > fullWidth / 2) {
                mVideoView.seekTo(mVideoView.getCurrentPosition() + 10000);
                showingOrHidingOnDoubleTap(0);
                handlerForSeekText(0);
            }
            if (e.getX() < fullWidth / 2) {
                showingOrHidingOnDoubleTap(1);
                handlerForSeekText(1);
                mVideoView.seekTo(mVideoView.getCurrentPosition() - 10000);
            }
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    /**
     * 0 shows the forward label, any other value the backward one, and the other label is hidden
     * so only one shows. In full screen the controls are hidden too and the next tap shows them
     * again.
     */
    private void showingOrHidingOnDoubleTap(int value) {
        if (value == 0) {
            mSeekbackLayout.setVisibility(View.GONE);
            mSeekForwardLayout.setVisibility(View.VISIBLE);
        } else {
            mSeekForwardLayout.setVisibility(View.GONE);
            mSeekbackLayout.setVisibility(View.VISIBLE);
        }

        /* Hiding all when the layout is full screen */
        if (!screenIsPortrait) {
            mLController.setVisibility(View.GONE);
            mTopBar.setVisibility(View.GONE);
            mRotate.setVisibility(View.GONE);
            mRepeatSong.setVisibility(View.GONE);
            mMuteVideo.setVisibility(View.GONE);
            mTopSongName.setVisibility(View.GONE);

            mTopBar.animate().alpha(0f).setDuration(450);
            mRotate.animate().alpha(0f).setDuration(450);
            mMuteVideo.animate().alpha(0f).setDuration(450);
            mRepeatSong.animate().alpha(0f).setDuration(450);
            mTopSongName.animate().alpha(0f).setDuration(450);

            mLController.animate().alpha(0f).setDuration(450);
            mControlsVisibleIndex = 1;
        }
    }

    /**
     * Reads every external video from MediaStore, sorted by display name A to Z. Apostrophes are
     * removed from titles. Every model gets video id 0 and starts unselected.
     */
    public void getVideos() {
        Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String sortOrder = MediaStore.Video.VideoColumns.DISPLAY_NAME + " ASC";

        String[] proj = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Thumbnails.DATA};
        Cursor videocursor = getApplicationContext().getContentResolver().query(contentUri, proj, null, null, sortOrder);

        if (videocursor != null) {
            int data = videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            // MediaStore.Video.Thumbnails.DATA and MediaStore.Video.Media.DATA both name the _data
            // column, so str_thumb receives the same file path as str_path.
            int thumbnails = videocursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA);
            int videoname = videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
            int bucket = videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);


            while (videocursor.moveToNext()) {
                VideoModel videoModel = new VideoModel();
                String path = videocursor.getString(data);
                videoModel.setBoolean_selected(false);
                videoModel.setStr_path(path);
                videoModel.setVideoName(videocursor.getString(videoname).replaceAll("'", ""));
                videoModel.setFolderName((videocursor.getString(bucket)));
                videoModel.setStr_thumb(videocursor.getString(thumbnails));
                videoModel.setVideoID(0);
                // The list is not cleared first, so each further call appends another copy of
                // every row.
                arrayListVideos.add(videoModel);
            }
            // The cursor is closed after the last row. A null cursor, where the query cannot run,
            // only shows a toast and leaves the list empty.
            videocursor.close();
        } else {
            Toast.makeText(getApplicationContext(), "No Videos Found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the forward label (0) or the backward label (any other value) TIME_TO_WAIT ms later.
     */
    private void handlerForSeekText(final int value) {
        myRunnable = new Runnable() {
            @Override
            public void run() {
                if (value == 0) {
                    mSeekForwardLayout.setVisibility(View.GONE);
                } else {
                    mSeekbackLayout.setVisibility(View.GONE);
                }
            }
        };
        myHandler.postDelayed(myRunnable, TIME_TO_WAIT);
    }

    /**
     * Hides the full-screen overlays and the bottom controls while a swipe runs;
     * mControlsVisibleIndex 1 makes the next tap show them again.
     */
    private void hideFullScreenViews() {
        mLController.setVisibility(View.GONE);
        mTopBar.setVisibility(View.GONE);
        mRotate.setVisibility(View.GONE);
        mRepeatSong.setVisibility(View.GONE);
        mMuteVideo.setVisibility(View.GONE);
        mTopSongName.setVisibility(View.GONE);

        mTopBar.animate().alpha(0f).setDuration(450);
        mRotate.animate().alpha(0f).setDuration(450);
        mMuteVideo.animate().alpha(0f).setDuration(450);
        mRepeatSong.animate().alpha(0f).setDuration(450);
        mTopSongName.animate().alpha(0f).setDuration(450);

        mLController.animate().alpha(0f).setDuration(450);
        mControlsVisibleIndex = 1;
        mLController.setVisibility(View.GONE);
        mLController.animate().alpha(0f).setDuration(450);
        mControlsVisibleIndex = 1;
    }

    /**
     * Portrait has only the bottom controls to hide during a seek swipe.
     */
    private void hideSmallScreenViews() {
        mLController.setVisibility(View.GONE);
        mLController.animate().alpha(0f).setDuration(450);
        mControlsVisibleIndex = 1;
    }

    /**
     * The label is whole seconds at the end minus whole seconds at the start, each divided on its
     * own. From 61500 to 64200 it shows 64 - 61 = +3s, from 61900 to 62100 it shows +1s for 200
     * ms, and no movement shows +0s. Negative values carry their own minus sign.
     */
    private void calculate() {
        mSeekBar2.setVisibility(View.VISIBLE);
        endedScrollPosition = mVideoView.getCurrentPosition();
        String calculatedSeconds = String.valueOf((endedScrollPosition / 1000) - (startedScrollPosition / 1000));
        if (((endedScrollPosition / 1000) - (startedScrollPosition / 1000)) < 0) {
            mScrollSeekTextAdded.setText(calculatedSeconds + "s");
        } else {
            mScrollSeekTextAdded.setText("+" + calculatedSeconds + "s");
        }
    }

    /**
     * Each call builds a new runnable and stores it in mBottomRunnable, so removeCallbacks always
     * cancels the latest one. After 4000 ms it hides the bottom panel, turns the arrow button to
     * 180 degrees and sets bottomViewIsHidden.
     */
    private void hideBottomNavAfterSomeTime() {
        mBottomRunnable = new Runnable() {
            @Override
            public void run() {
                bottomViewIsHidden = true;
                mRelative.setVisibility(View.GONE);
                mScrollBottomFab.setRotation(180);
                mBottomHandler.removeCallbacks(mBottomRunnable);
            }
        };
        mBottomHandler.postDelayed(mBottomRunnable, 4000);
    }

}
