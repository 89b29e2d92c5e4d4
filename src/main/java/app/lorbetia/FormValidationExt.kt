/*
 * These extensions let Kotlin callers write FormValidation helpers as calls on the value itself.
 * Each passes its receiver, which may be null, and any key straight to the FormValidation method
 * of the same name and returns that result unchanged.
 */
package app.lorbetia

import com.google.gson.JsonObject
import com.prirarix.servicebao.widget.form.FormQuestionView

// The form helpers of FormValidation as the extension calls LorbeTiaFragment makes of them.

fun FormQuestionView?.getOptionDataList(): List<Pair<String?, String?>>? = FormValidation.getOptionDataList(this)

fun FormQuestionView?.getDateValue(): Long? = FormValidation.getDateValue(this)

fun FormQuestionView?.getFirstOptionData(): Pair<String?, String?>? = FormValidation.getFirstOptionData(this)

fun String?.isValidRange(): Boolean = FormValidation.isValidRange(this)

fun JsonObject?.getJsonString(key: String): String? = FormValidation.getJsonString(this, key)

fun String?.parseJsonObject(): JsonObject? = FormValidation.parseJsonObject(this)
