package com.VelnoNia.savage.Others;

/**
 * One video row, shared by every list: its file path, name, folder (bucket) name and thumbnail.
 */
public class VideoModel {

    private boolean boolean_selected;
    private String str_path;
    private String sontName;
    private String songArtist;
    private String str_thumb;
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

    public String getSontName() {
        return sontName;
    }

    public void setSontName(String sontName) {
        this.sontName = sontName;
    }

    public String getSongArtist() {
        return songArtist;
    }

    public void setSongArtist(String songArtist) {
        this.songArtist = songArtist;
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
