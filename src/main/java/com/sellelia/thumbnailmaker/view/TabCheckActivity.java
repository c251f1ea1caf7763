package com.sellelia.thumbnailmaker.view;

import android.support.v7.app.AppCompatActivity;

/**
 * The screen PostMaker.tabActivityCheck opens.
 */
public class TabCheckActivity extends AppCompatActivity {
}
