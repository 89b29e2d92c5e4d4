/*
 * Holds no state; the constructor accepts an AppLocale and discards it.
 */
package app.locale;

public class LocaleConfig {
    public LocaleConfig(LanguageManager.AppLocale locale) {
    }
}
