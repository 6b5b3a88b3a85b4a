/*
 * Abstract RelativeLayout base for stickers, whose subclasses supply lock state, locking,
 * unlocking, and showing or hiding their controls.
 */
package com.daltelix.editor.writeurduonphoto.dragtouchlistener.stickerutil;

import android.content.Context;
import android.widget.RelativeLayout;

public abstract class Sticker extends RelativeLayout {
	public Sticker(Context context) {
		super(context);
	}
	
	public abstract boolean isLocked();
	
	public abstract void setControlsVisibility(boolean isControlsVisibility);
	public abstract void lock();
	public abstract void unlock();
	
}
