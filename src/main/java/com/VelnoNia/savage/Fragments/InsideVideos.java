/*
 * Loads the videos of one folder from the media store, newest first, into a list that a
 * RecyclerView shows and plays them in the VideoView that MainActivity owns. onCreate fills the
 * list and wires the listeners before any view exists. onCreateView then hands the prepared
 * adapter to the RecyclerView. The current index and path live in this fragment, while the title,
 * path and playback flags are written to MainActivity's static fields so the activity's controls
 * follow the video. Favourite rows are written through the helper and database taken from
 * VideosFragment.
 */
package com.VelnoNia.savage.Fragments;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.VelnoNia.savage.Activities.MainActivity;
import com.VelnoNia.savage.Adapters.VideoAdapter;
import com.VelnoNia.savage.Others.VideoModel;
import com.VelnoNia.savage.SQLiteDataBase.FavouriteDBHelper;
import com.VelnoNia.savage.myapplication.R;

import java.util.ArrayList;

/**
 * Lists the videos of one folder, taken from FoldersFragment.mBucketDisplayName, and plays them in
 * the shared MainActivity video view. Taps, completion, errors and the next/prev buttons all step
 * through this list and wrap around at either end.
 */
public class InsideVideos extends Fragment {
    private RecyclerView mRecyclerView;
    private VideoAdapter mAdapter;
    private RecyclerView.LayoutManager recyclerViewlayoutManager;

    public static final String TAG = "abc";
    private VideoView mVideoView;
    /**
     * Path of the video now loaded. Replay reloads this same path, so it must be updated whenever
     * mPosition changes.
     */
    private String mVideoPath;
    public static String mAudioPath;
    /**
     * Filled in place by getVideos and indexed by the positions the adapter reports. Every step in
     * playback assumes mPosition is a valid index into it.
     */
    private ArrayList<VideoModel> arrayListVideos;

    /**
     * Copied from VideosFragment in onCreate. If VideosFragment has not set it by then, a
     * favourite tap fails on a null reference.
     */
    public static FavouriteDBHelper dbHelper;
    private SQLiteDatabase mDatabase;

    private int videoWidth;
    private int videoheight;

    /**
     * Index of the playing item. It stays 0 until an item is tapped, and then the completion
     * handler and the next, previous and error handlers all move it.
     */
    private int mPosition;

