/*
 * Renders the wallet drawer row: the wallet drawable, a label translated for the stored language
 * code, and a click that sends route "wallet".
 */
package com.solnovia.app.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource

import com.solnovia.app.R
import com.solnovia.app.data.api.TranslationService

/**
 * Drawer entry that navigates to the wallet screen.
 */
internal class AppDrawerWalletItem(
    private val currentLangCode: String,
    private val onNavigate: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val painter = painterResource(R.drawable.ic_wallet)
        val title = TranslationService.translate("wallet", currentLangCode)
        // Here the route and the translation key match; the handler is rebuilt only when
        // onNavigate changes identity.
        val onClick = remember(onNavigate) { { onNavigate("wallet") } }
        
        DrawerItem(painter, title, onClick = onClick)
    }
}
