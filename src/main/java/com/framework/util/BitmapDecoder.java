/*
 * Decodes bitmaps from files, streams, byte arrays, content URIs and resources, with purgeable
 * decode options and, for large URI images, a sample size. Several paths finish in
 * convert2PurgBmp, which recycles the bitmap it is given, so callers must not use a bitmap after
 * passing it in. Decoded resources are kept in the static resBmpCache keyed by resource id, and
 * cloneBitmap keeps its copies in bodyBmpCache. Nothing here removes entries from either map.
 */
package com.framework.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.net.Uri;
import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class BitmapDecoder {

	/**
	 * Holds whichever Options getPurgOption built last. Each call replaces it, and callers use the
	 * returned object.
	 */
	static BitmapFactory.Options options;
	static HashMap<Uri, Bitmap> hashMapUriBmp = new HashMap<Uri, Bitmap>();
	static PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	static Bitmap mutableBmp;
	static HashMap<Integer, Bitmap> resBmpCache = new HashMap<Integer, Bitmap>();
	static HashMap<Integer, Bitmap> bodyBmpCache = new HashMap<Integer, Bitmap>();
	
	/**
	 * Builds fresh purgeable Options, which on older Android versions let the system free the
	 * pixels and decode them again when needed. With inInputShareable false, the decoder keeps its
	 * own copy of the input.
	 */
	public static Options getPurgOption(){
		options = new Options();
		options.inPurgeable = true;
		options.inInputShareable = false;
		return options;
	}
	
	/**
	 * Recycles the decoded source, so the result is a new bitmap of exactly screenWidth x
	 * screenHeight; null when the uri can't be read or decoded.
	 */
	public static Bitmap decodeFitScreenMatrixBmpFromUri(Context context, Uri uri, Matrix matrix, int screenWidth, int screenHeight) {
		Bitmap srcBmp = decodeUri(context, uri);
		if (srcBmp == null) { return null; }
		Bitmap canvasBmp = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(canvasBmp);
		canvas.setDrawFilter(drawFilter);
		// The matrix maps source pixels onto the screen-sized canvas. Parts mapped outside it are
		// clipped, and areas the image doesn't cover stay transparent.
		canvas.drawBitmap(srcBmp, matrix, null);
		srcBmp.recycle();
		return convert2PurgBmp(canvasBmp);
	}

	/**
	 * Reads the whole file into memory before decoding. Returns null when reading throws or when
	 * the bytes aren't a decodable image.
	 */
	public static Bitmap decodeFile(File file) {
		Bitmap resultBmp = null;
		
		BitmapFactory.Options options = getPurgOption();
		try {
			byte[] bs = GlobalUtils.getFileToByteArray(file);
			resultBmp = BitmapFactory.decodeByteArray(bs, 0, bs.length, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBmp;
	}
	
	/**
	 * A sampleSize above 1 decodes a smaller image; for example, 4 gives a quarter of the width
	 * and height. A null array throws inside the try, so the result is null.
	 */
	public static Bitmap decodeByteArray(byte[] datas, int sampleSize) {
		Bitmap resultBmp = null;

		BitmapFactory.Options options = new Options();
		options.inSampleSize = sampleSize;
		options.inPurgeable = true;
		options.inInputShareable = false;
		try {
			resultBmp = BitmapFactory.decodeByteArray(datas, 0, datas.length, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBmp;
	}
	
	public static Bitmap decodeFileInputStream(InputStream isFis) {
		Bitmap resultBmp = null;
		BitmapFactory.Options options = getPurgOption();
		try {
			byte[] bs = GlobalUtils.getStreamToByteArray(isFis);
			resultBmp = BitmapFactory.decodeByteArray(bs, 0, bs.length, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBmp;
	}
	
	public static Bitmap decodeUri(Context context, Uri uri) {
		Bitmap resultBmp = null;
		
		ContentResolver resolver = context.getContentResolver();
		BitmapFactory.Options optionTmp = new Options();
		optionTmp.inJustDecodeBounds = true;
		int width = 0;
		int height = 0;
		int streamAva = 0;
		// A first pass reads only the image bounds and the stream's available() byte count, and
		// these two values choose between a full decode and a sampled one.
		try {
			InputStream inputStream = resolver.openInputStream(uri);
			streamAva = inputStream.available();
			BitmapFactory.decodeStream(inputStream, null, optionTmp);
			inputStream.close();
			width = optionTmp.outWidth;
			height = optionTmp.outHeight;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Over 12,000,000 pixels, or more than 5.5 MiB reported available, goes to
		// decodeUriScaled. For example, 4000x3000 is exactly 12,000,000 and still decodes fully,
		// while 4001x3000 is sampled. If the first pass failed, width and height stay 0, so the
		// full decode is tried and an unreadable URI ends with null.
		if(width*height > 12000000 || streamAva > 1024*1024*5.5){
			resultBmp = decodeUriScaled(context, uri);
		}
		else {
			BitmapFactory.Options options = getPurgOption();
			try {
				InputStream isFis = resolver.openInputStream(uri);
				byte[] bs = GlobalUtils.getStreamToByteArray(isFis);
				resultBmp = BitmapFactory.decodeByteArray(bs, 0, bs.length, options);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (java.lang.OutOfMemoryError e) {
				resultBmp = decodeUriScaled(context, uri);
			}
		}
		return resultBmp;
	}

	/**
	 * Opens the URI twice, because the first stream is used up by the bounds-only pass. The second
	 * stream feeds the sampled decode.
	 */
	public static Bitmap decodeUriScaled(Context context, Uri uri) {
		ContentResolver resolver = context.getContentResolver();
		InputStream isFis = null;
		try {
			isFis = resolver.openInputStream(uri);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return null;
		}

		BitmapFactory.Options options = new Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(isFis, null, options);
		try {
			isFis.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		int width = options.outWidth;
		int height = options.outHeight;
		// The sample size is the square root of the pixel count divided by 640x750 (480,000),
		// truncated. For example, 4000x3000 gives sqrt(25) = 5, and the decoder rounds that down
		// to the power of two 4, giving 1000x750. Images under 1,920,000 pixels get 0 or 1 and
		// decode at full size.
		int sampleSize = (int) Math.sqrt((width * height) / (640 * 750f));
		// Zero comes from images under 480,000 pixels, including a failed bounds pass.
		if (sampleSize == 0) { sampleSize = 1; }
		try {
			isFis = resolver.openInputStream(uri);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap tmp = BitmapFactory.decodeStream(isFis, null, options);
		try {
			isFis.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// convert2PurgBmp recycles the sampled bitmap and returns its purgeable copy. A failed
		// decode passes through as null.
		return convert2PurgBmp(tmp);
	}

	/**
	 * A missing file shows up as FileNotFoundException, which is caught as an IOException and
	 * yields null.
	 */
	public static Bitmap decodeFile(String fileName) {
		Bitmap resultBmp = null;
		BitmapFactory.Options options = getPurgOption();
		try {
			FileInputStream isFis = new FileInputStream(fileName);
			byte[] bs = GlobalUtils.getStreamToByteArray(isFis);
			resultBmp = BitmapFactory.decodeByteArray(bs, 0, bs.length, options);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return resultBmp;
	}

	/**
	 * Results are cached per resource id. A missing or recycled entry is decoded again from the
	 * raw resource bytes at their stored size and stored, while a failed decode stores nothing and
	 * returns null. openRawResource is outside the try, so an unknown id throws to the caller.
	 */
	public static Bitmap decodeResource(Context context, int resId) {
		Bitmap resultBmp = resBmpCache.get(resId);
		if (resultBmp == null || resultBmp.isRecycled()) {
			BitmapFactory.Options options = getPurgOption();
			InputStream resource = context.getResources().openRawResource(resId);
			try {
				byte[] bs = GlobalUtils.getStreamToByteArray(resource);
				resultBmp = BitmapFactory.decodeByteArray(bs, 0, bs.length, options);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(resultBmp != null) {resBmpCache.put(resId, resultBmp);}
		}
		return resultBmp;
	}


	public static Bitmap scale(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
	
	/**
	 * Shares resBmpCache with decodeResource, so the scaled bitmap replaces the unscaled one under
	 * the same id, and later decodeResource calls get the scaled size. Likewise, an entry already
	 * cached is returned unchanged whatever width and height are asked for. A resource that fails
	 * to decode makes scale throw.
	 */
	public static Bitmap decodeScaledResource(Context context, int resId, int width, int height) {
		Bitmap resultBmp = resBmpCache.get(resId);
		if (resultBmp == null || resultBmp.isRecycled()) {
			Bitmap bitmap = decodeResource(context, resId);
			resultBmp = scale(bitmap, width, height);
			// Recycles the bitmap decodeResource just cached, so later decodeResource calls see it
			// recycled and decode again; at the resource's own size scale returns that bitmap, which
			// convert2PurgBmp recycles.
			if (resultBmp != bitmap) { bitmap.recycle(); }
			resultBmp = convert2PurgBmp(resultBmp);
			resBmpCache.put(resId, resultBmp);
		}
		return resultBmp;
	}
	
	/**
	 * Caches one copy per body_resid. Later calls return that copy even when src differs, and src
	 * itself is never recycled here.
	 */
	public static Bitmap cloneBitmap(int body_resid, Bitmap src){
		Bitmap cacheBmp = bodyBmpCache.get(body_resid);
		Bitmap result;
		if(cacheBmp == null){
			Bitmap tmp = src.copy(src.getConfig(), false);
			result = BitmapDecoder.convert2PurgBmp(tmp);
			tmp.recycle();
			bodyBmpCache.put(body_resid, result);
		}else{
			result = cacheBmp;
		}
		return result;
	}
	
	/**
	 * Round-trips the bitmap through lossless PNG at quality 100 so the result is decoded with
	 * purgeable options. A non-null input is always recycled, so the caller's reference becomes
	 * unusable, and null gives null. The PNG bytes sit in memory first beside the source and then
	 * beside the new bitmap.
	 */
	public static Bitmap convert2PurgBmp(Bitmap src){
		Bitmap result = null;
		if(src == null){
			return result;
		}
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		src.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
		src.recycle();
		byte[] bs = byteArrayOutputStream.toByteArray();
		BitmapFactory.Options options = getPurgOption();
		result = BitmapFactory.decodeByteArray(bs, 0, bs.length, options);
		try {
			byteArrayOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * A bounds-only decode, so no pixels are allocated. The width is after density scaling for the
	 * screen, and it is -1 if the resource can't be decoded.
	 */
	public static int getResDrawableWidth(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, options);
		return options.outWidth;
	}
	
	/**
	 * Same bounds-only decode as getResDrawableWidth, but returns the height.
	 */
	public static int getResDrawableHeight(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, options);
		return options.outHeight;
	}
	
	/**
	 * Unlike decodeResource, which decodes raw bytes at their stored size, this uses
	 * BitmapFactory.decodeResource, which scales by screen density. Both fill resBmpCache, so
	 * whichever caches an id first decides the size that later callers of either method get.
	 */
	public static Bitmap decodeResourceTool(Context context, int resId) {
		Bitmap resultBmp = resBmpCache.get(resId);
		if (resultBmp == null || resultBmp.isRecycled()) {
			BitmapFactory.Options options = getPurgOption();
			resultBmp = BitmapFactory.decodeResource(context.getResources(), resId, options);
			if(resultBmp != null){ resBmpCache.put(resId, resultBmp); }
		}
		return resultBmp;
	}

	/**
	 * Creates a single shared ARGB_8888 bitmap on the first call. Later calls return it whatever
	 * size they pass; for example, (100,100) followed by (200,200) returns the 100x100 bitmap both
	 * times.
	 */
	public static Bitmap getMutableBmp(int width, int height) {
		if (mutableBmp != null) {
			return mutableBmp;
		} else {
			mutableBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			return mutableBmp;
		}
	}
	
	/**
	 * Keeps the aspect ratio and fits by the image's longer side: landscape or square images take
	 * viewW as their width, and portrait images take viewH as their height. For example, 800x600
	 * into a 400x400 view gives 400x300, and 600x800 gives 300x400. The other side can exceed the
	 * view: 1000x900 into 400x200 gives 400x360.
	 */
	public static Pair<Integer, Integer> calcScaleWH(float bwidth, float bheight, float viewW, float viewH){
		//等比率压缩
		Pair<Integer, Integer> sizeRect;
		if(bwidth >= bheight){
			sizeRect = Pair.create((int)viewW, (int)(bheight * viewW / bwidth));
		}
		else{
			sizeRect = Pair.create((int)(bwidth * viewH / bheight), (int)viewH);
		}
		return sizeRect;
	}
}
