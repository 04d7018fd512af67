/*
 * Shows the Double Pana bid screen by handing every argument, the "Double Pana" title and
 * validDoublePanaNumbers to PanaBidScreen, which supplies the six values its input-row lambda
 * receives.
 */
package com.solnovia.app.ui.screens

import androidx.compose.runtime.Composable
import com.solnovia.app.viewmodel.BiddingViewModel
import com.solnovia.app.viewmodel.WalletViewModel

/** Double Pana bids: as Single Pana, with panas of exactly two equal digits. */
@Composable
fun DoublePanaScreen(
    gameName: String,
    sessionStatus: String,
    phoneNumber: String,
    viewModel: BiddingViewModel,
    walletViewModel: WalletViewModel,
    onBack: () -> Unit
) {
    PanaBidScreen(gameName, sessionStatus, phoneNumber, viewModel, walletViewModel, onBack, "Double Pana", validDoublePanaNumbers) {
            // The six parameters go to DoublePanaInputRow unchanged and in the same order, and the
            // resulting row object is then called with the lambda's receiver.
            dropdownExpanded, selectedSession, availableSessions, filteredSuggestions, panaDigit, suggestionsExpanded ->
        DoublePanaInputRow(dropdownExpanded, selectedSession, availableSessions, filteredSuggestions, panaDigit, suggestionsExpanded)(this)
    }
}
