package com.calterio.wengbase.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BitmapUtils {

	/**
	 * Rotate the bitmap with transform to memory creates a copy of the source
	 * bitmap and applies the transformation
	 *
	 * @param bmpOriginal
	 *            original image
	 * @param degrees
	 *            not-zero rotation
	 * @return Bitmap a new image transformed
	 */
	public static Bitmap rotateBitmap(final Bitmap bmpOriginal,
			final int degrees, final boolean mirror) {
		// Never recycles bmpOriginal.
		return transformBitmap(bmpOriginal, degrees, false, mirror);
	}

	/**
	 * Transform the bitmap applying the matrix
	 *
	 * @param bmpOriginal
	 *            bounded bitmap
	 * @param degrees
	 *            not-zero rotation
	 * @param recycle
	 *            recycle the source bitmap when a new one is created
	 * @return Bitmap
	 */
	public static Bitmap transformBitmap(final Bitmap bmpOriginal,
			final int degrees, final boolean recycle, final boolean mirror) {
		// Returns the source as is when there is no rotation and no mirroring, or when it is null.
		if ((degrees != 0 || mirror) && bmpOriginal != null) {
			Bitmap image = bmpOriginal;
			Matrix m = new Matrix();
			// Rotate
			m.setRotate(degrees, (float) bmpOriginal.getWidth() / 2,
					(float) bmpOriginal.getHeight() / 2);
			// Mirror
			if (mirror) {
				m.postScale(-1, 1);
				// Normalizes the angle: -90 becomes 270 and 450 becomes 90. Only multiples of 90
				// pass; -450 or 45 throw.
				int angle = ((degrees + 360) % 360);
				// After the x flip, shifts content back by the rotated width: the width for 0 and
				// 180, the height for 90 and 270.
				switch (angle) {
				case 0:
				case 180:
					m.postTranslate(bmpOriginal.getWidth(), 0);
					break;
				case 90:
				case 270:
					m.postTranslate(bmpOriginal.getHeight(), 0);
					break;
				default:
					throw new IllegalArgumentException("Invalid degrees="
							+ angle);
				}
			}
			// On OutOfMemoryError the source is returned and is not recycled.
			try {
				Bitmap bmpTransformed = Bitmap.createBitmap(bmpOriginal, 0, 0,
						bmpOriginal.getWidth(), bmpOriginal.getHeight(), m,
						true);
				// Recycle bitmap if requested
				if (bmpOriginal != bmpTransformed && recycle) {
					// createBitmap can hand back the source itself, which must then stay alive.
					bmpOriginal.recycle();
				}
				image = bmpTransformed;
			} catch (OutOfMemoryError ignored) {

			}
			return image;
		} else {
			return bmpOriginal;
		}

	}

	/**
	 * Starts from the rounded ratio of the shorter side, then raises it until pixels are at most
	 * twice the requested count. For 4000x3000 at 800x600: 3000/600 = 5, and 12000000/25 = 480000
	 * ≤ 960000, so 5. BitmapFactory rounds this down to a power of two, here 4.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and
			// width
			float heightRatio = 0;
			float widthRatio = 0;
			if (width > height) {
				heightRatio = (float) height / (float) reqHeight;
				inSampleSize = Math.round(heightRatio);
			} else {
				widthRatio = (float) width / (float) reqWidth;
				inSampleSize = Math.round(widthRatio);
			}

			final float totalPixels = width * height;
			// Anything more than 2x the requested pixels we'll sample down
			// further
			final float totalReqPixelsCap = reqWidth * reqHeight * 2;

			// A ratio rounded to 0 divides by zero to infinity, so the loop lifts it to 1.
			while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
				inSampleSize++;
			}
		}
		return inSampleSize;
	}

	/**
	 * reqWidth bounds both sides and the smaller ratio is truncated. For 3000x2000 at 800: 3.75
	 * and 2.5 give 2, so the decode is about 1500x1000. Returns null for unreadable files or on
	 * OutOfMemoryError.
	 */
	public static Bitmap decodeBitmapFile(String filePath, int reqWidth) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		Bitmap result = null;
		// The bounds pass leaves non-positive sizes when the file can't be decoded.
		if (options.outWidth > 0 && options.outHeight > 0) {

			// Decode bitmap with inSampleSize set
			options.inJustDecodeBounds = false;
			options.inPurgeable = true;
			options.inInputShareable = true;

			// outWidth > reqWidth, outHeight > reqWidth
			if (options.outWidth > reqWidth && options.outHeight > reqWidth) {

				float widthRate = 1.0f * options.outWidth / reqWidth;
				float heightRate = 1.0f * options.outHeight / reqWidth;
				options.inSampleSize = (int) (widthRate > heightRate ? heightRate
						: widthRate);
				if (options.inSampleSize <= 0) {
					options.inSampleSize = 1;
				}

				try {
					result = BitmapFactory.decodeFile(filePath, options);
				} catch (OutOfMemoryError ignored) {

				}
			} else {
				try {

					result = BitmapFactory.decodeFile(filePath, options);
				} catch (OutOfMemoryError ignored) {

				}
			}
		}
		return result;
	}

	/**
	 * OutOfMemoryError is not caught here and reaches the caller.
	 */
	public static Bitmap decodeSampledFile(String filePath, int reqWidth,
			int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	public static Bitmap decodeSampledBytes(byte[] data, int reqWidth,
			int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// data must be non-null.
		BitmapFactory.decodeByteArray(data, 0, data.length, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/**
	 * Samples with the rounded smaller ratio, then scales so the shorter side equals reqWidth.
	 */
	public static Bitmap decodeScaledFile(String filePath, int reqWidth) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		Bitmap result = null;
		if (options.outWidth > 0 && options.outHeight > 0) {

			// Decode bitmap with inSampleSize set
			options.inJustDecodeBounds = false;
			options.inPurgeable = true;
			options.inInputShareable = true;

			// outWidth > reqWidth, outHeight > reqWidth
			if (options.outWidth > reqWidth && options.outHeight > reqWidth) {

				float widthRate = 1.0f * options.outWidth / reqWidth;
				float heightRate = 1.0f * options.outHeight / reqWidth;
				options.inSampleSize = Math.round((widthRate > heightRate ? heightRate
						: widthRate));
				if (options.inSampleSize <= 0) {
					options.inSampleSize = 1;
				}

				try {

					Bitmap tmpResult = BitmapFactory
							.decodeFile(filePath, options);
					// outWidth and outHeight now hold the sampled size. For 3000x2000 at 800,
					// sampling by 2 gives 1500x1000; 1000/800 = 1.25 then gives 1200x800. A rate
					// below 1 scales up.
					widthRate = 1.0f * options.outWidth / reqWidth;
					heightRate = 1.0f * options.outHeight / reqWidth;
					float finalRate = widthRate > heightRate ? heightRate
							: widthRate;
					int resultWidth = (int) (options.outWidth / finalRate);
					int resultHeight = (int) (options.outHeight / finalRate);

					result = Bitmap.createScaledBitmap(tmpResult, resultWidth,
							resultHeight, true);
					// At the target size the same bitmap comes back, and it is the result.
					if (result != tmpResult) {
						recycleBitmap(tmpResult);
					}
				} catch (OutOfMemoryError ignored) {

				}
			} else {
				try {

					result = BitmapFactory.decodeFile(filePath, options);
				} catch (OutOfMemoryError ignored) {

				}
			}
		}
		return result;
	}

	/**
	 * RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha.
	 */
	public static Bitmap decodeRgb565File(String filePath, int reqWidth,
			int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// Decode bitmap with inSampleSize set
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * Same folder as getPictureDir. Neither creates it; saveBitmap does.
	 */
	public static String createCaptureFilePath() {
		String dirPath = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
				.getPath();
		dirPath += "/Tripnote/";
		return dirPath + createTimestampName() + ".jpg";
	}

	public static String createPictureFilePath() {
		return BitmapUtils.getPictureDir() + createTimestampName() + ".jpg";
	}

	public static String getPictureDir() {
		return Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
				.getPath() + "/Tripnote/";
	}

	public static String getTempCachePath() {
		return AppUtils.getCachePath("/TempCache/") + createTimestampName()
				+ ".jpg";
	}

	/**
	 * Second resolution in the default time zone, so two calls within one second give the same
	 * name.
	 */
	public static String createTimestampName() {
		long timeMillis = System.currentTimeMillis();
		Date date = new Date(timeMillis);
		SimpleDateFormat format = new SimpleDateFormat(
				"'tu'_yyyyMMdd_HHmmss");
		return format.format(date);
	}

	public static boolean recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			return true;
		}
		return false;
	}

	/**
	 * Creates missing parent folders and writes JPEG at quality 92. A path with no parent fails
	 * and returns false. Otherwise returns true once compress has run, without checking its
	 * result.
	 */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		boolean result = false;
		if (bitmap != null) {
			FileOutputStream fos = null;
			try {
				File f = new File(path);
				AppLog.warnFormatted("ImageUtils",
						"storeCapturedImage  store file>>%s",
						f.getAbsoluteFile());

				File currentdir = f.getParentFile();
				AppLog.warnFormatted("ImageUtils",
						"storeCapturedImage  directory>>%s",
						currentdir.getAbsoluteFile());
				if (!currentdir.exists()) {
					currentdir.mkdirs();
				}
				fos = new FileOutputStream(f);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 92, fos);
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

}
