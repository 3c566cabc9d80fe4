package com.VelnoNia.savage.Others;

/**
 * One row of the favouriteList table: the video's name, folder, thumbnail and path.
 */
public class FavouriteModelClass {

    private String mSongName;
    private String mSongAlbum;
    private String mThumbnail;
    private String str_path;

    public String getmSongName() {
        return mSongName;
    }

    public void setmSongName(String mSongName) {
        this.mSongName = mSongName;
    }

    public String getmSongAlbum() {
        return mSongAlbum;
    }

    public void setmSongAlbum(String mSongAlbum) {
        this.mSongAlbum = mSongAlbum;
    }

    public String getmThumbnail() {
        return mThumbnail;
    }

    public void setmThumbnail(String mThumbnail) {
        this.mThumbnail = mThumbnail;
    }

    public String getStr_path() {
        return str_path;
    }

    public void setStr_path(String str_path) {
        this.str_path = str_path;
    }
}
