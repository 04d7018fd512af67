/*
 * Draws one tappable card in the funds menu for deposit history. The instance keeps a language
 * code and a navigation callback, and a tap passes the route "deposit_history" to that callback.
 */
package com.example.matkaapp.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.History
import androidx.compose.runtime.Composable
import com.solnovia.app.data.api.TranslationService
import com.solnovia.app.ui.screens.FundOptionCard

/**
 * Deposit History Menu Item Component
 */
class DepositHistoryMenuItem(
    private val currentLang: String,
    private val onNavigate: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Uses the same History icon as the withdraw-history card. Only the translated text and
        // the route tell the two cards apart.
        FundOptionCard(
            icon = Icons.Default.History,
            title = TranslationService.translate("deposit_history", currentLang),
            subtitle = TranslationService.translate("deposit_history_subtitle_menu", currentLang),
            onClick = { onNavigate("deposit_history") }
        )
    }
}
