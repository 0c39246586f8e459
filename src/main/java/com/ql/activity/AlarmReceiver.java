/*
 * Runs when an alarm broadcast arrives: it shows a centred toast with an image added beneath its
 * text, starts looping-free playback of a bundled track, and watches the accelerometer until the
 * phone lies face down. The player and sensor listener are tied together, so the listener alone
 * ends playback and then detaches itself.
 */
package com.ql.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class AlarmReceiver extends BroadcastReceiver {
	
	private float x = 0;
	private float y = 0;
	private float z = 0;
	private boolean flag;
	private int screenH; 
	private int screenW;
	private int arc_x; 
	private int arc_y; 
	
	private SurfaceHolder sfh; 
	private Paint paint; 
	private Thread th;
	
	private Canvas canvas;
	private Sensor sensor;
	private SensorManager sm;
	private SensorEventListener mySensorListener;
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("Alarm", "the time is up,start the alarm...");
		
		//use toast show a message
		Toast toast = Toast.makeText(context, "翻转我吧", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 20, 69);
		// The toast's default view is cast to a LinearLayout so an extra child can be inserted
		// into it.
		LinearLayout linearLayout = (LinearLayout) toast.getView();
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.guigui);
		// Index 1 places the image after the layout's first child, the message text.
		linearLayout.addView(imageView, 1);
		toast.setView(linearLayout);
		toast.show();
		
		//play a music
		final MediaPlayer mp = MediaPlayer.create(context, R.raw.music1);
		mp.start();
		
		//listen to the accelerometer; stop the music once the phone is turned face down
		sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		sensor= sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	
		  mySensorListener=new SensorEventListener() {    
			    @Override
			    public void onSensorChanged(SensorEvent event){    
			        x = event.values[0];
			        y = event.values[1];
			        z = event.values[2];
			       
			        
			     
			          // Gravity makes z about +9.8 m/s² when the screen faces up and about -9.8
			          // when it faces down, so any negative z means the phone has been flipped.
			          if (z<0){
			        	    
			     		mp.stop();
			     		mp.release();
			     		// Unregistering after release keeps later readings from calling stop on a
			     		// player that no longer exists.
			     		sm.unregisterListener(this);
			          }
			       
			    	
			    } 

				@Override
				public void onAccuracyChanged(Sensor sensor, int accuracy) {

				}    
			};    
			    
			    // SENSOR_DELAY_GAME asks for fairly frequent updates, so a flip is noticed
			    // quickly.
			    sm.registerListener(mySensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
			
	// z starts at 0 and changes only when the listener stores a reading on this instance.
	if (z<0){
		        	    
			mp.stop();
	          }
	}
	private void setFocusable(boolean b) {
		
	}

	private SurfaceHolder getHolder() {
		return null;
	}
	
}
