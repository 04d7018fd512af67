/*
 * Load states for a chart: in progress, a loaded list of ChartEntry rows, or error text.
 */
package com.solnovia.app.viewmodel

sealed class ChartUiState {
    object Loading : ChartUiState()
    data class Success(val entries: List<ChartEntry>) : ChartUiState()
    data class Error(val message: String) : ChartUiState()
}
