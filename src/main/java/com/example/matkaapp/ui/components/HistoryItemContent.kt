/*
 * Builds a drawer row in a lazy list from the history drawable and a label looked up in
 * TranslationService for currentLangCode.
 */
package com.example.matkaapp.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource

import com.solnovia.app.R
import com.solnovia.app.data.api.TranslationService
import com.solnovia.app.ui.components.DrawerItem

/**
 * Drawer entry that navigates to the transaction history screen.
 */
internal class HistoryItemContent(
    private val currentLangCode: String,
    private val onNavigate: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val painter = painterResource(R.drawable.ic_history)
        val title = TranslationService.translate("transaction_history", currentLangCode)
        // Sends "history", not the translation key; a new onNavigate yields a fresh lambda,
        // otherwise the remembered one is reused.
        val onClick = remember(onNavigate) { { onNavigate("history") } }
        
        DrawerItem(painter, title, onClick = onClick)
    }
}
