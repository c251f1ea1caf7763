/*
 * Pages through the files in the saved-posts folder on external storage, showing one decoded
 * bitmap per page. The folder is listed once, when the adapter is created. Files saved later do
 * not appear until a new adapter is made.
 */
package com.sellelia.thumbnailmaker.model;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sellelia.thumbnailmaker.Constants;

import java.io.File;

public class MyPagerAdapter extends PagerAdapter {

    private Context mContext;

    /**
     * listFiles returns null when the folder is missing or unreadable, and its entry order is not
     * guaranteed.
     */
    private File[] savedImages = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Constants.LOGO_FOLDER_NAME).listFiles();

    public MyPagerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null array throws on length, and the catch turns that into zero pages.
        try {
            return savedImages.length;
        } catch (Exception e) {
            return 0;
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        // Each page decodes the whole file at full size; decodeFile returns null for a file that
        // is not an image, which leaves the page blank.
        imageView.setImageBitmap(BitmapFactory.decodeFile(savedImages[position].getAbsolutePath()));
        container.addView(imageView, 0);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public File getImage(int position) {
        return savedImages[position];
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are keyed by the ImageView itself, since instantiateItem returns that view as the
        // page object.
        return view == object;
    }

}
