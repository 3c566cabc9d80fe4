/*
 * Names the SQLite table and columns that hold favourite songs, so the database helper and other
 * code build their SQL from these shared constants.
 */
package com.VelnoNia.savage.SQLiteDataBase;

import android.provider.BaseColumns;

public class FavouriteContracts {

    private FavouriteContracts(){}
    /**
     * Implementing BaseColumns supplies the _ID column name, which the helper uses as the
     * auto-increment primary key.
     */
    public static final class FavouriteEntry implements BaseColumns {
        public static final String TABLE_NAME = "favouriteList";
        public static final String COLUMN_SONG_NAME = "name";
        public static final String COLUMN_TIMESTAMP = "timestamp";
        public static final String COLUMN_SONG_ALBUM = "album";
        public static final String COLUMN_SONG_THUMBNAIL = "thumbnail";
        public static final String COLUMN_SONG_POSITION = "position";
        public static final String COLUMN_SONG_PATH = "path";
    }
}
