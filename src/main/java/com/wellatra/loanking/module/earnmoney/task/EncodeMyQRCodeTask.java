/*
 * Renders a URL as a QR code bitmap of the requested size and can also write it to a file. The
 * outcome comes back in a MSG: success carrying the bitmap, or failure with null when encoding
 * throws.
 */
package com.wellatra.loanking.module.earnmoney.task;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.library.groups.network.task.ITask;
import com.wellatra.loanking.share_sdk.qrcode.IQRCodeWriter;
import com.wellatra.loanking.utils.FileHelper;
import com.wellatra.loanking.utils.Util;

public class EncodeMyQRCodeTask extends ITask
{
	private String url;
	private String fileName;
	private int width;
	private int height;
	private boolean isSave;

	public EncodeMyQRCodeTask(int taskId, String qrUrl, String qrImgName, int qrWidth, int qrHeight, boolean saveFlag)
	{
		super(taskId);
		url = qrUrl;
		fileName = qrImgName;
		width = qrWidth;
		height = qrHeight;
		isSave = saveFlag;
	}

	@Override
	public MSG doTask()
	{
		MSG msg = null;


		IQRCodeWriter iQRCodeWriter = new  IQRCodeWriter();
		try {
			BitMatrix bitMatrix = iQRCodeWriter.encode(url, BarcodeFormat.QR_CODE, width, height);
			Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			// Each matrix cell becomes one pixel: set cells are opaque black, and unset cells are
			// -1, which as an ARGB int is opaque white. A 300 by 300 code takes 90,000 setPixel
			// calls.
			for (int i = 0; i < width; i++) {
				for (int j = 0; j < height; j++) {
					bmp.setPixel(i, j, bitMatrix.get(i,j)?0xff000000 : -1);
				}
			}
			// Saving needs both the flag and a non-empty file name; the bitmap is returned either
			// way.
			if (isSave && !Util.isEmpty(fileName)) {
				FileHelper.saveBitmapToFileSystem(bmp, fileName);
			}
			msg = new MSG(true, bmp);
		} catch (WriterException e) {
			e.printStackTrace();
			msg = new MSG(false, null);
		}
		return msg;
	}
}
