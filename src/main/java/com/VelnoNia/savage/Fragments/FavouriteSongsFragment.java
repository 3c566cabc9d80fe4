/*
 * Shows the favourites table as a list and drives the shared video player from it. onCreate takes
 * the database helper from VideosFragment, builds the adapter over a timestamp-sorted query and
 * copies the table into arrayListVideos. All playback indexing uses arrayListVideos. onCreateView
 * then attaches that adapter, so onCreate must run first. Tapping a row starts that video and
 * installs error, completion, Next and Previous handlers that step through arrayListVideos with
 * wrap-around. Much of the player state lives in static fields of MainActivity, which this
 * fragment both reads and writes.
 */
package com.VelnoNia.savage.Fragments;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.VelnoNia.savage.Activities.MainActivity;
import com.VelnoNia.savage.Adapters.FavouriteSongsAdapter;
import com.VelnoNia.savage.Others.FavouriteModelClass;
import com.VelnoNia.savage.SQLiteDataBase.FavouriteDBHelper;
import com.VelnoNia.savage.myapplication.R;

import java.util.ArrayList;

public class FavouriteSongsFragment extends Fragment {

    String TAG = "abc";
    /**
     * Static, so other code can show or hide the empty-state emoji and text; they hold the views
     * from the most recent onCreateView.
     */
    public static ImageView mNoVideoEmoji;
    public static TextView mNoVideoText;

    private VideoView mVideoView;
    private ArrayList<FavouriteModelClass> arrayListVideos;
    private Context context;
    /**
     * Index into arrayListVideos of the playing item; the Next, Previous, completion and removal
     * handlers all read and move it.
     */
    private int mPosition;
    private ImageView mNextSong, mPrevSong;
    /**
     * Path of the playing video, which the replay branch of the completion handler loads again.
     */
    private String mVideoPath;

