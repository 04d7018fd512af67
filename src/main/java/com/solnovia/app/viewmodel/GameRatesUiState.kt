/*
 * Rates screen states: loading, a list of rate items, or an error.
 */
package com.solnovia.app.viewmodel

sealed class GameRatesUiState {
    object Loading : GameRatesUiState()
    data class Success(val rates: List<RateItem>) : GameRatesUiState()
    data class Error(val message: String) : GameRatesUiState()
}
