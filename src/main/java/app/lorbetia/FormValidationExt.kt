package app.lorbetia

import com.google.gson.JsonObject
import com.prirarix.servicebao.widget.form.FormQuestionView

// The form helpers of FormValidationKt as the extension calls LorbeTiaFragment makes of them.

fun FormQuestionView?.getOptionDataList(): List<Pair<String?, String?>>? = FormValidationKt.getOptionDataList(this)

fun FormQuestionView?.getDateValue(): Long? = FormValidationKt.getDateValue(this)

fun FormQuestionView?.getFirstOptionData(): Pair<String?, String?>? = FormValidationKt.getFirstOptionData(this)

fun String?.isValidRange(): Boolean = FormValidationKt.isValidRange(this)

fun JsonObject?.getJsonString(key: String): String? = FormValidationKt.getJsonString(this, key)

fun String?.parseJsonObject(): JsonObject? = FormValidationKt.parseJsonObject(this)
