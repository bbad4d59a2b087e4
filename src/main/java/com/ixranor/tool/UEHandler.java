/*
 * Handles uncaught exceptions by writing the stack trace into a string and logging it, together
 * with the thread's name, id and state, under the tag main. It then kills the app's own process.
 */
package com.ixranor.tool;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class UEHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        String data = null; 
        ByteArrayOutputStream baos = null;
        PrintStream ps = null;
        try {
            baos = new ByteArrayOutputStream(); 
            ps = new PrintStream(baos); 
            e.printStackTrace(ps);
            // If capturing the trace fails, data stays null and the log line reads Error[null].
            data = new String(baos.toByteArray());
        } catch(Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if(ps != null)
                    ps.close();
                if(baos != null)
                    baos.close();
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }
        long id =t.getId();
        String threadname = t.getName();
        Log.e("main", "Thread.getName()=" + threadname + " id=" + id + " state=" + t.getState());

        Log.e("main", "Error[" + data + "]");
        // 杀掉进程
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
