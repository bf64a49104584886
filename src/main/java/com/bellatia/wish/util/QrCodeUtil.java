/*
 * Renders text as a QR code bitmap using ZXing. The content is encoded as UTF-8 into a width by
 * height BitMatrix, each module becomes an opaque black or white pixel, and the pixels are copied
 * into an ARGB_8888 Bitmap. Null or empty content, or a WriterException, yields null.
 */
package com.bellatia.wish.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * 集成com.google.zxing进行二维码生成
 */
public class QrCodeUtil {

	/**
	 * 生成二维码
	 */
	public static Bitmap createQrCode(String content,int width,int height) {
		Bitmap bitmap=null;
		try {
			if (content != null && !"".equals(content)&&content.length()>=1) { //获取Qr的bitmap
				Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
				hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
				BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE,width, height, hst);
				
				// Row-major layout: pixel (x, y) sits at y * width + x, so x=3, y=2 with width 200
				// is index 403, which matches setPixels with stride width.
				int[] pixels = new int[width*height];
				
				for(int y=0;y<height;y++){ 
					for(int x=0;x<width;x++){
						if(bitMatrix.get(x, y)){   
							pixels[y * width + x] = 0xff000000;
						}else{
							pixels[y * width + x] = 0xffffffff;
					    }
					}
				}
				
				bitmap=Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			}
		} catch (WriterException e) {
			e.printStackTrace();
			bitmap=null;
		}
		return bitmap;
	}
}
