/*
 * Loads games for a phone number and slider entries from the repository in the view model's
 * coroutine scope, and publishes them as read-only state flows. Games move through Loading,
 * Success and Error, while sliders are a plain list.
 */
package com.solnovia.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnovia.app.data.api.GameRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class HomeViewModel(private val repository: GameRepository) : ViewModel() {

    private val _homeState = MutableStateFlow<HomeState>(HomeState.Loading)
    val homeState: StateFlow<HomeState> = _homeState

    // Sliders - separate state
    private val _sliders = MutableStateFlow<List<String>>(emptyList())
    val sliders: StateFlow<List<String>> = _sliders

    fun fetchGames(phoneNumber: String) {
        viewModelScope.launch {
            _homeState.value = HomeState.Loading
            val result = repository.getGames(phoneNumber)
            
            result.onSuccess { games ->
                _homeState.value = HomeState.Success(games)
            }
            // A failure replaces Loading with Error, using a fixed text when the exception has no
            // message.
            result.exceptionOrNull()?.let { exception ->
                _homeState.value = HomeState.Error(exception.message ?: "Failed to load games")
            }
        }
    }

    fun fetchSliders() {
        viewModelScope.launch {
            val result = repository.getSliders()
            // On failure nothing is written, so observers keep the previous list, which starts
            // empty.
            result.onSuccess { sliderList ->
                _sliders.value = sliderList
            }
        }
    }
}
