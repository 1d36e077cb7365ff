/*
 * Collects device, app and log details about a throwable into a text report, writes it to a
 * timestamped file in the app's files directory, and uploads it when a phone number is stored. The
 * constructor installs this object as the default uncaught exception handler and keeps the
 * previous one to delegate to after reporting. reportCrash stores the file path in errorLogPath,
 * and onResult, the HTTP callback passed to ReportErrorSender, deletes that file. Because the
 * field holds only the latest path, a newer report replaces the path that onResult will delete.
 */
package com.drasavo.mobile.app;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.ReportErrorSender;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import pub.data.LogLineList;
import pub.data.ReportData;
import pub.util.DateUtils;
import pub.util.FileUtils;

public class CrashReporter implements HttpCallback,Thread.UncaughtExceptionHandler {
	private static String TAG = CrashReporter.class.getName();
	private App app;
	/**
	 * The handler that was present before this one was installed; uncaughtException always passes
	 * the crash on to it.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	private String errorLogPath;
	
	public CrashReporter(App app)
	{
		this.app = app;		
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	/**
	 * Retrieves the VM memory info (DalvikVM heap etc.), using the "dumpsys
	 * meminfo" command.
	 */
	private static String getMemInfo() {
		// Runs dumpsys meminfo for this process id and joins its output lines; on an IOException
		// it returns whatever was read so far, possibly an empty string.
		StringBuilder sb = new StringBuilder();
		try {
			List<String> commandLine = new ArrayList<String>();
			commandLine.add("dumpsys");
			commandLine.add("meminfo");
			commandLine.add(Integer.toString(android.os.Process.myPid()));

			Process process = Runtime.getRuntime().exec(commandLine.toArray(new String[commandLine.size()]));
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				sb.append(line);
				sb.append("\n");
			}
		} catch (IOException e) {
			Log.e(TAG, "DumpSysCollector.meminfo could not retrieve data", e);
		}
		return sb.toString();
	}
	
	/**
	 * Retrieves details about the default display.
	 * 
	 */
	 private static String getDisplayDetails(Context context)
	 {
		// Returned unchanged if any RuntimeException occurs while reading the display.
		String displayDetails = "Couldn't retrieve Display Details";
		try
		{
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display d            = wm.getDefaultDisplay(); 
			DisplayMetrics metrics = new DisplayMetrics();
			d.getMetrics(metrics);
			
			int widthPixels = metrics.widthPixels;
			int heightPixels = metrics.heightPixels;
			
			StringBuilder sb = new StringBuilder();
			sb.append("width=").append(d.getWidth()).append('\n');
			sb.append("height=").append(d.getHeight()).append('\n');
			sb.append("pixelFormat=").append(d.getPixelFormat()).append('\n');
			sb.append("refreshRate=").append(d.getRefreshRate()).append("fps").append('\n');
			sb.append("metrics.density=x").append(metrics.density).append('\n');
			sb.append("metrics.scaledDensity=x").append(metrics.scaledDensity).append('\n');
	        sb.append("metrics.widthPixels=").append(widthPixels).append('\n');
	        sb.append("metrics.heightPixels=").append(heightPixels).append('\n');
	        sb.append("metrics.xdpi=").append(metrics.xdpi).append('\n');
	        sb.append("metrics.ydpi=").append(metrics.ydpi);
	        displayDetails = sb.toString();
	    }
		catch (RuntimeException e)
		{
	        Log.w(TAG, "Couldn't retrieve DisplayDetails for : " + context.getPackageName(), e);
	    }
	    
		return displayDetails;
	 }
	 
	 /**
	 * Collect the LogCat output.
	 */
	private static String getLogcat()
	{
		List<String> cmdList = new ArrayList<String>();
		cmdList.add("logcat");
		
		// -t 200 asks logcat for only the most recent 200 lines and makes it exit instead of
		// streaming, so the read loop ends; -v time prefixes each line with its timestamp.
		String[] args = {"-t","200","-v","time"};
		ArrayList<String> argList = new ArrayList<String>(Arrays.asList(args));
		
		LinkedList<String> logcatCollection = new LogLineList();
		cmdList.addAll(argList);
		try {
			// Send logcat command
			Process process = null;
			process = Runtime.getRuntime().exec(cmdList.toArray(new String[cmdList.size()]));

			BufferedReader bufferedReader = null;
			bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			Log.d(TAG, "Retrieving logcat output...");
			// Dump the data
			while ((line = bufferedReader.readLine()) != null) {
				logcatCollection.add(line + "\n");
			}
		} catch (IOException e) {
			Log.e(TAG, "collectLogCat could not retrieve data.", e);
		}
		
		return logcatCollection.toString();
	}	

	 
	@Override
	public final void onResult(String path, Object result) {
		try {
			if (this.errorLogPath != null) {
				File errFile = new File(this.errorLogPath);
				errFile.delete();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 
	@Override
	public final void onError(String path, String error) {
	}
		
	public final void reportCrash(Throwable e) throws FileNotFoundException
	{
		//初始化信息 Start
        String serverUrl = this.app.preferences.getServerUrl();
        String tel = this.app.preferences.getTel();
        
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        Throwable cause = e;
        // Prints the throwable, then each of its causes in turn, into one string.
        while (cause != null)
        {
        	cause.printStackTrace(pw);
        	cause = cause.getCause();
        }
        String stackTrace = sw.toString();
        pw.close();

        String startTime = DateUtils.formatDate(this.app.getCreatedAt());
        
        //内部计算的物理内存信息
        String memInfo = getMemInfo();
        
        //手机型号
        String phoneModel = android.os.Build.MODEL;
        //Android版本： 如4.0.4
        String androidVersion = android.os.Build.VERSION.RELEASE;
        //品牌
        String brand = android.os.Build.BRAND;
        //设备名
        String product = android.os.Build.PRODUCT;
        
        File data = Environment.getDataDirectory();
        StatFs stats = new StatFs(data.getPath());
        long blockSize = stats.getBlockSize();
        // The int block count times the long block size is computed in long, so large partitions
        // do not overflow: 1,000,000 blocks of 4096 bytes give 4,096,000,000. These are storage
        // sizes of the data partition, not RAM.
        long totalMem = stats.getBlockCount() * blockSize;
        
        String totalMemSize = Long.toString(totalMem);
        
        data = Environment.getDataDirectory();
        stats = new StatFs(data.getPath());
        blockSize = stats.getBlockSize();
        // Same partition, but counting only the available blocks.
        totalMem = stats.getAvailableBlocks() * blockSize;
        
        String availableMemSize = Long.toString(totalMem);
        
        //内部计算的资率大小
        String displayDetails = getDisplayDetails(this.app);
                		
        //应用的版本
        String appVersionCode = Integer.toString(this.app.dependencies.versionInfo.getVersionCode());
        String appVersionName = this.app.dependencies.versionInfo.getVersionName();
        
        String logcat = getLogcat();
      //初始化信息 End
        
        System.out.println("??");
        
        Date now = new Date();
        // The name has second resolution: two reports within the same second share a file name,
        // and the PrintWriter below truncates the earlier file.
        String date = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(now);
        
        String fileName = date + ".err.log";
        this.errorLogPath = this.app.getFilesDir().getAbsolutePath() + '/' + fileName;
        
        // Throws FileNotFoundException if the file cannot be created, which ends the report before
        // anything is sent.
        PrintWriter outfile = new PrintWriter(this.errorLogPath);
        
        outfile.println("============ tel ===========");
        outfile.println(tel);
        
        //Web服务地址
        outfile.println("============ serverUrl ===========");
        outfile.println(serverUrl);
        
        //应用的版本
        outfile.println("============ appVersionCode ===========");
        outfile.println(appVersionCode);
        
        outfile.println("============ appVersionName ===========");
        outfile.println(appVersionName);
        
        //手机型号
        outfile.println("============ phoneModel ===========");
        outfile.println(phoneModel);
        //Android版本
        outfile.println("============ androidVersion ===========");
        outfile.println(androidVersion);
        //品牌
        outfile.println("============ brand ===========");
        outfile.println(brand);
        //设备名
        outfile.println("============ product ===========");
        outfile.println(product);
        
        outfile.println("============ totalMemSize ===========");
        outfile.println(totalMemSize);
        
        outfile.println("============ availableMemSize ===========");
        outfile.println(availableMemSize);
        
        //内部计算的物理内存信息
        outfile.println("============ memInfo ===========");
        outfile.println(memInfo);
        
        outfile.println("============ startTime ===========");
        outfile.println(startTime);
        
        //内部计算的资率大小
        outfile.println("============ displayDetails ===========");
        outfile.println(displayDetails);
        
        //内部计算的LOG信息
        outfile.println("============ logcat ===========");
        outfile.println(logcat);
        
        //异常信息
        outfile.println("============ stackTrace ===========");
        outfile.println(stackTrace);
                
        outfile.close();
        
        ReportData reportData = new ReportData();
        reportData.setFileName(fileName);
        reportData.setContentType("text/plain");
        // The content is the file just written, read back as bytes.
        reportData.setContent(FileUtils.readBytes(this.errorLogPath));
        
        // Without a stored phone number, the report stays on disk and is not sent.
        if (tel != null && tel.length() != 0)
        {
	        new ReportErrorSender(this, tel, reportData).send();
        }		
	}
	
	@Override
	public void uncaughtException(Thread t, Throwable e)
	{
		// Any exception from reporting is printed, so the crash still reaches the previous
		// handler.
		try
		{
			this.reportCrash(e);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		
		this.defaultHandler.uncaughtException(t, e);
	}

}
