/*
 * Plain AppCompatTextView subclass, built only from a Context, adding no behavior.
 */
package com.sellelia.thumbnailmaker.model;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;

public class PostText extends AppCompatTextView {
    public PostText(Context context)
    {
        super(context);
    }
}
