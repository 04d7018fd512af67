/*
 * Renders a lazy-list drawer row from a drawable icon and a label translated for the stored
 * language; clicking it sends route "charts" to onNavigate.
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
 * Drawer entry that navigates to the charts screen.
 */
internal class ChartsItemContent(
    private val currentLangCode: String,
    private val onNavigate: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val painter = painterResource(R.drawable.ic_chart)
        val title = TranslationService.translate("charts", currentLangCode)
        // Keyed on onNavigate, so recompositions reuse one handler until a different callback
        // arrives.
        val onClick = remember(onNavigate) { { onNavigate("charts") } }
        
        DrawerItem(painter, title, onClick = onClick)
    }
}
