/*
 * Manages files on external storage: it picks a fresh .mp4 path in an addVideo folder, deletes
 * single files or whole trees, and totals byte sizes. getFilePath chains getFolderDirPath, which
 * creates the folder or returns null, into getFileDirPath, which deletes any file already at the
 * chosen name. checkDelFile runs delAllFile on each given path, which clears files recursively but
 * leaves the folders themselves in place.
 */
package com.sydenex.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 文件工具类
 */
public class FileUtils {
	
	// 短视频存储文件夹
    public static String getFilePath() {
        //提取视频文件夹路径，如果没有就新建
        String folderDirPath = getFolderDirPath( "addVideo");
        if (folderDirPath == null) {
            return null;
        }
        //使用系统纳秒定时命名文件
        return getFileDirPath(folderDirPath, System.nanoTime() + ".mp4");
    }
    
    public static String getFolderDirPath(String fileName) {
        File folder = new File(Environment.getExternalStorageDirectory(), fileName);
        // Returns null only when the folder is missing and mkdirs fails; an existing folder is
        // reused as is.
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        return folder.getAbsolutePath();
    }

    public static String getFileDirPath(String folder, String fileName) {
        File file = new File(folder, fileName);
        if (file.exists()) {
            file.delete();
        }
        return file.getAbsolutePath();
    }
    
	// 删除文件夹和文件夹里面的文件
    public static void deleteFile(File pFile) {  
        // Depth-first: children are deleted before the directory itself, because delete on a
        // non-empty directory fails.
        if (pFile.isDirectory()) {
        	File[] files = pFile.listFiles();
        	for (int i = 0; i < files.length; i++) {
        		deleteFile(files[i]);
        	}
            pFile.delete();  
        } else if (pFile.exists()) {
            pFile.delete();  
        }  
    }  
    
    /**
     * 检查删除文件方法
     */
    public static void checkDelFile(String... vararg) {  
    	for (String universalImage : vararg) {
    		delAllFile(universalImage);
		}
    }  
    
    
	/**
	 * 获取目录文件大小
	 * @param file
	 * @return
	 */
	public static long getFileSizes(File file){
		File[] list = file.listFiles();
		// listFiles returns null for a plain file or an unreadable path, so passing a single file
		// yields 0 rather than its size.
		if(list==null){
			return 0;
		}
		long s = 0;
		if (list != null) {
			for (int i = 0; i < list.length; i++) {
				if (list[i].isDirectory()) {
					s = s + getFileSizes(list[i]);
				}else{
					s = s + getFileSize(list[i]);	
				}
			}
		}
		return s;
	}
	
	/**
	 * 获取单个文件的大小
	 * @param file
	 * @return
	 */
	public static long getFileSize(File file) {
	    long size = 0;
	    if (file.exists()) {
	        FileInputStream fis = null;
	        try {
	            fis = new FileInputStream(file);
	            // The size is taken from the stream's available count; a missing file keeps 0.
	            size = fis.available();
	        } catch (IOException e) {
	            e.printStackTrace();
	        } finally {
	            if (fis != null)
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
	        }
	    }
	    return size;
	}
    
    /**
     * 删除指定文件夹下所有文件
     * @param path 文件夹路径
     */
    
    public static boolean delAllFile(String path) {
		boolean flag = false;
		File file = new File(path);
		if (!file.exists()) {
			return flag;
		}
		if (!file.isDirectory()) {
			return flag;
		}
		String[] tempList = file.list();
		File temp = null;
		for (int i = 0; i < tempList.length; i++) {
			// Avoids a doubled separator when path already ends with one, as in "/a/" + "b" versus
			// "/a" + "/" + "b".
			if (path.endsWith(File.separator)) {
				temp = new File(path + tempList[i]);
			} else {
				temp = new File(path + File.separator + tempList[i]);
			}
			if (temp.isFile()) {
				temp.delete();
			}
			if (temp.isDirectory()) {
				// Only the contents of a subdirectory are cleared; the emptied subdirectory itself
				// remains.
				delAllFile(path+"/" + tempList[i]);// 先删除文件夹里面的文件
				flag = true;
			}
		}
		return flag;
	}
}
