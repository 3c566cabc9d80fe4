/*
 * Shows the rows of the favouriteList SQLite table through a Cursor, using the database held in
 * FavouriteSongsFragment.mDatabase. Each bind walks the whole cursor from its first row and
 * rebuilds favourites, and it fills the holder only at the row whose cursor position equals the
 * bound position. Every new holder closes the current cursor and queries the table again, while
 * swapCursor lets a caller replace the cursor and refresh the list. getItemCount also shows or
 * hides the fragment's static empty-state text and emoji. Taps on a row or on its favourite icon
 * reach the listener with the adapter position.
 */
package com.VelnoNia.savage.Adapters;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.VelnoNia.savage.Fragments.FavouriteSongsFragment;
import com.VelnoNia.savage.Others.FavouriteModelClass;
import com.VelnoNia.savage.myapplication.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class FavouriteSongsAdapter extends RecyclerView.Adapter<FavouriteSongsAdapter.FavouriteViewHolder> {
    private Context mContext;
    private Cursor c;
    private OnItemClickListener mListener;
    private ArrayList<FavouriteModelClass> favourites = new ArrayList<>();
    /**
     * Selects every column of favouriteList and is run each time a holder is created.
     */
    private String selectQuery = "SELECT  * FROM " + "favouriteList";
    /**
     * Read once when the adapter is built, so it holds whatever the fragment's static field held
     * at that moment.
     */
    private SQLiteDatabase db = FavouriteSongsFragment.mDatabase;

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onFavouriteClick(int position);
    }

    /**
     * Must be called before holders are created, because each holder keeps the listener it was
     * given in onCreateViewHolder.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public FavouriteSongsAdapter(Context mContext, Cursor c) {
        this.mContext = mContext;
        this.c = c;
    }

    @NonNull
    @Override
    public FavouriteSongsAdapter.FavouriteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.custom_video_favourite, parent, false);
        return new FavouriteViewHolder(v, mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull final FavouriteSongsAdapter.FavouriteViewHolder holder, final int position) {

        // Cleared first so that list indexes follow cursor positions on every bind.
        favourites.clear();
        if (c.moveToFirst()) {
            do {
                FavouriteModelClass favouriteModelClass = new FavouriteModelClass();

                // Columns are looked up by name: name, album, thumbnail and path.
                favouriteModelClass.setVideoName(c.getString(c.getColumnIndex("name")));
                favouriteModelClass.setFolderName(c.getString(c.getColumnIndex("album")));
                favouriteModelClass.setThumbnail(c.getString(c.getColumnIndex("thumbnail")));
                favouriteModelClass.setStr_path(c.getString(c.getColumnIndex("path")));
                // Reads the MediaStore _ID column name from the favourites table, and
                // getColumnIndexOrThrow throws if that column is absent. Only the row at this
                // position fills the holder, so its tag holds that row's id.
                long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Video.Media._ID));

                favourites.add(favouriteModelClass);
                // When the match is found, favourites holds position + 1 entries and the last one
                // is the current row. For example, binding position 2 matches on the third row,
                // and get(2) returns that row.
                if (c.getPosition() == position) {
                    holder.mVideoName.setText(favourites.get(position).getVideoName());
                    holder.mFolderName.setText(favourites.get(position).getFolderName());
                    holder.itemView.setTag(id);

                    Glide.with(mContext)
                            .load(favourites.get(position).getThumbnail())
                            .apply(new RequestOptions().centerCrop())
                            .into(holder.mThumb);
                }


            } while (c.moveToNext());
        }

    }

    @Override
    public int getItemCount() {
        // RecyclerView asks for the count whenever it lays out the list, so the empty-state views
        // follow the cursor's row count each time.
        if (c.getCount() == 0) {
            FavouriteSongsFragment.mNoVideoText.setVisibility(View.VISIBLE);
            FavouriteSongsFragment.mNoVideoEmoji.setVisibility(View.VISIBLE);
        } else {
            FavouriteSongsFragment.mNoVideoText.setVisibility(View.GONE);
            FavouriteSongsFragment.mNoVideoEmoji.setVisibility(View.GONE);
        }
        return c.getCount();
    }

    /**
     * Declared as an inner (non-static) class so that its constructor can replace the adapter's
     * cursor c and use db.
     */
    public class FavouriteViewHolder extends RecyclerView.ViewHolder {

        private TextView mVideoName;
        private TextView mFolderName;
        private ImageView mThumb;
        private ImageView mFavourite;

        public FavouriteViewHolder(@NonNull View itemView, final OnItemClickListener listener) {
            super(itemView);
            mVideoName = itemView.findViewById(R.id.searchSong);
            mFolderName = itemView.findViewById(R.id.searchAlbum);
            mThumb = itemView.findViewById(R.id.searchImage);
            mFavourite = itemView.findViewById(R.id.removeFromFavCustom);

            // Each new holder replaces the adapter's cursor with a fresh query of the table, and
            // closes the cursor it replaces.
            c.close();
            c = db.rawQuery(selectQuery, null);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The check skips NO_POSITION, which getAdapterPosition returns while the
                        // item is being removed or the data is changing.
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

    }

    /**
     * Closes the old cursor before taking the new one. The list is refreshed only when the new
     * cursor is non-null.
     */
    public void swapCursor(Cursor newCursor) {
        if (c != null) {
            c.close();
        }
        c = newCursor;
        if (newCursor != null) {
            notifyDataSetChanged();
        }
    }
}
