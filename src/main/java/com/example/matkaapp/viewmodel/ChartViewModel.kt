/*
 * Fetches a results chart through ApiService and publishes it as ChartUiState for the screen to
 * observe. loadChart picks the Disawar or the per-game endpoint and maps the body's row list into
 * ChartEntry values in one of two shapes. It then drops undated rows and sorts the rest newest
 * first, while a failed response or any exception publishes Error.
 */
package com.example.matkaapp.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.matkaapp.data.api.ApiService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ChartViewModel(private val apiService: ApiService) : ViewModel() {

    private val _uiState = MutableStateFlow<ChartUiState>(ChartUiState.Loading)
    /**
     * Read-only view of _uiState, which starts as Loading before any loadChart call.
     */
    val uiState: StateFlow<ChartUiState> = _uiState

    fun loadChart(phoneNumber: String, gameName: String, isDisawar: Boolean) {
        viewModelScope.launch {
            // Reset to Loading on every call so a reload does not keep showing the previous chart
            // or error.
            _uiState.value = ChartUiState.Loading
            try {
                val response = if (isDisawar) {
                    apiService.getDisawarChart(phoneNumber)
                } else {
                    apiService.getGameChart(phoneNumber, gameName)
                }

                // Both checks are needed: a successful status with no body still falls through to
                // Error.
                if (response.isSuccessful && response.body() != null) {
                    val data = response.body()!!
                    // Rows are taken from the "result" key, else from "data"; if neither holds a
                    // list, the chart is empty rather than failing.
                    val list = (data["result"] ?: data["data"]) as? List<Map<String, Any>> ?: emptyList()

                    val entries = if (isDisawar) {
                        // The Disawar endpoint returns rows for many games, so only rows whose
                        // game_name matches gameName, ignoring case, are kept; missing digits show
                        // as "*" and a missing jodi as "**".
                        list.filter { (it["game_name"]?.toString() ?: "").lowercase() == gameName.lowercase() }
                            .map { item ->
                                ChartEntry(
                                    date = item["result_date"]?.toString() ?: "",
                                    leftDigit = item["left_digit"]?.toString() ?: "*",
                                    jodi = item["jodi"]?.toString() ?: "**",
                                    rightDigit = item["right_digit"]?.toString() ?: "*"
                                )
                            }
                    } else {
                        list.map { item ->
                            // Values come as "pana-digit"
                            val openStr = item["open_number"]?.toString() ?: ""
                            var openPana = ""
                            var openDigit = ""
                            // For example "123-6" gives openPana "123" and openDigit "6", while a
                            // lone "-" or a value with no hyphen leaves both empty; the close
                            // value below is split the same way.
                            if (openStr != "-" && openStr.contains("-")) {
                                val parts = openStr.split("-")
                                openPana = parts[0]
                                openDigit = if (parts.size > 1) parts[1] else ""
                            }

                            val closeStr = item["close_number"]?.toString() ?: ""
                            var closePana = ""
                            var closeDigit = ""
                            if (closeStr != "-" && closeStr.contains("-")) {
                                val parts = closeStr.split("-")
                                closePana = parts[0]
                                closeDigit = if (parts.size > 1) parts[1] else ""
                            }

                            ChartEntry(
                                date = item["result_date"]?.toString() ?: "",
                                openPana = openPana,
                                openDigit = openDigit,
                                closePana = closePana,
                                closeDigit = closeDigit
                            )
                        }
                    }

                    // Show latest at top
                    val sortedEntries = entries.filter { it.date.isNotEmpty() }
                        .sortedByDescending { it.date }

                    _uiState.value = ChartUiState.Success(sortedEntries)
                } else {
                    _uiState.value = ChartUiState.Error("Failed to fetch chart data")
                }
            } catch (e: Exception) {
                // Exceptions from the request or from reading the body end here; a null message
                // falls back to a fixed text.
                _uiState.value = ChartUiState.Error(e.message ?: "Network error")
            }
        }
    }
}
