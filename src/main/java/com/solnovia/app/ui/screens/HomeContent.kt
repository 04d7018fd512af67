/*
 * Builds the home screen body as one vertical stack: a banner carousel fed by the view model's
 * sliders flow, three action badges, a WhatsApp support row, and a list area driven by homeState.
 * Badge labels come from TranslationService for currentLang, and each badge hands a fixed route
 * string to onNavigate. Wallet data is used only for the support number. Game rows go through
 * GameCard: running markets call onGameClick with the game's name and live status, and closed ones
 * write the game into the caller's showClosedDialog state.
 */
package com.solnovia.app.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material.icons.filled.MoveToInbox
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import android.widget.Toast
import com.solnovia.app.R
import com.solnovia.app.data.api.TranslationService
import com.solnovia.app.data.models.GameModel
import com.solnovia.app.ui.theme.primaryRed
import com.solnovia.app.viewmodel.HomeState
import com.solnovia.app.viewmodel.HomeViewModel

/**
 * The only flow collected here is sliders; homeState arrives already collected, and
 * showClosedDialog belongs to the caller, so a write to it from any row is visible wherever the
 * caller reads that state.
 */
@Composable
internal fun HomeContent(
    innerPadding: PaddingValues,
    viewModel: HomeViewModel,
    walletData: Map<String, Any>?,
    context: Context,
    currentLang: String,
    onNavigate: (String) -> Unit,
    onChartClick: (String) -> Unit,
    onGameClick: (String, String) -> Unit,
    homeState: HomeState,
    showClosedDialog: MutableState<GameModel?>,
) {
        Column(
            modifier =
                Modifier
                    .padding(innerPadding)
                    .fillMaxSize(),
        ) {
            // collectAsState makes this Column recompose whenever the sliders flow emits, so the
            // carousel always shows the latest list.
            val sliders by viewModel.sliders.collectAsState()
            BannerCarousel(sliders)
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 14.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Each badge gets weight(1f), so the three split the row width equally after the
                // 10.dp gaps. Route strings such as "add_fund" must match the destinations that
                // onNavigate resolves.
                ActionBadge(
                    TranslationService.translate("add_fund_badge", currentLang),
                    Icons.Default.AddCircle,
                    listOf(primaryRed, primaryRed),
                    Modifier.weight(1f),
                    { onNavigate("add_fund") },
                )
                ActionBadge(
                    TranslationService.translate("withdraw_badge", currentLang),
                    Icons.Default.MoveToInbox,
                    listOf(primaryRed, primaryRed),
                    Modifier.weight(1f),
                    { onNavigate("withdraw_fund") },
                )
                ActionBadge(
                    TranslationService.translate("disawar_dashboard_badge", currentLang),
                    Icons.Default.PlayArrow,
                    listOf(primaryRed, primaryRed),
                    Modifier.weight(1f),
                    { onNavigate("disawar_dashboard") },
                )
            }
            // Falls back to the fixed number when walletData is null or has no "admin_wp" entry;
            // any non-null value is turned into text with toString.
            val phone = walletData?.get("admin_wp")?.toString() ?: "+447700900123"
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                        .clickable {
                            val url = "https://wa.me/" + phone.replace("+", "") + "?text=Hello, I need support"
                            // Any exception from startActivity, not only a missing handler, only
                            // shows the toast.
                            try {
                                context.startActivity(
                                    Intent(Intent.ACTION_VIEW, Uri.parse(url)),
                                )
                            } catch (_: Exception) {
                                // The message names WhatsApp even though the failure is simply
                                // that no activity accepted the view intent.
                                Toast.makeText(context, "WhatsApp is not installed", Toast.LENGTH_SHORT).show()
                            }
                        },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painterResource(R.drawable.whatsapp),
                    "WhatsApp",
                    Modifier.size(24.dp),
                )
                Spacer(Modifier.width(8.dp))
                // Shows the number as stored, with its plus sign, unlike the link built above.
                Text(
                    text = phone,
                    color = Color(0xFF1A237E),
                    fontWeight = FontWeight.ExtraBold,
                    fontSize = 18.sp,
                )
            }
            // weight(1f) gives this Box the height left over after the banner and both rows.
            // Without it, fillMaxSize would claim the whole Column and the LazyColumn would lose
            // its bounded height.
            Box(
                modifier =
                    Modifier
                        .weight(1f)
                        .fillMaxSize(),
            ) {
                // HomeScreen passes the collected homeState, so this recomposes on each state
                // change: a centred spinner while loading, the games list on success, or the error
                // message.
                when (homeState) {
                    is HomeState.Loading -> {
                        CircularProgressIndicator(
                            modifier = Modifier.align(Alignment.Center),
                            color = primaryRed,
                        )
                    }

                    is HomeState.Success -> {
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(horizontal = 14.dp, vertical = 6.dp),
                            verticalArrangement = Arrangement.spacedBy(10.dp),
                        ) {
                            // No item key is given, so rows are matched by position. If the games
                            // list is reordered, each row's state follows its position rather than
                            // its game.
                            items(homeState.games) { game ->
                                HomeScreenGameContent(
                                    game,
                                    currentLang,
                                    onChartClick,
                                    onGameClick,
                                    showClosedDialog,
                                )
                            }
                        }
                    }

                    is HomeState.Error -> {
                        // Shows the raw message from HomeState.Error without passing it through
                        // TranslationService.
                        Text(
                            text = homeState.message,
                            modifier = Modifier.align(Alignment.Center),
                            color = Color.Red,
                        )
                    }
                }
            }
        }
    }

/** One market row: a running market opens its bidding menu, a closed one the shared closed dialog. */
@Composable
private fun HomeScreenGameContent(
    game: GameModel,
    currentLang: String,
    onChartClick: (String) -> Unit,
    onGameClick: (String, String) -> Unit,
    showClosedDialog: MutableState<GameModel?>,
) = GameCard(
    game,
    onChartClick = { onChartClick(it.gameName) },
    onOpenClick = { g, _ -> onGameClick(g.gameName, g.liveStatus) },
    onClosedClick = { showClosedDialog.value = game },
    currentLang = currentLang,
)
