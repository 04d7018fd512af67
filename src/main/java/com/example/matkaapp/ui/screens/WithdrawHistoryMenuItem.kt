/*
 * Draws one tappable card in the funds menu for withdraw history. The instance keeps a language
 * code and a navigation callback, and a tap passes the route "withdraw_history" to that callback.
 */
package com.example.matkaapp.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.History
import androidx.compose.runtime.Composable
import com.solnovia.app.data.api.TranslationService
import com.solnovia.app.ui.screens.FundOptionCard

/**
 * Withdraw History Menu Item Component
 */
class WithdrawHistoryMenuItem(
    private val currentLang: String,
    private val onNavigate: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Uses the same History icon as the deposit-history card. The translation keys and the
        // route are what make this card distinct.
        FundOptionCard(
            icon = Icons.Default.History,
            title = TranslationService.translate("withdraw_history", currentLang),
            subtitle = TranslationService.translate("withdraw_history_subtitle_menu", currentLang),
            onClick = { onNavigate("withdraw_history") }
        )
    }
}
