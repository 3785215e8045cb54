/*
 * On boot completion, schedules a repeating RTC_WAKEUP alarm that broadcasts to AlarmReceiver. It
 * first fires about two minutes after boot and then every 12 minutes.
 */
package com.ralnevex;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class AutoStartAlarm extends BroadcastReceiver {
	public AutoStartAlarm(){}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
		   Calendar cal = Calendar.getInstance();
	       int hour = cal.get(Calendar.HOUR_OF_DAY);
	       int minute = cal.get(Calendar.MINUTE);
	       cal.setTimeZone(cal.getTimeZone());
	       cal.set(Calendar.HOUR_OF_DAY, hour);
	       // Calendar's lenient rollover handles minute overflow. At 10:59 this becomes 11:01.
	       cal.set(Calendar.MINUTE, minute+2);
	       Intent svcAlarm = new Intent(context, AlarmReceiver.class);
	       // FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent, so only this new one
	       // delivers the alarm.
	       PendingIntent sender = PendingIntent.getBroadcast(context, 0, svcAlarm, PendingIntent.FLAG_CANCEL_CURRENT);
	       AlarmManager alarmMgr= (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	       // 12 × 60 × 1000 = 720,000 ms, which is 12 minutes.
	       long interval = 12 * 60 * 1000;
	       alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), interval, sender);
	    }
	 }
}
