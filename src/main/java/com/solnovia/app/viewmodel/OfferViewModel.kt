/*
 * Fetches offers from the API in the view model scope and exposes the outcome as an OfferState
 * flow. The flow starts at Loading and returns to it on each call. The untyped response map is
 * read by its success, data and msg keys.
 */
package com.solnovia.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnovia.app.data.api.ApiService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class OfferViewModel(private val apiService: ApiService) : ViewModel() {

    private val _offerState = MutableStateFlow<OfferState>(OfferState.Loading)
    val offerState: StateFlow<OfferState> = _offerState

    fun fetchOffers() {
        viewModelScope.launch {
            _offerState.value = OfferState.Loading
            try {
                val response = apiService.getOffers()

                if (response.isSuccessful && response.body() != null) {
                    val responseBody = response.body()!!
                    // Success flag is compared by its string form against "1"
                    val successVal = responseBody["success"]
                    // A number 1 or the text "1" both pass, but a missing key or other text, such
                    // as 1.0, fails.
                    val isSuccess = successVal?.toString() == "1"

                    if (isSuccess) {
                        // A data value that is missing or not a list gives Success with an empty
                        // list, not Error, and element types are not checked.
                        val offers = (responseBody["data"] as? List<Map<String, Any>>) ?: emptyList()
                        _offerState.value = OfferState.Success(offers)
                    } else {
                        val message = responseBody["msg"]?.toString() ?: "No offers found"
                        _offerState.value = OfferState.Error(message)
                    }
                } else {
                    _offerState.value = OfferState.Error("Failed to fetch offers")
                }
            } catch (e: Exception) {
                // Exceptions thrown by the call also end in Error.
                _offerState.value = OfferState.Error(e.message ?: "Network error")
            }
        }
    }
}
