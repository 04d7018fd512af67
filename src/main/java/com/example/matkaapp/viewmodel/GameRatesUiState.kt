/*
 * Models the three states of a game-rates screen: loading, loaded rate rows, or failure message.
 */
package com.example.matkaapp.viewmodel

import com.solnovia.app.viewmodel.RateItem

sealed class GameRatesUiState {
    object Loading : GameRatesUiState()
    data class Success(val rates: List<RateItem>) : GameRatesUiState()
    data class Error(val message: String) : GameRatesUiState()
}
