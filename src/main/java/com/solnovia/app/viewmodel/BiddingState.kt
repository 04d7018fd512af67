package com.solnovia.app.viewmodel

/** The state of a bid submission. */
sealed class BiddingState {
    object Idle : BiddingState()
    object Loading : BiddingState()
    data class Success(val message: String) : BiddingState()
    data class Error(val message: String) : BiddingState()
}
