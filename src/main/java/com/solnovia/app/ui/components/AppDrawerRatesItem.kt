/*
 * Renders the rates drawer entry: a drawable icon, a label translated from key "game_rates" and a
 * click passing "rates" to onNavigate.
 */
package com.solnovia.app.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource

import com.solnovia.app.R
import com.solnovia.app.data.api.TranslationService

internal class AppDrawerRatesItem(private val currentLangCode: MutableState<String>, private val onNavigate: (String) -> Unit) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Because currentLangCode.value is read during composition, changing that state redraws
        // this label in the new language.
        DrawerItem(
            painterResource(R.drawable.ic_rupee),
            TranslationService.translate("game_rates", currentLangCode.value),
            onClick = { onNavigate("rates") }
        )
    }
}
