/*
 * Draws a bitmap that Volley's ImageLoader delivers into one ImageView and only logs failures;
 * ImageLoaderHelper.load creates one per call.
 */
package com.daldetec.module.imageloader;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class ImageViewListener implements ImageLoader.ImageListener {

    final ImageLoaderHelper helper;
    final ImageView view;

    ImageViewListener(ImageLoaderHelper helper, ImageView view) {
        this.helper = helper;
        this.view = view;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
        if ( imageContainer != null ) {
            Bitmap bitmap = imageContainer.getBitmap();
            // ImageLoader may call onResponse immediately with a null bitmap before the fetch
            // finishes, so the view keeps its current image until real data arrives.
            if ( bitmap != null ) {
                view.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.d("ImageLoaderHelper", "render fail.", volleyError);

    }
}
