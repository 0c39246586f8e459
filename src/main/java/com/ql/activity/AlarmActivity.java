/*
 * Lets the user pick a time of day and schedules a wake-up broadcast to AlarmReceiver at that
 * time, or cancels it. onCreate builds one AlarmManager and one PendingIntent that both button
 * listeners share, so cancelling removes whatever the time button last scheduled.
 */
package com.ql.activity;

import java.util.Calendar;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TimePicker;

public class AlarmActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		final AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// Reusing this single PendingIntent means a new pick replaces the earlier alarm rather
		// than adding a second one.
		final PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), 0);
		findViewById(R.id.timeBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar now = Calendar.getInstance();
				new TimePickerDialog(AlarmActivity.this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						Calendar c = Calendar.getInstance();
						c.set(Calendar.HOUR_OF_DAY, hourOfDay);
						c.set(Calendar.MINUTE, minute);
						c.set(Calendar.SECOND, 0);
						// A time already past today rolls to tomorrow, e.g. picking 07:00 at 09:30
						// schedules 07:00 on the next day.
						if (c.before(Calendar.getInstance())) {
							c.add(Calendar.DATE, 1);
						}
						am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pi);
					}
				}, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
			}
		});
		findViewById(R.id.cancelAlarmBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				am.cancel(pi);
			}
		});
	}
}
