/*
 * Checks a server for a newer build of the running app and installs it, either by downloading the
 * full APK or by downloading patches and applying them natively to a copy of the installed APK.
 * Work starts with init, which sets the working directory, and start, which posts the current
 * version code from a worker thread. Every later step is driven by messages to mHandler: query
 * result, then a notice dialog, then downloading, then patch building or the install intent. The
 * steps share the singleton's fields (sutype, lastest, patchs, mPath and the static HttpRetStr).
 * Outcomes that stop the flow are reported to the listener as numeric event codes.
 */
package com.hg.dynupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hg.Framework.DynamicActivityId;
import com.hg.game.HGMainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DYNUpdate {
	
	/**
	 * Message codes exchanged between worker threads and mHandler: 1 to 5 cover download progress,
	 * 10 starts the installer and 11 carries the result of the update query.
	 */
	public static final int DOWNLOAD_SPEED = 1;
	public static final int DOWNLOAD_SIZE = 2;
	public static final int DOWNLOAD_SETP = 3;
	public static final int DOWNLOAD_FILE = 4;
	public static final int DOWNLOAD_FINISH = 5;
	public static final int INSTALL_APK = 10;
	public static final int HTTP_UPDATEQUERY_RET = 11;
	
	/**
	 * Values of the server's sutype field; ParseHttpRet and chooseUpdateType may lower
	 * SMART_UPDATE to FULL_UPDATE but never the reverse.
	 */
	private static final int FULL_UPDATE = 0;
	private static final int SMART_UPDATE = 1;
	private static final int OTHER_UPDATE = 2;
	
	/**
	 * Written by start's worker thread before it posts HTTP_UPDATEQUERY_RET and read by isUpdate
	 * on the handler thread, so the message send orders the write before the read.
	 */
	private static String HttpRetStr = "";
	
	/**
	 * Working file names under mPath; in createAPK, 0.apk is the backup of the installed package
	 * and the first input of the patch chain.
	 */
	private String oldAPK = "0.apk";
	private String newAPK = "new.apk";
	
	private int sutype;                   //0 FULL，1 智能，2不升级
	private int percent;                  //更新体积占比
	private String app;                  //app名称
	private Boolean bMust;            //0非强更，1强更
	/**
	 * Full-package size and URL from the server's "lastest" object, plus the patch list used in
	 * smart mode.
	 */
	private Patch lastest;
	private List<Patch> patchs;
	
	private DYNUpdateListener listener = null;
	
	private ProgressDialog progressDialog;
	private TextView mSize;
	private TextView mPercent;
	private ProgressDialog mDownloadDialog;
	
	private String updateUrl = null;
	
	/**
	 * Created with the no-argument Handler constructor, so it runs on the looper of the thread
	 * that first calls getInstance; because it updates views and dialogs, that should be the UI
	 * thread.
	 */
	Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_SPEED:
                     break;
                case DOWNLOAD_SIZE:
                	String fileSize = String.format(mContext.getString(DynamicActivityId.MainQuery("soft_update_down_size", "string")), formatSize(msg.arg1), formatSize(msg.arg2));  
                	mSize.setText(fileSize);
                	
                	int percent = 0;
                	if(msg.arg2 > 0)
                	{
                		// Example: 512 of 2048 bytes gives 0.25 * 100 = 25%. A zero or unknown
                		// total leaves the value at 0 instead of dividing by zero.
                		percent = (int)(msg.arg1 / (float)msg.arg2 * 100f);
                	}
                	mPercent.setText(percent + "%");
                	break;
                case DOWNLOAD_SETP:
                	// arg1 is the phase: 1 means a download is starting (arg2 is the file number),
                	// 2 means patch building has begun.
                	if(msg.arg1 == 1)
                	{
                		String step = mContext.getString(DynamicActivityId.MainQuery("soft_update_step_down", "string"));
                		if( sutype == FULL_UPDATE)
                		{
                			String.format(step, msg.arg1 + "", 1 + "");
                		}
                		else
                		{
                			String.format(step, msg.arg1 + "", patchs.size() + "");
                		}
                	}
                	int step = msg.arg1;
                	
                	break;
                case DOWNLOAD_FILE:
                	downloadFiles();
                	break;
                case DOWNLOAD_FINISH:
                	// 取消下载对话框显示
                	HGMainActivity.OpenCommonWaitingDlg();
	    	        mDownloadDialog.dismiss();
	    	        if(sutype == FULL_UPDATE)
	    	        {
	    	        	mHandler.sendEmptyMessage(INSTALL_APK);
	    	        }
	    	        else
	    	        {
	    	        	createAPK();
	    	        }
                	break;
                case INSTALL_APK:
                	installApk();
                	break;
                case HTTP_UPDATEQUERY_RET:
                	// arg1 is 1 when the POST finished without throwing; 0 means the request
                	// threw, which is reported as event 3.
                	if(msg.arg1 == 1)
        		    {
        	        	ParseHttpRet();
        		    }
                    else
                    {
                    	event(3);
                    }
                	break;
            }
        }
    };	
	    
	private int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;;
	private Activity   mContext = null;
	private String       mPath = null;
	private boolean     bInit = false;
	
	private static DYNUpdate uniqueInstance = null;
	
	/**
	 * Lazily creates the single shared instance on first call; all state lives in this one object.
	 */
	public static DYNUpdate getInstance() {
        if (uniqueInstance == null) {
            uniqueInstance = new DYNUpdate();
        }
        return uniqueInstance;
    }
	
	private DYNUpdate()
	{
	}
	
	/**
	 * Must run before start. If the DYNUpdate directory is missing and cannot be created, bInit
	 * stays false, and start then reports event 0 without contacting the server.
	 */
	public void init(Activity context, String path, String strUrl, DYNUpdateListener obj)
	{
		bInit =true;
		updateUrl = strUrl;
		listener = obj;
		mContext = context;
		// Keeps a trailing separator so that file names such as "new.apk" or a patch version can
		// be appended directly.
		mPath = path + File.separator + "DYNUpdate" + File.separator;
		
		File dirFile = new File(path + File.separator + "DYNUpdate");
		if( !dirFile.exists()){
			if(!dirFile.mkdirs()){
				bInit = false;
			}
		}
	}
	
	public void setScreenOrientation(int orientation)
	{
		screenOrientation = orientation;
	}
	
	public void start()
	{
		if(!bInit)
		{
			event(0);
		}
		else
		{
	    	// The network call runs off the UI thread; the JSON result is handed back through
	    	// HttpRetStr plus a message.
	    	new Thread()
	    	{
				public void run() {
					try{		
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("version", getVersionCode());	
						HttpRetStr = Post(updateUrl, jsonObject);
						
						Message msg = new Message();
		                msg.what = HTTP_UPDATEQUERY_RET;
		                msg.arg1 = 1;
		                mHandler.sendMessage(msg);
					}
					catch(Exception e)
					{
						e.printStackTrace();
						
						Message msg = new Message();
		                msg.what = HTTP_UPDATEQUERY_RET;
		                msg.arg1 = 0;
		                mHandler.sendMessage(msg);
					}
				}
	    	}.start();		    	
		}
	}
	
	/**
	 * Posts the JSON body and returns the text between the first '{' and the last '}' of a 200
	 * response, or "error" for any other status or for a body that is not valid JSON. IOException
	 * propagates to start, which reports failure.
	 */
	private String Post(String url, JSONObject param) throws ParseException, IOException
	{
		 String ret = "error";
		 try {
			 	HttpClient client = new DefaultHttpClient(); 

			    HttpPost post = new HttpPost(url);
			    StringEntity jsonEntity = new StringEntity(param.toString());
			    post.setEntity(jsonEntity);
				HttpResponse httpResponse = client.execute(post);
				String strResult = httpResponse.getEntity().toString();
				
				if (httpResponse.getStatusLine().getStatusCode() == 200)
		        {
		            String strRet = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
		            
		            // Example: for a body of 'cb({"code":1})' the substring taken is '{"code":1}',
		            // which strips any wrapper text around the object.
		            int startI = strRet.indexOf("{");
		            int endI = strRet.lastIndexOf("}");
		            
		            String strObj = strRet.substring(startI, endI+1);
		            ret = strObj;
		            
		            // Parsed only to validate and log. Its JSONException becomes the "error"
		            // string, which isUpdate then cannot parse, so it raises event 3.
		            JSONObject jsonRet = new JSONObject(strObj);
		            Log.v("xxx", jsonRet.toString());
		        }
			    else 
			    {
			    	ret = "error";
			    }
				
				return ret;
		 } catch (JSONException e) {
			 e.printStackTrace();
			 System.out.println(e.getMessage());
			 return "error";
		 }
	}
	
	/**
	 * Runs on the handler thread after a successful query. When an update applies, it settles the
	 * update type, checks free space, and then either reports events 5 or 6 or shows the notice
	 * dialog.
	 */
	public void ParseHttpRet() 
	{
		if(isUpdate())
        {
        	chooseUpdateType();
        	
        	// 判断内置存储是否够
        	if(sutype == SMART_UPDATE)
        	{
        		// A trial copy of the installed APK confirms that smart mode can work at all; if
        		// copying fails, the whole package is downloaded instead.
        		if(!backupApp())
        		{
        			sutype = FULL_UPDATE;
        		}	
        	}
        	
        	if( !checkStorage() )
        	{
        		// bMust is a Boolean that is null until isUpdate sees code 1; this point is
        		// reached only after isUpdate returned true, so it is set.
        		if(bMust)
        		{
        			event(5);
        		}
        		else
        		{
        			event(6);
        		}
        	}
        	else
        	{
        		showNoticeDialog();
        		mContext.setRequestedOrientation(screenOrientation);
        	}
        }
	}
	
	/**
	 * Fills sutype, percent, app, bMust, lastest and patchs from HttpRetStr. It returns true only
	 * for code 1 with a sutype other than 2. Every other outcome has already sent its event: 1 for
	 * no upgrade, 2 for a server refusal (after deleting the work folder and showing the server
	 * message), and 3 for missing fields or unparsable text.
	 */
	private boolean isUpdate()
	{
		try
		{
			JSONObject jsonData = new JSONObject(HttpRetStr);
			int code = jsonData.getInt("code");
			String msg = jsonData.getString("msg");
			
			sutype = jsonData.getInt("sutype");
			percent = jsonData.getInt("percent");
			
			int must = jsonData.getInt("must");
			app = jsonData.getString("app");
			
			// sutype is checked before code, so a "no upgrade" reply yields event 1 whatever the
			// code says.
			if(sutype == OTHER_UPDATE)
			{
				event(1);
				return false;
			}
			
			if(code == 1)
			{
				bMust = (must == 1);
				
				JSONObject jsonLast = jsonData.getJSONObject("lastest");
				JSONArray patchArray = jsonData.getJSONArray("patch");
				
				lastest = new Patch();
				lastest.setSize(jsonLast.getLong("size"));
				lastest.setUrl(jsonLast.getString("url"));
						
				patchs = new ArrayList<Patch>();
				for(int i=0; i< patchArray.length(); i++)
				{
					Patch patch = new Patch();				
					JSONObject patchObj = patchArray.getJSONObject(i);
					
					patch.setSize(patchObj.getLong("size"));
					patch.setVersion(patchObj.getInt("version"));
					patch.setUrl(patchObj.getString("url"));
					
					patchs.add(patch);
				}
				
				// The order comes from Patch's own compareTo; createAPK applies patches in exactly
				// this order.
				Collections.sort(patchs);
			}
			else
			{
				clean();
				
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
				event(2);
				return false;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			event(3);
			return false;
		}
		
		return true;
	}
	
	/**更新总体积占比选择更新类型方式*/
	private void chooseUpdateType()
	{
		// Smart mode is dropped when the patches together are at least percent% of the full
		// package.
		if(sutype == SMART_UPDATE)
		{
			long patchSize = 0;
			long fullSize = lastest.getSize();
			
			for(int i=0; i<patchs.size(); i++)
			{
				long size = patchs.get(i).getSize();
				patchSize += size;
			}
			
			// Example: percent 40, full 10,000,000 bytes, patches 3,000,000 + 1,500,000 =
			// 4,500,000. Since 4,500,000 >= 4,000,000, the full package is downloaded.
			if(patchSize >= (percent * fullSize / 100.0))
			{
				sutype = FULL_UPDATE;
			}
		}		
	}
	
	/**检查内置存储是否已经最大可备份apk和全量包*/
	private boolean checkStorage()
	{
		// Compares the required bytes with free space in mPath. Smart mode needs the patches plus
		// twice the full size (the backup and the built APK); full mode needs only the full size.
		long patchSize = 0;
		long fullSize = lastest.getSize();
		
		for(int i=0; i<patchs.size(); i++)
		{
			long size = patchs.get(i).getSize();
			patchSize += size;
		}
		
		// Example: patches 4 MB and full 10 MB need 4 + 20 = 24 MB in smart mode, but 10 MB in
		// full mode.
		if( sutype == SMART_UPDATE )
		{
			//需要备份，核心程序和增量包同时存在
			return (patchSize+fullSize*2) <= readStorage();
		}
		else
		{
			return fullSize <= readStorage();
		}
	}
	
	/**读取内置存储空余空间*/
    private long readStorage() {
    	// Free bytes equal block size times available blocks; both are held as long, so the
    	// product does not overflow int (4096 * 1000 = 4,096,000).
    	StatFs stat = new StatFs(mPath);
        long blockSize = stat.getBlockSize();
        return blockSize * stat.getAvailableBlocks();
    }
    
    //读取SD卡存储空余空间（KB）
    private long readSDCardSize(){
        long availableSize = 0;
        //SDCard 是否存在
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if(sdCardExist){
            //获取根目录
            File sdDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdDir.getPath());
            //每个区块占字节数
            long blockSize = sf.getBlockSize();
            //区块总数
            long blockCount = sf.getBlockCount();
            //空余区块数
            long availCount = sf.getAvailableBlocks();

            availableSize += blockSize * availCount / (1024);
        }
        return availableSize;
    }
    
    /**
     * Scales bytes to GB, MB or KB with two decimals. For example, 1536 gives "1.50 KB" and
     * 5,242,880 gives "5.00 MB". Values under 1 KB still show in KB, and the int parameter limits
     * input to about 2 GB.
     */
    public String formatSize(int size) {
        String fileSize = "";
        DecimalFormat df = new DecimalFormat("0.00");
        if (size >= 1024 * 1024 * 1024) 
        {
        	fileSize = df.format((float)size / (1024*1024*1024)) + " GB";
        }
        else if (size >= 1024 * 1024)
        {
        	fileSize = df.format((float)size / (1024*1024)) + " MB";
        }
        else
        {
        	fileSize = df.format((float)size / (1024)) + " KB";
        }
        return fileSize;
    }
	
	/**
	 * Titled with the server's app name. The positive button begins the download; the negative
	 * button depends on whether the update is mandatory.
	 */
	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(app);
		builder.setMessage(DynamicActivityId.MainQuery("soft_update_info", "string"));
		// 设置取消键无法返回, 避免弹出两个对话框
		builder.setCancelable(false);
		// 更新
		builder.setPositiveButton(DynamicActivityId.MainQuery("soft_update_updatebtn", "string"), new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 显示下载对话框
				showDownloadDialog();
			}
		});
		
		// An optional update can be postponed (event 4); a mandatory one offers only exit, which
		// finishes the activity and kills the process.
		if (!bMust) {
			// 稍后更新
			builder.setNegativeButton(DynamicActivityId.MainQuery("soft_update_later", "string"), new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					event(4);
				}
			});
		}
		else
		{
			builder.setNegativeButton(DynamicActivityId.MainQuery("soft_update_exit", "string"), new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					exitApp();
				}
			});
		}
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}
	
	private void showDownloadDialog() {
		// Builds the progress view, showing 0 of 0 and 0%, before the first DOWNLOAD_SIZE message
		// updates it.
		mDownloadDialog = new ProgressDialog(mContext, DynamicActivityId.MainQuery("Transparent", "style"));

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(DynamicActivityId.MainQuery("softupdate_progress", "layout"), null);
        mSize = (TextView)view.findViewById(DynamicActivityId.MainQuery("update_size", "id"));
        mPercent = (TextView)view.findViewById(DynamicActivityId.MainQuery("update_percent", "id"));
        String fileSize = String.format(mContext.getString(DynamicActivityId.MainQuery("soft_update_down_size", "string")), formatSize(0), formatSize(0));  
    	mSize.setText(fileSize);
    	
    	int percent = 0;
    	mPercent.setText(percent + "%");
    	
		mDownloadDialog.show();
	    mDownloadDialog.setContentView(view);
	    
	    // Downloading starts through a message rather than a direct call, so it runs on a later
	    // pass of the handler after the dialog has been shown.
	    mHandler.sendEmptyMessage(DOWNLOAD_FILE);	    
	    
	    HGMainActivity.CloseCommonWaitingDlg();
	}
	
	/**检查apk完整性*/
	private boolean downloadFiles()
	{
		// Full mode reuses an existing new.apk whose length equals the expected size. Any other
		// file is deleted and downloaded again into mPath.
		if(sutype == FULL_UPDATE)
		{
			String filename = mPath + newAPK;
			File fullFile = new File(filename);
			// File.length returns 0 for a missing file, so a file never downloaded counts as a
			// mismatch unless the expected size is 0.
			if( fullFile.length() != lastest.getSize())
			{
				// 增加下载图标
				FileHelper.deleteFile(fullFile);
				Message msg = new Message();
          		msg.what = DOWNLOAD_SETP;
          		msg.arg1 = 1;
          		msg.arg2 = 1;
          		mHandler.sendMessage(msg);
          		
          		// 全量包下载 
          		MultiThreadDownload mtdl = new MultiThreadDownload(lastest.getUrl(), mPath, newAPK);
        		mtdl.start();
			}
			else
			{
				mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
				return true;
			}
		}
		else if(sutype == SMART_UPDATE)
		{
			// 多个补丁包 
			for(int i=0; i<patchs.size(); i++)
			{
				// Each patch is stored under its version number. Files whose length already
				// matches are skipped, so a repeat call resumes after the last completed patch.
				Patch patch = patchs.get(i);
				String filename = mPath + patch.getVersion();
				File patchFile = new File(filename);
				if( patchFile.length() != patch.getSize())
				{
					// 增加下载图标
					FileHelper.deleteFile(patchFile);
					Message msg = new Message();
              		msg.what = DOWNLOAD_SETP;
              		msg.arg1 = 1;
              		msg.arg2 = i + 1;
              		mHandler.sendMessage(msg);
					
					// 补丁包下载 
					MultiThreadDownload mtdl = new MultiThreadDownload(patch.getUrl(), mPath, patch.getVersion() + "");
					mtdl.start();
					// Only one download is started per call; the loop resumes on the next
					// DOWNLOAD_FILE.
					return false;
				}
			}
			
			// Reached only when every patch file matches its size, including when the list is
			// empty.
			mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
			return true;
		}
		
		return false;
	}

	/**
	 * Copies the installed package from its sourceDir into mPath + "0.apk" in 256 KB chunks,
	 * replacing any earlier copy. Any exception, such as an unknown package or an I/O error,
	 * yields false.
	 */
	private boolean backupApp()
	{
		boolean bRet = false;
	    
	    try
		{
			String newPath = mPath + oldAPK;

	    	String apkPath = mContext.getPackageManager()
					.getApplicationInfo(mContext.getPackageName(), 0).sourceDir;
			File oldFile = new File(apkPath);
			File newFile = new File(newPath);
			if (newFile.exists()) {
				newFile.delete();
			}
			newFile.createNewFile();

			FileInputStream fis = new FileInputStream(oldFile);
			FileOutputStream fos = new FileOutputStream(newFile);
			try {
				byte[] temp = new byte[262144];// 256k
				while (true) {
					int i = fis.read(temp);
					if (i <= 0) {
						break;
					}
					fos.write(temp, 0, i);
				}
			} finally {
				fis.close();
				fos.flush();
				fos.close();
			}
			
			bRet = true;
		}
	    catch (Exception e) 
	    {
		}
		
		return bRet;
	}
	
	/**
	 * Native routine used to build a new APK from a base APK path and a patch file path, writing
	 * to the output path.
	 */
	public static native void CreateNewAPK(String oldAPK, String zipPatch, String newAPK);
	
	private void createAPK()
	{
		// Runs on a worker thread because it copies and rewrites whole APK files. On completion it
		// hands off to installApk through INSTALL_APK.
		new Thread()
    	{
			public void run() {
				
				Message msg = new Message();
          		msg.what = DOWNLOAD_SETP;
          		// Phase 2 marks the change from downloading to building.
          		msg.arg1 = 2;
          		mHandler.sendMessage(msg);
				
				// Without a backup of the installed package there is nothing to patch: the update fails (event 3).
				if(!backupApp())
				{
					msg = new Message();
					msg.what = HTTP_UPDATEQUERY_RET;
					msg.arg1 = 0;
					mHandler.sendMessage(msg);
					return;
				}
				
				// Chain example with two patches: 0.apk plus patch A gives 1.apk, then 1.apk plus
				// patch B gives 2.apk. Each input is deleted once used, so no more than one
				// intermediate APK stays on disk.
				int num = patchs.size();		
				for(int i=0; i< num; i++)
				{
					// 第一个； 第一次老发新； 第二次新发新
					Patch patch = patchs.get(i);
					CreateNewAPK(mPath + i + ".apk", mPath + patch.getVersion(), mPath + (i + 1) + ".apk");
					FileHelper.deleteFile( mPath + i + ".apk" );
				}
				
				// num.apk is the last link of the chain; with no patches, this renames the backup
				// 0.apk itself.
				FileHelper.fileRename( mPath + num + ".apk", mPath + newAPK);
				
				mHandler.sendEmptyMessage(INSTALL_APK);
			}
    	}.start();		    	
	}
    
	private void installApk()
	{
		File apkfile = new File(mPath, newAPK);  
        if (!apkfile.exists()) {
        	event(3);
            return ;
        }
        
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()),  
                "application/vnd.android.package-archive");  
        mContext.startActivity(i);
        
        exitApp();
	}
	
	//清除临时文件
	private void clean()
	{
		FileHelper.deleteFolder(mPath);
	}
	
	private void exitApp()
	{
		// Finishes the activity when one was given to init, then kills this process in every case.
		if(mContext != null)
		{
			mContext.finish();
		}		
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	//通知监听器更新事件
	public void event(int ret)
	{
		// Codes: 0 not initialised, 1 no upgrade, 2 refused by server, 3 failure, 4 postponed, 5
		// or 6 not enough space for a mandatory or optional update. Without a listener, the event
		// is dropped.
		if(listener != null)
		{
			DYNUpdateEvent event = new DYNUpdateEvent(ret);
			listener.OnSmartUpdate(event);
		}
	}
	
	private int getVersionCode()
	{
		// Returns 0 if the package cannot be found; that 0 is then sent to the server as the
		// version.
		int version = 0;
		try 
		{
			version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} 
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
}
