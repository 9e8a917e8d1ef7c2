package com.sytalix.vinylizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.PorterDuffColorFilter;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

public class MainActivityTest extends HostedTest {

    private SeekBar volumeBar() {
        return mActivity.findViewById(R.id.activity_main_volume_bar);
    }

    private NotificationManager notifications() {
        return mApplication.getSystemService(NotificationManager.class);
    }

    private DataSource assetSource(String path) throws IOException {
        try (AssetFileDescriptor descriptor = mApplication.getAssets().openFd(path)) {
            return DataSource.toDataSource(descriptor.getFileDescriptor(),
                    descriptor.getStartOffset(), descriptor.getLength());
        }
    }

    private ShadowMediaPlayer lastPlayer() {
        return shadowOf(mPlayers.get(mPlayers.size() - 1));
    }

    private void tapRecordAndWaitForNoise() throws InterruptedException {
        record(mPager.getCurrentItem()).performClick();
        waitUntil(() -> mService.isPlaying());
    }

    @Test
    public void startShowsTintedNoisePagesAndTheStoredVolume() throws IOException {
        startMainActivity();
        NoisePagerAdapter adapter = adapter();
        assertEquals(2, adapter.getCount());
        for (int position = 0; position < adapter.getCount(); position++) {
            Noise noise = adapter.getNoise(position);
            assertTrue(noise.mIsAsset);
            mApplication.getAssets().open(noise.mPath).close();
            PorterDuffColorFilter tint = (PorterDuffColorFilter) record(position).getBackground().getColorFilter();
            assertEquals(mActivity.getColor(noise.mColorResId), tint.getColor());
            System.out.println("page " + position + ": " + noise.mPath + " tinted #"
                    + Integer.toHexString(tint.getColor()));
        }
        assertNotEquals(adapter.getNoise(0).mColorResId, adapter.getNoise(1).mColorResId);
        assertEquals(100, volumeBar().getProgress());
        assertEquals(1.0f, record(0).getScaleX(), 0.001f);
        System.out.println("volume bar: " + volumeBar().getProgress() + ", record scale "
                + record(0).getScaleX());
    }

    @Test
    public void tappingTheRecordPlaysSpinsAndNotifiesThenStops() throws Exception {
        startMainActivity();
        assertNotNull(notifications().getNotificationChannel(NotificationHelper.CHANNEL_ID));
        tapRecordAndWaitForNoise();
        ShadowMediaPlayer player = lastPlayer();
        assertEquals(assetSource("crackle.wav"), player.getDataSource());
        assertTrue(mPlayers.get(0).isLooping());
        assertEquals(1.0f, player.getLeftVolume(), 0.001f);
        idleFor(500);
        assertNotEquals(0f, record(0).getRotation(), 0.001f);
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(mActivity.getString(R.string.stop), notification.actions[0].title);

        record(0).performClick();
        assertFalse(mService.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        idleFor(1000);
        float rotation = record(0).getRotation();
        idleFor(1000);
        assertEquals(rotation, record(0).getRotation(), 0.001f);
    }

    @Test
    public void swipingWhilePlayingPlaysTheNewPagesNoise() throws Exception {
        startMainActivity();
        tapRecordAndWaitForNoise();
        ShadowMediaPlayer crackle = lastPlayer();
        mPager.setCurrentItem(1);
        DataSource hiss = assetSource("hiss.wav");
        waitUntil(() -> hiss.equals(lastPlayer().getDataSource()) && mService.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, crackle.getState());
    }

    @Test
    public void movingTheVolumeBarStoresRescalesAndSetsThePlayersVolume() throws Exception {
        startMainActivity();
        tapRecordAndWaitForNoise();
        volumeBar().setProgress(40);
        idleFor(300);
        assertEquals(40, PreferencesHelper.getVolumeBarValue());
        assertEquals(0.85f, record(0).getScaleX(), 0.001f);
        assertEquals(0.4f, lastPlayer().getLeftVolume(), 0.001f);

        restartProcess();
        startMainActivity();
        assertEquals(40, volumeBar().getProgress());
    }

    private Intent sendStopAction() throws Exception {
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        notification.actions[0].actionIntent.send();
        Intent stop = shadowOf(mApplication).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), stop.getComponent().getClassName());
        return stop;
    }

    private void assertStopped() {
        assertFalse(mService.isPlaying());
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void theNotificationsStopActionStopsTheNoise() throws Exception {
        ActivityController<MainActivity> controller = startMainActivity();
        tapRecordAndWaitForNoise();
        controller.newIntent(sendStopAction());
        idleFor(1000);
        assertStopped();
    }

    @Test
    public void aStopThatArrivesInTheBackgroundWaitsForThePages() throws Exception {
        ActivityController<MainActivity> controller = startMainActivity();
        tapRecordAndWaitForNoise();
        controller.pause().stop();
        controller.newIntent(sendStopAction());
        assertTrue(mService.isPlaying());
        controller.restart().resume();
        assertStopped();
    }
}
