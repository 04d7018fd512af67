/*
 * Fetches one game's result chart from ApiService, turns each raw row map into a ChartEntry, and
 * publishes Loading, Success or Error through a StateFlow. loadChart picks the Disawar endpoint or
 * the per-game endpoint. Disawar rows are filtered by game name and keep their digit and jodi
 * fields, while other rows have their open and close strings split on a hyphen. Both paths then
 * drop dateless entries and order the rest by date before Success is set.
 */
package com.solnovia.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solnovia.app.data.api.ApiService

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ChartViewModel(private val apiService: ApiService) : ViewModel() {

    /**
     * Starts as Loading so collectors see a loading state before the first loadChart call; only
     * this class writes it.
     */
    private val _uiState = MutableStateFlow<ChartUiState>(ChartUiState.Loading)
    val uiState: StateFlow<ChartUiState> = _uiState

    fun loadChart(phoneNumber: String, gameName: String, isDisawar: Boolean) {
        viewModelScope.launch {
            // Reset on every call so a repeat load, such as switching games, never shows the
            // previous Success or Error.
            _uiState.value = ChartUiState.Loading
            try {
                val response = if (isDisawar) {
                    apiService.getDisawarChart(phoneNumber = phoneNumber)
                } else {
                    apiService.getGameChart(phoneNumber = phoneNumber, gameName = gameName)
                }

                if (response.isSuccessful && response.body() != null) {
                    val body = response.body()!!
                    // Rows come from "result", falling back to "data"; if neither holds a list,
                    // rawList is empty and Success carries an empty list.
                    val rawList = (body["result"] ?: body["data"]) as? List<*> ?: emptyList<Any>()

                    var entries = if (isDisawar) {
                        // The Disawar call gets no gameName, so rows are matched here
                        // case-insensitively; a row lacking game_name becomes "" and matches only
                        // an empty gameName. A non-map row throws and ends in Error.
                        rawList
                            .filter { item ->
                                val map = item as Map<String, Any?>
                                (map["game_name"]?.toString()?.lowercase() ?: "") == gameName.lowercase()
                            }
                            .map { item ->
                                val map = item as Map<String, Any?>
                                // Missing fields show "*" or "**"; a missing date becomes "" and
                                // the entry is dropped below.
                                ChartEntry(
                                    date = map["result_date"]?.toString() ?: "",
                                    leftDigit = map["left_digit"]?.toString() ?: "*",
                                    jodi = map["jodi"]?.toString() ?: "**",
                                    rightDigit = map["right_digit"]?.toString() ?: "*"
                                )
                            }
                    } else {
                        rawList.map { item ->
                            val map = item as Map<String, Any?>
                            
                            // Parse Open: "415-6"
                            val openStr = map["open_number"]?.toString() ?: ""
                            var openPana = ""
                            var openDigit = ""
                            // Only text containing a hyphen is split: "415-6" gives pana "415" and
                            // digit "6", while "-" alone or "415" leaves both empty; parts after
                            // the second are ignored.
                            if (openStr != "-" && openStr.contains("-")) {
                                val parts = openStr.split("-")
                                openPana = parts[0]
                                openDigit = if (parts.size > 1) parts[1] else ""
                            }

                            // Parse Close: "809-9"
                            val closeStr = map["close_number"]?.toString() ?: ""
                            var closePana = ""
                            var closeDigit = ""
                            // Same rule for the close value, so "809-9" gives pana "809" and digit
                            // "9".
                            if (closeStr != "-" && closeStr.contains("-")) {
                                val parts = closeStr.split("-")
                                closePana = parts[0]
                                closeDigit = if (parts.size > 1) parts[1] else ""
                            }

                            ChartEntry(
                                date = map["result_date"]?.toString() ?: "",
                                openPana = openPana,
                                openDigit = openDigit,
                                closePana = closePana,
                                closeDigit = closeDigit
                            )
                        }
                    }

                    // Filter out entries without a date and sort newest first
                    entries = entries.filter { it.date.isNotEmpty() }.sortedByDescending { it.date }

                    // The sort above compares dates as text, so newest-first holds only when
                    // result_date text sorts chronologically.
                    _uiState.value = ChartUiState.Success(entries)
                } else {
                    // A non-success status or a null body lands here with a fixed message.
                    _uiState.value = ChartUiState.Error("Failed to fetch chart data")
                }
            } catch (e: Exception) {
                // Network failures and row cast failures both end here; a null message falls back
                // to "Network error".
                _uiState.value = ChartUiState.Error(e.message ?: "Network error")
            }
        }
    }
}
