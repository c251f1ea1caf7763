/*
 * Holds a name and an image string, exposed only through getters.
 */
package com.sellelia.thumbnailmaker.model;

public class IMGMODEL {
    String name,image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
