/*
 * Renders a lazy-list drawer row from a Material vector icon and a translated label; clicking it
 * calls onNavigate with route "support".
 */
package com.example.matkaapp.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Help
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.solnovia.app.data.api.TranslationService
import com.solnovia.app.ui.components.DrawerItem

/**
 * Drawer entry that navigates to the help and support screen.
 */
internal class HelpItemContent(
    private val currentLangCode: String,
    private val onNavigate: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val icon = Icons.Default.Help
        val title = TranslationService.translate("help_support", currentLangCode)
        // The route differs from the translation key "help_support", so changing one does not
        // change the other; the handler is remembered per onNavigate instance.
        val onClick = remember(onNavigate) { { onNavigate("support") } }
        
        DrawerItem(icon, title, onClick = onClick)
    }
}