    private ImageView mNextSong, mPrevSong;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_insidevideos, container, false);
        mRecyclerView = view.findViewById(R.id.recyclerfinal);
        recyclerViewlayoutManager = new LinearLayoutManager(getContext());

        mRecyclerView.setLayoutManager(recyclerViewlayoutManager);
        // The adapter was built in onCreate, which runs before this method, so the list is already
        // loaded when it is attached.
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A negative dy means the list scrolled toward its top. The search button hides
                // then and comes back in onScrollStateChanged once scrolling stops.
                if (dy < 0) {
                    MainActivity.mSearchFab.hide();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    MainActivity.mSearchFab.show();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list must exist before the adapter is built from it. getVideos below adds entries to
        // this same object.
        arrayListVideos = new ArrayList<>();
        mAdapter = new VideoAdapter(getContext(), arrayListVideos, getActivity());
        mVideoView = MainActivity.mVideoView;
        // Runs the media-store query on the calling thread. The folder is whatever FoldersFragment
        // held when this fragment was created.
        getVideos(FoldersFragment.mBucketDisplayName);

        mNextSong = MainActivity.mNextSong;
        mPrevSong = MainActivity.mPrevSong;

        MainActivity.mCurrentlyWhere = 3;

        // Runs before dbHelper and mDatabase are assigned below. That is harmless because they are
        // read only when an item is clicked, not while the listeners are being set up.
        startingVideoViewAndSettingControls();

        dbHelper = VideosFragment.dbHelper;
        mDatabase = VideosFragment.mDatabase;

    }


    private void startingVideoViewAndSettingControls() {

        mAdapter.setOnItemClickListener(new VideoAdapter.OnItemClickListener() {
            @Override
            public void onFavouriteClick(int position) {
                // Toggles the favourite state by video name. A second tap on the same item removes
                // the row the first tap added.
                if (dbHelper.isFavourite(arrayListVideos.get(position).getVideoName())) {
                    dbHelper.removeFromFavourite(arrayListVideos.get(position).getVideoName());
                    mAdapter.notifyDataSetChanged();
                    Toast.makeText(getContext(), arrayListVideos.get(position).getVideoName() + ": Removed From Favourite!", Toast.LENGTH_SHORT).show();

                } else {
                    ContentValues cv = new ContentValues();
                    cv.put("name", arrayListVideos.get(position).getVideoName());
                    cv.put("album", arrayListVideos.get(position).getFolderName());
                    cv.put("thumbnail", arrayListVideos.get(position).getStr_thumb());
                    cv.put("path", arrayListVideos.get(position).getStr_path());
                    cv.put("position", arrayListVideos.get(position).getVideoID());
                    mDatabase.insert("favouriteList", null, cv);

                    mAdapter.notifyDataSetChanged();
                    Toast.makeText(getContext(), arrayListVideos.get(position).getVideoName() + ": Added To Favourite!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onItemClick(int position) {

                // mVideoPath must be set before actionsToPerformWhenPlayingVideo, which copies it
                // into MainActivity.mCurrentVideoPath.
                mVideoPath = arrayListVideos.get(position).getStr_path();
                MainActivity.mCurrentSongName = arrayListVideos.get(position).getVideoName();
                mVideoView.setVideoPath(mVideoPath);
                MainActivity.mCurrentVideoPath = mVideoPath;
                // Stored before the listeners below are installed, so next, previous and
                // completion all step from the item that was tapped.
                mPosition = position;
                actionsToPerformWhenPlayingVideo();
                mVideoView.start();
                MainActivity.crntSongName = arrayListVideos.get(position).getVideoName();
                MainActivity.mTopSongName.setText(arrayListVideos.get(position).getVideoName());

                // Set again on every tap and replaces the earlier listener on the shared
                // VideoView. mPosition is read when a video ends, not when the listener is set.
                mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        // The replay flag is checked only when the video ends, so turning it on
                        // partway through repeats the current video.
                        if (MainActivity.mReplayBoolean) {

                            mVideoView.stopPlayback();
                            mVideoView.setVideoPath(mVideoPath);
                            mVideoView.seekTo(0);
                            mVideoView.start();
                        } else {

                            // Advances one item and wraps after the last. With 5 videos, index 3
                            // goes to 4 and index 4 goes back to 0.
                            if (mPosition < arrayListVideos.size() - 1) {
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
                // The next and previous buttons are wired only inside an item tap. Until the first
                // tap here, they keep whatever listener they had before.
                mNextSong.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stops the current playback before loading the next path into the same
                        // VideoView.
                        mVideoView.stopPlayback();

                        if (mPosition < arrayListVideos.size() - 1) {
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

                        // Steps back one item, or jumps to the last one from index 0. With 5
                        // videos, index 2 goes to 1 and index 0 goes to 4. An index at or past the
                        // end also lands on the last item.
                        if (mPosition < arrayListVideos.size() && mPosition > 0) {
                            mVideoPath = arrayListVideos.get(mPosition - 1).getStr_path();
                            mPosition--;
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

            }
        });

        // Installed once in onCreate on the shared VideoView. It replaces any error listener set
        // before it and skips to the next item, wrapping like the completion handler.
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mVideoView.stopPlayback();
                if (mPosition < arrayListVideos.size() - 1) {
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
                // Returning true marks the error as handled. The player then does not call the
                // completion listener afterwards, and VideoView shows no error dialog of its own.
                return true;
            }
        });
    }

    private void getVideos(String bucketDisplayName) {
        // With no attached context the query is skipped and the list stays empty.
        if (getContext() != null) {
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA};
            // The folder name is passed as a bound argument, not pasted into the SQL text, and
            // compared exactly, so a % or _ in it matches only itself.
            String selection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " =?";
            String[] selectionArgs = new String[]{bucketDisplayName};
            // Sorting DATE_ADDED in descending order makes index 0 the most recently added video
            // in the folder.
            String sort = MediaStore.Video.Media.DATE_ADDED + " DESC";

            // A null cursor leaves the list empty. Any other cursor is read row by row and then
            // closed.
            Cursor c = getContext().getContentResolver().query(uri, projection, selection, selectionArgs, sort);

            if (c != null) {
                int dataColumn = c.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                // This reads the DATA column, so each item's thumbnail string is the same file
                // path as its str_path.
                int thumbnailColumn = c.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                int titleColumn = c.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
                int folderColumn = c.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);

                while (c.moveToNext()) {
                    String path = c.getString(dataColumn);

                    VideoModel videoModel = new VideoModel();
                    videoModel.setBoolean_selected(false);
                    videoModel.setStr_path(path);
                    // Every apostrophe is removed from the title. That stripped name is the key
                    // the favourite lookup, removal and insert use.
                    videoModel.setVideoName(c.getString(titleColumn).replaceAll("'", ""));
                    videoModel.setFolderName(c.getString(folderColumn));
                    videoModel.setStr_thumb(c.getString(thumbnailColumn));

                    arrayListVideos.add(videoModel);
                }
                c.close();
            }
        }
    }


    /**
     * Puts MainActivity's shared controls and flags into their playing state. Called from
     * onItemClick right before the VideoView starts.
     */
    private void actionsToPerformWhenPlayingVideo() {

        MainActivity.mCurrentVideoPath = mVideoPath;

        // Shows the pause icon because playback is about to begin. Index 1 goes with that icon.
        MainActivity.mPausePlay.setImageResource(R.drawable.ic_pause);
        MainActivity.mPausePlayIndex = 1;

        MainActivity.mControlsVisibleIndex = 2;

        // Resource id 0 clears the VideoView's background, so no drawable hides the video frames.
        mVideoView.setBackgroundResource(0);

        MainActivity.mNotPlayAgain = 1;

        MainActivity.mIsVideoPlaying = 2;

        MainActivity.mBackgroundOnly = 2;

        MainActivity.videoIsPlaying = true;

        MainActivity.fmLayout.setVisibility(View.VISIBLE);
        MainActivity.mLController.setVisibility(View.VISIBLE);
        // Fades the control bar in to full opacity over 300 milliseconds after it has been made
        // visible.
        MainActivity.mLController.animate().alpha(1f).setDuration(300);

        MainActivity.mControlsVisibleIndex = 2;

        MainActivity.videoHasBeenPlayed = true;
    }

}
