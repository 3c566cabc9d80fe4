/*
 * Lists every video the media store reports and filters it as the user types in the toolbar search
 * box. On a tap it plays the chosen video in MainActivity's player view and closes itself.
 * getVideos fills the list once, then playingSongs registers the adapter's tap and favourite
 * callbacks. The tap callback installs completion, error, next and previous handlers on
 * MainActivity's shared VideoView and buttons, so they keep stepping through this list after
 * finish(). Playback state and favourites are shared through static fields rather than intents.
 */
package com.VelnoNia.savage.Activities;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.VelnoNia.savage.Adapters.VideoAdapter;
import com.VelnoNia.savage.Fragments.VideosFragment;
import com.VelnoNia.savage.Others.SharedPref;
import com.VelnoNia.savage.Others.VideoModel;
import com.VelnoNia.savage.SQLiteDataBase.FavouriteDBHelper;
import com.VelnoNia.savage.Services.AlwaysPlayVideoInBackgroundService;
import com.VelnoNia.savage.myapplication.R;

import java.util.ArrayList;

/**
 * Search screen whose tap handler drives MainActivity's player and then finishes.
 */
public class SearchVideosActivity extends AppCompatActivity {

    /**
     * Next and previous buttons read from MainActivity's static fields; a tap on a video replaces
     * their click listeners.
     */
    private ImageView mNextSong, mPrevSong;
    private RecyclerView mRecyclerView;
    private VideoAdapter mAdapter;
    private ArrayList<VideoModel> arrayListVideos;
    private RecyclerView.LayoutManager recyclerViewlayoutManager;
    /**
     * Path of the video now playing; static so the completion, error and button handlers, which
     * outlive this activity, all read and update one value.
     */
    private static String mVideoPath;
    private Intent mPlayAsAudioIntent;
    /**
     * Index into arrayListVideos of the video now playing, shared by every handler; it stays null
     * until the first tap, which is also when the handlers that read it are installed.
     */
    private static Integer mPosition;
    /**
     * MainActivity's player view, reused instead of created here, so playback goes on after this
     * activity closes.
     */
    private VideoView mVideoView;
    public static FavouriteDBHelper dbHelper;
    public static SQLiteDatabase mDatabase;
    /**
     * Chooses between playing in MainActivity's view and handing the video to the background
     * service; it starts false.
     */
    private boolean videoIsBackgroundPlayable = false;
    SharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The saved theme index picks one of four styles; it is applied before super.onCreate so
        // the inflated views use it, and any value outside 0 to 3 leaves the manifest theme.
        sharedPref = new SharedPref(this);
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
        setContentView(R.layout.activity_search_videos);
        Toolbar toolbar = findViewById(R.id.searchToolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Search By Name");

        mRecyclerView = findViewById(R.id.searchRecyclerView);
        arrayListVideos = new ArrayList<>();
        recyclerViewlayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(recyclerViewlayoutManager);
        mAdapter = new VideoAdapter(getApplicationContext(), arrayListVideos, this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(true);

        // These views belong to MainActivity and are read from its static fields, so MainActivity
        // must have set them before this screen opens.
        mVideoView = MainActivity.mVideoView;
        mNextSong = MainActivity.mNextSong;
        mPrevSong = MainActivity.mPrevSong;
        // The list is filled before the click listeners are set, and favourites are opened after
        // both, so dbHelper is null until onCreate ends. onDestroy closes them.
        getVideos();
        playingSongs();
        dbHelper = new FavouriteDBHelper(getApplicationContext());
        mDatabase = dbHelper.getWritableDatabase();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper that mDatabase was opened from; the static fields still refer to the
        // closed objects afterwards.
        dbHelper.close();
    }

    private void playingSongs() {
        mAdapter.setOnItemClickListener(new VideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // Foreground path: loads the tapped video into MainActivity's view and publishes
                // its name, path and index through MainActivity's and VideosFragment's static
                // fields, marking it as playing and played.
                if (!videoIsBackgroundPlayable) {
                    mVideoPath = arrayListVideos.get(position).getStr_path();
                    MainActivity.mCurrentSongName = arrayListVideos.get(position).getVideoName();
                    mVideoView.setVideoPath(mVideoPath);
                    MainActivity.mCurrentVideoPath = mVideoPath;
                    SearchVideosActivity.mPosition = position;
                    VideosFragment.mPosition = position;
                    // Removing the background drawable uncovers the video surface, which a
                    // VideoView background would otherwise hide.
                    mVideoView.setBackgroundResource(0);
                    mVideoView.start();
                    MainActivity.mCurrentPosition = 0;
                    MainActivity.mTopSongName.setText(arrayListVideos.get(position).getVideoName());
                    MainActivity.crntSongName = arrayListVideos.get(position).getVideoName();
                    MainActivity.videoIsPlaying = true;
                    MainActivity.videoHasBeenPlayed = true;

                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener; the failed video is skipped by simulating a tap on
                    // next.
                    mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                            mNextSong.performClick();
                            return true;
                        }
                    });
                    mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // With replay on, the same file is reloaded and started from 0;
                            // otherwise playback moves one place forward, wrapping after the last
                            // video, e.g. with 5 videos index 4 becomes 0.
                            if (MainActivity.mReplayBoolean) {
                                mVideoView.stopPlayback();
                                mVideoView.setVideoPath(mVideoPath);
                                mVideoView.seekTo(0);
                                mVideoView.start();
                            } else if (mPosition < (arrayListVideos.size() - 1)) {
                                mVideoPath = arrayListVideos.get(mPosition + 1).getStr_path();
                                mPosition += 1;
                                MainActivity.mCurrentVideoPath = mVideoPath;
                                mVideoView.setVideoPath(mVideoPath);
                                mVideoView.start();
                                MainActivity.crntSongName = arrayListVideos.get(mPosition).getVideoName();
                                MainActivity.mTopSongName.setText(arrayListVideos.get(mPosition).getVideoName());
                            } else {
                                mPosition = 0;
                                mVideoPath = arrayListVideos.get(mPosition).getStr_path();
                                MainActivity.mCurrentVideoPath = mVideoPath;
                                mVideoView.setVideoPath(mVideoPath);
                                mVideoView.start();
                                MainActivity.crntSongName = arrayListVideos.get(mPosition).getVideoName();
                                MainActivity.mTopSongName.setText(arrayListVideos.get(mPosition).getVideoName());
                            }

                        }
                    });

                    // Each tap replaces these listeners on MainActivity's shared buttons, so from
                    // then on they act on this activity's list. Next stops the current video and
                    // advances with the same wraparound as completion.
                    mNextSong.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mVideoView.stopPlayback();
                            if (mPosition < (arrayListVideos.size() - 1)) {
                                mVideoPath = arrayListVideos.get(mPosition + 1).getStr_path();
                                mPosition += 1;
                                MainActivity.mCurrentVideoPath = mVideoPath;
                                mVideoView.setVideoPath(mVideoPath);
                                mVideoView.start();
                                MainActivity.crntSongName = arrayListVideos.get(mPosition).getVideoName();
                                MainActivity.mTopSongName.setText(arrayListVideos.get(mPosition).getVideoName());
                            } else {
                                mPosition = 0;

                                mVideoPath = arrayListVideos.get(mPosition).getStr_path();
                                MainActivity.mCurrentVideoPath = mVideoPath;
                                mVideoView.setVideoPath(mVideoPath);
                                mVideoView.start();
                                MainActivity.crntSongName = arrayListVideos.get(mPosition).getVideoName();
                                MainActivity.mTopSongName.setText(arrayListVideos.get(mPosition).getVideoName());
                            }

                        }
                    });
                    // Previous steps back one place and wraps from index 0 to the last video, e.g.
                    // with 5 videos 0 becomes 4. Only this class's mPosition follows next and
                    // previous; VideosFragment.mPosition keeps the tapped index.
                    mPrevSong.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mVideoView.stopPlayback();
                            if ((mPosition < arrayListVideos.size()) && (mPosition > 0)) {
                                mVideoPath = arrayListVideos.get(mPosition - 1).getStr_path();
                                mPosition -= 1;
                                MainActivity.mCurrentVideoPath = mVideoPath;
                                mVideoView.setVideoPath(mVideoPath);
                                mVideoView.start();
                                MainActivity.crntSongName = arrayListVideos.get(mPosition).getVideoName();
                                MainActivity.mTopSongName.setText(arrayListVideos.get(mPosition).getVideoName());
                            } else {
                                mPosition = arrayListVideos.size() - 1;

                                mVideoPath = arrayListVideos.get(mPosition).getStr_path();
                                MainActivity.mCurrentVideoPath = mVideoPath;
                                mVideoView.setVideoPath(mVideoPath);
                                mVideoView.start();
                                MainActivity.crntSongName = arrayListVideos.get(mPosition).getVideoName();
                                MainActivity.mTopSongName.setText(arrayListVideos.get(mPosition).getVideoName());
                            }

                        }
                    });
                } else {
                    // Background path: the path and index are handed over through the service's
                    // static fields, which are filled before startService is called.
                    AlwaysPlayVideoInBackgroundService.mVideoPath = arrayListVideos.get(position).getStr_path();
                    AlwaysPlayVideoInBackgroundService.mPosition = position;
                    Intent mMyServiceBackIntent = new Intent(getApplicationContext(), AlwaysPlayVideoInBackgroundService.class);
                    getApplication().startService(mMyServiceBackIntent);

                }

                // Either branch closes the activity, while playback carries on in MainActivity's
                // view or the service.
                finish();

            }

            @Override
            public void onFavouriteClick(int position) {
                // Toggles by video name: a name already in favourites is removed, otherwise a row
                // holding the video's name, folder, thumbnail, path and ID goes into
                // favouriteList. notifyDataSetChanged then makes the adapter rebind every row.
                if (dbHelper.isFavourite(arrayListVideos.get(position).getVideoName())) {
                    dbHelper.removeFromFavourite(arrayListVideos.get(position).getVideoName());
                    mAdapter.notifyDataSetChanged();
                    Toast.makeText(getApplicationContext(), arrayListVideos.get(position).getVideoName()+": Removed From Favourite!", Toast.LENGTH_SHORT).show();
                } else {
                    ContentValues cv = new ContentValues();
                    cv.put("name", arrayListVideos.get(position).getVideoName());
                    cv.put("album", arrayListVideos.get(position).getFolderName());
                    cv.put("thumbnail", arrayListVideos.get(position).getStr_thumb());
                    cv.put("path", arrayListVideos.get(position).getStr_path());
                    // Every row gets 0 in "position", since getVideos sets each video ID to 0.
                    cv.put("position", arrayListVideos.get(position).getVideoID());
                    mDatabase.insert("favouriteList", null, cv);
                    mAdapter.notifyDataSetChanged();
                    Toast.makeText(getApplicationContext(), arrayListVideos.get(position).getVideoName()+": Added To Favourite!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_menu, menu);

        //   Apply search system over menu items.
        menu.performIdentifierAction(R.id.action_search, 0);
        // performIdentifierAction runs the search item's action before its SearchView is fetched;
        // each text change then passes the text to the adapter's filter, so the list narrows as
        // the user types.
        MenuItem searchViewMenuItem = menu.findItem(R.id.action_search);
        SearchView mSearchView = (SearchView) searchViewMenuItem.getActionView();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling, since filtering
                // already ran on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                mAdapter.getFilter().filter(newText);
                return true;
            }
        });

        // Returning true makes the inflated menu appear.
        return true;
    }

    //   Read videos which are in system and create array list.
    private void getVideos() {
        // Queries the external video collection with no selection, sorted by display name
        // ascending, so every video the provider exposes to the app is listed.
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA};
        String sortOrder = MediaStore.Video.Media.DISPLAY_NAME + " ASC";
        Cursor cursor = getApplicationContext().getContentResolver().query(uri, projection, null, null, sortOrder);
        if (cursor != null) {
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            // The thumbnail column is looked up as DATA, so each model's thumbnail string is the
            // same file path as the video.
            int thumbnailColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            int titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
            int folderColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataColumn);
                VideoModel videoModel = new VideoModel();
                videoModel.setBoolean_selected(false);
                videoModel.setStr_path(path);
                // Apostrophes are stripped from titles, e.g. Rock 'n' Roll becomes Rock n Roll;
                // this stripped name is what favourites store and look up.
                videoModel.setVideoName(cursor.getString(titleColumn).replaceAll("'", ""));
                videoModel.setFolderName(cursor.getString(folderColumn));
                videoModel.setStr_thumb(cursor.getString(thumbnailColumn));
                videoModel.setVideoID(0);
                arrayListVideos.add(videoModel);
            }
            // The cursor is closed only after every row is copied; a null cursor leaves the list
            // empty and only shows a toast.
            cursor.close();

        } else {
            Toast.makeText(getApplicationContext(), "No Videos Found", Toast.LENGTH_SHORT).show();
        }
    }

}
