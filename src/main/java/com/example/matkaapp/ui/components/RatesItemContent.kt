/*
 * Draws a drawer row using the rupee drawable and the translated "game_rates" label; clicking it
 * passes route "rates" to onNavigate.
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
 * Drawer entry that navigates to the game rates screen.
 */
internal class RatesItemContent(
    private val currentLangCode: String,
    private val onNavigate: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // painterResource is composable and must run inside this @Composable invoke, which is why
        // the icon is loaded here rather than in the constructor.
        val painter = painterResource(R.drawable.ic_rupee)
        val title = TranslationService.translate("game_rates", currentLangCode)
        val onClick = remember(onNavigate) { { onNavigate("rates") } }
        
        DrawerItem(painter, title, onClick = onClick)
    }
}
