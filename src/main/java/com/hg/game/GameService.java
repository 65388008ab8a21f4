/*
 * Keeps a small table of timed reminder tips, keyed by notification ID, and posts a status-bar
 * notification that opens LaunchActivity when each tip falls due. Meal tips under keys 2, 3 and 4
 * are queued while the clock is in hour 11, 17 or 20, and key 1 is queued from a start intent. The
 * table is checked by onStart, which also sets short broadcast alarms to AlarmReceiver for tips
 * due within 30 seconds, and by the polling loop in NotificationThread. Both paths share the
 * table, the three meal flags and one reused Notification object.
 */
package com.hg.game;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.util.SparseArray;

import com.hg.Framework.DynamicActivityId;

import java.util.Calendar;

public class GameService extends Service{
	private static final String TAG = "HLService";
	private NotificationThread 		messageThread 				= null;
	private Intent					messageIntent				= null;	
	private PendingIntent 			messagePendingIntent 		= null;
	private Notification		 	messageNotification 			= null;
	private NotificationManager 	messageNotificatioManager 	= null;
	
	/**
	 * Pending tips keyed by notification ID: 1 for vitfull, 2 for lunch, 3 for dinner, 4 for
	 * nighteat. An entry whose seconds is 0 is spent and is skipped by every scan.
	 */
	private SparseArray<NotificationInfo> sparseArray = new SparseArray<NotificationInfo>();
	/**
	 * When false, onStart skips Process_Notification. Only the id 1000 command sets it false;
	 * onCreate and ids 1 and 999 set it true.
	 */
	private boolean mbinbackground = true;
	
	
	/**
	 * Each meal flag is set once its tip is queued in its hour, so later checks in the same hour
	 * don't push the due time back. Any check outside that hour clears it, as does command 1000.
	 */
	private boolean m_bLunch = false;
	private boolean m_bDinner = false;
	private boolean m_bNightEat = false;
	
	class NotificationInfo
	{
		/**
		 * Absolute due time in epoch milliseconds, despite the name; 0 means nothing is pending.
		 */
		public long seconds = 0;
		public String tips = "";
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	public void SetRunning(boolean isrunning){
	}
	@Override
	public void onCreate() {
		Log.v(TAG, "onCreate!");
		try{
			AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
			if( am != null ){
				Calendar cal=Calendar.getInstance();
				cal.setTimeInMillis(System.currentTimeMillis());
				// Adding 60 to SECOND relies on Calendar's lenient rollover, so 10:59:30 becomes
				// 11:00:30.
				cal.set(Calendar.SECOND, cal.get(Calendar.SECOND) + 60);
				
				// 根据闹钟时间生成一个PendingIntent,在闹钟时间到时，系统发送该intent给BroadcastReceiver 闹铃接收器
				PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this,AlarmReceiver.class), 0);
				// Request code 0 with the same AlarmReceiver intent yields the same PendingIntent
				// each time, so a later am.set for it replaces this alarm instead of adding one.
				am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
			}
			
			// This single Notification is reused for every tip; only when, tickerText and the
			// event info change before each notify.
			messageNotification = new Notification();
			messageNotification.icon = DynamicActivityId.Query(this, "hg_hl_icon", "drawable");
			messageNotification.tickerText = this.getString(DynamicActivityId.Query(this, "hg_hl_app_name", "string"));
			messageNotification.defaults = Notification.DEFAULT_SOUND;
			
			messageNotificatioManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			messageIntent = new Intent(this, LaunchActivity.class);
			messageIntent.setAction(Intent.ACTION_MAIN);
			messageIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			messageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Tapping a posted notification starts LaunchActivity as a launcher entry in a new
			// task.
			messagePendingIntent = PendingIntent.getActivity(this, 0, messageIntent, 0);
			mbinbackground = true;
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void Process_Notification()
	{
		try
		{
			Calendar ca = Calendar.getInstance();
			int hour = ca.get(Calendar.HOUR_OF_DAY);
			int min = ca.get(Calendar.MINUTE);
			int sec = ca.get(Calendar.SECOND);
			if ( hour == 11 )
			{
				if ( !m_bLunch )
				{
					int dis = 60 - min; 
					// Seconds left until three seconds past the end of the hour. At 11:45:20 this
					// is (15 - 1) * 60 + 40 + 3 = 883, so the tip falls due at 12:00:03. With dis
					// at most 3603, dis * 1000 stays within int.
					dis = ( dis - 1 )* 60 + ( 60 - sec ) + 3;
					// Reuses an existing entry so each key holds one tip.
					NotificationInfo info = sparseArray.get(2);
					if (  info != null)
					{
						info.seconds = dis * 1000 + System.currentTimeMillis();
						info.tips = GameService.this.getString(DynamicActivityId.Query(GameService.this, "lunch", "string"));
					}
					else
					{
						info = new NotificationInfo();
						info.seconds = dis * 1000 + System.currentTimeMillis();
						info.tips = GameService.this.getString(
								DynamicActivityId.Query(GameService.this, "lunch", "string"));
						sparseArray.put(2, info); 
					}
					m_bLunch = true;
				}
			}
			else
			{
				m_bLunch = false;
			}
			if (hour == 17)
			{
				if ( !m_bDinner )
				{
					int dis = 60 - min; 
					dis = (dis-1)* 60 + (60-sec) + 3;
					NotificationInfo info = sparseArray.get(3);
					if (  info != null)
					{
						info.seconds = dis * 1000 + System.currentTimeMillis();
						info.tips = GameService.this.getString(DynamicActivityId.Query(GameService.this, "dinner", "string"));
					}
					else
					{
						info = new NotificationInfo();
						info.seconds = dis * 1000 + System.currentTimeMillis();
						info.tips = GameService.this.getString(
								DynamicActivityId.Query(GameService.this, "dinner", "string"));
						sparseArray.put(3, info);
					}
					m_bDinner = true;
				}
			}
			else
			{
				m_bDinner = false;
			}
			if (hour == 20)
			{
				if ( !m_bNightEat )
				{
					int dis = 60 - min; 
					dis = (dis-1)* 60 + (60-sec) + 3;
					NotificationInfo info = sparseArray.get(4);
					if (  info != null)
					{
						info.seconds = dis * 1000 + System.currentTimeMillis();
						info.tips = GameService.this.getString(DynamicActivityId.Query(GameService.this, "nighteat", "string"));
					}
					else
					{
						info = new NotificationInfo();
						info.seconds = dis * 1000 + System.currentTimeMillis();
						info.tips = GameService.this.getString(
								DynamicActivityId.Query(GameService.this, "nighteat", "string"));
						sparseArray.put(4, info);
					}
					m_bNightEat = true;
				}
			}
			else
			{
				m_bNightEat = false;
			}
            // Fires each due tip and arms a wake-up alarm for any tip due within 30 seconds.
            for(int j=0;j<sparseArray.size();j++)
            {
            	NotificationInfo info = sparseArray.valueAt(j);
            	if (info == null)
            		continue;
            	
            	if (info.seconds > 0)
            	{
            		Log.v(TAG,"sparseArray.size()"+ info.seconds +"~~"+System.currentTimeMillis());
                    if(System.currentTimeMillis() >= info.seconds)
                    {
                    	// Zeroing first makes each tip fire once, even if posting it below throws.
                    	info.seconds = 0;
                    	final String tip = info.tips;
                    	if(tip!=null && !"".equals(tip))
                    	{
    						messageNotification.when = System.currentTimeMillis();
    						messageNotification.tickerText = tip;
    						messageNotification.setLatestEventInfo(
    								GameService.this,GameService.this.getString(
    										DynamicActivityId.Query(GameService.this, "hg_hl_app_name", "string")),
    										tip,messagePendingIntent);
    					
    						// Using the table key as the notification ID makes a newer tip of the
    						// same kind replace the earlier one in the status bar.
    						messageNotificatioManager.notify(sparseArray.keyAt(j), messageNotification);
                    	}
                    }
                    else
                    {
                    	// due soon: schedule an alarm to wake the service just after it
                    	long remain = info.seconds - System.currentTimeMillis();
                    	// Only near tips get an alarm; later ones wait for a following check. With
                    	// remain at 12500 ms the alarm is set 12 + 3 = 15 seconds ahead.
                    	if (remain < 30000)
                    	{
                    		AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
                    		if (am != null)
                    		{
                    			ca.setTimeInMillis(System.currentTimeMillis());
                    			ca.set(Calendar.SECOND, ca.get(Calendar.SECOND) + (int) remain / 1000 + 3);
                    			PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this,AlarmReceiver.class), 0);
                    			am.set(AlarmManager.RTC_WAKEUP, ca.getTimeInMillis(), pendingIntent);
                    		}
                    	}
                    }
            	}
            		
            }
		    
		}catch(Exception e){
			e.printStackTrace();
	    }
	}
	@Override
	public void onDestroy() {
		Log.v(TAG,"onDestroy");
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		try {
			if(intent != null){
				Bundle bd = intent.getExtras();
				if(bd != null){
					// A missing id reads as 0 and matches no command.
					int index = bd.getInt("id");
					// Command 1000 cancels every pending tip, clears the meal flags and stops
					// onStart from checking until a 1 or 999 command arrives.
					if(index == 1000){
						for(int i=0;i<sparseArray.size();i++)
						{
							NotificationInfo info = sparseArray.valueAt(i);
							if (info.seconds > 0)
							{
								info.seconds = 0;
							}
							
						}
						mbinbackground = false;
						m_bLunch = false;
						m_bDinner = false;
						m_bNightEat = false;
						
					}else if(index == 1){
						// The extra is added straight to the millisecond clock. Values of -100000
						// or less leave the table untouched, and other negatives are clamped to 0
						// so the tip is due at once.
						int ts = bd.getInt("seconds");
						if(ts > -100000){ 
							if(ts<0) ts = 0;
							NotificationInfo info = sparseArray.get(index);
							if (  info != null )
							{
								info.seconds = ts + System.currentTimeMillis();
								info.tips = GameService.this.getString(DynamicActivityId.Query(GameService.this, "vitfull", "string"));
							}
							else
							{
								info = new NotificationInfo();
								info.seconds = ts + System.currentTimeMillis();
								info.tips = GameService.this.getString(
										DynamicActivityId.Query(GameService.this, "vitfull", "string"));
								sparseArray.put(index, info);
							}
						}
						mbinbackground = true;
					}else if(index == 999){
						mbinbackground = true;
					}
				}
			}
			// After any command except 1000, the table is checked at once.
			if (mbinbackground)
				Process_Notification();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Checks the table once a minute, or sooner when a pending tip is nearer, using the same
	 * fields as onStart. When isRunning is false, the loop still sleeps and only skips the work.
	 */
	class NotificationThread extends Thread {
		public boolean isRunning = true;		

		private long 		nSleep 	= 60*1000;

	   public void run() {
		   
	       while (true) {
	    	   try{
		           Thread.sleep(nSleep);		           
		           
		           if(isRunning){
		        	   Process_Notification();
		        	   // Reset before the scan so any shorter sleep computed below applies to this
		        	   // round only.
		        	   nSleep = 60*1000;
		        	   for(int j=0;j<sparseArray.size();j++)
		               {
		            	   NotificationInfo info = sparseArray.valueAt(j);

		               	if(info.seconds > 0)
		                   {
		                       if(System.currentTimeMillis() >= info.seconds)
		                       {
		                    	info.seconds = 0;
		                       	final String tip = info.tips;
		                       	if(tip!=null && !"".equals(tip))
		                       	{
		    						messageNotification.when = System.currentTimeMillis();
		    						messageNotification.tickerText = tip;
		    						messageNotification.setLatestEventInfo(
		    								GameService.this,GameService.this.getString(
		    										DynamicActivityId.Query(GameService.this, "hg_hl_app_name", "string")),
		    										tip,messagePendingIntent);
		    					
		    						messageNotificatioManager.notify(sparseArray.keyAt(j), messageNotification);
		    					}
		                       }
		                       else
		                       {
		                       	// sleep no longer than until the next due notification
		                       	long tsecond = info.seconds - System.currentTimeMillis();
		                       	// With a tip 20000 ms away the next sleep is 20 seconds; the
		                       	// smallest remaining time across all entries wins.
		                       	if( tsecond < nSleep )
		                       	{
		                       		nSleep = tsecond;
		                       	}
		                       }             	
		               	}
		               		
		               }
		        	  
		           }
		               
	    	   }catch(InterruptedException e)
	    	   {
	    		   // An interrupt only cuts this sleep short; the loop goes on to the next round.
	    		   e.printStackTrace();
	    	   }
	    	   
	       }
	   }
	}
	
}
