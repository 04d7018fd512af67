/*
 * Draws one tappable card in the funds menu for withdrawing funds. The instance keeps a language
 * code and a navigation callback, and a tap passes a route string to that callback.
 */
package com.example.matkaapp.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoveToInbox
import androidx.compose.runtime.Composable
import com.solnovia.app.data.api.TranslationService
import com.solnovia.app.ui.screens.FundOptionCard

/**
 * Withdraw Fund Menu Item Component
 */
class WithdrawFundMenuItem(
    private val currentLang: String,
    private val onNavigate: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The route "withdraw_fund" is a separate string from the "withdraw_funds" translation
        // key. Changing one leaves the other as it is.
        FundOptionCard(
            icon = Icons.Default.MoveToInbox,
            title = TranslationService.translate("withdraw_funds", currentLang),
            subtitle = TranslationService.translate("withdraw_funds_subtitle", currentLang),
            onClick = { onNavigate("withdraw_fund") }
        )
    }
}
