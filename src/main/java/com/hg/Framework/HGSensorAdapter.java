/*
 * Singleton that feeds accelerometer readings to SensorEvent. UseSensor must be called before
 * Start, which gets the sensor service from the stored context and registers a listener at game
 * rate.
 */
package com.hg.Framework;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class HGSensorAdapter {

	private static  HGSensorAdapter instance = new HGSensorAdapter();
	private static  Context			myContext = null;
	private 		SensorManager 	sensorMgr;
	private 		SensorEventListener lsn;
	private 		float x, y, z;
	
	private HGSensorAdapter()
	{
	}
	
	public static HGSensorAdapter sharedInstance()
	{
		return instance;
	}
	
	/**
	 * Receives each reading and returns 0 here.
	 */
	public static int SensorEvent(float x, float y, float z)
	{
		return 0;
	}
    
	public void UseSensor(Activity activity)
	{
		myContext = activity;
	}
	
	public boolean Start()
	{
		// A second Start replaces the listener of the first.
		if (lsn != null)
			sensorMgr.unregisterListener(lsn);
		//获取传感器管理服务      
		sensorMgr = (SensorManager)myContext.getSystemService(Activity.SENSOR_SERVICE);      
		//加速度传感器
		Sensor sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Without an accelerometer, Start returns false and registers no listener; any earlier
		// listener has already been removed by then.
		if (sensor == null)
	           return false;      
		lsn = new SensorEventListener() {        
			public void onSensorChanged(SensorEvent e) {      
				// values[0], [1] and [2] are the x, y and z accelerations; they are stored in
				// fields before being passed on.
				x = e.values[0];    
				y = e.values[1];    
				z = e.values[2];    
				SensorEvent(x, y, z);
			}      
			public void onAccuracyChanged(Sensor s, int accuracy) {            }      
		};      
		sensorMgr.registerListener(lsn, sensor, SensorManager.SENSOR_DELAY_GAME);      
		return true;
	}
}
