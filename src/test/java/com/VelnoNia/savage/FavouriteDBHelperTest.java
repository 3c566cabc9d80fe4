/*
 * Robolectric tests of FavouriteDBHelper's lookups and removal against a real database in the test
 * app. Rows are inserted straight into the favouriteList table rather than through the helper, so
 * each check rests only on isFavourite, removeFromFavourite, getData and onUpgrade.
 */
package com.VelnoNia.savage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.VelnoNia.savage.SQLiteDataBase.FavouriteDBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavouriteDBHelperTest {

    private FavouriteDBHelper helper;
    private SQLiteDatabase db;

    @Before
    public void open() {
        helper = new FavouriteDBHelper(RuntimeEnvironment.getApplication());
        db = helper.getWritableDatabase();
    }

    @Test
    public void aNameWithQuotesIsFoundAndRemoved() {
        // Single and double quotes in the name must neither break the query nor stop a match.
        insert("Bob's \"best\" clip");
        assertTrue(helper.isFavourite("Bob's \"best\" clip"));
        // Only an exact name matches; a prefix such as "Bob" does not.
        assertFalse(helper.isFavourite("Bob"));
        helper.removeFromFavourite("Bob's \"best\" clip");
        assertFalse(helper.isFavourite("Bob's \"best\" clip"));
    }

    @Test
    public void duplicatesAreRemovedTogetherAndOthersStay() {
        insert("a");
        // The table takes duplicate names, and one removal deletes every row with that name.
        insert("a");
        insert("b");
        helper.removeFromFavourite("a");
        assertFalse(helper.isFavourite("a"));
        // try-with-resources closes the cursor returned by getData.
        try (Cursor rows = helper.getData()) {
            assertEquals(1, rows.getCount());
        }
    }

    @Test
    public void anUpgradeEmptiesTheTable() {
        insert("a");
        // Moving one version up drops the stored rows, and the table still takes inserts
        // afterwards.
        helper.onUpgrade(db, FavouriteDBHelper.DATABASE_VERSION, FavouriteDBHelper.DATABASE_VERSION + 1);
        assertFalse(helper.isFavourite("a"));
        insert("b");
        assertTrue(helper.isFavourite("b"));
    }

    /**
     * Fills every column the table is given here, with thumbnail and path both derived from the
     * name.
     */
    private void insert(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("album", "Movies");
        values.put("thumbnail", "/x/" + name);
        values.put("path", "/x/" + name);
        values.put("position", 0);
        db.insert("favouriteList", null, values);
    }
}
