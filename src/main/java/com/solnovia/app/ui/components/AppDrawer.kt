/*
 * Draws the home drawer: a red header with the phone number and role, two language chips, then a
 * scrolling list of entries. Each entry sends a fixed key through onNavigate, except logout, which
 * calls onLogout. The chips only report the picked code through onLanguageChange. The drawer shows
 * a new language only after the caller provides the new value through LocalLanguage.
 */
package com.solnovia.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.FilterChip
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnovia.app.R
import com.solnovia.app.data.api.TranslationService
import com.solnovia.app.ui.theme.PrimaryRed

/**
 * The home drawer: the user's number, the language choice, and one item per key the home screen
 * handles. Each item hands its key to onNavigate.
 */
@Composable
fun AppDrawer(
    role: String,
    phoneNumber: String,
    onLanguageChange: (String) -> Unit,
    onNavigate: (String) -> Unit,
    onLogout: () -> Unit
) {
    val lang = TranslationService.LocalLanguage.current
    // Keyed on lang, this state holder is created again whenever lang changes, so its value always
    // matches the current language.
    val currentLangCode = remember(lang) { mutableStateOf(lang) }
    ModalDrawerSheet {
        Column(Modifier.fillMaxWidth().background(PrimaryRed).padding(20.dp)) {
            Text(phoneNumber, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Text(role, color = Color.White.copy(alpha = 0.8f), fontSize = 13.sp)
        }
        Row(Modifier.padding(horizontal = 20.dp, vertical = 8.dp)) {
            // Whether a chip is selected comes from lang, not from the click. A tapped chip
            // appears selected only after the caller feeds the new code back.
            listOf("en" to "English", "hi" to "हिंदी").forEach { (code, name) ->
                FilterChip(
                    selected = lang == code,
                    onClick = { onLanguageChange(code) },
                    label = { Text(name) },
                    modifier = Modifier.padding(end = 8.dp)
                )
            }
        }
        // ModalDrawerSheet lays out its content in a column, so weight(1f) gives the list all the
        // height left below the header and chips.
        LazyColumn(Modifier.weight(1f)) {
            // These entry classes are built and then invoked with the item's LazyItemScope.
            // Because this runs again on recomposition, a new instance is built each time.
            item { AppDrawerProfileItem(currentLangCode, onNavigate)(this) }
            // The wallet entry takes the plain lang string and reads no state holder. It picks up
            // a language change because it is rebuilt on every recomposition.
            item { AppDrawerWalletItem(lang, onNavigate)(this) }
            item { AppDrawerHistoryItem(currentLangCode, onNavigate)(this) }
            item { AppDrawerChartsItem(currentLangCode, onNavigate)(this) }
            item { AppDrawerRatesItem(currentLangCode, onNavigate)(this) }
            item {
                DrawerItem(painterResource(R.drawable.ic_offer), TranslationService.translate("offers", lang)) { onNavigate("offers") }
            }
            item {
                DrawerItem(Icons.Default.Share, TranslationService.translate("share_app", lang)) { onNavigate("share") }
            }
            item { AppDrawerSupportItem(currentLangCode, onNavigate)(this) }
            item { AppDrawerPrivacyItem(currentLangCode, onNavigate)(this) }
            // Logout gets onLogout directly rather than a key, so onNavigate never receives a
            // logout key.
            item {
                DrawerItem(painterResource(R.drawable.ic_logout), TranslationService.translate("logout", lang), onLogout)
            }
        }
    }
}
