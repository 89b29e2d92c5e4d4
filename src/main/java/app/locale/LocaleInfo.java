/*
 * Immutable bundle of one language's Locale plus the code strings that different parts of the app
 * use for it. The @SerializedName keys set the JSON field names Gson reads and writes.
 */
package app.locale;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class LocaleInfo {
    @SerializedName("localeAPI")
    private final String apiLocale;

    @SerializedName("locale")
    private final Locale locale;

    @SerializedName("localeAccountOpening")
    private final String accountOpeningLocale;

    @SerializedName("localeResearchReport")
    private final String researchLocale;

    @SerializedName("localeYouYu")
    private final String youyuLocale;

    /**
     * Parameters come in a different order from the fields: the research code is third and the
     * account-opening code fourth.
     */
    public LocaleInfo(Locale locale, String apiLocale, String researchLocale,
                      String accountOpeningLocale, String youyuLocale) {
        // A null locale is rejected with an exception; the four code strings are stored as given,
        // null included.
        if (locale == null) {
            Intrinsics.checkNotNullParameter(locale, "locale");
            throw null;
        }
        this.locale = locale;
        this.apiLocale = apiLocale;
        this.researchLocale = researchLocale;
        this.accountOpeningLocale = accountOpeningLocale;

        this.youyuLocale = youyuLocale;
    }

    public final Locale getLocale() {
        return locale;
    }

    public final String getApiLocale() {
        return apiLocale;
    }

    public final String getAccountOpeningLocale() {
        return accountOpeningLocale;
    }

    public final String getResearchLocale() {
        return researchLocale;
    }

    public final String getYouyuLocale() {
        return youyuLocale;
    }
}
