package com.example.matkaapp.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource

import com.example.matkaapp.R
import com.example.matkaapp.data.api.TranslationService

/**
 * Drawer entry that navigates to the game rates screen.
 */
internal class RatesItemContent(
    private val currentLangCode: String,
    private val onNavigate: (String) -> Unit
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun LazyItemScope.invoke() {
        val painter = painterResource(R.drawable.ic_rupee)
        val title = TranslationService.translate("game_rates", currentLangCode)
        // The route is "rates" while the title key is "game_rates"; navigation must match the
        // route, not the key. The lambda is remembered per onNavigate.
        val onClick = remember(onNavigate) { { onNavigate("rates") } }
        
        DrawerItem(painter, title, onClick = onClick)
    }
}
