/*
 * Universal Image Loader processor that scales each decoded bitmap and crops it around its center
 * to a fixed target size through ImageUtils.
 */
package com.wellatra.loanking.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

public class BitmapCenterCropPreProcessor implements BitmapProcessor{
    private int targetWidth;

    private int targetHeight;

    public BitmapCenterCropPreProcessor(int targetWidth, int targetHeight) {
	this.targetWidth = targetWidth;
	this.targetHeight = targetHeight;
    }

    @Override
    public Bitmap process(Bitmap srcBitmap) {
	// Only the width is checked; the height is passed on as given, and a null bitmap is returned
	// unchanged.
	if(srcBitmap != null && targetWidth > 0){
	    return ImageUtils.getScaleWithCutCenterBitmap(srcBitmap, targetWidth,
		    targetHeight, null);
	}else{
	    return srcBitmap;
	}
    }

}
