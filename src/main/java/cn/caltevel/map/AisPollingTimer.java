/*
 * Polls one vessel: the constructor schedules an AisPollTask to run at once and then every 20,000
 * ms (20 s) until cancel() is called.
 */
package cn.caltevel.map;

import android.content.Context;

import java.util.Date;
import java.util.Timer;

public class AisPollingTimer extends Timer {

	String mmsi;
	Context context;
	public static boolean running = false;
	
	public AisPollingTimer(String mmsi,Context context) {
		this.mmsi = mmsi;
		this.context = context;
		AisPollTask task = new AisPollTask(this);
		schedule(task,new Date(),1000 * 20);
	}
	
}
