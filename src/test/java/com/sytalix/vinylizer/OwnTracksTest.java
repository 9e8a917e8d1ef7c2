package com.sytalix.vinylizer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class OwnTracksTest extends HostedTest {

    /** The user picks a file that this run made; the picker hands back its Uri. */
    private void pickTrack(String name, String content) throws Exception {
        File track = new File(mApplication.getCacheDir(), name);
        Files.write(track.toPath(), content.getBytes(StandardCharsets.UTF_8));
        select(R.id.menu_add_track);
        Intent pick = shadowOf(mApplication).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("audio/*", pick.getType());
        shadowOf(mActivity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(track)));
        // The user takes a moment before the next pick.
        idleFor(50);
    }

    private String ownTrackContent(int position) throws Exception {
        Noise noise = adapter().getNoise(position);
        assertFalse(noise.mIsAsset);
        assertEquals(R.color.noise_own_track, noise.mColorResId);
        return new String(Files.readAllBytes(new File(noise.mPath).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void addedTracksBecomePagesAndComeBackOnTheNextStart() throws Exception {
        startMainActivity();
        pickTrack("first.mp3", "first track");
        pickTrack("second.mp3", "second track");
        assertEquals(4, adapter().getCount());
        assertEquals(3, mPager.getCurrentItem());
        assertEquals("second track", ownTrackContent(3));

        restartProcess();
        startMainActivity();
        assertEquals(4, adapter().getCount());
        assertEquals("first track", ownTrackContent(2));
        assertEquals("second track", ownTrackContent(3));
    }

    @Test
    public void removingAPlayingTrackStopsItAndDeletesItsCopy() throws Exception {
        startMainActivity();
        pickTrack("track.mp3", "own track");
        String path = adapter().getNoise(2).mPath;
        record(2).performClick();
        waitUntil(() -> mService.isPlaying());
        assertEquals(DataSource.toDataSource(path), shadowOf(mPlayers.get(0)).getDataSource());

        select(R.id.menu_remove_track);
        assertFalse(mService.isPlaying());
        assertEquals(2, adapter().getCount());
        assertFalse(new File(path).exists());
    }

    @Test
    public void builtInNoisesStayAndAFailedCopyAddsNoPage() throws Exception {
        startMainActivity();
        select(R.id.menu_remove_track);
        assertEquals(mActivity.getString(R.string.built_in_noises_stay), ShadowToast.getTextOfLatestToast());

        select(R.id.menu_add_track);
        shadowOf(mActivity).receiveResult(shadowOf(mApplication).getNextStartedActivity(),
                Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///missing.mp3")));
        assertEquals(mActivity.getString(R.string.add_track_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(2, adapter().getCount());
        assertArrayEquals(new File[0], mActivity.getFilesDir().listFiles());
    }
}
