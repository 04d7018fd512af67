/*
 * Renders the Gali Disawar dashboard from DisawarViewModel's uiState: a fixed grid of link buttons
 * comes first, followed by a spinner, an error text or the market cards according to the state.
 * Loading is started by a LaunchedEffect keyed on phoneNumber, so it runs when the screen enters
 * composition and again whenever the number changes, not on each recomposition. A market opens
 * only when its gameStatus is "1"; any other value shows a toast. Navigation is left to the caller
 * through onGameClick and onSpecialClick.
 */
package com.solnovia.app.ui.screens

import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnovia.app.data.models.DisawarGameModel
import com.solnovia.app.ui.theme.ErrorRed
import com.solnovia.app.ui.theme.primaryRed
import com.solnovia.app.viewmodel.DisawarUiState
import com.solnovia.app.viewmodel.DisawarViewModel

/**
 * Gali Disawar dashboard: links to win history, charts, bid history and rates (passed to
 * [onSpecialClick] as "winning_history", "charts", "bid_history", "game_rates"), then the markets.
 * A tap on an open market hands its name to [onGameClick].
 */
@Composable
fun DisawarScreen(
    vm: DisawarViewModel,
    phoneNumber: String,
    onBack: () -> Unit,
    onGameClick: (String) -> Unit,
    onSpecialClick: (String) -> Unit
) {
    // collectAsState recomposes the screen each time the view model emits a new state.
    val uiState by vm.uiState.collectAsState()
    val context = LocalContext.current

    LaunchedEffect(phoneNumber) {
        vm.loadGames(phoneNumber)
    }

    Scaffold(
        topBar = { BackTopBar("Gali Disawar", onBack) },
        containerColor = Color(0xFFF5F6FA)
    ) { padding ->
        LazyColumn(
            modifier = Modifier.padding(padding).fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            item {
                val links = listOf(
                    "Win History" to "winning_history", "Charts" to "charts",
                    "Bid History" to "bid_history", "Game Rates" to "game_rates"
                )
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // chunked(2) turns the four links into two rows of two, and weight(1f) gives
                    // each button half of its row.
                    links.chunked(2).forEach { row ->
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            row.forEach { (label, type) ->
                                OutlinedButton(onClick = { onSpecialClick(type) }, modifier = Modifier.weight(1f)) {
                                    Text(label)
                                }
                            }
                        }
                    }
                }
            }
            // Binding uiState to a local val lets each branch smart-cast it to read message or
            // games.
            when (val state = uiState) {
                is DisawarUiState.Loading -> item {
                    Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = primaryRed)
                    }
                }
                is DisawarUiState.Error -> item { Text(state.message, color = Color.Gray) }
                is DisawarUiState.Success -> {
                    // For an empty list only this text is added, since items over an empty list
                    // adds nothing.
                    if (state.games.isEmpty()) item { Text("No markets available", color = Color.Gray) }
                    items(state.games) { game ->
                        DisawarGameCard(game) {
                            // The test is an exact string match; e.g. "0", "" or "01" all count as
                            // closed and show the toast instead of navigating.
                            if (game.gameStatus == "1") onGameClick(game.gameName)
                            else Toast.makeText(context, "Betting is closed for ${game.gameName}", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
    }
}

/** One market: name, close time, result (left and right digit, "*" while undeclared) and status. */
@Composable
private fun DisawarGameCard(game: DisawarGameModel, onClick: () -> Unit) {
    // Uses the same gameStatus == "1" test as the click handler, so the card's label always agrees
    // with what a tap does.
    val open = game.gameStatus == "1"
    Surface(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        shape = RoundedCornerShape(12.dp),
        color = Color.White,
        shadowElevation = 2.dp
    ) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(game.gameName, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Text("Close: ${game.closeTime}", fontSize = 12.sp, color = Color.Gray)
                Text(
                    if (open) "Betting is running" else "Betting is closed",
                    fontSize = 12.sp,
                    color = if (open) Color(0xFF2E7D32) else ErrorRed
                )
            }
            // The two digits are joined with no separator; e.g. a left digit 4 and right digit 7
            // show as 47.
            Text("${game.leftDigit}${game.rightDigit}", fontSize = 22.sp, fontWeight = FontWeight.ExtraBold, color = primaryRed)
        }
    }
}
