/*
 * Callback that hands one string result to its implementer.
 */
package com.sellelia.thumbnailmaker.model;

public interface ParentInterface {
    void getResult(String item);
}
