package com.daltelix.editor.writeurduonphoto.crop;

/** Turns a quarter turn counter-clockwise. */
public class CCWRotator extends BaseRotator {
    @Override
    protected float getDegrees() {
        // Negative degrees in postRotate turn counter-clockwise on screen.
        return -90;
    }
}
