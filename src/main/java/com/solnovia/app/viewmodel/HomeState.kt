/*
 * Three home screen states: loading, a loaded list of games, or an error message.
 */
package com.solnovia.app.viewmodel

import com.solnovia.app.data.models.GameModel

sealed class HomeState {
    object Loading : HomeState()
    data class Success(val games: List<GameModel>) : HomeState()
    data class Error(val message: String) : HomeState()
}
