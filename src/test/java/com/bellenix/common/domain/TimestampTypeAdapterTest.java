/*
 * Checks TimestampTypeAdapter through Gson: a number is read as epoch milliseconds, a "yyyy-MM-dd
 * HH:mm:ss" string as a local time, writing gives milliseconds, and other text throws
 * JsonParseException.
 */
package com.bellenix.common.domain;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.sql.Timestamp;
import java.util.TimeZone;

import org.junit.Test;

public class TimestampTypeAdapterTest {

    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Timestamp.class, new TimestampTypeAdapter()).create();

    @Test
    public void readsMillisAndFormattedTimesAndWritesMillis() {
        assertEquals(new Timestamp(1500000000000L), gson.fromJson("1500000000000", Timestamp.class));
        TimeZone zone = TimeZone.getDefault();
        // The string is read in the default time zone, so it is pinned to UTC, where one day after
        // the epoch is 86400000 ms; the finally block puts the zone back for other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertEquals(new Timestamp(86400000L), gson.fromJson("\"1970-01-02 00:00:00\"", Timestamp.class));
        } finally {
            TimeZone.setDefault(zone);
        }
        assertEquals("42", gson.toJson(new Timestamp(42L)));
    }

    @Test(expected = JsonParseException.class)
    public void refusesWhatIsNoTime() {
        gson.fromJson("\"tomorrow\"", Timestamp.class);
    }
}
