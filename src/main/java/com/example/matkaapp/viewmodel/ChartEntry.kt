/*
 * Holds one chart row as strings, with helpers that build display text for the jodi and for the
 * date.
 */
package com.example.matkaapp.viewmodel

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

data class ChartEntry(
    val date: String,
    val openPana: String = "",
    val openDigit: String = "",
    val closePana: String = "",
    val closeDigit: String = "",
    val leftDigit: String = "",
    val jodi: String = "",
    val rightDigit: String = ""
) {
    /**
     * The first matching rule wins. Open "4" and close "7" give "47", and open "4" alone gives
     * "4*". Otherwise jodi is used unless it is "**", then left+right if neither is empty or "*",
     * and finally "**".
     */
    fun getJodiDisplay(): String {
        if (openDigit.isNotEmpty() && closeDigit.isNotEmpty()) return "$openDigit$closeDigit"
        if (openDigit.isNotEmpty()) return "$openDigit*"
        if (jodi.isNotEmpty() && jodi != "**") return jodi
        if (leftDigit.isNotEmpty() && leftDigit != "*" && rightDigit.isNotEmpty() && rightDigit != "*") {
            return "$leftDigit$rightDigit"
        }
        return "**"
    }

    fun getFormattedDate(): String {
        return try {
            if (date.isEmpty()) return ""
            // The date must be ISO yyyy-MM-dd. Any other text is returned unchanged by the catch,
            // and the result puts a line break before the year inside parentheses.
            val parsedDate = LocalDate.parse(date)
            val formatter = DateTimeFormatter.ofPattern("dd MMM\nyyyy")
            "(${parsedDate.format(formatter)})"
        } catch (e: DateTimeParseException) {
            date
        }
    }
}
