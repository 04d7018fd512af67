/*
 * Renders the history drawer entry: a drawable icon, a translated label and a navigation click.
 */
package com.solnovia.app.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource

import com.solnovia.app.R
import com.solnovia.app.data.api.TranslationService

internal class AppDrawerHistoryItem(private val currentLangCode: MutableState<String>, private val onNavigate: (String) -> Unit) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The translation key "transaction_history" and the route "history" differ, so renaming
        // one does not change the other.
        DrawerItem(
            painterResource(R.drawable.ic_history),
            TranslationService.translate("transaction_history", currentLangCode.value),
            onClick = { onNavigate("history") }
        )
    }
}
