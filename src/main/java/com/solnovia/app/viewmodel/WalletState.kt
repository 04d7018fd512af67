/*
 * Closed set of states: idle, loading, a loaded balance, an action message, or an error.
 */
package com.solnovia.app.viewmodel

sealed class WalletState {
    object Idle : WalletState()
    object Loading : WalletState()
    /**
     * Balance is held as text, not a number.
     */
    data class Success(val balance: String) : WalletState()
    data class ActionSuccess(val message: String) : WalletState()
    data class Error(val message: String) : WalletState()
}
