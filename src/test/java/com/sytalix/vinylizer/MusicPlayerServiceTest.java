package com.sytalix.vinylizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MusicPlayerServiceTest extends HostedTest {

    @Test
    public void aNoiseThatCannotOpenPlaysNothingAndAPlayingNoiseIsNotRestarted() {
        mService.tryStartMusic("missing.wav", true);
        assertFalse(mService.isPlaying());

        mService.tryStartMusic("hiss.wav", true);
        int players = mPlayers.size();
        mService.tryStartMusic("hiss.wav", true);
        assertTrue(mService.isPlaying());
        assertEquals(players, mPlayers.size());
    }
}
