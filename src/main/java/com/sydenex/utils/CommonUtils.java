/*
 * Holds static helpers for request descriptor maps, centred toasts and saving a Bitmap as a
 * timestamped PNG. Each get…Map wrapper fixes the method constant from StringUtils and a
 * serverConfig key, and passes only the URL on to getFirstMap. bitmapToFilePath writes into the
 * app's external files directory and then also adds the bitmap to the shared image store.
 */
package com.sydenex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class CommonUtils {
	/**
	 * App接口首层MapUrl
	 * @param post
	 * @param type
	 * @param url
	 * @return
	 */
	public static Map getFirstMap(String post,String type,String url){
		// A TreeMap keeps the three keys in sorted order (method, serverConfig, serverUrl), and
		// null values for them are accepted.
		Map map = new TreeMap();
		map.put("method", post);
		map.put("serverConfig", type);
		map.put("serverUrl", url);
		return map;
	}
	/**
	 * Post请求用户
	 */
	public static Map getUserPostMap(String url){
		return getFirstMap(StringUtils.POST,"server_user_url", url);
	}
	/**
	 * Get请求用户
	 */
	public static Map getUserGetMap(String url){
		return  getFirstMap(StringUtils.GET,"server_user_url",url);
	}
	/**
	 * Get请求广告
	 */
	public static Map getAdvertisGetMap(String url){
		return getFirstMap(StringUtils.GET,"server_advertis_url",url);
	}
	/**
	 * Post请求短视频
	 */
	public static Map getVideoPostMap(String url){
		return getFirstMap(StringUtils.POST,"server_video_url",url);
	}
	/**
	 * Get请求短视频
	 */
	public static Map getVideoGetMap(String url){
		return getFirstMap(StringUtils.GET,"server_video_url",url);
	}
	/*Get请求直播间标签*/
	public static Map getliveGetMap(String url){
		return getFirstMap(StringUtils.GET,"server_live_url", url);
	}
	/**Post请求直播信息**/
	public static Map getlivePostMap(String url){
		return getFirstMap(StringUtils.POST,"server_live_url", url);
	}
	/**
	 * 显示Toast时间长
	 * 
	 * @param context
	 * @param msg
	 */
	public static void showToastLong(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
		// Centres the toast on screen with zero x and y offsets instead of the platform's default
		// position.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	/**
	 * 显示Toast时间短
	 * 
	 * @param context
	 * @param msg
	 */
	public static void showToastShort(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	/**
	 * 将图片Bitmap保存为本地文件
	 * @param context
	 * @param bitmap
	 * @return path
	 */
	public static String bitmapToFilePath(Context context, Bitmap bitmap){
		String externalPath = context.getExternalFilesDir(null).toString();//指定App外部专用路径
		// Names have minute precision, so two saves within the same minute get the same path and
		// the later FileOutputStream overwrites the earlier file.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmm");
		String time = format.format(new Date());
		String filePath = externalPath+File.separator+time+"_IMG.png";
		File mYourFile = new File(filePath);
		File mFilePath = new File(externalPath);
		// Failures of mkdirs and createNewFile are swallowed; a file that cannot be created
		// surfaces below as a FileNotFoundException, which is only printed.
		if (!mFilePath.exists()) {
			try {
				mFilePath.mkdirs();//创建目录
			} catch (Exception e) {
			}
		}
		if (!mYourFile.exists()) {
			try {
				mYourFile.createNewFile();
			} catch (Exception e) {
			}
		}
		//将bitmap以输出流保存文件
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(mYourFile));
			// PNG is lossless, so compress ignores the quality value 100.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			bos.flush();
			bos.close();
            // Adds a second copy to MediaStore with filePath as its title; this runs only when
            // writing the private file raised no exception.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, filePath, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Returned whether or not the PNG was written, since the exceptions above are only
		// printed.
		return filePath;
	}
}
