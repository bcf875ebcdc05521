/*
 * Routes log entries by numeric level: 0 is dropped, 1 becomes a timestamped line in a per-user
 * file, 2 goes to ErrorLogger.logError, and 3 or 4 are wrapped in LogData for a module service.
 * That service is looked up through ARouter on first use. Other levels do nothing. writeLogFile
 * keeps the file bounded by cutting it back to its first half once it passes 8 MiB.
 */
package com.rensavio.obdario.commonlibrary.constants;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.LogData;
import com.rensavio.android.sdk.utils.log.LogHandler;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.log.ErrorLogger;
import com.rensavio.obdario.commonlibrary.utils.FileHelper;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogger implements LogHandler {
    /**
     * 8 MiB, i.e. 8,388,608 bytes; writeLogFile keeps 4,194,304 bytes when it truncates.
     */
    private static final int maxFileSize = 1024*1024*8;

    /**
     * Looked up on the first level 3 or 4 entry and reused afterwards.
     */
    private IObdarioModuleSeivice moduleService;

    @Override
    public void log(int level, String tag, String title, String msg) {
        try {
            if (level == 0)
                return;

            //写入日志文件
            if(1 == level){
                // Without a file name from UserManager, level 1 entries are dropped.
                if(StringUtils2.isEmpty(UserManager.getInstance().getLogFileName())){
                    return;
                }
                // Produces e.g. "MM-dd HH:mm:ss [tag]: title: msg" using the current local time.
                writeLogFile(new StringBuffer().append(new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date())+" ").append("[")
                        .append(tag).append("]").append(": ").append(title).append(": ").append(msg).toString(),Logger.getLogPath(),UserManager.getInstance().getLogFileName());
            }else if(2 == level){
                //写入错误日志
                ErrorLogger.logError(title,msg);
            }else if(3 == level || 4 == level){
                //交给主模块服务处理
                if(moduleService == null){
                    moduleService = (IObdarioModuleSeivice) ARouter.getInstance().build(RouterPaths.AppPaths.moduleServicePath).navigation();
                }
                LogData logData = new LogData();
                logData.setLevel(level);
                logData.setTag(tag);
                logData.setTitle(title);
                logData.setMsg(msg);
                // Exceptions from the lookup or handleLog reach the catch below instead of the
                // caller.
                moduleService.handleLog(logData);
            }
        }catch (Exception e){
            // Exceptions from the branches above are reported here, not rethrown.
            ErrorLogger.logMessage(e.getLocalizedMessage());
        }
    }

    private void writeLogFile(String msg,String path,String fileName) {

        // path and fileName are joined with no separator; e.g. "/logs/" + "u1" gives
        // "/logs/u1.log", so path needs its trailing slash.
        String fullName = path+fileName+".log";

        //消息换行
        msg += "\r\n";

        try {

            File file = new File(fullName);
            if (!file.exists()) {
                file.createNewFile();
            }
            //如果文件大于指定大小，只保留文件开头的一半
            if(file.length() > maxFileSize)
            {
                // The copy lets the original be reopened for overwriting while the old bytes are
                // still read.
                String tempPath = path + fileName + "_temp.log";
                File tempFile = new File(tempPath);
                FileHelper.copyFile(file, tempFile);
                // Opening file without append empties it, which is why its contents were copied
                // first.
                try (FileInputStream in = new FileInputStream(tempFile);
                     FileOutputStream out = new FileOutputStream(file)) {
                    byte [] buff = new byte[1024];
                    int len = 0;
                    int count = 0;
                    int max = maxFileSize/2;//把原文件截一半
                    while((len = in.read(buff))!=-1)
                    {
                        // Writes only up to max; e.g. with count 4,194,000 and len 1024, the sum
                        // exceeds 4,194,304, so 304 bytes are written and the loop stops.
                        if(len + count>max)
                        {
                            out.write(buff,0,(int)(max-count));
                            break;
                        }
                        else {
                            out.write(buff,0,len);
                            count = count + len;
                        }
                    }
                    // The new entry follows the kept first half, so everything past the first 4
                    // MiB is discarded and the oldest lines survive.
                    out.write(msg.getBytes(StandardCharsets.UTF_8));
                } finally {
                    // The temp copy is deleted whether or not the rewrite succeeded.
                    FileHelper.clearPath(tempPath);
                }
                // Returns so the entry is not appended a second time below.
                return;
            }

            // Below the size limit, append mode adds the line at the end.
            try (FileOutputStream out = new FileOutputStream(file, true)) {
                out.write(msg.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // IO failures are only printed, and the entry is lost.
            e.printStackTrace();
        }
    }
}
