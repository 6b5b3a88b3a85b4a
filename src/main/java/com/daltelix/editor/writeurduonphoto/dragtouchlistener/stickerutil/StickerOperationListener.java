package com.daltelix.editor.writeurduonphoto.dragtouchlistener.stickerutil;

//this listener call the touchable or delete imageview function's, sticker function and operation's
public interface StickerOperationListener {
	/**
	 * Called for selection, close and zoom events of a sticker.
	 */
	void onStickerSelected(final Sticker sticker);

	void onStickerClosed(final Sticker sticker);

	void onStickerZoom(int mode);


}
