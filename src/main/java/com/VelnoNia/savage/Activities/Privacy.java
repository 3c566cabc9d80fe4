/*
 * Shows the privacy screen by inflating its layout; it has no other behaviour.
 */
package com.VelnoNia.savage.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.VelnoNia.savage.myapplication.R;

public class Privacy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
    }
}
