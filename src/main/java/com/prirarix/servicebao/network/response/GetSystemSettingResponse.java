/*
 * Deserializes a system-setting reply into a list of key/value pairs, and getValueByKey looks up
 * one value by its key with a linear scan.
 */
package com.prirarix.servicebao.network.response;

import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class GetSystemSettingResponse extends BaseAPIResponse {
    @SerializedName("ResponseData")
    private SystemSettingData responseData;

    public final SystemSettingData getResponseData() {
        return responseData;
    }

    public static final class SystemSettingData {
        @SerializedName("SettingList")
        private List<SystemSetting> settingList;

        // Returns an empty string when no setting matches the key
        public final String getValueByKey(final String key) {
            // Requires settingList to be non-null, since the enhanced for throws
            // NullPointerException otherwise. With duplicate keys, the first match in list order
            // wins.
            for (final SystemSetting systemSetting : settingList) {
                if (Intrinsics.areEqual(systemSetting.getKey(), key)) {
                    // May still be null if the matching entry has no Value, so the "" default
                    // covers only the no-match case. A null key matches an entry whose Key is
                    // null.
                    return systemSetting.getValue();
                }
            }

            return "";
        }
    }

    public static final class SystemSetting {
        @SerializedName("Key")
        private String key;

        @SerializedName("Value")
        private String value;

        public final String getKey() {
            return key;
        }

        public final String getValue() {
            return value;
        }
    }
}
