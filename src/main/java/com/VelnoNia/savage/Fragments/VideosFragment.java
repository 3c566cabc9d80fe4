/*
 * Loads the videos the media store reports into a list, plays a tapped one in the activity's
 * shared video view, and keeps playback moving through that list. onCreate builds the list and its
 * adapter, then wires the item taps and the player's error, completion, next and previous
 * handlers; onCreateView only attaches that adapter to a recycler. The current index lives in the
 * static mPosition and the current path in the static mVideoPath. The next, previous and
 * completion handlers move both and mirror them into MainActivity's static title and path fields.
 * Favourite taps write rows through a database helper held in static fields.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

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

public class VideosFragment extends Fragment {

    private VideoView mVideoView;
    /**
     * Path of the video now playing; being static, it is shared by every instance of the fragment
     * and is what the replay branch of the completion listener reloads.
     */
    private static String mVideoPath;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager recyclerViewlayoutManager;
    private VideoAdapter mAdapter;
    private ArrayList<VideoModel> arrayListVideos;
    private ImageView mNextSong;
    private ImageView mPrevSong;
    /**
     * Index into arrayListVideos of the current video, set by an item tap and moved by the next,
     * previous and completion handlers; it is a static Integer, so it is unboxed on each
     * comparison.
     */
    public static Integer mPosition;
    String TAG = "abc";
    private final String BUNDLE_RECYCLER_LAYOUT = "HomeFragment.recycler.layout";
    public static FavouriteDBHelper dbHelper;
    public static SQLiteDatabase mDatabase;
    /**
     * Separate list holding the same items as arrayListVideos, built at the end of getVideos and
     * public so other code can reach it.
     */
    public static ArrayList<VideoModel> arrayListVideosSearch;
    /**
     * When true, an item tap hands the video to the background service instead of the in-page
     * player.
     */
    private boolean videoIsBackgroundPlayable = false;

    public VideosFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_videos, container, false);

        mRecyclerView =  view.findViewById(R.id.recycler);
        recyclerViewlayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(recyclerViewlayoutManager);
        // onCreate runs before onCreateView in the fragment lifecycle, so mAdapter already exists
        // and already holds the loaded list here.
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Because && binds tighter than ||, any downward scroll hides the search button,
                // while an upward scroll hides it only if it is shown.
                if (dy > 0 || dy < 0 && MainActivity.mSearchFab.isShown())
                    MainActivity.mSearchFab.hide();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The button comes back only once scrolling stops, so it stays hidden through a
                // fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    MainActivity.mSearchFab.show();

                }

                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        return view;
    }



    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        arrayListVideos = new ArrayList<>();
        // The adapter gets the same list object that getVideos fills a few lines later.
        mAdapter = new VideoAdapter(getContext(), arrayListVideos, getActivity());
        // The player and its next and previous buttons belong to MainActivity; this fragment reads
        // them from its static fields, and settingListeners replaces their listeners.
        mVideoView = MainActivity.mVideoView;
        mNextSong = MainActivity.mNextSong;
        mPrevSong = MainActivity.mPrevSong;
        MainActivity.mCurrentlyWhere = 1;
        dbHelper = new FavouriteDBHelper(getContext());
        // One writable connection is opened here and kept in a static field for the inserts done
        // in onFavouriteClick.
        mDatabase = dbHelper.getWritableDatabase();
        // The list must be filled before listeners read arrayListVideos; the search copy is also
        // made inside getVideos.
        getVideos();
        playingSongs();
        settingListeners();

    }

    private void playingSongs(){

        mAdapter.setOnItemClickListener(new VideoAdapter.OnItemClickListener() {
            // Toggles the clicked item's favourite state, keyed by its title.
            @Override
            public void onFavouriteClick(int position) {
                // With no helper, a favourite tap does nothing at all.
                if (dbHelper != null) {
                    if (dbHelper.isFavourite(arrayListVideos.get(position).getVideoName())) {
                        dbHelper.removeFromFavourite(arrayListVideos.get(position).getVideoName());
                        // Rebinds every row so the favourite mark of the tapped item is redrawn.
                        mAdapter.notifyDataSetChanged();
                        Toast.makeText(getContext(), arrayListVideos.get(position).getVideoName()+": Removed From Favourite!" ,Toast.LENGTH_SHORT).show();
                    } else {
                        if (dbHelper != null) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("name", arrayListVideos.get(position).getVideoName());
                            contentValues.put("album", arrayListVideos.get(position).getFolderName());
                            contentValues.put("thumbnail", arrayListVideos.get(position).getStr_thumb());
                            contentValues.put("path", arrayListVideos.get(position).getStr_path());
                            // getVideoID is always 0 for items built by getVideos, so every
                            // favourite row stores position 0.
                            contentValues.put("position", arrayListVideos.get(position).getVideoID());
                            mDatabase.insert("favouriteList", null,contentValues);
                            mAdapter.notifyDataSetChanged();
                            Toast.makeText(getContext(), arrayListVideos.get(position).getVideoName() + ": Added To Favourite!", Toast.LENGTH_SHORT).show();

                        } else
                            Toast.makeText(getContext(),"Internal Error Can't Perform This Action", Toast.LENGTH_SHORT).show();

                    }
                }


            }

            @Override
            public void onItemClick(int position) {
                if (!videoIsBackgroundPlayable) {
                    // A null path makes the tap a no-op: the position, the title and the shared
                    // flags keep their old values.
                    mVideoPath = arrayListVideos.get(position).getStr_path();
                    if (mVideoPath != null) {
                        mVideoView.setVideoPath(mVideoPath);
                        mPosition = position;
                        // Clears any background drawable set on the view before playback starts.
                        mVideoView.setBackgroundResource(0);
                        mVideoView.start();
                        MainActivity.mCurrentSongName = arrayListVideos.get(position).getVideoName();
                        MainActivity.mCurrentVideoPath = mVideoPath;
                        MainActivity.mTopSongName.setText(arrayListVideos.get(position).getVideoName());
                        MainActivity.crntSongName = arrayListVideos.get(position).getVideoName();
                        actionsToPerformWhenPlayingVideo();
                        MainActivity.videoIsPlaying = true;

                    }
                }
                else {
                    // Path and position go through the service's static fields and are set before
                    // startService, so they already hold this item when the service is started.
                    AlwaysPlayVideoInBackgroundService.mVideoPath = arrayListVideos.get(position).getStr_path();
                    AlwaysPlayVideoInBackgroundService.mPosition = position;
                    Intent intent = new Intent(getActivity(), AlwaysPlayVideoInBackgroundService.class);
                    getActivity().startService(intent);
                }
            }
        });

    }

    private void settingListeners(){
        // Returning true marks the error as handled, so the completion listener is not also
        // called; playback moves on to the next video, as the next button does.
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // performClick runs the next button's listener at once, so a failing video is
                // skipped the same way a tap on next would skip it.
                mNextSong.performClick();
                return true;
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // In replay mode the same path is stopped, reloaded and started from 0, and
                // mPosition stays unchanged.
                if (MainActivity.mReplayBoolean) {
                    mVideoView.stopPlayback();
                    mVideoView.setVideoPath(mVideoPath);
                    mVideoView.seekTo(0);
                    mVideoView.start();
                }
                else if ( mPosition < (arrayListVideos.size()-1) ) {
                    mVideoPath = arrayListVideos.get(mPosition+1).getStr_path();
                    mPosition++;
                    MainActivity.mCurrentVideoPath = mVideoPath;
                    mVideoView.setVideoPath(mVideoPath);
                    mVideoView.start();
                    MainActivity.crntSongName = arrayListVideos.get(mPosition).getVideoName();
                    MainActivity.mTopSongName.setText(arrayListVideos.get(mPosition).getVideoName());
                }
                else {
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
        mNextSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is stopped before the next path is loaded, whichever branch runs.
                mVideoView.stopPlayback();
                // Same stepping as on completion: the last index wraps to 0, any lower index moves
                // up by one.
                if ( mPosition < (arrayListVideos.size()-1) ) {
                    mVideoPath = arrayListVideos.get(mPosition+1).getStr_path();
                    mPosition++;
                    MainActivity.mCurrentVideoPath = mVideoPath;
                    mVideoView.setVideoPath(mVideoPath);
                    mVideoView.start();
                    MainActivity.crntSongName = arrayListVideos.get(mPosition).getVideoName();
                    MainActivity.mTopSongName.setText(arrayListVideos.get(mPosition).getVideoName());
                }
                else {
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
                // With 5 videos, mPosition 3 steps back to 2; mPosition 0, or any index of 5 or
                // more, goes to the else branch, which selects the last index, 4.
                if ( mPosition < (arrayListVideos.size()) && mPosition>0 ) {
                    mVideoPath = arrayListVideos.get(mPosition-1).getStr_path();
                    mPosition--;
                    MainActivity.mCurrentVideoPath = mVideoPath;
                    mVideoView.setVideoPath(mVideoPath);
                    mVideoView.start();
                    MainActivity.crntSongName = arrayListVideos.get(mPosition).getVideoName();
                    MainActivity.mTopSongName.setText(arrayListVideos.get(mPosition).getVideoName());
                }
                else {
                    // Jumps to the last video, so going back from the first video wraps around the
                    // list.
                    mPosition = arrayListVideos.size()-1;
                    mVideoPath = arrayListVideos.get(mPosition).getStr_path();
                    MainActivity.mCurrentVideoPath = mVideoPath;
                    mVideoView.setVideoPath(mVideoPath);
                    mVideoView.start();
                    MainActivity.crntSongName = arrayListVideos.get(mPosition).getVideoName();
                    MainActivity.mTopSongName.setText(arrayListVideos.get(mPosition).getVideoName());
                    settingListeners();
                }

            }
        });
    }
    /**
     * Queries the device's external video store, sorted by display name.
     */
    private void getVideos() {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DATA
        };
        // Sorting is by display name, not by the title that is shown, so next and previous step
        // through videos in display-name order.
        String sortOrder = MediaStore.Video.Media.DISPLAY_NAME + " ASC";
        Cursor cursor = getContext().getContentResolver().query(uri,
                projection,
                null,
                null,
                sortOrder);
        if (cursor != null) {
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            // The thumbnail index reads the same DATA column as the path, so each item's thumbnail
            // string is its file path.
            int thumbnailColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            int titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
            int folderColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);

            while (cursor.moveToNext()) {
                String data = cursor.getString(dataColumn);
                VideoModel videoModel = new VideoModel();
                videoModel.setBoolean_selected(false);
                videoModel.setStr_path(data);
                // Apostrophes are removed from the title, and the favourite check, removal and
                // insert all use this stripped name.
                videoModel.setVideoName(cursor.getString(titleColumn).replaceAll("'",""));
                videoModel.setFolderName(cursor.getString(folderColumn));

                videoModel.setStr_thumb(cursor.getString(thumbnailColumn));
                videoModel.setVideoID(0);
                arrayListVideos.add(videoModel);
            }
            cursor.close();
        } else {
            // A null cursor leaves the list empty; the search copy below is still made, so it is
            // empty too.
            Toast.makeText(getContext(), "No Videos Found", Toast.LENGTH_SHORT).show();
        }

        // The copy has its own backing array, so adding or removing items in one list leaves the
        // other list's contents as they were.
        arrayListVideosSearch = new ArrayList<>(arrayListVideos);
    }

    private void actionsToPerformWhenPlayingVideo(){
        // Shows the pause icon, sets MainActivity's shared playback flags to the values this
        // fragment uses for a playing video, and fades the controls in to full opacity over 300
        // ms.
        MainActivity.mPausePlay.setImageResource(R.drawable.ic_pause);
        MainActivity.mPausePlayIndex = 1;
        MainActivity.mNotPlayAgain = 1;
        MainActivity.mIsVideoPlaying = 2;
        MainActivity.mBackgroundOnly = 2;
        MainActivity.fmLayout.setVisibility(View.VISIBLE);
        MainActivity.mLController.setVisibility(View.VISIBLE);
        MainActivity.mLController.setVisibility(View.VISIBLE);
        MainActivity.mLController.animate().alpha(1f).setDuration(300);
        MainActivity.mControlsVisibleIndex = 2;
        MainActivity.videoHasBeenPlayed = true;

    }

}
