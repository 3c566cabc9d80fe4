/*
 * Plays a video in a video view taken from the main activity as soon as the service is created,
 * loading a path that was set in a static field beforehand.
 */
package com.VelnoNia.savage.Services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.widget.VideoView;

import com.VelnoNia.savage.Activities.MainActivity;

public class AlwaysPlayVideoInBackgroundService extends Service {

    IBinder mBinder;
    public static String mVideoPath;
    private VideoView mVideoView;
    public static int mPosition;

    public AlwaysPlayVideoInBackgroundService() {

    }
    @Override
    public IBinder onBind(Intent intent) {
        mBinder = new Binder();
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // mVideoPath must be set before the service is created, since onCreate reads it only once.
        mVideoView = MainActivity.mVideoView;
        mVideoView.setVideoPath(mVideoPath);
        mVideoView.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
