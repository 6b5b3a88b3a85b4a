package com.daltelix.editor.writeurduonphoto.util;

public class SizeMBUtils {

    /**
     * Values are in bytes: the maximum heap minus the heap currently allocated.
     */
    public static float megaBytesFree() {

        float maxMemory = Runtime.getRuntime().totalMemory();
        return megaBytesAvailable() - maxMemory;
    }

    public static float megaBytesAvailable() {
        return Runtime.getRuntime().maxMemory();
    }

}
