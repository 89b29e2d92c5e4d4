/*
 * Decides and applies the app's language. getSavedLocale reads a Gson-serialized Locale stored
 * under "LANGUAGE" in preferences and falls back to getSystemLocale. getSystemLocale reduces the
 * device's first locale to English, traditional Chinese or simplified Chinese. setLocale pushes an
 * AppLocale's Locale into the context's resources and the JVM default, then stores it under the
 * same key, and getAppLocale maps the stored Locale back to an AppLocale. The context field must
 * be assigned before setLocale runs.
 */
package app.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.support.v4.os.LocaleListCompat;
import android.util.DisplayMetrics;

import app.preference.PreferenceHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Locale;

public class LanguageManager {

  public static LanguageManager instance = new LanguageManager();
  /**
   * Nothing here assigns it, and setLocale dereferences it, so callers must set it before calling
   * setLocale.
   */
  public Context context;
  public static LanguageManager getInstance() {
    if (instance == null) {
      instance = new LanguageManager();
    }
    return instance;
  }

  public Locale getSavedLocale() {
    PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
    // The fallback is the system locale serialized the same way, so before anything has been saved
    // this returns getSystemLocale's result.
    return new Gson().fromJson(preferenceHelper.preferences.getString("LANGUAGE",
        new Gson().toJson(LanguageManager.getInstance().getSystemLocale())), Locale.class);
  }

  /**
   * Reads Resources.getSystem(), so changes that setLocale makes to the app's resources do not
   * affect what this returns.
   */
  public Locale getSystemLocale() {
    Configuration configuration = Resources.getSystem().getConfiguration();
    // Copy the system locales into a locale list before reading its first entry
    LocaleListCompat systemLocales = LocaleListCompat.getEmptyLocaleList();
    if (Build.VERSION.SDK_INT >= 24) {
      LocaleList localeList = configuration.getLocales();
      if (localeList != null) {
        int size = localeList.size();
        if (size > 0) {
          Locale[] locales = new Locale[size];
          for (int i = 0; i < size; i++) {
            locales[i] = localeList.get(i);
          }
          systemLocales = LocaleListCompat.create(locales);
        }
      }
    } else {
      // Before API 24 the configuration exposes only one locale, so the list holds exactly that
      // entry.
      Locale[] locales = {configuration.locale};
      systemLocales = LocaleListCompat.create(locales);
    }
    if (systemLocales.isEmpty()) {
      return Locale.getDefault();
    }
    final String languageTag = systemLocales.get(0).toLanguageTag();
    // Checks run in order on the first locale's tag: "zh-Hant-CN" contains "Hant" and gives
    // traditional Chinese, "zh-Hans-TW" gives simplified, and "fr-FR" falls through to English.
    if (languageTag.contains("zh-TW") || languageTag.contains("Hant")) {
      return Locale.TRADITIONAL_CHINESE;
    }
    if (languageTag.contains("zh-CN") || languageTag.contains("Hans")) {
      return Locale.SIMPLIFIED_CHINESE;
    }
    return Locale.ENGLISH;
  }

  public void setLocale(AppLocale appLocale) {
    final Locale locale = appLocale.localeConvert.getLocale();
    Configuration config = context.getResources().getConfiguration();
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    config.locale = locale;
    context.getResources().updateConfiguration(config, dm);
    Locale.setDefault(locale);
    PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
    String json = new GsonBuilder().serializeNulls().create().toJson(locale);
    preferenceHelper.editor.putString("LANGUAGE", json);
    preferenceHelper.editor.commit();
  }

  public AppLocale getAppLocale() {
    return fromLocale(getSavedLocale());
  }

  public AppLocale fromLocale(Locale language) {
    for (AppLocale appLocale : AppLocale.values()) {
      // Locale.equals compares every field, so a saved en_US or zh_HK matches no constant and
      // becomes ENGLISH.
      if (appLocale.localeConvert.getLocale().equals(language)) {
        return appLocale;
      }
    }
    return AppLocale.ENGLISH;
  }



  public enum AppLocale {
    /**
     * LocaleInfo's argument order is locale, API code, research code, account-opening code, then
     * youyu code.
     */
    ENGLISH(new LocaleInfo(Locale.ENGLISH, "EN", "en", "en","en")),
    TRADITIONAL_CHINESE(new LocaleInfo(Locale.TRADITIONAL_CHINESE, "TC", "zh_TW", "tw", "zh-hant")),
    SIMPLIFIED_CHINESE(new LocaleInfo(Locale.SIMPLIFIED_CHINESE, "SC", "zh_CN", "cn", "zh-hans"));

    public LocaleInfo localeConvert;

    AppLocale(LocaleInfo localeConvert) {
      this.localeConvert = localeConvert;
    }

    /**
     * Matches only the exact API codes "EN", "TC" or "SC"; null or any other string gives ENGLISH.
     */
    public static AppLocale getAppLocaleFromAPI(String api) {
      for (AppLocale appLocale : AppLocale.values()) {
        if (api != null && api.equals(appLocale.localeConvert.getApiLocale())) {
          return appLocale;
        }
      }
      return AppLocale.ENGLISH;
    }

  }
}
