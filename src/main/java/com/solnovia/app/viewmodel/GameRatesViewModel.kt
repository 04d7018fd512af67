/*
 * Fetches game rates from one of two endpoints and publishes them through a StateFlow that starts
 * at Loading. Each loadRates call resets to Loading, then ends in a Success list or an Error.
 * Every raw row becomes a RateItem with a short code and a cycling color.
 */
package com.solnovia.app.viewmodel

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnovia.app.data.api.ApiService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class GameRatesViewModel(private val apiService: ApiService) : ViewModel() {

    /**
     * Only the read-only uiState view is exposed to callers.
     */
    private val _uiState = MutableStateFlow<GameRatesUiState>(GameRatesUiState.Loading)
    val uiState: StateFlow<GameRatesUiState> = _uiState

    // Map full names from API to short UI codes
    private val codeMap = mapOf(
        "Single Digit" to "SD",
        "Jodi Digit" to "JD",
        "Red Bracket" to "RB",
        "Single Pana" to "SP",
        "Double Pana" to "DP",
        "Triple Pana" to "TP",
        "Half Sangam" to "HS",
        "Full Sangam" to "FS",
        "Left Digit" to "LD",
        "Right Digit" to "RD"
    )

    // Predefined colors to cycle through
    private val colors = listOf(
        Color(0xFFDE297A), Color(0xFF8A3DED), Color(0xFFCC8C14), Color(0xFF219F4B),
        Color(0xFFDE1F46), Color(0xFF5554E2), Color(0xFFE96A13), Color(0xFF199BB4)
    )

    fun loadRates(isDisawar: Boolean) {
        viewModelScope.launch {
            _uiState.value = GameRatesUiState.Loading
            try {
                val response = if (isDisawar) apiService.getDisawarRates() else apiService.getRates()
                if (response.isSuccessful && response.body() != null) {
                    @Suppress("UNCHECKED_CAST")
                    val resultBody = response.body() as Map<String, Any?>
                    // Rows come from "result", else "data"; any non-list shape yields an empty
                    // Success.
                    val resultList = (resultBody["result"] ?: resultBody["data"]) as? List<*>

                    if (resultList != null) {
                        val mappedRates = resultList.mapIndexed { index, item ->
                            val itemMap = item as Map<*, *>
                            val typeStr = itemMap["type"]?.toString() ?: ""
                            // Unknown names fall back to their first two letters upper-cased, e.g.
                            // "Jackpot" gives "JA"; a missing type gives an empty code.
                            val shortCode = codeMap[typeStr] ?: typeStr.take(2).uppercase()
                            // Rates are the raw values after a rupee sign, so a missing field
                            // shows "₹null"; colors wrap, e.g. index 8 reuses the first color.
                            RateItem(
                                code = shortCode,
                                name = typeStr,
                                minRate = "₹${itemMap["min_value"]}",
                                maxRate = "₹${itemMap["max_value"]}",
                                color = colors[index % colors.size]
                            )
                        }
                        _uiState.value = GameRatesUiState.Success(mappedRates)
                    } else {
                         _uiState.value = GameRatesUiState.Success(emptyList())
                    }
                } else {
                    // Non-success status or a null body.
                    _uiState.value = GameRatesUiState.Error("Failed to fetch rates")
                }
            } catch (e: Exception) {
                // A message-less exception falls back to fixed text.
                _uiState.value = GameRatesUiState.Error(e.message ?: "Network Error")
            }
        }
    }
}
