/*
 * Wraps the bid-history fetch in a no-argument callback, so a button or effect can trigger it
 * later with the filters and date holders captured here.
 */
package com.example.matkaapp.ui.screens

import androidx.compose.runtime.MutableState
import com.solnovia.app.ui.screens.fetchData
import com.solnovia.app.viewmodel.HistoryViewModel
import java.time.format.DateTimeFormatter

/**
 * Building the lambda runs nothing; fetchData runs on each invocation and receives the
 * MutableState holders themselves, not copies of their current values.
 */
internal fun BidHistoryFetchAction(viewModel: HistoryViewModel, phoneNumber: String, apiFormatter: DateTimeFormatter, isWinning: Boolean, isDisawar: Boolean, fromDate: MutableState<String>, toDate: MutableState<String>, dateError: MutableState<String>): () -> Unit = {
    fetchData(viewModel, phoneNumber, apiFormatter, isWinning, isDisawar, fromDate, toDate, dateError)
}
