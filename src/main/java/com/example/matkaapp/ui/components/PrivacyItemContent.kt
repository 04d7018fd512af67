/*
 * Shows a drawer row with the outlined lock vector and a translated label; its remembered click
 * handler asks onNavigate for route "privacy".
 */
package com.example.matkaapp.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.solnovia.app.data.api.TranslationService
import com.solnovia.app.ui.components.DrawerItem

/**
 * Drawer entry that navigates to the privacy policy screen.
 */
internal class PrivacyItemContent(
    private val currentLangCode: String,
    private val onNavigate: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val icon = Icons.Outlined.Lock
        // Looked up on every invocation rather than remembered, so the label follows whatever
        // currentLangCode this instance was built with.
        val title = TranslationService.translate("privacy_policy", currentLangCode)
        val onClick = remember(onNavigate) { { onNavigate("privacy") } }
        
        DrawerItem(icon, title, onClick = onClick)
    }
}
