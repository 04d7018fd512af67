/*
 * States for loading Disawar games: in progress, a loaded list of DisawarGameModel, or a failure
 * message.
 */
package com.solnovia.app.viewmodel

import com.solnovia.app.data.models.DisawarGameModel

sealed class DisawarUiState {
    object Loading : DisawarUiState()
    data class Success(val games: List<DisawarGameModel>) : DisawarUiState()
    data class Error(val message: String) : DisawarUiState()
}
