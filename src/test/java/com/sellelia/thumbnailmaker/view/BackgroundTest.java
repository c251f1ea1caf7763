/*
 * Robolectric tests of the background dialog opened from the first tool in L1. They check that a
 * picked colour sets the canvas background and that the downloaded list filters by search text and
 * loads the tapped image. They also check that the gallery path asks for storage permission before
 * picking and cropping, and that the back icon closes the dialog. The network tests send the app's
 * HTTP traffic through a local proxy setting, either to a separate server process or to a socket
 * that never answers.
 */
package com.sellelia.thumbnailmaker.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaredrummler.android.colorpicker.ColorPickerView;
import com.sellelia.thumbnailmaker.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;

public class BackgroundTest extends AppTestBase {

    /**
     * JUnit makes a new instance for each test, so each test starts the app afresh.
     */
    PostMaker activity = startApp();

    View openDialog() {
        // Opening is posted to the main looper, so idle runs it before the fragment is looked up.
        activity.L1.getChildAt(0).performClick();
        idle();
        return dialog().getView();
    }

    DialogFragment dialog() {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragmentTag");
    }

    ImageView background() {
        return activity.findViewById(R.id.backgroundimage);
    }

    @Test
    public void pickedColourBecomesCanvasBackground() {
        ((ColorPickerView) openDialog().findViewById(R.id.cpv_color_picker_view)).setColor(Color.MAGENTA, true);
        assertEquals(Color.MAGENTA, ((ColorDrawable) activity.findViewById(R.id.root).getBackground()).getColor());
    }

    @Test
    public void downloadedBackgroundsFilterAndLoadTappedOne() throws Exception {
        int port;
        // Binding port 0 yields a free port, which is released at once so the server process can
        // bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Runs the server as a single-file Java program on that port, with its error output merged
        // into its standard output.
        Process server = new ProcessBuilder(java, "stubs/backgrounds/BackgroundsServer.java", String.valueOf(port)).redirectErrorStream(true).start();
        try {
            // Reading the server's first output line waits until the server is ready.
            new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            // From here on, the app's HTTP requests go to that server as a proxy.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
            View dialog = openDialog();
            RecyclerView list = dialog.findViewById(R.id.background_list);
            // Waits until all four entries are counted and bound to child views, so getChildAt(0)
            // exists.
            waitFor(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() == 4);
            // Closed before its image arrives, the dialog applies nothing.
            list.getChildAt(0).performClick();
            dialog.findViewById(R.id.icon_backtofrg).performClick();
            idle();
            assertNull(dialog());

            View reopened = openDialog();
            RecyclerView list2 = reopened.findViewById(R.id.background_list);
            waitFor(() -> list2.getAdapter().getItemCount() == 4);
            ((EditText) reopened.findViewById(R.id.search_edittext)).setText("SKY");
            // Also waits for the second row's thumbnail, so that its image has loaded before the
            // tap.
            waitFor(() -> list2.getAdapter().getItemCount() == 2 && list2.getChildCount() == 2
                    && ((ImageView) list2.getChildAt(1)).getDrawable() != null);
            list2.getChildAt(1).performClick();
            System.gc();
            waitFor(() -> background().getDrawable() != null);
            // night_sky.png, the second match, is a 64 x 36 image of #1A237E.
            Bitmap loaded = ((BitmapDrawable) background().getDrawable()).getBitmap();
            assertEquals(Color.rgb(0x1A, 0x23, 0x7E), loaded.getPixel(0, 0));
            // Applying the image also closes the dialog.
            assertNull(dialog());
        } finally {
            // The proxy settings are cleared even on failure, so later tests do not send traffic
            // to the stopped server.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.destroy();
        }
    }

    @Test
    public void galleryAsksPermissionThenPicksAndCrops() {
        View dialog = openDialog();
        String permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // With the rationale flag on, tapping l3 shows an explanation dialog and starts nothing.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        dialog.findViewById(R.id.l3).performClick();
        idle();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("If you need picture from your phone kindly press allow", message.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
        dialog.findViewById(R.id.l3).performClick();
        // With the rationale flag off, the tap requests permission, and a denial gives a toast.
        answerPermission(activity, false);
        assertEquals("Storage Permission denied", toast());

        dialog.findViewById(R.id.l3).performClick();
        answerPermission(activity, true);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // A picked image leads straight to a crop request on the same content URI.
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(photo, crop.getData());

        Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // The bitmap in the crop result's data extra is shown as the background image.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        assertTrue(cropped.sameAs(((BitmapDrawable) background().getDrawable()).getBitmap()));

        // Once granted, l3 opens the gallery straight away.
        dialog.findViewById(R.id.l3).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void backIconClosesDialog() throws Exception {
        // A socket that accepts connections but never replies, used as the proxy, makes the list
        // request fail.
        try (ServerSocket server = new ServerSocket(0)) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
            openDialog().findViewById(R.id.icon_backtofrg).performClick();
            idle();
            assertNull(dialog());
            // The list request fails after the dialog has closed (the JDK tries it twice), and
            // nothing tells of it.
            server.setSoTimeout(5000);
            server.accept().close();
            server.accept().close();
            // A short real pause lets the failure reach the main thread before the toast check.
            Thread.sleep(300);
            assertNull(toast());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
