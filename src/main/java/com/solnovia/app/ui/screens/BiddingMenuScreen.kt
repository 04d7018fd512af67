/*
 * Shows the bet types for one game as a two-column grid, under a top bar with the game name, the
 * translated session label and the wallet balance. The balance comes from the view model's flow,
 * and a fetch is started once when the screen enters composition. MenuItemCard draws each card. A
 * tap passes the item's English title, not its translation key, to onGameClick, so callers route
 * on titles.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CallMerge
import androidx.compose.material.icons.filled.CropSquare
import androidx.compose.material.icons.filled.Filter2
import androidx.compose.material.icons.filled.Grid3x3
import androidx.compose.material.icons.filled.LooksOne
import androidx.compose.material.icons.filled.MergeType
import androidx.compose.material.icons.filled.Style
import androidx.compose.material.icons.filled.ViewModule
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnovia.app.data.api.TranslationService
import com.solnovia.app.viewmodel.WalletViewModel

@Composable
fun BiddingMenuScreen(
    gameName: String,
    sessionStatus: String,
    phoneNumber: String,
    walletVm: WalletViewModel,
    onBack: () -> Unit,
    onGameClick: (String) -> Unit
) {
    // collectAsState recomposes the top bar each time the balance flow emits. Until the fetch
    // lands, it shows whatever value the flow already holds.
    val walletBalance by walletVm.balance.collectAsState()
    val currentLang = TranslationService.LocalLanguage.current

    // Keyed on Unit, so the fetch runs once per entry into composition and not on recomposition.
    // If phoneNumber changes while the screen stays shown, nothing is fetched again.
    LaunchedEffect(Unit) { walletVm.fetchWalletBalance(phoneNumber) }

    // The order here is the grid order, filled left to right two per row. Titles are compared by
    // exact, case-sensitive equality in the filter below and are what onGameClick receives, so
    // renaming one here quietly drops it from the filtered menu. The fourth field is only the
    // translation key for the card label.
    val all = listOf(
        GameMenuItem("Single Digit", Color(0xFF7B207D), Icons.Default.LooksOne, "single_digit_menu"),
        GameMenuItem("Jodi", Color(0xFF1FCEB4), Icons.Default.Grid3x3, "jodi_menu"),
        GameMenuItem("Single Pana", Color(0xFF22C55E), Icons.Default.Style, "single_pana_menu"),
        GameMenuItem("Double Pana", Color(0xFF781CF2), Icons.Default.Style, "double_pana_menu"),
        GameMenuItem("Triple Pana", Color(0xFF1D66ED), Icons.Default.Style, "triple_pana_menu"),
        GameMenuItem("Half Sangam A", Color(0xFF3383F6), Icons.Default.CallMerge, "half_sangam_a_menu"),
        GameMenuItem("Half Sangam B", Color(0xFF9E23B2), Icons.Default.CallMerge, "half_sangam_b_menu"),
        GameMenuItem("Full Sangam", Color(0xFFE53935), Icons.Default.MergeType, "full_sangam_menu"),
        GameMenuItem("SP DP TP", Color(0xFF1CCBEE), Icons.Default.ViewModule, "sp_dp_tp_menu"),
        GameMenuItem("Odd Even", Color(0xFFFF7043), Icons.Default.Filter2, "odd_even_menu"),
        GameMenuItem("Red Bracket", Color(0xFFD81B60), Icons.Default.CropSquare, "red_bracket_menu")
    )

    // Outside the open session only single-number games are offered
    val menuItems = if (sessionStatus == "Open Session") all
    else all.filter { it.title in listOf("Single Digit", "Single Pana", "Double Pana", "Triple Pana", "SP DP TP", "Odd Even") }

    // Example: with any sessionStatus other than exactly "Open Session", 6 of the 11 items remain.
    // Jodi, Half Sangam A, Half Sangam B, Full Sangam and Red Bracket are dropped.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text(text = gameName, fontWeight = FontWeight.Bold, fontSize = 18.sp)
                        // The status is translated only for display. The raw, untranslated value
                        // drives the filter, so callers must pass it in the form the comparison
                        // above expects.
                        Text(text = TranslationService.translate(sessionStatus, currentLang), fontSize = 12.sp)
                    }
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
                actions = {
                    Text(
                        text = "₹ $walletBalance",
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(end = 16.dp)
                    )
                },
                windowInsets = WindowInsets(0.dp),
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.White)
            )
        }
    ) { padding ->
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .background(Color(0xFFF5F7FA)),
            contentPadding = PaddingValues(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Items are keyed by position, so the same list in a different order reuses cells by
            // index.
            items(menuItems) { item ->
                MenuItemCard(item, currentLang) {
                    // This passes the title rather than translationKey, so the callback gets the
                    // same string in every language.
                    onGameClick(item.title)
                }
            }
        }
    }
}

/**
 * Draws one square-ish card: a colored circle holding the icon, a divider in the same color, then
 * the translated label. Its width comes from the grid cell, and aspectRatio(0.85f) derives the
 * height as width / 0.85. For example, a 150dp cell gives about 176dp.
 */
@Composable
fun MenuItemCard(item: GameMenuItem, currentLang: String, onClick: () -> Unit) {
    Surface(
        modifier = Modifier
            .aspectRatio(0.85f)
            .clickable { onClick() }
            .shadow(elevation = 10.dp, shape = RoundedCornerShape(12.dp)),
        shape = RoundedCornerShape(12.dp),
        color = Color.White
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The circle is a fixed 75dp, and the divider below is set to the same width so the
            // two line up.
            Surface(
                modifier = Modifier.size(75.dp),
                shape = CircleShape,
                color = item.color
            ) {
                // The Box centers the 36dp icon inside the 75dp circle, leaving about 19.5dp on
                // each side.
                Box(contentAlignment = Alignment.Center) {
                    Icon(
                        imageVector = item.icon,
                        contentDescription = item.title,
                        tint = Color.White,
                        modifier = Modifier.size(36.dp)
                    )
                }
            }
            Spacer(Modifier.height(16.dp))
            HorizontalDivider(modifier = Modifier.width(75.dp), thickness = 3.dp, color = item.color)
            Spacer(Modifier.height(16.dp))
            // The label is looked up with translationKey, not title, and the lookup runs again on
            // every recomposition with the language in effect at that time.
            Text(
                text = TranslationService.translate(item.translationKey, currentLang),
                color = Color.Black.copy(0.87f),
                fontSize = 14.sp,
                fontWeight = FontWeight.W700,
                textAlign = TextAlign.Center
            )
        }
    }
}
