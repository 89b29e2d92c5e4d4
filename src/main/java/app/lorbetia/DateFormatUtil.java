package app.lorbetia;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shows a server date ("yyyy-MM-dd'T'HH:mm:ss", e.g. "2020-05-01T09:30:00") in the given pattern;
 * a missing or unreadable date gives an empty text.
 */
public final class DateFormatUtil {

    private DateFormatUtil() {
    }

    public static String formatDate(String date, String pattern) {
        if (date == null) {
            return "";
        }
        try {
            // Fresh formatters on every call, so none is shared between threads. With
            // "dd/MM/yyyy", "2020-05-01T09:30:00" gives "01/05/2020".
            return new SimpleDateFormat(pattern, Locale.ENGLISH)
                    .format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(date));
        } catch (ParseException e) {
            return "";
        }
    }
}
