/*
 * Loading, then either the fetched wallet rows or an error message for the history screens.
 */
package com.solnovia.app.viewmodel

sealed class WalletHistoryUiState {
    object Loading : WalletHistoryUiState()
    data class Success(val transactions: List<WalletHistoryModel>) : WalletHistoryUiState()
    data class Error(val message: String) : WalletHistoryUiState()
}
