/*
 * Loads the Disawar game list from GameRepository and exposes it as a StateFlow of DisawarUiState.
 * loadGames sets Loading, awaits the repository's Result, then maps success to Success and failure
 * to Error.
 */
package com.solnovia.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solnovia.app.data.api.GameRepository

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class DisawarViewModel(private val repository: GameRepository) : ViewModel() {

    private val _uiState = MutableStateFlow<DisawarUiState>(DisawarUiState.Loading)
    val uiState: StateFlow<DisawarUiState> = _uiState

    /**
     * Each call starts a new coroutine without cancelling earlier ones, so the last to finish sets
     * the state.
     */
    fun loadGames(phoneNumber: String) {
        viewModelScope.launch {
            _uiState.value = DisawarUiState.Loading
            val result = repository.getDisawarGames(phoneNumber)
            result.onSuccess {
                _uiState.value = DisawarUiState.Success(it)
            }.onFailure {
                _uiState.value = DisawarUiState.Error(it.message ?: "Failed to load Disawar games")
            }
        }
    }
}
