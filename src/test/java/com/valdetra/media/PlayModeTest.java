/*
 * Checks that nextMode cycles LIST, LOOP, SINGLE, SHUFFLE and back to LIST. It also checks that
 * modeOfValue maps each mode's value back to that mode, while an unknown value such as 9 gives
 * LOOP.
 */
package com.valdetra.media;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PlayModeTest {

    @Test
    public void cyclesListLoopSingleShuffle() {
        assertEquals(PlayMode.LOOP, PlayMode.nextMode(PlayMode.LIST));
        assertEquals(PlayMode.SINGLE, PlayMode.nextMode(PlayMode.LOOP));
        assertEquals(PlayMode.SHUFFLE, PlayMode.nextMode(PlayMode.SINGLE));
        assertEquals(PlayMode.LIST, PlayMode.nextMode(PlayMode.SHUFFLE));
    }

    @Test
    public void mapsValuesAndUnknownToLoop() {
        for (PlayMode mode : PlayMode.values()) {
            assertEquals(mode, PlayMode.modeOfValue(mode.getValue()));
        }
        assertEquals(PlayMode.LOOP, PlayMode.modeOfValue(9));
    }
}
