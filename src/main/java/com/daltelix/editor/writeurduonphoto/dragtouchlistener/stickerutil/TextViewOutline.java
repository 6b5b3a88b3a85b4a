/*
 * Draws text with an outline. When a stroke width is set, onDraw first paints the text in stroke
 * style in the outline colour. It then restores the fill style, the text colour and a zero stroke
 * width, and paints the text again on top. The outline colour is the chosen colour with its alpha
 * scaled by ConvertUtil.strokeAlphaCode at the current index, and setStrokeColor and
 * setStrokeAlpha both recompute it.
 */
package com.daltelix.editor.writeurduonphoto.dragtouchlistener.stickerutil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

public class TextViewOutline extends AppCompatTextView {

	private float _strokeWidth = 0.0f;
	private int _strokeColor = Color.RED;
	private boolean isDrawing;
	private int strokeColorWithAlpha = 0;
	private int strokeAlphaIndex=10;

	
	public TextViewOutline(Context context) {
		super(context);		
	}

	public void setStrokeColor(int color) {		
		_strokeColor = color;
		updateStrokeColorWithAlpha(color, ConvertUtil.strokeAlphaCode[strokeAlphaIndex]);

	}

	public void setStrokeWidth(float width) {
		_strokeWidth = ConvertUtil.spToPx(getContext(), width);
	}

	public void setStrokeAlpha(int strokeAlphaIndex) {
		this.strokeAlphaIndex = strokeAlphaIndex;
		updateStrokeColorWithAlpha(_strokeColor, ConvertUtil.strokeAlphaCode[this.strokeAlphaIndex]);

	}
	
	@Override
	protected void onDraw(@NonNull Canvas canvas) {
		if (_strokeWidth > 0) {
			isDrawing = true;
			Paint paint = getPaint();
			
			int textColor = getCurrentTextColor();
			
			// Zero means no setter has built the outline colour yet, so it is built here from the
			// current colour and index.
			if(strokeColorWithAlpha==0) {
				updateStrokeColorWithAlpha(_strokeColor, ConvertUtil.strokeAlphaCode[strokeAlphaIndex]);
			}
			setTextColor(strokeColorWithAlpha);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(_strokeWidth);
			
			super.onDraw(canvas);
			
			setTextColor(textColor);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(0);
			isDrawing = false;			
		}
		super.onDraw(canvas);		
	}
	
	private void updateStrokeColorWithAlpha(int color, float ratio) {
        // Only the alpha changes, and it is rounded: an opaque colour (alpha 255) with a factor of
        // 0.5 gets alpha 128.
        strokeColorWithAlpha = Color.argb(Math.round(Color.alpha(color) * ratio), Color.red(color), Color.green(color), Color.blue(color));
    }


	
	@Override
	public void invalidate() {
		// setTextColor inside onDraw would otherwise request another draw on every pass, so calls
		// made while drawing are dropped.
		if (isDrawing) return; 
		super.invalidate();		
	}
}
