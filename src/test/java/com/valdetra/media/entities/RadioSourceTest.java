/*
 * Writes a fully set RadioSource to a Parcel, rewinds, and reads it back through CREATOR, checking
 * that the three MediaSource fields and the five radio fields all come back. It then compares the
 * radio entry with a plain MediaSource to check how equality treats the two types.
 */
package com.valdetra.media.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RadioSourceTest {

    @Test
    public void crossesParcelFieldForFieldAndEqualsBySameIdentity() {
        RadioSource radio = new RadioSource();
        radio.setPath("http://radio.example/live");
        radio.setTitle("Live");
        radio.setDuration(7);
        radio.setType("FM");
        radio.setCountry("CN");
        radio.setLocal("zh");
        radio.setFreqTitle("98.7");
        radio.setIcon("icon.png");

        Parcel parcel = Parcel.obtain();
        radio.writeToParcel(parcel, 0);
        // Reading starts at the current position, so without rewinding to 0 createFromParcel would
        // begin past the written data.
        parcel.setDataPosition(0);
        RadioSource back = RadioSource.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("http://radio.example/live", back.getPath());
        assertEquals("Live", back.getTitle());
        assertEquals(7, back.getDuration());
        assertEquals("FM", back.getType());
        assertEquals("CN", back.getCountry());
        assertEquals("zh", back.getLocal());
        assertEquals("98.7", back.getFreqTitle());
        assertEquals("icon.png", back.getIcon());

        MediaSource same = new MediaSource();
        same.setPath("http://radio.example/live");
        same.setTitle("Live");
        // Equal although the types differ and the durations (7 and 0) and radio-only fields do not
        // match: the same path and title are enough here.
        assertEquals(radio, same);
        same.setTitle("Other");
        // Changing only the title breaks equality.
        assertNotEquals(radio, same);
    }
}
