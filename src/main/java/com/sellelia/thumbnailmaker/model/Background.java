/*
 * Wraps a single public int, imageName, set by its constructor.
 */
package com.sellelia.thumbnailmaker.model;

public class Background {
    public int imageName;

    public Background(int imageName) {
        this.imageName=imageName;
    }

}
