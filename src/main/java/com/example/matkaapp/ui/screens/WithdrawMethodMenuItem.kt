/*
 * Draws one tappable card in the funds menu for the withdraw method. The instance keeps a language
 * code and a navigation callback, and a tap passes the route "withdraw_method" to that callback.
 */
package com.example.matkaapp.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.runtime.Composable
import com.solnovia.app.data.api.TranslationService
import com.solnovia.app.ui.screens.FundOptionCard

/**
 * Withdraw Method Menu Item Component
 */
class WithdrawMethodMenuItem(
    private val currentLang: String,
    private val onNavigate: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Both texts are looked up with the language fixed at construction, and the tap handler
        // only forwards the route without any other work.
        FundOptionCard(
            icon = Icons.Default.AccountBalance,
            title = TranslationService.translate("withdraw_method", currentLang),
            subtitle = TranslationService.translate("withdraw_method_subtitle_menu", currentLang),
            onClick = { onNavigate("withdraw_method") }
        )
    }
}
