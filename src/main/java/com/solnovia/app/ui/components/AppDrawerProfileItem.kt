/*
 * Renders the profile drawer entry with a vector icon, a translated label and a click that sends
 * "profile" to onNavigate.
 */
package com.solnovia.app.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Person
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.solnovia.app.data.api.TranslationService

internal class AppDrawerProfileItem(private val currentLangCode: MutableState<String>, private val onNavigate: (String) -> Unit) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Key "my_profile" picks the label; the click sends a different string, "profile", as the
        // route.
        DrawerItem(
            Icons.Outlined.Person,
            TranslationService.translate("my_profile", currentLangCode.value),
            onClick = { onNavigate("profile") }
        )
    }
}
