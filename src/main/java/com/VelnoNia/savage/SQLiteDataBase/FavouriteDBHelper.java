/*
 * Creates, upgrades and queries the favourites table in favouriteSongs.db, using names from the
 * contract class. onUpgrade drops and rebuilds the table, so stored favourites are lost on a
 * version change. Lookups and deletes match rows by song position or by name, and getData hands
 * back a cursor over all rows.
 */
package com.VelnoNia.savage.SQLiteDataBase;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FavouriteDBHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on databases that already exist.
     */
    public static final int DATABASE_VERSION = 11;
    public static final String DATABASE_NAME = "favouriteSongs.db";
    public FavouriteDBHelper(Context context){
        super(context, DATABASE_NAME,null,DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The timestamp column fills itself when an insert leaves it out; every other column
        // except _ID must be supplied because of NOT NULL.
        final String SQL_CREATE_TABLE = "CREATE TABLE " +
                FavouriteContracts.FavouriteEntry.TABLE_NAME + " (" +
                FavouriteContracts.FavouriteEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                FavouriteContracts.FavouriteEntry.COLUMN_SONG_NAME + " TEXT" + " NOT NULL, "+
                FavouriteContracts.FavouriteEntry.COLUMN_SONG_ALBUM + " TEXT" + " NOT NULL, "+
                FavouriteContracts.FavouriteEntry.COLUMN_SONG_THUMBNAIL + " TEXT" + " NOT NULL, "+
                FavouriteContracts.FavouriteEntry.COLUMN_SONG_PATH + " TEXT" + " NOT NULL, "+
                FavouriteContracts.FavouriteEntry.COLUMN_SONG_POSITION + " INTEGER" + " NOT NULL, "+
                FavouriteContracts.FavouriteEntry.COLUMN_TIMESTAMP + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP " + ");";

        db.execSQL(SQL_CREATE_TABLE);


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping first lets onCreate run without a table-already-exists failure; no rows are
        // carried over.
        db.execSQL("DROP TABLE IF EXISTS " + FavouriteContracts.FavouriteEntry.TABLE_NAME);
        onCreate(db);
    }

    public boolean isFavourites(int position){
        // The position is compared as quoted text, and the INTEGER column's affinity converts it
        // back to a number, so position 5 becomes '5' and still matches rows storing 5.
        String selectString = "SELECT  * FROM favouriteList WHERE position='" + String.format("%s", position) + "';";

        Cursor cursor = getReadableDatabase().rawQuery(selectString, null);
        // Any match counts, so duplicate rows for one position still give true.
        if(cursor.getCount() <= 0){

            cursor.close();
            return false;
        }

        cursor.close();
        return true;
    }
    public boolean isFavourite(String name){
        String selectString = "SELECT  * FROM favouriteList WHERE name=?;";

        // Binding the name as an argument keeps quotes in video names from breaking the query; a
        // null name becomes the text "null".
        Cursor cursor = getReadableDatabase().rawQuery(selectString, new String[]{String.valueOf(name)});
        if(cursor.getCount() <= 0){

            cursor.close();
            return false;
        }

        cursor.close();
        return true;
    }

    public void removeFromFavourite(String name){

        String deleteString = "DELETE FROM favouriteList WHERE name=?;";
        // Deletes every row with this name, not just the first.
        getReadableDatabase().execSQL(deleteString, new Object[]{String.valueOf(name)});

    }
    public void removeFromFavourites(int position){

        String deleteString = "DELETE FROM favouriteList WHERE position='" + String.format("%s", position) + "';";
        getReadableDatabase().execSQL(deleteString);

    }
    public Cursor getData(){

        String selectString = "SELECT * FROM favouriteList";
        // The cursor is returned open, so the caller owns it and must close it.
        return getWritableDatabase().rawQuery(selectString,null);

    }
}
