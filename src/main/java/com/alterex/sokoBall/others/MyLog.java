/*
 * A logging facade. i, d, e, w and appendLog(String) have empty bodies, so calls to them write
 * nothing. appendLog(String, Throwable) appends a time-stamped line, plus the stack trace when one
 * is given, to a per-day text file under sdcard/SokoballLog.
 */
package com.alterex.sokoBall.others;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyLog {
	private static String tag = "[MyLog]";
	private static boolean appendLog = false;
	
	public static void i(String TAG, String message) {
	}
	
	public static void d(String TAG, String message) {
	}
	
	public static void e(String TAG, String message, Throwable th) {
	}
	
	public static void w(String TAG, String message) {
	}
	
	public static void appendLog(String text) {
	}
	
	public static void appendLog(String text, Throwable th)
	{
		try {
			// The date alone picks the file, so each day's entries go to a single file named
			// SokoBall<yyyy-MM-dd>.txt.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String sShortDate = formatter.format(new Date());
			
			File logFileDir = new File("sdcard/SokoballLog/");
			if (!logFileDir.exists()) {
				// mkdir creates only the last directory level.
				logFileDir.mkdir();
			}
			
			File logFile = new File("sdcard/SokoballLog/","SokoBall" + sShortDate + ".txt");
			if (!logFile.exists()) {
				logFile.createNewFile();
			}
			// Opened in append mode, so earlier entries from the same day are kept.
			BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
			
			SimpleDateFormat formatterFull = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		    String sDate = formatterFull.format(new Date());
		    
			buf.append(sDate +": ");
			
			buf.append(text);

			buf.newLine();
			
			if (th != null){
				StringWriter sw = new StringWriter();
			    th.printStackTrace(new PrintWriter(sw));
			    String exceptionAsString = sw.toString();
			    buf.append(exceptionAsString);
				buf.newLine();
			}
			
			buf.close();
		} catch (IOException e) {
			// Write failures go to the Android log instead of the file.
			Log.e(tag, e.getMessage(), e);
			appendLog = false;						
		}
	}
}
