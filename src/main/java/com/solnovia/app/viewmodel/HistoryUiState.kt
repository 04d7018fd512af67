package com.solnovia.app.viewmodel

/**
 * Screen state for bid history: Loading, a Success list, Empty (a load that found no rows), or an
 * Error message.
 */
sealed class HistoryUiState {
    object Loading : HistoryUiState()
    object Empty : HistoryUiState()
    data class Success(val bids: List<BidHistoryModel>) : HistoryUiState()
    data class Error(val message: String) : HistoryUiState()
}
