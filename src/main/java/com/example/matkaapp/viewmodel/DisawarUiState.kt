/*
 * Screen states for the Disawar games list: loading, loaded games, or an error message.
 */
package com.example.matkaapp.viewmodel

import com.solnovia.app.data.models.DisawarGameModel

sealed class DisawarUiState {
    object Loading : DisawarUiState()
    data class Success(val games: List<DisawarGameModel>) : DisawarUiState()
    data class Error(val message: String) : DisawarUiState()
}
