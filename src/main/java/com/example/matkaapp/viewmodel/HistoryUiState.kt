/*
 * Models the three states of a bid-history screen: loading, loaded bids, or failure message.
 */
package com.example.matkaapp.viewmodel

import com.solnovia.app.viewmodel.BidHistoryModel

sealed class HistoryUiState {
    object Loading : HistoryUiState()
    data class Success(val bids: List<BidHistoryModel>) : HistoryUiState()
    data class Error(val message: String) : HistoryUiState()
}
