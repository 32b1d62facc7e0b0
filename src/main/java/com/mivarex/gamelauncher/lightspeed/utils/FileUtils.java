/*
 * Static helpers that create and delete directories, time file writes and reads to get a
 * throughput figure in MB/s, and report free storage in whole GiB. The write benchmarks leave
 * files behind (writeFile.txt, or random0.txt to random1023.txt) that the matching read benchmark
 * then reads back, so a write should run on a directory before its read. Each benchmark takes the
 * bytes handled, divides by the elapsed seconds and by 1048576, and truncates to int. Free space
 * comes either from StatFs on external storage or from StorageManager volumes reached through
 * reflection.
 */
package com.mivarex.gamelauncher.lightspeed.utils;

import android.annotation.TargetApi;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class FileUtils {

    private static final String TAG = "FileUtils";

    /**
     * 遍历创建文件夹
     *
     * @param dirPath 创建文件夹路径
     */
    public static void makeRootDirectory(String dirPath) {
        Log.d(TAG, "FileUtils -> makeRootDirectory: " );
         try {
             File file = new File(dirPath);
             // An existing path, whether a directory or a plain file, is left untouched; mkdirs
             // also creates any missing parent directories.
             if (!file.exists()){
                  boolean isCreate = file.mkdirs();
                 Log.d(TAG, "FileUtils ss-> makeRootDirectory: mkdir "+ " isCreate="+isCreate);
              }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "FileUtils -> makeRootDirectory: "+e.getMessage());
         }
    }


    /**
     * Recurses through the tree and deletes only non-directory entries, so the directories
     * themselves remain afterwards; an empty path does nothing and exceptions are only logged.
     */
    public static  void deleteFolderFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.isDirectory()) { ///处理文件夹下的所有文件
                    File files[] = file.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        deleteFolderFile(files[i].getAbsolutePath());
                    }
                } else {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "FileUtils -> deleteFolderFile: "+e.getMessage());

            }
        }
    }



    /**
     * 删除文件
     */
    public static boolean deleteFile(String fileName) {
        File file = new File(fileName);
        // Returns false for a missing path or a directory, so only regular files are deleted here.
        if (!file.isFile() || !file.exists()) {
            return false;
        }
        return file.delete();
    }

    /**
     * 删除文件夹以及目录下的文件
     */
    public static boolean deleteDirectory(String dirPath) {
        // Makes sure the path ends with the platform separator before the existence checks.
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator; //增加后缀
        }

        File file = new File(dirPath);
        if (!file.exists() || !file.isDirectory()) {
            return false;
        }
        // Starts true so that a directory with no entries still reaches the final delete and
        // returns its result.
        boolean flag = true; // 设置标记 空文件夹也返回true
        File[] files = file.listFiles();
        if (null != files) {
            // Stops at the first child that fails to delete and returns false, leaving the
            // remaining entries and this directory in place.
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    flag = deleteFile(files[i].getAbsolutePath());
                    if (!flag) {
                        break;
                    }
                } else {
                    flag = deleteDirectory(files[i].getAbsolutePath());
                    if (!flag) {
                        break;
                    }
                }
            }
        }
        if (!flag) {
            return false;
        }
        // Runs only after every child is gone, because File.delete cannot remove a directory that
        // still has entries.
        return file.delete();
    }

    /**
     * 写指定大小的文件函数
     */
    public static int wirteFile(String dirPath){
        Log.d(TAG, "FileUtils -> wirteFile: start");
        // 1024*1024*1024 is 1073741824, which still fits in an int, so the product does not
        // overflow before being widened to long.
        long size =1024*1024*1024; //写文件的大小 1G
        int bufferSize = 1024*1024; //缓冲区
        long s = System.currentTimeMillis();
        String myFilePath = dirPath+"/writeFile.txt";
        File myFile =new File(myFilePath );
        FileOutputStream out =null;
        int eventC=0;
        try {
           if(!myFile.exists()){
               myFile.createNewFile();
           }
            out = new FileOutputStream(myFile);

            byte[] arr = new byte[bufferSize];
            // 1073741824 / 1048576 gives 1024 writes of the 1 MiB buffer.
            long count = size / bufferSize; //一共需要的循环次数

            for (int i = 0; i < count; i++) {
                out.write(arr);
             }
            // Closing inside the try puts the flush and close inside the timed interval; the
            // second close in finally does nothing on an already closed stream.
            out.close();
            long e =System.currentTimeMillis();
            float time = (e-s)/(float)1000;
            long fileSize = 1024*1024*1024;
            // Example: 1 GiB written in 4.0 s gives 1073741824 / 4.0 / 1048576 = 256.
            eventC=(int)(fileSize/time/(1024*1024));
            Log.d(TAG, "FileUtils -> createFile: time="+time+"---speed="+eventC);
        } catch (IOException e) {
            Log.e(TAG, "FileUtils -> catch wirteFile: "+e.getMessage() );
            e.printStackTrace();
        }finally {
            if (out!=null){
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return eventC;
    }


    /**
     * 读文件函数
     */
    public static int readFile(String readFilePath){
        // Reads dirPath/writeFile.txt to the end and times it; the speed is based on the file
        // length taken before reading.
        long s = System.currentTimeMillis();
        String myFilePath = readFilePath+"/writeFile.txt";
        long fileSize =0l;
         try {
             Log.d(TAG, "FileUtils -> readFile: start");
             File myFile =new File(myFilePath );
             // A missing file has length 0, so the computed speed is 0 even though the open below
             // throws.
             fileSize =myFile.length();

             FileInputStream in = new FileInputStream(myFile);
             int bufferSize = 32*1024*1024;
             byte[] temp = new byte[bufferSize];
             int size = 0;
             size = in.read(temp);
             // read returns -1 at end of file, which ends the loop; the bytes are discarded
             // because only the timing matters.
             while (size > 0) {
                 size = in.read(temp);
             }
             in.close();
          } catch (IOException e) {
                 Log.d(TAG, "FileUtils -> catch readFile: "+e.getMessage() );
                e.printStackTrace();
           }
        long e =System.currentTimeMillis();
        float time = (e-s)/(float)1000;
        int eventC=0;
         eventC=(int)(fileSize/time/(1024*1024));
        Log.d(TAG, "FileUtils -> readFile: time="+time+"---speed="+eventC);
        return  eventC;
    }
    /**
     * 模拟随机写多个文件函数
     */
    public static int randomWirteFile(String dirPath){
        Log.d(TAG, "FileUtils -> randomWirteFile: start");
        long s = System.currentTimeMillis();
         int bufferSize = 1024*1024; //缓冲区
        FileOutputStream out = null;
        int eventC=0;
         try {
             makeRootDirectory(dirPath);
             byte[] arr = new byte[bufferSize];
             Log.d(TAG, "FileUtils -> randomWirteFile: count="+1024);
             for (int i = 0; i < 1024; i++) {
                 String randomFilePath = "random"+i+".txt";
                 File randomFile =new File(dirPath+"/"+randomFilePath);
                 if(!randomFile.exists()){
                     randomFile.createNewFile();
                 }
                 // FileOutputStream truncates an existing file, so repeated runs rewrite the same
                 // 1024 files instead of growing them.
                 out = new FileOutputStream(randomFile);
                 out.write(arr);
                 out.close();
             }
             long e =System.currentTimeMillis();
             float time = (e-s)/(float)1000;
             // 1024 files of 1048576 bytes each total 1073741824 bytes, the same amount as the
             // single-file write, so both speeds use the same formula.
             long fileSize = 1024*1024*1024;
             eventC=(int)(fileSize/time/(1024*1024));
             Log.d(TAG, "FileUtils -> randomWirteFile: time="+time+"----speed="+eventC);
         } catch (IOException e) {
             Log.d(TAG, "FileUtils -> catch randomWirteFile: "+e.getMessage());

             e.printStackTrace();
         }finally {
            // out holds only the most recent stream, which is the one still open if a write fails
            // partway.
            if (out!=null){
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                 }
            }

         return eventC;
    }

    /**
     * 模拟随机读函数
     * @param randomFileDir
     */
    public static int randomReadFile(File randomFileDir){
        Log.d(TAG, "FileUtils -> randomReadFile: start");
        long s = System.currentTimeMillis();
        long fileLength = 0;
         try {
             File[] files= randomFileDir.listFiles();
             for (int i = 0; i < files.length; i++) {
                 // The length is added before the file is opened, so it counts toward the total
                 // even if the open or a read then throws and ends the loop.
                 fileLength+= files[i].length();
                 FileInputStream in = new FileInputStream(files[i]);

                 int bufferSize = 32*1024*1024;
                 byte[] temp = new byte[bufferSize];
                 int size = 0;
                 size = in.read(temp);
                 while (size > 0) {
                     size = in.read(temp);
                 }
                 in.close();
              }
         } catch (Exception e) {
             Log.d(TAG, "FileUtils -> catch randomReadFile: "+e.getMessage());
             e.printStackTrace();
         }
        long e =System.currentTimeMillis();
        float time = (e-s)/(float)1000;
        // An exception still reaches this line, so the speed reflects only the bytes summed up to
        // that point.
        int  eventC=(int)(fileLength/time/(1024*1024));
        Log.d(TAG, "FileUtils -> randomReadFile: time="+time+"---speed="+eventC+"---fileLength="+fileLength);
        return  eventC;
    }
    /**
     * 返回存储空间大小 单位G
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static long  getFreeSpace()
    {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long size = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        size =size/1024/1024/1024;
        Log.d("sanxin", "FileUtils -> getFreeSpace: size="+size);
        return size;
    }

    /**
     * Calls StorageManager.getVolumes through reflection and reads each volume's type field;
     * totalSpace accumulates used bytes and freeSpace accumulates capacity, so their difference is
     * the unused amount.
     */
    public static long  queryFreeStorageManager(Context context){
        long freeStorage = 0l;
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        int apiLevel = Build.VERSION.SDK_INT;

        try {
            List<?> volumes = (List<?>) StorageManager.class.getDeclaredMethod("getVolumes").invoke(storageManager);//全局方法，列出所有volumue
            long totalSpace = 0;
            long freeSpace = 0;

            for (Object volume : volumes) {
                Class<?> storageVolumeClazz = volume.getClass();
                int type = storageVolumeClazz.getField("type").getInt(volume);
                Log.d(TAG, "type: "+type);
                if (type == 1) {  //只统计内部的插入volume，这个是内部的固定的
                    long internalSpace =0l;
                    long primaryStorageSize = 0L;
                    // From API 26 the capacity comes from StorageStatsManager by the volume's
                    // filesystem UUID, on API 25 from getPrimaryStorageSize; below that it stays
                    // 0.
                    if (apiLevel >= 26) {
                        String fsUuid = (String) storageVolumeClazz.getDeclaredMethod("getFsUuid").invoke(volume);
                        primaryStorageSize = getTotalSize(context,fsUuid);
                        internalSpace =primaryStorageSize;
                    } else if (apiLevel >= 25) {
                        primaryStorageSize = (long) StorageManager.class.getMethod("getPrimaryStorageSize").invoke(storageManager);
                        internalSpace =primaryStorageSize;
                    }
                    boolean isReadable = (boolean) storageVolumeClazz.getDeclaredMethod("isMountedReadable").invoke(volume);

                    if (isReadable) {
                        File file = (File) storageVolumeClazz.getDeclaredMethod("getPath").invoke(volume);
                        // With no capacity found above, the mount path's own total size is used
                        // instead.
                        if (primaryStorageSize == 0L){
                            internalSpace =  file.getTotalSpace();
                        }
                        // Used bytes are the capacity minus the free bytes on the mount path.
                        totalSpace += internalSpace  - file.getFreeSpace();
                        freeSpace += internalSpace;
                    }

                 }else  if (type == 0) {  //外部公共存储volume
                    boolean isReadable = (boolean) storageVolumeClazz.getDeclaredMethod("isMountedReadable").invoke(volume);
                    if (isReadable) {
                        File file = (File) storageVolumeClazz.getDeclaredMethod("getPath").invoke(volume);
                        totalSpace += file.getTotalSpace() - file.getFreeSpace();
                        freeSpace += file.getTotalSpace();
                    }
                }
            }

            // Example: 128 GiB of capacity with 100 GiB used leaves 28 GiB after the division
            // below.
            freeStorage = freeSpace -totalSpace;
            long freeBytes = freeStorage;
            // Integer division truncates to whole GiB; the log also prints the byte count divided
            // by 10^9 for comparison.
            freeStorage =freeStorage/1024/1024/1024;
            Log.d("sanxin", "FileUtils -> queryFreeStorageManager: freeStorage="+freeStorage+"----"+freeBytes/1000000000L);
         } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return  freeStorage;
    }
    @RequiresApi(Build.VERSION_CODES.O)
    public static long getTotalSize(Context context, String uuidStr) {
        StorageStatsManager sStorageStatsManager;
        try {
            final UUID id = uuidStr == null ? StorageManager.UUID_DEFAULT
                    : UUID.fromString(uuidStr);
            sStorageStatsManager = context.getSystemService(StorageStatsManager.class);

            return sStorageStatsManager.getTotalBytes(id);
        } catch (NoSuchFieldError | NoClassDefFoundError | NullPointerException
                | IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

}
