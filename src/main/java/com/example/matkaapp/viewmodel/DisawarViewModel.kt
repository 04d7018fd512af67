/*
 * Loads the Disawar games list from GameRepository and exposes it as DisawarUiState. Each
 * loadGames call first publishes Loading, then Success or Error depending on what the repository
 * returns.
 */
package com.example.matkaapp.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.matkaapp.data.api.GameRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class DisawarViewModel(private val repository: GameRepository) : ViewModel() {

    private val _uiState = MutableStateFlow<DisawarUiState>(DisawarUiState.Loading)
    val uiState: StateFlow<DisawarUiState> = _uiState

    fun loadGames(phoneNumber: String) {
        viewModelScope.launch {
            _uiState.value = DisawarUiState.Loading
            // The repository's outcome sets either Success with the games or Error, using a fixed
            // text when the exception has no message.
            repository.getDisawarGames(phoneNumber)
                .onSuccess { games ->
                    _uiState.value = DisawarUiState.Success(games)
                }
                .onFailure { e ->
                    _uiState.value = DisawarUiState.Error(e.message ?: "Failed to load Disawar games")
                }
        }
    }
}
