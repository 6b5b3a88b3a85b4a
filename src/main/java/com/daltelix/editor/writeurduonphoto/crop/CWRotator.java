package com.daltelix.editor.writeurduonphoto.crop;

/** Turns a quarter turn clockwise. */
public class CWRotator extends BaseRotator {
    @Override
    protected float getDegrees() {
        // Positive degrees in postRotate turn clockwise, because the screen's y axis points down.
        return 90;
    }
}
