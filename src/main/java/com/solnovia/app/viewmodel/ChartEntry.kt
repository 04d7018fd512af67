/*
 * Holds one chart row for a date and derives display text from it. jodiDisplay uses the first
 * usable source for the pair, and formattedDate turns an ISO date into a two-line label.
 */
package com.solnovia.app.viewmodel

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
    val jodiDisplay: String
        get() = when {
            // Open "4" with close "7" gives "47", and open "4" alone gives "4*". Otherwise the
            // value falls back to jodi, then to the left and right pair, and ends at "**" when
            // none of these is usable.
            openDigit.isNotEmpty() && closeDigit.isNotEmpty() -> openDigit + closeDigit
            openDigit.isNotEmpty() -> openDigit + "*"
            jodi.isNotEmpty() && jodi != "**" -> jodi
            leftDigit.isNotEmpty() && leftDigit != "*" && rightDigit.isNotEmpty() && rightDigit != "*" -> leftDigit + rightDigit
            else -> "**"
        }

    val formattedDate: String get() {
        return try {
            // An empty date returns "" directly. Any text that is not in yyyy-MM-dd form is
            // returned unchanged by the catch.
            if (date.isEmpty()) return ""
            val localDate = LocalDate.parse(date)
            // Puts day and month on one line and the year on the next, and the result is wrapped
            // in parentheses. Month names follow the default locale.
            val formatter = DateTimeFormatter.ofPattern("dd MMM\nyyyy")
            "(${localDate.format(formatter)})"
        } catch (e: DateTimeParseException) {
            date
        }
    }
}
