/*
 * Helpers for reading form answers and JSON. The option-data helpers pull Pair values out of a
 * FormQuestionView's option views by checking each view's concrete option type, and
 * getFirstOptionData is built on getOptionDataList. isValidRange checks a "start-end" string. The
 * JSON helpers parse text into a JsonObject and read string members, returning null for absent
 * input instead of failing. ValidationResult pairs a question view with an invalid flag and an
 * error-message key.
 */
package app.lorbetia;

import com.prirarix.servicebao.widget.form.BaseFormOptionView;
import com.prirarix.servicebao.widget.form.FormQuestionView;
import com.prirarix.servicebao.widget.form.option.FormAuthorizerOption;
import com.prirarix.servicebao.widget.form.option.FormDatePickerOption;
import com.prirarix.servicebao.widget.form.option.FormEditTextOption;
import com.prirarix.servicebao.widget.form.option.FormPartialResolutionOption;
import com.prirarix.servicebao.widget.form.option.FormRadioOption;
import com.prirarix.servicebao.widget.form.option.FormResolutionOption;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class FormValidation {
    /**
     * Value type: equals and hashCode cover all three fields and treat two null references as
     * equal.
     */
    public final static class ValidationResult {
        public final FormQuestionView formQuestionView;
        public final boolean isInvalid;
        public final String errorMessageKey;

        public ValidationResult(FormQuestionView formQuestionView, boolean isInvalid, String errorMessageKey) {
            this.formQuestionView = formQuestionView;
            this.isInvalid = isInvalid;
            this.errorMessageKey = errorMessageKey;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ValidationResult)) return false;

            ValidationResult that = (ValidationResult) o;

            if (formQuestionView != null ? !formQuestionView.equals(that.formQuestionView) : that.formQuestionView != null)
                return false;
            if (isInvalid != that.isInvalid) return false;
            return errorMessageKey != null ? errorMessageKey.equals(that.errorMessageKey) : that.errorMessageKey == null;
        }

        @Override
        public int hashCode() {
            int result = formQuestionView != null ? formQuestionView.hashCode() : 0;
            result = 31 * result + (isInvalid ? 1 : 0);
            result = 31 * result + (errorMessageKey != null ? errorMessageKey.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "ValidationResult(formQuestionView=" + formQuestionView + ", isInvalid=" + isInvalid + ", errorMessageKey=" + errorMessageKey + ")";
        }
    }

    /**
     * Returns null when the question or its option views are null; otherwise it returns the data
     * of radio, edit-text, authorizer, resolution and partial-resolution options in view order.
     * Other option types and null data are skipped, so three views of which one is a date picker
     * give at most two pairs.
     */
    public static final List<Pair<String, String>> getOptionDataList(FormQuestionView receiver) {
        ArrayList<Pair<String, String>> list = null;
        if (receiver != null) {
            Iterable<BaseFormOptionView> optionViews = receiver.getOptionViews();
            if (optionViews != null) {
                list = new ArrayList<>();
                for (BaseFormOptionView optionView : optionViews) {
                    Pair<String, String> data;
                    if (optionView instanceof FormRadioOption) {
                        data = ((FormRadioOption) optionView).getData();
                    } else if (optionView instanceof FormEditTextOption) {
                        data = ((FormEditTextOption) optionView).getData();
                    } else if (optionView instanceof FormAuthorizerOption) {
                        data = ((FormAuthorizerOption) optionView).getData();
                    } else if (optionView instanceof FormResolutionOption) {
                        data = ((FormResolutionOption) optionView).getData();
                    } else if (optionView instanceof FormPartialResolutionOption) {
                        data = ((FormPartialResolutionOption) optionView).getData();
                    } else {
                        data = null;
                    }
                    if (data != null) {
                        list.add(data);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Precondition: the first option view must be a FormDatePickerOption, and only that view is
     * read. A null question or null option views give null.
     */
    public static final Long getDateValue(FormQuestionView receiver) {
        FormDatePickerOption formDatePickerOption;
        if (receiver != null) {
            List<BaseFormOptionView> optionViews = receiver.getOptionViews();
            formDatePickerOption = optionViews != null ? (FormDatePickerOption) optionViews.get(0) : null;
        } else {
            formDatePickerOption = null;
        }
        if (formDatePickerOption != null) {
            return formDatePickerOption.getData();
        }

        return null;
    }


    /**
     * Rebuilds the list on each of up to three calls; returns null for a null or empty list,
     * otherwise the first pair.
     */
    public static final Pair<String, String> getFirstOptionData(FormQuestionView receiver) {
        if (getOptionDataList(receiver) != null) {
            if (!getOptionDataList(receiver).isEmpty()) {
                return getOptionDataList(receiver).get(0);
            }

            return null;
        }

        return null;
    }

    // A range is valid only when it contains "-" and both of the first two parts are non-empty
    public static final boolean isValidRange(String receiver) {
        boolean hasSeparator = receiver != null && StringsKt.contains(receiver, "-", false);
        boolean partsFilled;
        if (hasSeparator) {
            // Kotlin split with limit 0 keeps trailing empty parts: "10-" gives ["10", ""] and
            // fails, "10-20" passes, "-20" fails on its empty first part, and "1-2-3" passes
            // because only two parts are checked.
            List parts = receiver != null ? StringsKt.split(receiver, new String[]{"-"}, false, 0) : null;
            CharSequence first = parts != null ? (String) parts.get(0) : null;
            if (first != null && first.length() != 0) {
                CharSequence second = parts != null ? (String) parts.get(1) : null;
                partsFilled = second != null && second.length() != 0;
            } else {
                partsFilled = false;
            }
        } else {
            // partsFilled is set true here only so that the result is decided by hasSeparator
            // alone, which is false.
            partsFilled = true;
        }
        return hasSeparator && partsFilled;
    }


    /**
     * Null for a null object or an absent key; otherwise the member's getAsString value, so a JSON
     * number 5 comes back as "5".
     */
    public static final String getJsonString(JsonObject receiver, String key) {
        if ((receiver != null ? receiver.get(key) : null) != null) {
            JsonElement jsonElement = receiver.get(key);
            return jsonElement.getAsString();
        }
        return null;
    }

    /**
     * Null for null input. Any exception is swallowed, so malformed text or a non-object such as
     * "[1]", which getAsJsonObject rejects, also gives null.
     */
    public static final JsonObject parseJsonObject(String jsonString) {
        JsonObject jsonObject = null;
        try {
            if (jsonString != null) {
                JsonElement jsonElement = new JsonParser().parse(jsonString);
                Intrinsics.checkExpressionValueIsNotNull(jsonElement, "JsonParser().parse(jsonString)");
                jsonObject = jsonElement.getAsJsonObject();
            }
        } catch (Exception e) {
        }
        return jsonObject;
    }
}
