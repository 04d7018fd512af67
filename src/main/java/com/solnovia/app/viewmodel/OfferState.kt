/*
 * Offer loading states: in progress, loaded offer maps, or error text.
 */
package com.solnovia.app.viewmodel

sealed class OfferState {
    object Loading : OfferState()
    data class Success(val offers: List<Map<String, Any>>) : OfferState()
    data class Error(val message: String) : OfferState()
}
