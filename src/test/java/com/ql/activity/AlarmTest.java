/*
 * Robolectric tests for the alarm. One test drives AlarmReceiver directly with a registered media
 * source and a fake accelerometer, then checks that the toast, its image and the music react to
 * flipping the phone. The other test clicks through AlarmActivity's time picker and checks the
 * scheduled alarm and its cancellation.
 */
package com.ql.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.hardware.*;
import android.media.*;
import android.view.*;
import android.widget.*;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AlarmTest.ToastWithView.class)
public class AlarmTest {

	/**
	 * Gives each toast from makeText an inflated notification view with its text set, so the first
	 * test can read the view's children.
	 */
	@Implements(Toast.class)
	public static class ToastWithView extends ShadowToast {
		@Implementation
		protected static Toast makeText(Context context, CharSequence text, int duration) {
			var toast = ShadowToast.makeText(context, text, duration);
			var view = View.inflate(context, com.android.internal.R.layout.transient_notification, null);
			((TextView) view.findViewById(android.R.id.message)).setText(text);
			toast.setView(view);
			return toast;
		}
	}

	@Test
	public void ringsUntilThePhoneIsTurnedFaceDown() {
		var context = RuntimeEnvironment.getApplication();
		// Registers media info for the raw resource URI so that ShadowMediaPlayer accepts this
		// data source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.ql.activity/" + R.raw.music1), new ShadowMediaPlayer.MediaInfo());
		// The one-element array lets the create listener hand the receiver's player back to the
		// test.
		MediaPlayer[] mp = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((player, shadow) -> mp[0] = player);
		var sm = shadowOf(context.getSystemService(SensorManager.class));
		var accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sm.addSensor(accelerometer);

		new AlarmReceiver().onReceive(context, new Intent());

		var view = (ViewGroup) ShadowToast.getLatestToast().getView();
		assertEquals("翻转我吧", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.guigui, shadowOf(((ImageView) view.getChildAt(1)).getDrawable()).getCreatedFromResId());
		assertTrue(mp[0].isPlaying());
		// Gravity on +z (face up) must leave the music playing, while -z (face down) must stop it
		// and unregister the listener.
		sm.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, 9.8f}).build());
		assertTrue(mp[0].isPlaying());
		sm.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, -9.8f}).build());
		assertFalse(mp[0].isPlaying());
		assertTrue(sm.getListeners().isEmpty());
	}

	@Test
	public void setsTheAlarmAtTheNextMomentOfThePickedTimeAndCancelsIt() {
		var activity = Robolectric.setupActivity(AlarmActivity.class);
		var am = shadowOf(activity.getSystemService(AlarmManager.class));
		// An offset of -1 picks a minute already past, which should roll to tomorrow, while 2
		// picks a minute still ahead today.
		for (int offset : new int[] {-1, 2}) {
			var picked = Calendar.getInstance();
			picked.add(Calendar.MINUTE, offset);
			activity.findViewById(R.id.timeBtn).performClick();
			var dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
			dialog.updateTime(picked.get(Calendar.HOUR_OF_DAY), picked.get(Calendar.MINUTE));
			dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
			picked.add(Calendar.DATE, offset < 0 ? 1 : 0);
			var alarm = am.peekNextScheduledAlarm();
			// Compares whole minutes, because the activity zeroes seconds but picked keeps the
			// current seconds.
			assertEquals(picked.getTimeInMillis() / 60000, alarm.triggerAtTime / 60000);
			assertTrue(shadowOf(alarm.operation).getSavedIntent().filterEquals(new Intent(activity, AlarmReceiver.class)));
		}
		activity.findViewById(R.id.cancelAlarmBtn).performClick();
		assertNull(am.peekNextScheduledAlarm());
	}
}
