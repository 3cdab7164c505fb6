/*
 * Universal Image Loader processor that runs up to three steps in fixed order: scale and cut to
 * the target size, round the corners, then blur. Each step is skipped when its setting is off or
 * an earlier step returned null.
 */
package com.wellatra.loanking.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

public class BitmapPreProcessor implements BitmapProcessor {
	private int targetWidth;

	private int targetHeight;

	private boolean isBlur;

	/**
	 * -1 means no rounding; only the three-argument constructor sets a radius.
	 */
	private int radiusPixels = -1;

	public BitmapPreProcessor(int targetWidth, int targetHeight) {
		this.targetWidth = targetWidth;
		this.targetHeight = targetHeight;
	}

	public BitmapPreProcessor(int targetWidth, int targetHeight, int radiusPixels) {
		this.targetWidth = targetWidth;
		this.targetHeight = targetHeight;
		this.radiusPixels = radiusPixels;
	}

	/**
	 * Returns this so it can be chained, as in new BitmapPreProcessor(w, h).setBlur(true).
	 */
	public BitmapPreProcessor setBlur(boolean needed){
		isBlur = needed;
		return this;
	}

	@Override
	public Bitmap process(Bitmap srcBitmap) {
		Bitmap bitmap = srcBitmap;
		if (bitmap != null) {
			if(targetWidth > 0 && targetHeight > 0)
				bitmap = ImageUtils.getScaleCutBitmap(bitmap, targetWidth,
						targetHeight, null);
			if (radiusPixels>0 && bitmap != null)
				bitmap = ImageUtils.toRoundCorner(bitmap, radiusPixels);
			// Blur needs both target dimensions above zero, like the scaling step, and it passes
			// them to FastBlur.
			if(isBlur && bitmap != null && targetWidth > 0 && targetHeight > 0){
				bitmap = FastBlur.blur(bitmap, targetWidth,
						targetHeight, true);
			}
		}
		return bitmap;
	}
}
