/*
 * Stores settings and cached server data in SharedPreferences through one lazily created shared
 * instance. Structured values are kept as JSON text written and read with Gson, so each getter
 * decodes with the type its writer used; the language map itself is parsed with org.json. Nothing
 * is cached, and every getter decodes the stored text again. The context, preferences and editor
 * fields must be set before other methods run, because getInstance leaves them unset and the
 * methods use them directly.
 */
package app.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirarix.servicebao.network.response.GetStockListResponse;
import com.prirarix.servicebao.network.response.LanguageResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.locale.LanguageManager;

/*
*    This is a helper class to manage shared preference and
*    provide an interface for others to retrieve preference value.
*/
public class PreferenceHelper {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    public static volatile PreferenceHelper instance;
    public Context context;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public static PreferenceHelper getInstance() {
        if (instance == null) {
            synchronized (PreferenceHelper.class) {
                if (instance == null) {
                    instance = new PreferenceHelper();
                }
            }
        }
        return instance;
    }

    /*-------------------- Store methods starts ------------------*/

    public void saveStockList(LanguageManager.AppLocale locale, List<GetStockListResponse.Stock> stockList) {
        // Read-modify-write: entries for other locales are kept and only this locale's list is
        // replaced, so the whole map is rewritten on every save.
        Map<LanguageManager.AppLocale, List<GetStockListResponse.Stock>> appLocaleListMap = getStockList();
        if (appLocaleListMap == null) {
            appLocaleListMap = new HashMap<>();
        }

        appLocaleListMap.put(locale, stockList);
        // serializeNulls keeps null fields in the stored JSON instead of omitting them.
        Gson gson = new GsonBuilder().serializeNulls().create();
        String json = gson.toJson(appLocaleListMap);

        editor.putString("STOCK_LIST", json);
        editor.commit();
    }

    public void setLastUpdated(String lastUpdated) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        // Stored JSON-encoded as a quoted string, so values written here round-trip through the
        // Gson decode in getLastUpdated.
        String json = gson.toJson(lastUpdated);

        editor.putString("APP_SETTING_STRING_LAST_UPDATED", json);
        editor.commit();
    }

    /*-------------------- Get methods starts ------------------*/

    public JSONObject getLanguageMap() {
        JSONObject localeMap = null;
        try {
            // A missing key reads as empty text, which JSONObject rejects, so this returns null
            // and callers must check for it.
            localeMap = new JSONObject(preferences.getString("LANGUAGE_MAP", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return localeMap;
    }

    public String getLanguageString(String key) {
        if (getLanguageMap() == null) {
            return "";
        }

        String value = "";
        try {
            // JSONObject.get throws JSONException for an absent key, which is handled below. A
            // found value is turned back into text and parsed by Gson into the three-language
            // record. A stored JSON null becomes the text null, which Gson decodes as a null
            // record.
            JsonElement jsonElement = new JsonParser().parse(getLanguageMap().get(key).toString());
            LanguageResponse.LanguageStrings.LocalizedText text = new Gson().fromJson(jsonElement, LanguageResponse.LanguageStrings.LocalizedText.class);

            if (text == null) {
                return "";
            }
            // Ordinal 1 selects traditional Chinese and 2 simplified Chinese; everything else
            // falls back to English.
            switch (LanguageManager.getInstance().getAppLocale().ordinal()) {
                case 1:
                    value = text.traditionalChinese;
                    break;
                case 2:
                    value = text.simplifiedChinese;
                    break;
                case 0:
                default:
                    value = text.english;
                    break;
            }

        } catch (JSONException e) {
            // An absent key also overwrites the stored last-updated value before the empty result
            // is returned.
            getInstance().setLastUpdated("");
            e.printStackTrace();
        }

        return value;
    }

    public Map<String, Date> getMaxAttemptInfo() {
        Gson gson = new Gson();
        String json = preferences.getString("MAX_ATTEMPT_INFO", "");
        Type type = new TypeToken<Map<String, Date>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public int getMinutesUntilAttemptReset(String key) {
        Map<String, Date> resetTimeMap = getMaxAttemptInfo();

        // -1 means no reset time is recorded for the key.
        if (resetTimeMap == null || !resetTimeMap.containsKey(key)) {
            return -1;
        }

        Date resetTime = resetTimeMap.get(key);
        Date currentTime = Calendar.getInstance().getTime();
        long difference = resetTime.getTime() - currentTime.getTime();
        // Milliseconds are converted to minutes and rounded up, so 90,000 ms gives 1.5 and returns
        // 2. A time already passed gives 0 or less: -61,000 ms gives about -1.02 and returns -1,
        // the same value as no entry.
        return (int) Math.ceil(
                (float) difference / (1000 * 60)); // Round up to that number of minutes
    }

    public Map<LanguageManager.AppLocale, List<GetStockListResponse.Stock>> getStockList() {
        Gson gson = new Gson();
        String json = preferences.getString("STOCK_LIST", "");
        Type type = new TypeToken<Map<LanguageManager.AppLocale, List<GetStockListResponse.Stock>>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public String getLastUpdated() {
        Gson gson = new Gson();
        String json = preferences.getString("APP_SETTING_STRING_LAST_UPDATED", "");
        return gson.fromJson(json, String.class);
    }

    public boolean isPushEnabled() {
        // Login type ordinals 1 to 3 read the member profile's flag and ordinal 4 the customer
        // profile's. Any other ordinal uses the stored IS_RECEIVE_PUSH flag, which is true when
        // never set.
        switch (SessionStore.getInstance().getLoginType().ordinal()) {
            case 1:
            case 2:
            case 3:
                return SessionStore.getInstance().getMemberProfile().isReceivePush();

            case 4:
                return SessionStore.getInstance().getCustomerProfile().isPushEnabled();
            case 0:
            default:
                return preferences.getBoolean("IS_RECEIVE_PUSH", true);
        }
    }
    /*-------------------- Get methods ends ------------------*/
}
