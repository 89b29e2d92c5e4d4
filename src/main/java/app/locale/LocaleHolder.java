/*
 * Wraps one mutable AppLocale reference given at construction.
 */
package app.locale;

public final class LocaleHolder {
  public LocaleHolder(LanguageManager.AppLocale locale) {
    this.locale = locale;
  }
  public LanguageManager.AppLocale locale;
}
