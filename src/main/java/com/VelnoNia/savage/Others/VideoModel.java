/*
 * Mutable bean filled field by field, with no validation. Only path, name, folder, thumbnail and
 * id have getters; the selection flag and bucket id can be set but not read through this class.
 */
package com.VelnoNia.savage.Others;

/**
 * One video row, shared by every list: its file path, name, folder (bucket) name and thumbnail.
 */
public class VideoModel {

    private boolean boolean_selected;
    private String str_path;
    private String videoName;
    private String folderName;
    private String str_thumb;
    /**
     * Stays 0 until setVideoID is called, so 0 cannot tell an unset id from a real one.
     */
    private int videoID;
    private String bucketId;

    public void setBoolean_selected(boolean boolean_selected) {
        this.boolean_selected = boolean_selected;
    }

    public String getStr_path() {
        return str_path;
    }

    public void setStr_path(String str_path) {
        this.str_path = str_path;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getStr_thumb() {
        return str_thumb;
    }

    public void setStr_thumb(String str_thumb) {
        this.str_thumb = str_thumb;
    }

    public int getVideoID() {
        return videoID;
    }

    public void setVideoID(int videoID) {
        this.videoID = videoID;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }
}
