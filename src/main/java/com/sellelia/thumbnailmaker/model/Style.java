/*
 * Holds two public strings, fonts and path, both set by its constructor.
 */
package com.sellelia.thumbnailmaker.model;

public class Style {
    public String fonts,path;

    public Style(String fonts,String path)
    {
        this.fonts=fonts;
        this.path=path;
    }
}
