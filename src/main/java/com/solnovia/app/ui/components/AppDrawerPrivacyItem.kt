/*
 * Renders the privacy drawer entry with a vector icon, a translated label and a click navigating
 * to "privacy".
 */
package com.solnovia.app.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.solnovia.app.data.api.TranslationService

internal class AppDrawerPrivacyItem(private val currentLangCode: MutableState<String>, private val onNavigate: (String) -> Unit) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The label is read from currentLangCode on each composition, so it follows language
        // changes.
        DrawerItem(
            Icons.Outlined.Lock,
            TranslationService.translate("privacy_policy", currentLangCode.value),
            onClick = { onNavigate("privacy") }
        )
    }
}
