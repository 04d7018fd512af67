/*
 * Wraps a call to fetchData with fixed arguments in an object usable wherever a no-argument
 * callback is expected.
 */
package com.solnovia.app.ui.screens

import androidx.compose.runtime.MutableState

import com.solnovia.app.viewmodel.HistoryViewModel

import java.time.LocalDate
import java.time.format.DateTimeFormatter

internal class FetchDataAction(
    private val viewModel    : HistoryViewModel,
    private val phoneNumber  : String,
    private val apiFormatter : DateTimeFormatter,
    private val isDisawar    : Boolean,
    private val fromDate     : MutableState<LocalDate>,
    private val toDate       : MutableState<LocalDate>,
    private val dateError    : MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The date and error holders are passed themselves rather than their current values, so
        // fetchData works with whatever state they hold.
        fetchData(viewModel, phoneNumber, apiFormatter, isDisawar, fromDate, toDate, dateError)
    }
}
