/*
 * Wraps a single public int, icon, assigned by its constructor.
 */
package com.sellelia.thumbnailmaker.model;

public class Icon {
    public int icon;

    public Icon(int icon)
    {
        this.icon=icon;
    }
}
