package com.VelnoNia.savage.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.VelnoNia.savage.myapplication.R;

/**
 * Shows the static about layout: the app's name and version.
 */
public class AboutApp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything shown comes from the layout, so changing the name or version means editing
        // that resource.
        setContentView(R.layout.activity_about_app);
    }
}
