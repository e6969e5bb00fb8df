/*
 * Robolectric tests pinning DateUtils formatting, parsing and day checks, and SpUtils typed
 * storage; Robolectric supplies the Context and fresh preferences for each test, which the entry
 * count relies on.
 */
package com.drataro.opensdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Test
    public void dateUtilsFormatAndParse() throws Exception {
        // Parsed in the default zone and locale, so the expected strings hold wherever the test
        // runs.
        long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse("2024-03-05 07:08:09").getTime();
        assertEquals("2024-03-05 07:08", DateUtils.formatTime(time, DateUtils.FORMAT_DATE_TIME_MINUTES));
        // q is not a valid pattern letter, and formatTime returns an empty string instead of
        // throwing.
        assertEquals("", DateUtils.formatTime(time, "not a pattern q"));
        assertEquals(time, DateUtils.parseTime("2024-03-05T07:08:09", DateUtils.FORMAT_ISO_DATE_TIME));
        long before = System.currentTimeMillis();
        // Unparseable text falls back to the current time, so the result must lie between the two
        // clock readings.
        long parsed = DateUtils.parseTime("no time", DateUtils.FORMAT_DATE);
        assertTrue(parsed >= before && parsed <= System.currentTimeMillis());
        assertEquals("2024-03-05 07:08:09", DateUtils.formatServerTime("2024-03-05T07:08:09Z"));
        // Empty input comes back empty and null stays null, not a fallback time.
        assertEquals("", DateUtils.formatServerTime(""));
        assertNull(DateUtils.formatServerTime(null));
    }

    @Test
    public void dateUtilsTodayAndYesterday() {
        long now = System.currentTimeMillis();
        Calendar yesterday = Calendar.getInstance();
        // add on DAY_OF_YEAR crosses year boundaries, so on January 1 this is December 31 of the
        // previous year.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        assertTrue(DateUtils.isToday(now));
        assertFalse(DateUtils.isToday(yesterday.getTimeInMillis()));
        // Only within the same year: on January 1 no time counts as yesterday.
        assertEquals(yesterday.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR),
                DateUtils.isYesterday(yesterday.getTimeInMillis()));
        assertFalse(DateUtils.isYesterday(now));
    }

    @Test
    public void spUtilsKeepsTypedValues() {
        Context context = RuntimeEnvironment.getApplication();
        SpUtils.put(context, "s", "text");
        SpUtils.put(context, "i", 7);
        SpUtils.put(context, "b", true);
        SpUtils.put(context, "f", 1.5f);
        SpUtils.put(context, "l", 9L);
        // A StringBuilder is none of the typed cases, yet it reads back as "built", so such values
        // are stored as their text.
        SpUtils.put(context, "o", new StringBuilder("built"));
        assertEquals("text", SpUtils.get(context, "s", ""));
        assertEquals(7, SpUtils.get(context, "i", 0));
        assertEquals(true, SpUtils.get(context, "b", false));
        assertEquals(1.5f, SpUtils.get(context, "f", 0f));
        assertEquals(9L, SpUtils.get(context, "l", 0L));
        assertEquals("built", SpUtils.get(context, "o", ""));
        assertEquals(3, SpUtils.get(context, "missing", 3));
        // A Double default for a key holding text gives null, so the default's type picks how the
        // stored value is read.
        assertNull(SpUtils.get(context, "s", 2.0d));
        assertEquals(6, SpUtils.getAll2(context).size());

        SpUtils.remove(context, "s");
        assertFalse(SpUtils.contains2(context, "s"));
        assertTrue(SpUtils.contains2(context, "i"));
        SpUtils.clear(context);
        assertTrue(SpUtils.getAll2(context).isEmpty());
    }
}
