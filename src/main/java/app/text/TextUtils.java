/*
 * Static helpers that build strings and log messages. The concat helpers return new strings. The
 * StringBuilder helpers append into the caller's builder and so change it, and the logging ones
 * pass the finished text to AppLogger.log. mapRange does a linear shift and scale, and addQuestion
 * appends a validation result to the caller's list.
 */
package app.text;

import app.lorbetia.FormValidation;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.prirarix.servicebao.widget.form.FormQuestionView;
import app.log.AppLogger;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class TextUtils {

    /**
     * Subtracts initialMin, multiplies by initialMax and adds targetZero, whatever the names
     * suggest. For example, original 5, initialMin 2, initialMax 3 and targetZero 1 give (5 - 2) *
     * 3 + 1 = 10.
     */
    public static float mapRange(float original, float initialMin, float initialMax, float targetZero) {
        return (original - initialMin) * initialMax + targetZero;
    }

    /**
     * Appends the view, adapter, layout manager and context through their toString, so a missing
     * adapter shows as null. Returns the builder's full text, including anything it already held.
     */
    public static String appendViewText(RecyclerView recyclerView, StringBuilder msgBuilder) {
        msgBuilder.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return msgBuilder.toString();
    }

    public static StringBuilder newBuilder(String prefix) {
        return new StringBuilder().append(prefix);
    }

    public static StringBuilder concatTwo(String left, String right) {
        return new StringBuilder().append(left).append(right);
    }

    /**
     * The list is raw, so nothing checks its element type; field, saveSuccess and channel go into
     * the result unchanged.
     */
    public static void addQuestion(FormQuestionView field, boolean saveSuccess, String channel, ArrayList validationList) {
        validationList.add(new FormValidation.ValidationResult(field, saveSuccess, channel));
    }

    /**
     * Mutates msg by appending the exception text before logging through AppLogger.
     */
    public static void logException(Exception debugException, StringBuilder msg) {
        AppLogger.log(msg.append(debugException.toString()).toString());
    }

    /**
     * format is appended as plain text; no formatting is applied to norm.
     */
    public static void logMessage(StringBuilder msgBuilder, String format, String norm) {
        AppLogger.log(msgBuilder.append(format).append(norm).toString());
    }

    /**
     * A null throwable throws NullPointerException from toString(), not from the append.
     */
    public static void logMessageWithThrowable(StringBuilder msgBuilder, String format, String detail, Throwable throwable) {
        AppLogger.log(msgBuilder.append(format).append(detail).append(throwable.toString()).toString());
    }

    public static void logThrowable(Throwable debugThrowable, StringBuilder msg) {
        AppLogger.log(msg.append(debugThrowable.toString()).toString());
    }

    /**
     * Plain string concatenation: concatInt("page", 3) gives "page3", and a null prefix gives
     * "null3".
     */
    public static String concatInt(String prefix, int i) {
        return prefix + i;
    }

    public static String concatLong(String title, long time) {
        return title + time;
    }

    /**
     * A null Uri, like a null Fragment below, is rendered as null; otherwise its toString is used.
     */
    public static String concatUri(String left, Uri right) {
        return left + right;
    }

    public static String concatFragment(String left, Fragment right, String title) {
        return left + right + title;
    }

    public static String concatStrings(String left, String right) {
        return left + right;
    }

    public static String concatThree(String title, String interval, String time) {
        return title + interval + time;
    }

    public static String appendBoth(StringBuilder url, String left, String right) {
        return url.append(left).append(right).toString();
    }

    /**
     * The parser's current position description goes into the builder ahead of type, and the full
     * builder text is returned.
     */
    public static String appendParserPosition(XmlPullParser parser, StringBuilder text, String type) {
        return text.append(parser.getPositionDescription()).append(type).toString();
    }

}
