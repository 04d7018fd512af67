/*
 * Screen states for the results chart: loading, loaded entries, or an error message.
 */
package com.example.matkaapp.viewmodel

sealed class ChartUiState {
    object Loading : ChartUiState()
    data class Success(val entries: List<ChartEntry>) : ChartUiState()
    data class Error(val message: String) : ChartUiState()
}
