/*
 * Mutable holder with a getter and setter for each of a favourite video's four text fields. It
 * does no checking, so every field stays null until its setter is called.
 */
package com.VelnoNia.savage.Others;

/**
 * One row of the favouriteList table: the video's name, folder, thumbnail and path.
 */
public class FavouriteModelClass {

    private String mVideoName;
    private String mFolderName;
    private String mThumbnail;
    /**
     * Named like VideoModel's path field rather than with the m prefix used for the other fields
     * here.
     */
    private String str_path;

    public String getVideoName() {
        return mVideoName;
    }

    public void setVideoName(String mVideoName) {
        this.mVideoName = mVideoName;
    }

    public String getFolderName() {
        return mFolderName;
    }

    public void setFolderName(String mFolderName) {
        this.mFolderName = mFolderName;
    }

    public String getThumbnail() {
        return mThumbnail;
    }

    public void setThumbnail(String mThumbnail) {
        this.mThumbnail = mThumbnail;
    }

    public String getStr_path() {
        return str_path;
    }

    public void setStr_path(String str_path) {
        this.str_path = str_path;
    }
}
