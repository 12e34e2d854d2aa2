/*
 * Chooses where a download goes, then streams a Retrofit response body into that file in 8 KB
 * chunks and reports progress in whole percent to a DownloadListener. The file goes under the
 * download folder of external storage when that storage is mounted, and otherwise under the app
 * cache directory. writeResponseToDisk returns true only when the copy finishes and both streams
 * close without error.
 */
package com.framework.util;

import android.content.Context;
import android.os.Environment;

import com.framework.bus.produce.DownloadListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class FileUtil {
    private static int sBufferSize = 8192;

    public static File createFile(Context context, String fileName) {
        File file;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Only builds the path; no folder or file is created here.
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/" + fileName);
        } else {
            file = new File(context.getCacheDir().getAbsolutePath() + "/download/" + fileName);
        }
        return file;
    }

    /**
     * 将下载的文件写入指定目录
     */
    public static boolean writeResponseToDisk(File file, Response<ResponseBody> response, DownloadListener downloadListener) {
        if (!file.exists()) {
            // 判断父文件夹是否存在
            if (!file.getParentFile().exists()) {
                // mkdir creates only the last folder level, and its result is ignored;
                // createNewFile then fails if the folders are still missing.
                file.getParentFile().mkdir();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        long addLength = 0;
        int progress = 0;
        boolean isSuccess = false;
        FileOutputStream fos = null;
        BufferedInputStream bis = null;
        try {
            // Opening without append replaces any existing contents of the file.
            fos = new FileOutputStream(file);// 创建文件内容的输出流
            bis = new BufferedInputStream(response.body().byteStream());// 获取文件的输入流
            long totalLength = response.body().contentLength();
            byte[] data = new byte[sBufferSize];
            int len;
            while ((len = bis.read(data)) != -1) {// 读取InputSteam
                fos.write(data, 0, len);
                fos.flush();
                // 记录已读的文件大小
                addLength += len;
                // 进度条（根据读取显示相应的进度）
                int addProgress = (int) (addLength * 100 / totalLength);
                if (addProgress >= 1) {
                    progress += addProgress;
                    downloadListener.onProgress(progress);
                    addLength -= addProgress * totalLength / 100;
                }
            }
            // Reached only after the whole body has been read and written.
            isSuccess = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();// 关闭流通道
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed close turns an otherwise finished download into a false result.
                    isSuccess = false;
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    isSuccess = false;
                }
            }
        }
        return isSuccess;
    }
}
