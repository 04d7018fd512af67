/*
 * Renders the help and support drawer entry with a vector icon, a translated label and a click
 * navigating to "support".
 */
package com.solnovia.app.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Help
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.solnovia.app.data.api.TranslationService

internal class AppDrawerSupportItem(private val currentLangCode: MutableState<String>, private val onNavigate: (String) -> Unit) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The click sends "support", not the translation key "help_support", so routes and keys
        // are separate strings.
        DrawerItem(
            Icons.Default.Help,
            TranslationService.translate("help_support", currentLangCode.value),
            onClick = { onNavigate("support") }
        )
    }
}
