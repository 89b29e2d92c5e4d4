package com.prirarix.servicebao.utils

import app.web.CachedResponses

/**
 * Country dialling codes from the GetCountryCode list cached at start-up
 * (CachedResponses.countryCodes). getCodes() gives the spinner rows ("name code") and
 * getCode(position) the dialling code of the same row, e.g. "+852", so both keep the list's order.
 */
object CountryCodes {

    @JvmStatic
    fun getCodes(): List<String> = list().map { if (it.name.isNullOrEmpty()) it.code else "${it.name} ${it.code}" }

    @JvmStatic
    fun getCode(position: Int): String? = list().getOrNull(position)?.code

    /**
     * Empty until the cache holds a list.
     */
    private fun list() = CachedResponses.countryCodes?.responseData?.countryCodeList ?: emptyList()
}
