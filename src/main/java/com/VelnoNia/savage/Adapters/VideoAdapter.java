/*
 * Lists videos from arrayListVideos, each row with a Glide thumbnail, the video name, the album
 * and a favourite icon whose state is read from FavouriteDBHelper. nameFilter keeps the videos
 * whose names contain the query, ignoring case, and writes the result back into arrayListVideos
 * before refreshing the list. Long-pressing a row opens a context menu whose group id is the
 * adapter position, and records that position in MainActivity.longPressedPosition. Taps on a row
 * or on its favourite icon reach the listener with the adapter position.
 */
package com.VelnoNia.savage.Adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.VelnoNia.savage.Activities.MainActivity;
import com.VelnoNia.savage.Fragments.VideosFragment;
import com.VelnoNia.savage.Others.VideoModel;
import com.VelnoNia.savage.SQLiteDataBase.FavouriteDBHelper;
import com.VelnoNia.savage.myapplication.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> implements Filterable {

    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onFavouriteClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    private Context context;
    private ArrayList<VideoModel> arrayListVideos;
    /**
     * The copy that non-empty searches read; it is filled at the first bind.
     */
    private ArrayList<VideoModel> arrayListVideosSearch;
    private Cursor c;
    private String selectQuery = "SELECT  * FROM " + "favouriteList";
    /**
     * Read once when the adapter is built, from the fragment's static field.
     */
    private SQLiteDatabase db = VideosFragment.mDatabase;

    public VideoAdapter(Context context, ArrayList<VideoModel> arrayListVideos, Activity activity) {
        this.context = context;
        // The reference is kept as given, so filtering changes the caller's list in place.
        this.arrayListVideos = arrayListVideos;
        // One helper per adapter, used for every favourite lookup.
        localDB = new FavouriteDBHelper(context);
    }

    FavouriteDBHelper localDB;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_video, parent, false);

        return new ViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Holders are never recycled.
        holder.setIsRecyclable(false);

        Glide.with(context).load(arrayListVideos.get(position).getStr_thumb()).
                apply(new RequestOptions().centerCrop()).into(holder.imageView);
        holder.videoName.setText(arrayListVideos.get(position).getVideoName());
        holder.folderName.setText("Album : " + arrayListVideos.get(position).getFolderName());

        // Copies the list at the first bind, before any filtering. Filtering searches this copy,
        // so each query looks through every video and not just the last results.
        if (arrayListVideosSearch == null) {
            arrayListVideosSearch = new ArrayList<>(arrayListVideos);
        }

        if (localDB.isFavourites(position)) {
            holder.mFavourite.setImageResource(R.drawable.ic_favorite);
        } else {
            holder.mFavourite.setImageResource(R.drawable.ic_favoriteb);
        }

        // Runs after the position check and sets the icon again, so this lookup by video name
        // decides which icon is shown.
        if (localDB.isFavourite(arrayListVideos.get(position).getVideoName())) {
            holder.mFavourite.setImageResource(R.drawable.ic_favorite);
        } else {
            holder.mFavourite.setImageResource(R.drawable.ic_favoriteb);
        }
    }

    @Override
    public int getItemCount() {
        return arrayListVideos.size();
    }


    /**
     * Static, so the holder passes its context-menu position out through the static field in
     * MainActivity and not through the adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {

        /**
         * This holder's favourite icon.
         */
        public ImageView mFavourite;
        ImageView imageView;
        TextView videoName, folderName;

        /**
         * Each holder keeps the listener given here, so setOnItemClickListener must run before the
         * rows are created.
         */
        public ViewHolder(@NonNull View itemView, final OnItemClickListener listener) {
            super(itemView);

            imageView = itemView.findViewById(R.id.searchImage);
            videoName = itemView.findViewById(R.id.searchSong);
            folderName = itemView.findViewById(R.id.searchAlbum);
            mFavourite = itemView.findViewById(R.id.playAsAudio);

            itemView.setOnCreateContextMenuListener(this);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = getAdapterPosition();

                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(position);
                        }
                    }
                }
            });

            mFavourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = getAdapterPosition();

                        if (position != RecyclerView.NO_POSITION) {
                            listener.onFavouriteClick(position);
                        }
                    }
                }
            });

        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            menu.setHeaderTitle("Select An Option");
            // Arguments are group id, item id, order and title: the group carries the row's
            // position, the item ids 1 to 3 pick the action, and order 2 places Play As Audio
            // after the two items of order 0.
            menu.add(this.getAdapterPosition(), 1, 0, "Delete File");
            menu.add(this.getAdapterPosition(), 2, 0, "Add To Queue");
            menu.add(this.getAdapterPosition(), 3, 2, "Play As Audio");

            // Stored so that whatever handles the chosen menu item can tell which row was
            // long-pressed.
            MainActivity.longPressedPosition = this.getAdapterPosition();

        }
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }


    /**
     * Filter runs performFiltering on a worker thread and publishResults on the main thread.
     */
    private Filter nameFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<VideoModel> filteredList = new ArrayList<>();

            // A null or empty query restores the full list from VideosFragment's static list,
            // while a non-empty query searches the adapter's own copy.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(VideosFragment.arrayListVideosSearch);
            } else {
                // The query is lowercased and then trimmed, so "  Cat " becomes "cat" and matches
                // "My Cat Video".
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (VideoModel item : arrayListVideosSearch) {
                    if (item.getVideoName().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the contents of the list in place, and notifyDataSetChanged then rebinds
            // every visible row.
            arrayListVideos.clear();
            arrayListVideos.addAll((ArrayList<VideoModel>) results.values);

            notifyDataSetChanged();
        }
    };
}
