/*
 * Tests the saved-posts grid and the share screen under Robolectric. PNGs are written into the
 * external-storage folder the grid lists, My_Posts is reached through the start screen's workspace
 * button, and each activity a click starts is taken from the recorded intent and started by hand.
 * The checks cover cell count and scaling, the position a tap passes on, and that sharing sends
 * the shown file's exact bytes through a content URI.
 */
package com.sellelia.thumbnailmaker.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;

import com.sellelia.thumbnailmaker.R;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

public class PostsTest extends AppTestBase {

    /**
     * Writes three blank 800 x 900 PNGs named 0.png to 2.png; mkdirs does nothing when the folder
     * exists.
     */
    static void saveThreeImages() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "POST MAKER STYLES");
        folder.mkdirs();
        for (int i = 0; i < 3; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, i + ".png"))) {
                Bitmap.createBitmap(800, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    static My_Posts openMyPosts() {
        PostMaker activity = startApp();
        activity.findViewById(R.id.workspace).performClick();
        // Robolectric only records started intents, so the next one is started here; the cast
        // fails if it is not My_Posts.
        return (My_Posts) start(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void myPostsShowsScaledCellsAndOpensTappedOne() throws Exception {
        saveThreeImages();
        My_Posts posts = openMyPosts();
        GridView grid = posts.findViewById(R.id.my_posts_grid);
        assertEquals(3, grid.getAdapter().getCount());
        ImageView cell = (ImageView) grid.getAdapter().getView(0, null, grid);
        // 800 x 900 is sampled down by 4, the largest step that keeps both sides at least 200.
        assertEquals(200, ((BitmapDrawable) cell.getDrawable()).getBitmap().getWidth());

        grid.performItemClick(cell, 2, 0);
        Intent share = shadowOf(posts).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The tapped position is passed on as IMG_ID.
        assertEquals(2, share.getIntExtra("IMG_ID", -1));
    }

    @Test
    public void shareSendsShownImageThroughFileProvider() throws Exception {
        saveThreeImages();
        My_Posts posts = openMyPosts();
        GridView grid = posts.findViewById(R.id.my_posts_grid);
        // No view is passed, so the click handler is expected to use only the position.
        grid.performItemClick(null, 1, 0);
        ShareActivity share = (ShareActivity) start(shadowOf(posts).getNextStartedActivity());
        assertEquals(1, ((ViewPager) share.findViewById(R.id.viewPager)).getCurrentItem());

        share.findViewById(R.id.bottomButtons).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/png", sent.getType());
        // Without the read grant the receiving app could not open the content URI.
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.sellelia.thumbnailmaker.provider", uri.getScheme() + "://" + uri.getAuthority());
        File shown = share.pagerAdapter.getImage(1);
        try (InputStream in = share.getContentResolver().openInputStream(uri)) {
            byte[] bytes = new byte[(int) shown.length()];
            // One read is expected to return the whole file, and its bytes must match the file on
            // disk.
            assertEquals(bytes.length, in.read(bytes));
            assertArrayEquals(Files.readAllBytes(shown.toPath()), bytes);
        }
    }

    @Test
    public void myPostsIsEmptyBeforeAnySave() {
        GridView grid = openMyPosts().findViewById(R.id.my_posts_grid);
        // With nothing saved there are no images to list, so the grid is empty.
        assertEquals(0, grid.getAdapter().getCount());
    }
}
