/*
 * Two dialog helpers: alert shows a titled message whose single OK button only dismisses it, and
 * PostDialog keeps one static ParentInterface listener for the post dialog's text.
 */
package com.sellelia.thumbnailmaker;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.sellelia.thumbnailmaker.model.ParentInterface;

/**
 * Small dialog helpers shared by the screens.
 */
public class AppHelper {

    public static void alert(String title, String message, Context context) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Keeps the listener that receives the text of the post dialog.
     */
    public static class PostDialog {
        /**
         * There is one listener for the whole process, and each setPostResult call replaces the
         * previous one.
         */
        static ParentInterface postResult;

        public static void setPostResult(ParentInterface postResult) {
            PostDialog.postResult = postResult;
        }
    }
}
