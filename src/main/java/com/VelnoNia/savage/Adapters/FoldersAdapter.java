/*
 * Each bind shows a fixed folder icon and the folder's name, and counts that folder's videos with
 * a fresh MediaStore query. The query matches BUCKET_DISPLAY_NAME exactly against the row's folder
 * name. A tap on a row reaches the listener with its adapter position.
 */
package com.VelnoNia.savage.Adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.VelnoNia.savage.Others.VideoModel;
import com.VelnoNia.savage.myapplication.R;

import java.util.ArrayList;

/**
 * One row per entry in arrayListVideos, each a folder: its name and how many videos it holds.
 */
public class FoldersAdapter extends RecyclerView.Adapter<FoldersAdapter.ViewHolder> {

    /**
     * Holders keep the listener they got in onCreateViewHolder, so it must be set before the list
     * creates its rows.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    private Context context;
    private ArrayList<VideoModel> arrayListVideos;

    public FoldersAdapter(Context context, ArrayList<VideoModel> arrayListVideos, Activity  activity) {
        this.context = context;
        this.arrayListVideos = arrayListVideos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_folder, parent, false);

        return new ViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.imageView.setImageResource(R.drawable.folderfinal);
        holder.folderName.setText(arrayListVideos.get(position).getFolderName());

        // The count is queried again on every bind, so scrolling a row back into view runs the
        // query again on the calling thread.
        int videosAmount = getVideosAmount(arrayListVideos.get(position).getFolderName());
        // No plural handling: a count of 1 shows as "1 videos", and 0 shows as "0 videos".
        holder.videosAmount.setText(videosAmount + " videos");


    }

    @Override
    public int getItemCount() {
        return arrayListVideos.size();
    }

    /**
     * Static, so the holder cannot reach adapter fields; it gets the listener only through its
     * constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView, final OnItemClickListener listener) {
            super(itemView);

            imageView = itemView.findViewById(R.id.folderImg);
            folderName = itemView.findViewById(R.id.folderName);
            videosAmount = itemView.findViewById(R.id.folderName2);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        int position = getAdapterPosition();

                        if (position != RecyclerView.NO_POSITION){
                            listener.onItemClick(position);
                        }
                    }
                }
            });

        }

        ImageView imageView;
        TextView folderName, videosAmount;
    }

    /**
     * Returns how many rows the query yields by stepping through them, and 0 when the resolver
     * returns a null cursor.
     */
    private int getVideosAmount(String folderName){

        Uri uri;
        Cursor cursor;
        int counter = 0;

        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        // Only the bucket name is fetched, because the rows are only counted.
        String[] projection = { MediaStore.Video.Media.BUCKET_DISPLAY_NAME };

        // An exact comparison, so a % or _ inside folderName matches only itself.
        String selection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME +" =?";

        String[] selectionArgs = new String[] {folderName};

        // The order does not change the count.
        String sortOrder = MediaStore.Video.Media.DATE_ADDED + " DESC";

        cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);

        if (cursor != null){

            // A new cursor sits before its first row, so moveToNext visits each row once and then
            // stops.
            while (cursor.moveToNext()){
                counter++;
            }
            cursor.close();
        }

        return counter;
    }
}
