package com.wellatra.loanking.share_sdk.qrcode.decoding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 从图片中识别二维码/条形码（zxing）
 */
public class DecodeUtils {

    public static final int DECODE_DATA_MODE_QRCODE = 10004;
    public static final int DECODE_DATA_MODE_BARCODE = 10005;

    /**
     * 缩小图片时的最大边长
     */
    private static final int MAX_DECODE_SIZE = 1024;

    private int dataMode;

    public DecodeUtils(int dataMode) {
        this.dataMode = dataMode;
    }

    /**
     * @param scale 是否把大图缩小后再识别
     * @return 识别出的文本，识别不出为null
     */
    public String decodeWithBitmap(Bitmap bitmap, boolean scale) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Bitmap source = bitmap;
        int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale && max > MAX_DECODE_SIZE) {
            float ratio = (float) MAX_DECODE_SIZE / max;
            source = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * ratio)),
                    Math.max(1, (int) (bitmap.getHeight() * ratio)), true);
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        if (source != bitmap) {
            source.recycle();
        }
        LuminanceSource luminanceSource = new RGBLuminanceSource(width, height, pixels);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(getHints());
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(luminanceSource)));
            return result.getText();
        } catch (NotFoundException e) {
            reader.reset();
        }
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(luminanceSource)));
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    /**
     * @param scale 是否按比例采样读入大图
     */
    public String decodeWithUri(Context context, Uri uri, boolean scale) {
        if (context == null || uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (scale) {
                options.inJustDecodeBounds = true;
                InputStream in = context.getContentResolver().openInputStream(uri);
                BitmapFactory.decodeStream(in, null, options);
                in.close();
                int sampleSize = 1;
                while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_DECODE_SIZE) {
                    sampleSize *= 2;
                }
                options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize;
            }
            InputStream in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (bitmap == null) {
                return null;
            }
            String text = decodeWithBitmap(bitmap, scale);
            bitmap.recycle();
            return text;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    private Map<DecodeHintType, Object> getHints() {
        List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
        if (dataMode != DECODE_DATA_MODE_BARCODE) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        if (dataMode != DECODE_DATA_MODE_QRCODE) {
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.UPC_E);
            formats.add(BarcodeFormat.CODE_39);
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.ITF);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        return hints;
    }
}
