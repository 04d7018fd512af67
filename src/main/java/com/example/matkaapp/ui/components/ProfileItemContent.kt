/*
 * Renders the profile drawer row: an outlined person vector, a label from key "my_profile" in the
 * stored language, and a click that sends "profile".
 */
package com.example.matkaapp.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Person
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.solnovia.app.data.api.TranslationService
import com.solnovia.app.ui.components.DrawerItem

/**
 * Drawer entry that navigates to the profile screen.
 */
internal class ProfileItemContent(
    private val currentLangCode: String,
    private val onNavigate: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val icon = Icons.Outlined.Person
        val title = TranslationService.translate("my_profile", currentLangCode)
        // Remembered against onNavigate so DrawerItem receives a stable lambda between
        // recompositions while the callback is unchanged.
        val onClick = remember(onNavigate) { { onNavigate("profile") } }
        
        DrawerItem(icon, title, onClick = onClick)
    }
}
