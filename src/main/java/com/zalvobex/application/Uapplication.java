/*
 * Sets up process-wide state when the app starts: onCreate stores the running Application in two
 * static fields, starts the JPush and Bugly SDKs, and then configures the shared Universal Image
 * Loader singleton. ImageLoader must be initialised before any image is displayed, so
 * initImageLoader runs from onCreate, which the platform calls before any activity is created.
 */
package com.zalvobex.application;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import cn.jpush.android.api.JPushInterface;

import com.zalvobex.xukang.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.bugly.Bugly;

import java.io.File;

public class Uapplication extends Application {

	/**
	 * Both static fields stay null until onCreate assigns them, so getInstance and
	 * applicationContext give null if read earlier.
	 */
	public static Context applicationContext;
	private static Uapplication instance;
	private File cacheDir = null;

	public static Uapplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		applicationContext = this;
		instance = this;

		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);

		Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
		// 初始化图片缓存

		initImageLoader();

	}

	public void initImageLoader() {
		// StorageUtils picks the cache directory, and the disc cache configured below writes into
		// it.
		cacheDir = StorageUtils.getCacheDirectory(getApplicationContext());
		// Display defaults: images are cached in memory and on disc, and EXIF orientation is
		// applied. They are decoded with integer down-sampling in RGB_565, which uses 2 bytes per
		// pixel instead of 4 for ARGB_8888. Fallback drawables are shown for an empty URI and for
		// a failed load.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.default_img)
				.showImageOnFail(R.drawable.loading_img).build();
		// Bitmaps kept in memory are limited to 480x800. The weak-reference memory cache is sized
		// at 2 * 1024 * 1024 = 2,097,152 bytes. The disc cache writes to cacheDir with a 50 * 1024
		// * 1024 = 52,428,800 byte and 1000-file setting.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).memoryCacheExtraOptions(480, 800)
				.memoryCache(new WeakMemoryCache())
				.memoryCacheSize(2 * 1024 * 1024)
				.discCache(new UnlimitedDiscCache(cacheDir))
				.discCacheSize(50 * 1024 * 1024).discCacheFileCount(1000)
				.defaultDisplayImageOptions(options).build();
		// Applies the configuration to the process-wide singleton, so every later
		// ImageLoader.getInstance() call uses these caches and display defaults.
		ImageLoader.getInstance().init(config);
	}

}
