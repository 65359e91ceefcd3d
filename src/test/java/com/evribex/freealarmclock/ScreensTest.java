/*
 * Opens the timer alarm screen with a ringtone number, ring duration and timer id in its intent,
 * and captures the MediaPlayer shadow it creates. It then checks that the Dismiss button fits
 * inside its parent, that the ring is playing, and that one click takes the player out of the
 * started state and finishes the activity.
 */
package com.evribex.freealarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

/** Screens stay usable. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** The ad stand-ins take no room, so TimerAlarm's Dismiss is on screen and stops the ring. */
    @Test
    public void timerAlarmDismissIsShownAndStopsTheRing() {
        // Registers media info (1000 ms long, no preparation delay) for the default alarm sound
        // URI, so the shadow player has a known source when the screen loads that sound.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Settings.System.DEFAULT_ALARM_ALERT_URI), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A one-element array lets the lambda below store the shadow, because a lambda may only
        // capture effectively final locals.
        ShadowMediaPlayer[] ring = new ShadowMediaPlayer[1];
        // The listener runs for each MediaPlayer created afterwards, so ring[0] ends up holding
        // the shadow of the last player built.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> ring[0] = shadow);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimerAlarm.class)
                .putExtra("TimerRingtoneNum", 1).putExtra("TimerRingDuration", 30).putExtra("TimerID", 3);
        // setup() drives the activity through create, start and resume, so its views are laid out
        // before they are measured below.
        TimerAlarm alarm = Robolectric.buildActivity(TimerAlarm.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the banners fall back in turn
        View dismiss = alarm.findViewById(R.id.btnDismiss);
        // The parent must be at least as tall as the button; a parent squeezed shorter would clip
        // the button.
        assertTrue("Dismiss has no room", ((View) dismiss.getParent()).getHeight() >= dismiss.getHeight());
        assertEquals(State.STARTED, ring[0].getState());
        dismiss.performClick();
        // Runs the work the click posted to the main looper before the player state and finishing
        // flag are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(State.STARTED, ring[0].getState());
        assertTrue(alarm.isFinishing());
    }
}
