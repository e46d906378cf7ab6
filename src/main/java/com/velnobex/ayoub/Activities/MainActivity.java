package com.velnobex.ayoub.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.velnobex.ayoub.R;

/**
 * Launcher activity. Its layout holds MainFragment; SongAdapter shows its context menu through
 * the static fragmentManager.
 */
public class MainActivity extends AppCompatActivity {

    public static FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        setContentView(R.layout.activity_main);
    }
}
