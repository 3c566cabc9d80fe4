/*
 * Lists each video row the media store returns, shows the rows in a searchable list and plays a
 * tapped one in the main activity's shared video view. onCreate does the setup in order: it sets
 * the toolbar, builds the adapter over arrayListVideos, fills that list from the media store,
 * attaches the row callbacks and opens the favourites database. onCreateView then attaches the
 * already built adapter to the recycler view. A tap either plays the video in place or hands its
 * path and position to a background service. In-place playback gets next, previous, completion and
 * error handlers that walk the same list and wrap at both ends. Playing state and the on-screen
 * name are written into MainActivity's static fields, which the activity's controls share.
 */
package com.VelnoNia.savage.Fragments;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.VelnoNia.savage.Activities.MainActivity;
import com.VelnoNia.savage.Adapters.VideoAdapter;
import com.VelnoNia.savage.Others.VideoModel;
import com.VelnoNia.savage.SQLiteDataBase.FavouriteDBHelper;
import com.VelnoNia.savage.Services.AlwaysPlayVideoInBackgroundService;
import com.VelnoNia.savage.myapplication.R;

import java.util.ArrayList;

public class SearchVideoFragment extends Fragment {

    String TAG = "abc";
    private ArrayList<VideoModel> arrayListVideos;
    /**
     * A second list, built at the end of getVideos from arrayListVideos; adding or removing items
     * in one list does not change the other, though both hold the same model objects.
     */
    public static ArrayList<VideoModel> arrayListVideosSearch;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager recyclerViewlayoutManager;
    private VideoAdapter videoAdapter;

    /**
     * Static, so these point at the helper and database of whichever instance ran onCreate last;
     * onDestroy closes the helper.
     */
    public static SQLiteDatabase mDatabase;
    public static FavouriteDBHelper dbHelper;

    private static String mVideoPath;
    /**
     * Path and list index of the video now playing; being static, they outlive the fragment.
     * mPosition stays null until the first tap, and the handlers that read it are attached only by
     * a tap.
     */
    private static Integer mPosition;

    private VideoView mVideoView;
    private ImageView mNextSong;
    private ImageView mPrevSong;


