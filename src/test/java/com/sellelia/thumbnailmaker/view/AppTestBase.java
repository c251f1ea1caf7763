/*
 * Base for Robolectric tests of the app. startApp launches the manifest's launcher activity the
 * way the system would. The other helpers run the paused main looper, poll for work done on other
 * threads, answer runtime permission requests and read the latest toast. Native graphics mode
 * makes drawing produce real pixels, which the tests read back.
 */
package com.sellelia.thumbnailmaker.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the app from its launcher intent, as Android would, and waits on the main looper. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

    static PostMaker startApp() {
        // Android creates the manifest's providers; Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Context context = RuntimeEnvironment.getApplication();
        // Resolves whichever activity the manifest marks as launcher; startApp assumes it is
        // PostMaker.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return (PostMaker) start(launcher);
    }

    static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives the activity through create, start and resume. A class name that cannot
            // be loaded fails the test with an AssertionError.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each check advances 20 ms of looper time and sleeps 10 ms of real time, so background
     * threads have time to post their results; the wait fails after 10 real seconds.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /** Answers the permission request the activity started last, as the system's dialog would. */
    static void answerPermission(Activity activity, boolean granted) {
        Intent request = shadowOf(activity).getNextStartedActivity();
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        if (granted) {
            // Granting in the shadow application first makes later permission checks pass.
            shadowOf(activity.getApplication()).grantPermissions(names);
        }
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{granted ? 0 : -1});
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
    }

    static String toast() {
        // Idling first lets a toast posted to the looper be shown; the result is null when none
        // was shown.
        idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
