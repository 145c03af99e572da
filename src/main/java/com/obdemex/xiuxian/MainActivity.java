package com.obdemex.xiuxian;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's start. The game itself (engine and scripts) is not part of this project; its scripts
 * reach the ad SDK through AdsBridge.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdsBridge.init(this);
    }
}