    private RecyclerView mRecyclerView;
    private FavouriteSongsAdapter adapter;
    private RecyclerView.LayoutManager recyclerViewlayoutManager;
    private FavouriteDBHelper dbHelper;
    /**
     * Static handle opened in onCreate; getAllItems queries through it, so it must be set before
     * the adapter is built.
     */
    public static SQLiteDatabase mDatabase;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable
            ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourite, container, false);

        mNoVideoEmoji = view.findViewById(R.id.noVideoEmoji);
        mNoVideoText = view.findViewById(R.id.noVideoText);

        mRecyclerView = view.findViewById(R.id.recyclerfavourite);
        recyclerViewlayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(recyclerViewlayoutManager);
        // adapter already exists here because a fragment's onCreate runs before its onCreateView.
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Negative dy means scrolling up, which hides the search button.
                if (dy < 0) {
                    MainActivity.mSearchFab.hide();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Once scrolling stops, the search button comes back, undoing the hide done on
                // upward scrolls.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    MainActivity.mSearchFab.show();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        context = getContext();


        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arrayListVideos = new ArrayList<>();
        // The helper comes from a static field of VideosFragment, so that field must be set before
        // this fragment is created, or the next line throws on a null helper.
        dbHelper = VideosFragment.dbHelper;
        mDatabase = dbHelper.getWritableDatabase();
        // FoldersFragment writes 2 to the same field, so it records which of these screens was
        // created last.
        MainActivity.mCurrentlyWhere = 1;
        mVideoView = MainActivity.mVideoView;
        mNextSong = MainActivity.mNextSong;
        mPrevSong = MainActivity.mPrevSong;
        // mDatabase is opened on the line above because getAllItems, called here, queries through
        // it.
        adapter = new FavouriteSongsAdapter(getContext(), getAllItems());
        setOnAdapterItemListener();
        addSongsToArrayList();
    }

    private void setOnAdapterItemListener() {
        adapter.setOnItemClickListener(new FavouriteSongsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mVideoView.setVideoPath(arrayListVideos.get(position).getStr_path());
                mVideoPath = arrayListVideos.get(position).getStr_path();
                MainActivity.mCurrentVideoPath = mVideoPath;
                MainActivity.crntSongName = arrayListVideos.get(position).getVideoName();
                // Resource 0 clears any background set on the view so it no longer covers the
                // video.
                mVideoView.setBackgroundResource(0);
                mVideoView.start();
                MainActivity.videoHasBeenPlayed = true;
                MainActivity.mPausePlayIndex = 1;
                mPosition = position;

                MainActivity.mTopSongName.setText(arrayListVideos.get(position).getVideoName());

                // Any playback error is reported as handled and playback moves on to the next
                // video, so the default error dialog never appears.
                mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        mNextSong.performClick();
                        return true;
                    }
                });

                // With replay on, the same path is reloaded and started from position 0; otherwise
                // playback moves on to the next row.
                mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (MainActivity.mReplayBoolean) {
                            mVideoView.stopPlayback();
                            mVideoView.setVideoPath(mVideoPath);
                            mVideoView.seekTo(0);
                            mVideoView.start();
                        }else {
                            // Advances one row, or wraps to row 0 after the last; with 3 items and
                            // mPosition 2 the else branch plays item 0.
                            if (mPosition < arrayListVideos.size() - 1) {
                                mVideoPath = arrayListVideos.get(mPosition + 1).getStr_path();
                                mPosition = mPosition + 1;
                                MainActivity.mCurrentVideoPath = mVideoPath;
                                mVideoView.setVideoPath(mVideoPath);
                                mVideoView.start();

                                MainActivity.crntSongName = arrayListVideos.get(mPosition).getVideoName();
                                MainActivity.mTopSongName.setText(arrayListVideos.get(mPosition).getVideoName());
                            }else {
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

                // The Next, Previous, error and completion listeners are set again on every row
                // tap, each replacing the one set before; until the first tap the buttons keep
                // whatever listener they already had.
                mNextSong.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Playback is stopped before the path changes; the branch below steps
                        // forward the same way as the completion handler.
                        mVideoView.stopPlayback();
                        if (mPosition < arrayListVideos.size() - 1) {
                            mVideoPath = arrayListVideos.get(mPosition + 1).getStr_path();
                            mPosition = mPosition + 1;
                            MainActivity.mCurrentVideoPath = mVideoPath;
                            mVideoView.setVideoPath(mVideoPath);
                            mVideoView.start();


                            MainActivity.crntSongName = arrayListVideos.get(mPosition).getVideoName();
                            MainActivity.mTopSongName.setText(arrayListVideos.get(mPosition).getVideoName());

                        }else {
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

                        // Steps back while mPosition is above 0; from 0, or from any index outside
                        // the list, it wraps to the last row, so with 4 items at position 0 it
                        // plays item 3.
                        if (mPosition < arrayListVideos.size() && mPosition > 0) {
                            mVideoPath = arrayListVideos.get(mPosition - 1).getStr_path();
                            mPosition = mPosition - 1;
                            MainActivity.mCurrentVideoPath = mVideoPath;
                            mVideoView.setVideoPath(mVideoPath);
                            mVideoView.start();

                            MainActivity.crntSongName = arrayListVideos.get(mPosition).getVideoName();
                            MainActivity.mTopSongName.setText(arrayListVideos.get(mPosition).getVideoName());

                        }else {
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

            @Override
            public void onFavouriteClick(int position) {
                // The row is deleted by video name, so every favourite with that name goes.
                // arrayListVideos and the adapter's cursor drop it too, and the playing index
                // moves with the rows after it, so Next goes on from the removed row.
                dbHelper.removeFromFavourite(arrayListVideos.get(position).getVideoName());
                arrayListVideos.remove(position);
                // Example: playing index 2 and removing row 1 gives index 1; removing row 0 while
                // playing 0 gives -1, after which Next plays row 0 and Previous wraps to the last
                // row.
                if (position <= mPosition) {
                    mPosition--;
                }
                // The table is read again after the delete and the new cursor is handed to the
                // adapter so the list redraws without the row.
                adapter.swapCursor(dbHelper.getData());
            }
        });
    }

    /**
     * Copies every favourites row into arrayListVideos in the order getData returns, taking name,
     * album, thumbnail and path for each.
     */
    private void addSongsToArrayList() {

        Cursor data = dbHelper.getData();

            // An empty table adds nothing. The cursor is closed once read.
            if (data.moveToFirst()) {
                do {

                    FavouriteModelClass fmc = new FavouriteModelClass();
                    fmc.setVideoName(data.getString(data.getColumnIndex("name")));
                    fmc.setFolderName(data.getString(data.getColumnIndex("album")));
                    fmc.setThumbnail(data.getString(data.getColumnIndex("thumbnail")));
                    fmc.setStr_path(data.getString(data.getColumnIndex("path")));
                    data.getLong(data.getColumnIndexOrThrow("_id"));


                    arrayListVideos.add(fmc);
                }while (data.moveToNext());
            }
            data.close();
        }

    /**
     * Selects every column of every row in favouriteList, newest timestamp first.
     */
    private Cursor getAllItems() {
        return mDatabase.query(
                "favouriteList",
                null,
                null,
                null,
                null,
                null,
                "timestamp DESC"
        );
    }

}
