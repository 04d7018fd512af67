/*
 * Fetches game rates from ApiService, either the Disawar set or the regular set, and publishes the
 * outcome as a GameRatesUiState stream. A call to loadRates moves the state to Loading, then to
 * Success with RateItem rows, or to Error. Each entry of the response becomes a RateItem with a
 * short code, rupee-prefixed min and max values, and a color picked by its position. The state
 * starts as Loading, so the UI shows loading until the first call finishes.
 */
package com.example.matkaapp.viewmodel

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.matkaapp.data.api.ApiService
import com.solnovia.app.viewmodel.RateItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class GameRatesViewModel(
    private val apiService: ApiService
) : ViewModel() {

    private val _uiState = MutableStateFlow<GameRatesUiState>(GameRatesUiState.Loading)
    val uiState: StateFlow<GameRatesUiState> = _uiState

    // Mapping for proper 2-letter display codes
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

    /**
     * The index of an entry modulo the eight colors picks its color, so the ninth row (index 8)
     * uses the first color again.
     */
    private val colors = listOf(
        Color(0xFFDE297A),
        Color(0xFF8A3DED),
        Color(0xFFCC8C14),
        Color(0xFF219F4B),
        Color(0xFFDE1F46),
        Color(0xFF5554E2),
        Color(0xFFE96A13),
        Color(0xFF199BB4)
    )

    fun loadRates(isDisawar: Boolean) {
        viewModelScope.launch {
            // Each call resets to Loading. Calls are not cancelled, so with overlapping calls the
            // last one to finish sets the state.
            _uiState.value = GameRatesUiState.Loading
            try {
                val response = if (isDisawar) apiService.getDisawarRates() else apiService.getRates()
                if (response.isSuccessful && response.body() != null) {
                    // The cast is unchecked; if the body is not a map, the error is thrown here or
                    // when it is read, and the catch below turns it into Error.
                    val data = response.body() as Map<String, Any?>
                    // "data" is read only when "result" is missing or null. A value that is not a
                    // list gives null and so an empty Success.
                    val resultList = (data["result"] ?: data["data"]) as? List<Map<String, Any?>>

                    if (resultList != null) {
                        val parsedRates = resultList.mapIndexed { index, item ->
                            val typeName = item["type"]?.toString() ?: ""
                            
                            // Known types get a fixed code; others use their first two letters
                            val dynamicCode = when {
                                codeMap.containsKey(typeName) -> codeMap[typeName]!!
                                // A type that is not in codeMap, such as "Odd Even", becomes "OD".
                                // A one-letter type is just uppercased, and an empty type gives an
                                // empty code.
                                typeName.length >= 2 -> typeName.substring(0, 2).uppercase()
                                else -> typeName.uppercase()
                            }

                            RateItem(
                                code = dynamicCode,
                                name = typeName,
                                minRate = "₹${item["min_value"]}",
                                maxRate = "₹${item["max_value"]}",
                                // Colors rotate by position
                                color = colors[index % colors.size]
                            )
                        }
                        _uiState.value = GameRatesUiState.Success(parsedRates)
                    } else {
                        _uiState.value = GameRatesUiState.Success(emptyList())
                    }
                } else {
                    // Both an unsuccessful HTTP status and an empty body end up here.
                    _uiState.value = GameRatesUiState.Error("Failed to fetch rates")
                }
            } catch (e: Exception) {
                // Any failure from the network call or from parsing ends up here. A null exception
                // message falls back to "Network Error".
                _uiState.value = GameRatesUiState.Error(e.message ?: "Network Error")
            }
        }
    }
}
