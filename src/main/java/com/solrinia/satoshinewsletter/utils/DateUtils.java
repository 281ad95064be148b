package com.solrinia.satoshinewsletter.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates of the news API. They arrive as ISO-8601 UTC strings ("2026-12-15T08:30:00.000Z") and are
 * shown in the device's time zone.
 */
public class DateUtils {

    private static final String ISO_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    /**
     * Milliseconds since the epoch of an ISO date, or 0 when it does not parse.
     */
    public static long date2ms(String iso) {
        SimpleDateFormat format = new SimpleDateFormat(ISO_PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(iso).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * "yyyy-MM-dd HH:mm" in the device's time zone.
     */
    public static String formatDate3(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(ms);
    }

    /**
     * Header of a date section, e.g. "12月15日 星期二".
     */
    public static String buildSectionDate(String iso) {
        return new SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(date2ms(iso));
    }

    /**
     * Whether two ISO dates fall on the same day in the device's time zone.
     */
    public static boolean isSameDay(String iso1, String iso2) {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        return day.format(date2ms(iso1)).equals(day.format(date2ms(iso2)));
    }
}
