/*
 * Renders the charts drawer entry: a drawable icon, a label translated for the current language,
 * and a click passing "charts" to the navigation callback.
 */
package com.solnovia.app.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource

import com.solnovia.app.R
import com.solnovia.app.data.api.TranslationService

internal class AppDrawerChartsItem(private val currentLangCode: MutableState<String>, private val onNavigate: (String) -> Unit) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Reading currentLangCode.value here lets a language change recompose the label.
        DrawerItem(
            painterResource(R.drawable.ic_chart),
            TranslationService.translate("charts", currentLangCode.value),
            onClick = { onNavigate("charts") }
        )
    }
}
