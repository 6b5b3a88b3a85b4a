package com.daltelix.editor.writeurduonphoto.constant;

/**
 * How ConstantData.createScaledBitmap fits a bitmap into the space it is given.
 */
public class ScalingUtilities {

    /**
     * FIT is the only value, and createScaledBitmap fits the bitmap whichever value it gets.
     */
    public enum ScalingLogic {
        /** The whole bitmap fits inside the space and keeps its aspect ratio. */
        FIT
    }
}
