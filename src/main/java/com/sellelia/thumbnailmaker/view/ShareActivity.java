/*
 * Pager over the user's saved images that opens at the tapped position and shares the image being
 * shown. Sharing wraps the image File in a FileProvider content Uri and grants the receiver read
 * access. The app must therefore declare a provider whose authority is its package name plus
 * ".provider".
 */
package com.sellelia.thumbnailmaker.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sellelia.thumbnailmaker.Constants;
import com.sellelia.thumbnailmaker.R;
import com.sellelia.thumbnailmaker.model.MyPagerAdapter;

import java.io.File;

public class ShareActivity extends Activity implements View.OnClickListener {
    ViewPager pager;
    MyPagerAdapter pagerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity);

        pagerAdapter = new MyPagerAdapter(ShareActivity.this);
        pager = findViewById(R.id.viewPager);

        Bundle extras = getIntent().getExtras();
        // The position comes from My_Posts, and a missing IMG_ID reads as 0, the first page. The
        // adapter is set before setCurrentItem because the pager can only move to a page its
        // adapter provides.
        int position = extras.getInt(Constants.IMG_ID);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(position);

        initListener();

    }

    private void initListener() {

        findViewById(R.id.bottomButtons).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        if(view.getId() ==R.id.bottomButtons){
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/png");


            // The page showing at tap time is shared, which need not be the one the activity
            // opened on.
            File imageFile = pagerAdapter.getImage(pager.getCurrentItem());

            Uri uri = FileProvider.getUriForFile(getApplicationContext(),
                    getApplicationContext().getPackageName() + ".provider", imageFile);
            // Without this flag the receiving app could not read the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(intent);
        }

    }
}
