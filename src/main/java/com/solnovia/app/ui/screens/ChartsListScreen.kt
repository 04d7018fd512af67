/*
 * Shows a searchable two-column grid of market names drawn from one of two view models, chosen by
 * isDisawar. On first entry it asks that view model to load games for phoneNumber, then follows
 * its state flow so each new emission recomposes the screen. The names are rebuilt from that state
 * on every recomposition and filtered by the remembered search text. The result is then shown as a
 * spinner, an empty message or the card grid. The top bar and search field are split into the
 * private composables below.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnovia.app.ui.theme.primaryRed
import com.solnovia.app.viewmodel.DisawarUiState
import com.solnovia.app.viewmodel.DisawarViewModel
import com.solnovia.app.viewmodel.HomeState
import com.solnovia.app.viewmodel.HomeViewModel

@Composable
fun ChartsListScreen(
    phoneNumber: String,
    isDisawar: Boolean,
    homeViewModel: HomeViewModel? = null,
    disawarViewModel: DisawarViewModel? = null,
    onBackClick: () -> Unit,
    onChartClick: (String) -> Unit
) {
    // remember keeps the typed query across recompositions, but it starts empty again whenever the
    // screen leaves and re-enters composition.
    var searchQuery by remember { mutableStateOf("") }

    // ── Fetch games on open ──────────────────────────────────────
    LaunchedEffect(Unit) {
        // Keyed on Unit, this runs once per entry into composition, so a later change of
        // phoneNumber or isDisawar does not fetch again. If the matching view model is null, no
        // load is started.
        if (isDisawar) disawarViewModel?.loadGames(phoneNumber)
        else homeViewModel?.fetchGames(phoneNumber)
    }

    // ── Collect ONLY game NAMES ──────────────────────────────────
    val gameNames = mutableListOf<String>()
    // These are plain locals, not remembered state: they are derived again from the collected flow
    // on each recomposition, so they can never go stale.
    var isLoading = false

    // When the flag points to a null view model, neither branch runs. The list stays empty with
    // isLoading false, so the "No charts found" view is shown.
    if (isDisawar && disawarViewModel != null) {
        val ui by disawarViewModel.uiState.collectAsState()
        // Any state other than Loading or Success leaves the list empty and isLoading false, which
        // also falls through to the empty view.
        isLoading = ui is DisawarUiState.Loading
        if (ui is DisawarUiState.Success)
            // The explicit cast is needed because ui is a delegated property, and Kotlin does not
            // smart-cast delegated properties after an is check.
            gameNames.addAll((ui as DisawarUiState.Success).games.map { it.gameName })
    } else if (!isDisawar && homeViewModel != null) {
        val ui by homeViewModel.homeState.collectAsState()
        isLoading = ui is HomeState.Loading
        if (ui is HomeState.Success)
            gameNames.addAll((ui as HomeState.Success).games.map { it.gameName })
    }

    // Matching is a case-insensitive substring test, so an empty query keeps every name, and "mor"
    // keeps "Morning" as well as "EVENING MORE". Duplicate names are kept as they are.
    val filtered = gameNames.filter { it.contains(searchQuery, ignoreCase = true) }

    // Twelve colours, handed to every card together with the filtered list.
    val cardColors = listOf(
        Color(0xFF7B207D), Color(0xFF1D66ED), Color(0xFF22C55E),
        Color(0xFFEF5350), Color(0xFF1FCEB4), Color(0xFF9E23B2),
        Color(0xFFFF7043), Color(0xFF1CCBEE), Color(0xFF3383F6),
        Color(0xFF781CF2), Color(0xFFD81B60), Color(0xFF1A7A4A)
    )

    // The padding the Scaffold supplies is applied to the Column below so the content starts under
    // the top bar.
    Scaffold(
        topBar = {
            Surface(color = Color.White, shadowElevation = 4.dp) {
            ChartsTopBar(onBackClick)
            }
        },
        containerColor = Color(0xFFF5F6FA)
    ) { padding ->

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
        ) {

            // ── Search ───────────────────────────────────────────
            Surface(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth()
                    .shadow(4.dp, RoundedCornerShape(12.dp)),
                shape = RoundedCornerShape(12.dp),
                color = Color.White,
                border = BorderStroke(1.dp, Color(0xFFE2E4EC))
            ) {
                // Each keystroke writes the query back, which recomposes the screen and runs the
                // filter again.
                SearchField(searchQuery) { searchQuery = it }
            }



            when {

                // ── Loading ──────────────────────────────────────
                isLoading -> Box(
                    Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = primaryRed)
                }
                // ── Empty ────────────────────────────────────────
                filtered.isEmpty() -> Box(
                    Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        // A null content description marks the icon as decorative, because the
                        // text below already carries the message.
                        Icon(
                            Icons.Default.BarChart, null,
                            modifier = Modifier.size(56.dp),
                            tint = Color.Gray.copy(alpha = 0.4f)
                        )
                        Spacer(Modifier.height(12.dp))
                        Text("No charts found", color = Color.Gray, fontSize = 15.sp, fontWeight = FontWeight.W600)
                    }
                }

                // ── Grid of 2 ────────────────────────────────────
                else -> LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(14.dp),
                    horizontalArrangement = Arrangement.spacedBy(14.dp)
                ) {
                    // Each card gets the filtered list and its position in it, so a tap opens the
                    // market shown on that card.
                    itemsIndexed(filtered) { index, _ ->
                        ChartsListItemContent(filtered, cardColors, onChartClick)(this, index)
                    }
                }
            }
        }
    }
}

/** Back arrow and the screen title. */
@Composable
private fun ChartsTopBar(onBack: () -> Unit) {
    // The title sits directly after the back button with no spacer, so it starts right beside the
    // arrow.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = onBack) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
        }
        Text("Charts", fontSize = 20.sp, fontWeight = FontWeight.Bold)
    }
}

/** The market search; every change is handed to [onChange]. */
@Composable
private fun SearchField(query: String, onChange: (String) -> Unit) {
    // The indicator colours are transparent so no underline is drawn, leaving the outer Surface's
    // border and rounded shape as the field's only outline. singleLine keeps Enter from adding a
    // newline to the query.
    TextField(
        value = query,
        onValueChange = onChange,
        modifier = Modifier.fillMaxWidth(),
        placeholder = { Text("Search market") },
        leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
        singleLine = true,
        colors = TextFieldDefaults.colors(
            focusedContainerColor = Color.White,
            unfocusedContainerColor = Color.White,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent
        )
    )
}