    /**
     * Decides in onItemClick whether a tap plays in the shared view or starts the background
     * service.
     */
    private boolean videoIsBackgroundPlayable = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_search_videos, container, false);
        recyclerView = rootView.findViewById(R.id.search_recycler_view);
        recyclerViewlayoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(recyclerViewlayoutManager);
        // videoAdapter is already built here because the fragment's onCreate runs before
        // onCreateView.
        recyclerView.setAdapter(videoAdapter);
        recyclerView.setHasFixedSize(true);

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The host activity's layout must contain search_toolbar; making it the action bar is what
        // gives the search menu a place to appear.
        Toolbar mToolbar = getActivity().findViewById(R.id.search_toolbar);

        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Search By Name");

        // Without this, onCreateOptionsMenu is never called and the search box never appears.
        setHasOptionsMenu(true);

        arrayListVideos = new ArrayList<>();
        // The adapter gets the still empty list; getVideos fills that same list before
        // onCreateView attaches the adapter, so the rows are present at the first draw.
        videoAdapter =  new VideoAdapter(getContext(), arrayListVideos, getActivity());

        // Playback views are shared with the main activity
        mVideoView = MainActivity.mVideoView;
        mNextSong = MainActivity.mNextSong;
        mPrevSong = MainActivity.mPrevSong;


        getVideos();

        playingSongs();


        dbHelper = new FavouriteDBHelper(getContext());
        // Opened after the listeners are set. The listeners only touch the database when an item
        // is clicked, by which time it is open. It is closed when the fragment is destroyed.
        mDatabase = dbHelper.getWritableDatabase();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing the helper also closes the database it opened for mDatabase.
        dbHelper.close();
    }

    private void playingSongs() {

        // The adapter raises two callbacks per row: a tap on the row and a tap on its favourite
        // control.
        videoAdapter.setOnItemClickListener(new VideoAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {


                if (!videoIsBackgroundPlayable) {


                    // The path is kept in the static mVideoPath so the completion, next and
                    // previous handlers continue from this video.
                    mVideoPath = arrayListVideos.get(position).getStr_path();
                    MainActivity.mCurrentSongName = arrayListVideos.get(position).getVideoName();
                    mVideoView.setVideoPath(mVideoPath);
                    MainActivity.mCurrentVideoPath = mVideoPath;
                    mPosition = position;


                    // Zero clears any background drawable, which would otherwise cover the video
                    // surface.
                    mVideoView.setBackgroundResource(0);
                    mVideoView.start();


                    MainActivity.mTopSongName.setText(arrayListVideos.get(position).getVideoName());
                    MainActivity.crntSongName = arrayListVideos.get(position).getVideoName();


                    actionsToPerformWhenPlayingVideo();

                    MainActivity.videoIsPlaying = true;

                    // Returning true marks the error as handled, so MediaPlayer skips its default
                    // handling and does not call the completion listener. Playback moves on to the
                    // next video, as the next button does.
                    mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {


                            mNextSong.performClick();
                            return true;
                        }
                    });

                    // On completion: replay the same video, or advance and wrap around to the first
                    mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {

                            // Replay reloads the same path and seeks to the start, so the video
                            // loops until replay is turned off.
                            if (MainActivity.mReplayBoolean) {
                                mVideoView.stopPlayback();
                                mVideoView.setVideoPath(mVideoPath);
                                mVideoView.seekTo(0);
                                mVideoView.start();
                            } else {
                                // Example with 5 videos: at mPosition 2 the path of index 3 loads
                                // and mPosition becomes 3; at mPosition 4 the else branch wraps to
                                // index 0.
                                if (mPosition < (arrayListVideos.size() - 1)) {

                                    mVideoPath = arrayListVideos.get(mPosition + 1).getStr_path();
                                    mPosition++;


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

                        }
                    });


                    // setOnClickListener keeps one listener, so each tap replaces the handlers set
                    // by the previous tap on these shared buttons.
                    mNextSong.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Stopping first releases the current player before the next path is
                            // loaded.
                            mVideoView.stopPlayback();
                            if (mPosition < (arrayListVideos.size() - 1)) {

                                mVideoPath = arrayListVideos.get(mPosition + 1).getStr_path();
                                mPosition++;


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

                    mPrevSong.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            mVideoView.stopPlayback();
                            // Steps back only from index 1 or higher; at index 0 the else branch
                            // wraps to the last video.
                            if (mPosition < arrayListVideos.size() && mPosition > 0) {

                                mVideoPath = arrayListVideos.get(mPosition - 1).getStr_path();
                                mPosition--;


                                MainActivity.mCurrentVideoPath = mVideoPath;
                                mVideoView.setVideoPath(mVideoPath);
                                mVideoView.start();


                                MainActivity.crntSongName = arrayListVideos.get(mPosition).getVideoName();

                                MainActivity.mTopSongName.setText(arrayListVideos.get(mPosition).getVideoName());


                            } else {

                                // Example with 4 videos: previous from index 0 jumps to index 3.
                                mPosition = (arrayListVideos.size() - 1);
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

                    // The path and index go into the service's static fields before startService,
                    // so they are set before the service starts.
                    AlwaysPlayVideoInBackgroundService.mVideoPath = arrayListVideos.get(position).getStr_path();
                    AlwaysPlayVideoInBackgroundService.mPosition = position;

                    Intent intent = new Intent(getActivity(), AlwaysPlayVideoInBackgroundService.class);
                    getActivity().startService(intent);
                }
            }

            // Toggles the video in the favourites table
            @Override
            public void onFavouriteClick(int position) {

                // The favourite lookup and removal are done by video name, not by path.
                if (dbHelper.isFavourite(arrayListVideos.get(position).getVideoName())) {

                    dbHelper.removeFromFavourite(arrayListVideos.get(position).getVideoName());
                    videoAdapter.notifyDataSetChanged();
                    Toast.makeText(getContext(), arrayListVideos.get(position).getVideoName() + ": Removed From Favourite!", Toast.LENGTH_SHORT).show();
                } else {

                    ContentValues contentValues = new ContentValues();

                    // Column names must match the favouriteList table; position receives the video
                    // ID, which getVideos sets to 0 for each model in this list.
                    contentValues.put("name", arrayListVideos.get(position).getVideoName());
                    contentValues.put("album", arrayListVideos.get(position).getFolderName());
                    contentValues.put("thumbnail", arrayListVideos.get(position).getStr_thumb());
                    contentValues.put("path", arrayListVideos.get(position).getStr_path());
                    contentValues.put("position", arrayListVideos.get(position).getVideoID());

                    // Inserts through the fragment's shared writable database;
                    // notifyDataSetChanged then redraws every row so the favourite state shown is
                    // current.
                    mDatabase.insert("favouriteList", null, contentValues);
                    videoAdapter.notifyDataSetChanged();
                    Toast.makeText(getContext(), arrayListVideos.get(position).getVideoName() + ": Added To Favourite!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void getVideos() {

        // Queries every external video (no selection), sorted by display name in ascending order,
        // although the title is what is read.
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA};
        String sortOrder = MediaStore.Video.Media.DISPLAY_NAME + " ASC";

        Cursor cursor = getContext().getContentResolver().query(uri, projection, null, null, sortOrder);

        // The query can return null, in which case a toast is shown and both lists stay empty.
        if (cursor != null) {

            // The file path doubles as the thumbnail source
            int mDataIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            int mThumbnailIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            int mNameIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
            int mAlbumIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);

            while (cursor.moveToNext()) {

                String path = cursor.getString(mDataIndex);
                String thumbNail = cursor.getString(mThumbnailIndex);
                // Single quotes are stripped, so "Tom's Trip" becomes "Toms Trip"; this stripped
                // name is what the favourite calls and the top bar receive.
                String videoName = cursor.getString(mNameIndex).replaceAll("'", "");
                String folderName = cursor.getString(mAlbumIndex);

                VideoModel videoModel = new VideoModel();
                videoModel.setBoolean_selected(false);
                videoModel.setStr_path(path);
                videoModel.setVideoName(videoName);
                videoModel.setFolderName(folderName);
                videoModel.setStr_thumb(thumbNail);
                // Every model gets ID 0, which is the value later stored in the favourites
                // position column.
                videoModel.setVideoID(0);
                arrayListVideos.add(videoModel);

            }
            // The cursor is closed once all rows are copied into models.
            cursor.close();

        } else {
            Toast.makeText(getContext(), "No Videos Found", Toast.LENGTH_SHORT).show();
        }
        // Built on both paths, so it is an empty list rather than null when the query fails.
        arrayListVideosSearch = new ArrayList<>(arrayListVideos);

    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {

            // The menu must be inflated before findItem can locate action_search.
            inflater.inflate(R.menu.search_menu, menu);
            super.onCreateOptionsMenu(menu, inflater);

            MenuItem searchItem = menu.findItem(R.id.action_search);
            // The cast holds only if the menu item's action view is the appcompat SearchView.
            SearchView searchView = (SearchView) searchItem.getActionView();

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit to the SearchView's default handling;
                    // filtering already happens as the text changes.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Filters on every keystroke and returns true to mark the change as handled.
                    videoAdapter.getFilter().filter(newText);
                    return true;
                }
            });
        }

    private void actionsToPerformWhenPlayingVideo() {

        // Shows the pause icon because a video has just started, and stores state values that the
        // main activity reads.
        MainActivity.mPausePlay.setImageResource(R.drawable.ic_pause);
        MainActivity.mPausePlayIndex = 1;
        MainActivity.mNotPlayAgain = 1;
        MainActivity.mIsVideoPlaying = 2;
        MainActivity.mBackgroundOnly = 2;

        MainActivity.fmLayout.setVisibility(View.VISIBLE);
        MainActivity.mLController.setVisibility(View.VISIBLE);

        MainActivity.mLController.setVisibility(View.VISIBLE);
        // Fades the controls to full opacity over 300 milliseconds.
        MainActivity.mLController.animate().alpha(1.0f).setDuration(300);
        MainActivity.mControlsVisibleIndex = 2;
    }
}
