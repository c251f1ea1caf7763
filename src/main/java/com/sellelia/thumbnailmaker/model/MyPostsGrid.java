/*
 * Grid adapter over the saved-posts folder that lists the files once at construction and shows
 * each one as a scaled bitmap. getItem and getItemId return null and 0 for every position, so a
 * caller cannot look up a file through them.
 */
package com.sellelia.thumbnailmaker.model;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sellelia.thumbnailmaker.Constants;

import java.io.File;

public class MyPostsGrid extends BaseAdapter {
    private Context mContext;

    private File[] savedImages = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Constants.LOGO_FOLDER_NAME).listFiles();

    public MyPostsGrid(Context context) {
        mContext = context;
    }

    public int getCount() {
        // A missing folder leaves savedImages null; the exception from reading length is caught,
        // giving an empty grid.
        try {
            return savedImages.length;
        } catch (Exception e) {
            return 0;
        }
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    // create a new ImageView for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every cell that scrolls into view rescales its file again.
        ImageView imageView = new ImageView(mContext);
        imageView.setImageBitmap(UtilitiFunctions.getScaledBitmap(savedImages[position]));
        return imageView;
    }
}
