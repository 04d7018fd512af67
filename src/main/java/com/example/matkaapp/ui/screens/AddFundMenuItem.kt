/*
 * Draws one tappable card in the funds menu for adding funds. The instance keeps a language code
 * and a navigation callback, and a tap passes the route "add_fund" to that callback.
 */
package com.example.matkaapp.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.runtime.Composable
import com.solnovia.app.data.api.TranslationService
import com.solnovia.app.ui.screens.FundOptionCard

/**
 * Add Fund Menu Item Component
 */
class AddFundMenuItem(
    private val currentLang: String,
    private val onNavigate: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Title and subtitle are translated from the language stored at construction, so showing
        // another language needs a new instance.
        FundOptionCard(
            icon = Icons.Default.AddCircle,
            title = TranslationService.translate("add_fund_badge", currentLang),
            subtitle = TranslationService.translate("add_fund_subtitle_menu", currentLang),
            onClick = { onNavigate("add_fund") }
        )
    }
}
