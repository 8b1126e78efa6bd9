/*
 * Unit tests for StampHelper's text formatting and its Gson object-constructor choice, plus small
 * checks on EffectParameter.clampParam and TripleKey. setUp fixes the default locale to US and the
 * time zone to UTC, so the formatted dates and times come out the same on any machine. The
 * formatting tests pass option keys as strings and compare whole output texts. The constructor
 * tests ask createConstructor to build an object for a given TypeToken and check which concrete
 * class comes back.
 */
package app.stamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import app.capture.TripleKey;

import com.draralix.CameraLib.EffectModel.EffectParameter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.SortedSet;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 17: the stamp texts, the Gson constructor choice, clampParam and TripleKey. */
@RunWith(RobolectricTestRunner.class)
public class StampHelperTest {
    // 2024-03-05 14:07:09.250 UTC
    private final Date date = new Date(1709647629250L);

    @Before
    public void setUp() {
        // Set before each test because the expected texts, such as "Mar 5, 2024" and "14:07:09",
        // depend on the default locale and time zone.
        Locale.setDefault(Locale.US);
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @Test
    public void dateTimeAndTimestampFollowTheirOptions() {
        assertEquals("", StampHelper.formatDate("preference_stamp_dateformat_none", date));
        assertEquals("05/03/2024", StampHelper.formatDate("preference_stamp_dateformat_ddmmyyyy", date));
        assertEquals("03/05/2024", StampHelper.formatDate("preference_stamp_dateformat_mmddyyyy", date));
        assertEquals("2024-03-05", StampHelper.formatDate("preference_stamp_dateformat_yyyymmdd", date));
        assertEquals("Mar 5, 2024", StampHelper.formatDate("preference_stamp_dateformat_default", date));

        assertEquals("", StampHelper.formatTime("preference_stamp_timeformat_none", date));
        assertEquals("02:07:09 PM", StampHelper.formatTime("preference_stamp_timeformat_12hour", date));
        assertEquals("14:07:09", StampHelper.formatTime("preference_stamp_timeformat_24hour", date));
        assertTrue(StampHelper.formatTime("preference_stamp_timeformat_default", date).startsWith("2:07:09"));

        // 3723004 ms is 1 h 2 min 3 s 4 ms; 90000000 ms is 25 hours, and the hour field keeps
        // counting past 24 instead of wrapping.
        assertEquals("01:02:03,004", StampHelper.formatTimestamp(3723004));
        assertEquals("25:00:00,000", StampHelper.formatTimestamp(90000000));
    }

    @Test
    public void gpsTextInDmsOrDegreesWithFeetOrMetresAndWrappedDirection() {
        StampHelper helper = new StampHelper(RuntimeEnvironment.getApplication());
        Location location = new Location("gps");
        location.setLatitude(-33.5);
        location.setLongitude(151.25);
        location.setAltitude(100);

        // 100 m is 328.08 ft, shown with one decimal; a heading of −π/2 radians is −90°, wrapped
        // into the 0 to 360 range as 270°; latitude −33.5 becomes −33°30'0", with the sign on the
        // degrees.
        assertEquals("-33°30'0\", 151°15'0\", 328.1ft, 270°", helper.formatGps("preference_stamp_gpsformat_dms",
                "preference_units_distance_ft", true, location, true, -Math.PI / 2));
        // The first flag controls the location part and the second the direction, as the calls
        // that set one of them false show.
        assertEquals("-33.5, 151.25, 100.0m", helper.formatGps("preference_stamp_gpsformat_default",
                "preference_units_distance_m", true, location, false, 0));
        // Direction alone has no separator; none gives nothing whatever the flags.
        assertEquals("90°", helper.formatGps("preference_stamp_gpsformat_default",
                "preference_units_distance_m", false, location, true, Math.PI / 2));
        assertEquals("", helper.formatGps("preference_stamp_gpsformat_none",
                "preference_units_distance_m", true, location, true, 1));
    }

    enum Colour { RED }

    /**
     * Fixtures for createConstructor: one class whose no-argument constructor leaves a mark, and
     * one with only a constructor that takes an argument.
     */
    static class NoArgs {
        boolean built;

        NoArgs() {
            built = true;
        }
    }

    static class OnlyWithArgs {
        final int value;

        OnlyWithArgs(int value) {
            this.value = value;
        }
    }

    private Object construct(TypeToken<?> token) {
        // Each call builds its own helper from an empty map, so nothing carries over between the
        // kinds being tested.
        return new StampHelper(new HashMap<>()).createConstructor(token).construct();
    }

    @Test
    public void createConstructorPicksTheConstructorForEachKind() {
        assertTrue(((NoArgs) construct(TypeToken.get(NoArgs.class))).built);
        // Interfaces come back as concrete classes: SortedSet as TreeSet, Queue as ArrayDeque,
        // ConcurrentNavigableMap as ConcurrentSkipListMap and Map as LinkedHashMap; EnumSet needs
        // its element type to build an empty set.
        assertSame(TreeSet.class, construct(new TypeToken<SortedSet<String>>() {}).getClass());
        EnumSet<?> colours = (EnumSet<?>) construct(new TypeToken<EnumSet<Colour>>() {});
        assertTrue(colours.isEmpty());
        assertSame(ArrayDeque.class, construct(new TypeToken<Queue<String>>() {}).getClass());
        assertSame(ConcurrentSkipListMap.class,
                construct(new TypeToken<ConcurrentNavigableMap<String, Integer>>() {}).getClass());
        assertSame(LinkedHashMap.class, construct(new TypeToken<Map<Integer, String>>() {}).getClass());
        assertSame(ArrayList.class, construct(TypeToken.get(ArrayList.class)).getClass());
        // No no-arg constructor: allocated without running one.
        assertEquals(0, ((OnlyWithArgs) construct(TypeToken.get(OnlyWithArgs.class))).value);
    }

    @Test(expected = com.google.gson.JsonIOException.class)
    public void rawEnumSetIsRefused() {
        // Without a type argument the set's enum type is unknown, so no EnumSet can be made and
        // Gson's JsonIOException is expected.
        construct(TypeToken.get(EnumSet.class));
    }

    @Test
    public void clampParamKeepsTheRange() {
        // The expected results show a range of 0 to 50 for this parameter: 80 falls to 50, −5
        // rises to 0 and 12.5 passes unchanged.
        EffectParameter parameter = new EffectParameter("Gain", "uGain", 50f);
        assertEquals(50f, parameter.clampParam(80f), 0f);
        assertEquals(0f, parameter.clampParam(-5f), 0f);
        assertEquals(12.5f, parameter.clampParam(12.5f), 0f);
    }

    @Test
    public void tripleKeyEqualityAndHashUseAllThreeFields() {
        TripleKey key = new TripleKey(1, 2, 3);
        assertEquals(key, new TripleKey(1, 2, 3));
        // 1026 matches 31 × (31 × 1 + 2) + 3 = 31 × 33 + 3, the fields combined in order, so (3,
        // 2, 1) does not give the same key.
        assertEquals(1026, key.hashCode());
        assertEquals(key.hashCode(), new TripleKey(1, 2, 3).hashCode());
        assertNotEquals(key, new TripleKey(1, 2, 4));
        assertNotEquals(key, new TripleKey(3, 2, 1));
        // A String with the same digits is not equal to the key.
        assertFalse(key.equals("1,2,3"));
    }
}
