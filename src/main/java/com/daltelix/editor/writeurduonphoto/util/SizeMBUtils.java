/*
 * Reads JVM heap figures in bytes as floats; bytesFree subtracts the heap already reserved from
 * the maximum heap.
 */
package com.daltelix.editor.writeurduonphoto.util;

public class SizeMBUtils {

    public static float bytesFree() {

        float totalMemory = Runtime.getRuntime().totalMemory();
        return bytesAvailable() - totalMemory;
    }

    public static float bytesAvailable() {
        return Runtime.getRuntime().maxMemory();
    }

}
