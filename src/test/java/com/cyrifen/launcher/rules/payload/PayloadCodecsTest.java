package com.cyrifen.launcher.rules.payload;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The stored form of an agent's place: what the codec writes it reads back, and a broken record
 * decodes to the documented empty place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayloadCodecsTest {

    @Test
    public void locationRoundTripsAndBadRecordGivesEmptyPlace() {
        LocationCodec codec = new LocationCodec();
        LocationPayload back = codec.decode(codec.encode(new LocationPayload("Home", 52.23, 21.01)));
        assertEquals("Home", back.getName());
        // A delta of 0 means the coordinates must come back exactly, not merely close.
        assertEquals(52.23, back.getLatitude(), 0);
        assertEquals(21.01, back.getLongitude(), 0);

        // A record with only a name still decodes: the name is kept and the missing coordinates
        // fall back to 0 rather than failing.
        LocationPayload bad = codec.decode("{\"name\":\"Work\"}");
        assertEquals("Work", bad.getName());
        assertEquals(0, bad.getLatitude(), 0);
    }
}
