/*
 * An unbound service that inflates a small video layout and adds it as a non-focusable overlay
 * window. It reads the path and start position from static MainActivity fields, so those must be
 * set before the service starts. The close button only calls stopSelf; the position is saved and
 * the window removed later, when the system runs onDestroy.
 */
package com.VelnoNia.savage.Others;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import com.VelnoNia.savage.Activities.MainActivity;
import com.VelnoNia.savage.myapplication.R;

/**
 * Plays MainActivity's current video in a small window over other apps, from the position
 * MainActivity stored. When the service ends the window goes and the position is written back to
 * MainActivity.mCurrentPosition for onResume to reload.
 */
public class FloatingWindow extends Service {

    private WindowManager mWindowManager;
    private View mFloatingView;
    private VideoView mVideoView;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind, so the service runs only when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mFloatingView = LayoutInflater.from(this).inflate(R.layout.floating_window, null);
        mVideoView = mFloatingView.findViewById(R.id.floatingVideo);

        // TYPE_APPLICATION_OVERLAY is required from Android O on; earlier versions take
        // TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // With WRAP_CONTENT on both sides the window takes the inflated layout's size and sits in
        // the top-left corner.
        params.gravity = Gravity.TOP | Gravity.START;
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mWindowManager.addView(mFloatingView, params);

        mFloatingView.findViewById(R.id.closeFloating).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSelf();
            }
        });

        mVideoView.setVideoPath(MainActivity.mCurrentVideoPath);
        mVideoView.seekTo(MainActivity.mCurrentPosition);
        mVideoView.start();
    }

    @Override
    public void onDestroy() {
        // Copied before the window is removed, so MainActivity resumes from where the floating
        // player stopped rather than from where it started.
        MainActivity.mCurrentPosition = mVideoView.getCurrentPosition();
        mWindowManager.removeView(mFloatingView);
        super.onDestroy();
    }
}
