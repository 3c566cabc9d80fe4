/*
 * Lists one grid cell per distinct video folder name found in the device's MediaStore, and opens
 * that folder's videos when a cell is tapped. onCreate builds the adapter over arrayListVideos and
 * fills the list through getVideos, and onCreateView then attaches the adapter to a three-column
 * grid. A tap stores the chosen folder name in a static field and replaces the fragment container
 * with InsideVideos.
 */
package com.VelnoNia.savage.Fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.VelnoNia.savage.Activities.MainActivity;
import com.VelnoNia.savage.Adapters.FoldersAdapter;
import com.VelnoNia.savage.Others.VideoModel;
import com.VelnoNia.savage.myapplication.R;

import java.util.ArrayList;

public class FoldersFragment extends Fragment {

    private RecyclerView.LayoutManager recyclerViewlayoutManager;
    private ArrayList<VideoModel> arrayListVideos;

    private FoldersAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Static, so the screen opened on tap can read the chosen folder name; it keeps the value from
     * the last tap.
     */
    public static String mBucketDisplayName;
    /**
     * Folder names already added, checked so that each name yields at most one cell.
     */
    ArrayList<String> names = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_folders, container, false);

        mRecyclerView = view.findViewById(R.id.recyclerFolder);
        recyclerViewlayoutManager = new GridLayoutManager(getContext(), 3);
        mRecyclerView.setLayoutManager(recyclerViewlayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);


        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arrayListVideos = new ArrayList<>();
        mAdapter = new FoldersAdapter(getContext(), arrayListVideos, getActivity());
        getVideos();
        MainActivity.mCurrentlyWhere = 2;

        mAdapter.setOnItemClickListener(new FoldersAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Stored before the transaction, so the value is already in place when the new
                // fragment runs.
                mBucketDisplayName = arrayListVideos.get(position).getFolderName();
                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fadein, R.anim.fadeout)
                        .replace(R.id.fragment_container, new InsideVideos())
                        .commit();

            }
        });

    }



    /**
     * Reads MediaStore video rows and keeps the first row seen for each display name, taking its
     * path and bucket id. Later rows with the same name are skipped, so two buckets that share a
     * name show as one cell.
     */
    private void getVideos() {

        // Without a context there is no content resolver, so the list stays empty.
        if(getContext() == null) {

            return;
        }

        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DATA};

        Cursor cursor = getContext().getContentResolver().query(uri, projection, null, null, null);
        // A null cursor or one with no rows adds nothing; the column indexes are looked up once,
        // outside the loop.
        if (cursor != null && cursor.moveToFirst()) {
            int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            int bucketIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_ID);
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);

            do {
                String name = cursor.getString(nameColumn);
                String path = cursor.getString(dataColumn);
                String bucketId = cursor.getString(bucketIdColumn);

                // ArrayList.contains also matches null, so rows with no display name still produce
                // only one cell.
                if (!names.contains(name)) {

                    VideoModel videoModel = new VideoModel();
                    videoModel.setBoolean_selected(false);
                    videoModel.setStr_path(path);
                    videoModel.setFolderName(name);
                    videoModel.setBucketId(bucketId);
                    names.add(name);

                    arrayListVideos.add(videoModel);

                }
            } while (cursor.moveToNext());
        }
        // Closed whether or not it had rows, but only when the query returned a cursor.
        if (cursor != null) {
            cursor.close();
        }
    }


}
