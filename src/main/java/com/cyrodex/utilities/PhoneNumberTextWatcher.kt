package com.cyrodex.utilities

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import io.michaelrocks.libphonenumber.android.AsYouTypeFormatter
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil

/**
 * Formats a phone number field as the user types, for the given country. The field holds the
 * number without the calling code (the screens show "+code" beside it), unless internationalOnly
 * is true, in which case the "+code" prefix is kept in the field.
 */
class PhoneNumberTextWatcher(
    context: Context?,
    countryNameCode: String?,
    private val countryPhoneCode: Int,
    private val internationalOnly: Boolean
) : TextWatcher {

    private val formatter: AsYouTypeFormatter? = context?.let {
        PhoneNumberUtil.createInstance(it).getAsYouTypeFormatter(countryNameCode ?: "ZZ")
    }
    private var selfChange = false
    // Set when a single separator was deleted, so the digit before it goes too.
    private var deletedSeparatorAt = -1

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        if (selfChange) return
        deletedSeparatorAt =
            if (count == 1 && after == 0 && s[start] !in '0'..'9') start else -1
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        if (selfChange || formatter == null) return
        var text = s.toString()
        if (deletedSeparatorAt >= 0) {
            val digitIndex = text.substring(0, minOf(deletedSeparatorAt, text.length))
                .indexOfLast { it in '0'..'9' }
            if (digitIndex >= 0) text = text.removeRange(digitIndex, digitIndex + 1)
            deletedSeparatorAt = -1
        }
        var digits = text.filter { it in '0'..'9' }
        val prefix = "+$countryPhoneCode"
        if (text.trim().startsWith(prefix)) digits = digits.removePrefix(countryPhoneCode.toString())
        val formatted = if (digits.isEmpty()) "" else format(prefix, digits)
        if (formatted != s.toString()) {
            selfChange = true
            s.replace(0, s.length, formatted)
            selfChange = false
        }
    }

    private fun format(prefix: String, digits: String): String {
        formatter!!.clear()
        var out = ""
        for (c in prefix + digits) out = formatter.inputDigit(c)
        out = out.trim()
        if (internationalOnly) return out
        return if (out.startsWith(prefix)) out.substring(prefix.length).trim() else digits
    }
}
