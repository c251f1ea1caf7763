/*
 * Robolectric tests of the editor screen PostMaker. They cover the start-up layout and the two
 * daily reminder alarms, the reminder's notification, and adding, dragging and removing text
 * layers. They also cover saving the canvas to external storage with and without permission,
 * sharing, the back-button flow and opening TabCheckActivity. addLayer and savedImages are shared
 * helpers, and each test starts its own activity.
 */
package com.sellelia.thumbnailmaker.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sellelia.thumbnailmaker.R;
import com.sellelia.thumbnailmaker.model.OutlineTextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class EditorTest extends AppTestBase {

    /**
     * Types into the post field, taps add and returns the activity's current layer, which stays
     * null when nothing was added.
     */
    static OutlineTextView addLayer(PostMaker activity, String text) {
        ((EditText) activity.findViewById(R.id.postMaker)).setText(text);
        activity.findViewById(R.id.add_icon_id).performClick();
        return activity.currentTextView;
    }

    @Test
    public void startShowsEditorAndSchedulesTwoReminders() {
        // Local time 17:xx: the 15 o'clock reminder has passed today, the 19 o'clock one has not.
        TimeZone zone = TimeZone.getDefault();
        // This is the offset in whole hours that makes local time 17:xx now; at 09:00 UTC it is 8,
        // giving GMT+08:00.
        int offset = 17 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // %+03d prints a sign and two digits, so an offset of -5 becomes GMT-05:00.
        TimeZone local = TimeZone.getTimeZone(String.format("GMT%+03d:00", offset));
        // Only start-up runs in this zone, so the alarm times are computed there; the finally
        // block restores the old zone.
        TimeZone.setDefault(local);
        PostMaker activity;
        try {
            activity = startApp();
        } finally {
            TimeZone.setDefault(zone);
        }
        long now = System.currentTimeMillis();
        assertTrue(activity.findViewById(R.id.root) instanceof RelativeLayout);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.root1).getVisibility());
        assertEquals(5, ((LinearLayout) activity.findViewById(R.id.l1)).getChildCount());
        assertEquals(5, ((LinearLayout) activity.findViewById(R.id.l2)).getChildCount());
        assertTrue(((RecyclerView) activity.findViewById(R.id.listlayerRecycler)).getLayoutManager() != null);

        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(2, alarms.size());
        int hours = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            // Each alarm repeats daily and fires within the next day, so the 15 o'clock one,
            // already past, must have moved to tomorrow.
            assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() < now + AlarmManager.INTERVAL_DAY);
            Calendar calendar = Calendar.getInstance(local);
            calendar.setTimeInMillis(alarm.getTriggerAtMs());
            hours += calendar.get(Calendar.HOUR_OF_DAY);
        }
        // Hours that sum to 34 mean one alarm at 15 and one at 19.
        assertEquals(15 + 19, hours);
        boolean adMissing = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAG")) {
            // With no interstitial ad loaded, start-up logs this message under TAG.
            adMissing |= item.msg.equals("The interstitial wasn't loaded yet.");
        }
        assertTrue(adMissing);
    }

    @Test
    public void firedReminderPostsItsNotification() throws Exception {
        PostMaker activity = startApp();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // Sending the first alarm's PendingIntent delivers its broadcast, and idle runs the
        // receiver.
        alarms.getScheduledAlarms().get(0).operation.send();
        idle();
        List<Notification> posted = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Thumbnail Maker An Easy Way", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Create Thumbnails Art", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void addTextLayerOrToastOnBlank() {
        PostMaker activity = startApp();
        RelativeLayout root = activity.findViewById(R.id.root);
        RecyclerView list = activity.findViewById(R.id.listlayerRecycler);

        // Whitespace alone gives no layer and a toast, and root keeps just its one existing child.
        assertNull(addLayer(activity, "   "));
        assertEquals("Enter Text First", toast());
        assertEquals(1, root.getChildCount());

        // The text is trimmed, and the layer is tagged posttext plus its index, starting at 0.
        OutlineTextView layer = addLayer(activity, " Hello ");
        assertSame(layer, root.findViewWithTag("posttext0"));
        assertEquals("Hello", layer.getText().toString());
        // The default 40 sp size is compared in pixels, since getTextSize reports pixels.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, activity.getResources().getDisplayMetrics()), layer.getTextSize(), 0.01);
        assertEquals(activity.getResources().getColor(R.color.black), layer.getCurrentTextColor());
        assertSame(addLayer(activity, "World"), root.findViewWithTag("posttext1"));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void dragMovesTouchedLayerAndMakesItCurrent() {
        PostMaker activity = startApp();
        OutlineTextView first = addLayer(activity, "First");
        addLayer(activity, "Second");

        // A drag from (100, 100) to (150, 130) moves the layer by 50 and 30, which shows in its
        // margins.
        first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 150, 130, 0));
        assertSame(first, activity.currentTextView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) first.getLayoutParams();
        assertEquals(50, params.leftMargin);
        assertEquals(30, params.topMargin);
    }

    @Test
    public void layersPanelShowsHidesAndRemovesLayer() throws Exception {
        PostMaker activity = startApp();
        RelativeLayout root = activity.findViewById(R.id.root);
        addLayer(activity, "Keep");
        addLayer(activity, "Drop");
        View panel = activity.findViewById(R.id.layerlayout);

        activity.findViewById(R.id.layersicon).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        RecyclerView list = activity.findViewById(R.id.listlayerRecycler);
        // Measuring and laying out the list makes it create the row views that the test clicks.
        list.measure(0, 0);
        list.layout(0, 0, 400, 400);
        // The cross on the second row removes layer posttext1 from both the list and the canvas.
        list.getChildAt(1).findViewById(R.id.cross_image).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertNull(root.findViewWithTag("posttext1"));
        assertTrue(root.findViewWithTag("posttext0") != null);

        activity.findViewById(R.id.layersicon).performClick();
        // Hiding is not immediate, so the test polls until the panel is GONE.
        waitFor(() -> panel.getVisibility() == View.GONE);
    }

    static File[] savedImages() {
        // listFiles returns null while the folder does not exist.
        return new File(Environment.getExternalStorageDirectory(), "POST MAKER STYLES").listFiles();
    }

    @Test
    public void saveWritesCanvasImage() throws Exception {
        PostMaker activity = startApp();
        // Permission is granted up front, so save goes straight to writing.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        addLayer(activity, "Saved");
        // A file in the folder's place makes the write fail.
        File blocker = new File(Environment.getExternalStorageDirectory(), "POST MAKER STYLES");
        assertTrue(blocker.createNewFile());
        activity.findViewById(R.id.save).performClick();
        waitFor(() -> "Saving Failed".equals(toast()));
        // A failed save sends no media scanner broadcast.
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().isEmpty());
        assertTrue(blocker.delete());

        activity.findViewById(R.id.save).performClick();
        waitFor(() -> "Saved Successfully".equals(toast()));
        File[] saved = savedImages();
        assertEquals(1, saved.length);
        // Saved files are named with digits only and a .png extension.
        assertTrue(saved[0].getName().matches("\\d+\\.png"));
        assertTrue(android.graphics.BitmapFactory.decodeFile(saved[0].getPath()).getWidth() > 0);
        // Success also asks the media scanner to index the new file by its path.
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved[0].getPath(), scan.getData().getPath());
    }

    @Test
    public void saveAsksForPermissionAndSavesOnlyWhenGranted() throws Exception {
        PostMaker activity = startApp();
        activity.findViewById(R.id.save).performClick();
        // After a denial there is a toast and no folder is created.
        answerPermission(activity, false);
        assertEquals("Image not Save until you give permission", toast());
        assertNull(savedImages());

        activity.findViewById(R.id.save).performClick();
        answerPermission(activity, true);
        waitFor(() -> "Saved Successfully".equals(toast()));
        assertEquals(1, savedImages().length);
    }

    @Test
    public void shareSendsStoreLink() {
        PostMaker activity = startApp();
        activity.findViewById(R.id.share).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        // The shared text must contain the app's store page address.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.sellelia.thumbnailmaker"));
    }

    @Test
    public void backClosesPanelThenAsksForRating() {
        PostMaker activity = startApp();
        // The third tool in L2 opens a panel that hides root1.
        activity.L2.getChildAt(2).performClick();
        idle();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.root1).getVisibility());
        // The first back closes the panel, clears the fragment container and keeps the activity
        // open.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.root1).getVisibility());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        assertTrue(!activity.isFinishing());

        // The second back shows a rating dialog; its positive button opens the market page and
        // finishes the activity.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.sellelia.thumbnailmaker", market.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tabCheckOpensTabCheckActivity() {
        PostMaker activity = startApp();
        activity.findViewById(R.id.tab_check).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TabCheckActivity.class.getName(), started.getComponent().getClassName());
        // The started intent also launches as a real TabCheckActivity.
        assertTrue(start(started) instanceof TabCheckActivity);
    }
}
