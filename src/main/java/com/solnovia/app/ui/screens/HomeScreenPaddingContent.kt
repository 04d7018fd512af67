/*
 * Draws the home screen body: a banner carousel, three action badges, a WhatsApp support row, and
 * a game list that switches on the loading state. The class implements a composable function of
 * PaddingValues, so an instance can be passed wherever such a content lambda is expected, and the
 * incoming padding is applied to the outer column. Sliders come from the view model's flow, and
 * the game list comes from the homeState holder. User actions leave through the navigation and
 * click callbacks. The only shared state this code writes is showClosedDialog, which it sets to
 * true so the caller can show its closed-game dialog.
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
import androidx.compose.material.icons.filled.FlightTakeoff
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnovia.app.R
import com.solnovia.app.data.models.GameModel
import com.solnovia.app.ui.theme.primaryRed
import com.solnovia.app.viewmodel.HomeState
import com.solnovia.app.viewmodel.HomeViewModel

/**
 * All inputs are held as fields, so each invoke reads the current homeState and walletData values
 * rather than copies taken at construction.
 */
private class HomeScreenPaddingContent(
    private val viewModel: HomeViewModel,
    private val walletData: Map<String, Any>?,
    private val context: Context,
    private val onNavigate: (String) -> Unit,
    private val onChartClick: (GameModel) -> Unit,
    private val onGameClick: (GameModel, Boolean) -> Unit,
    private val homeState: State<HomeState>,
    private val showClosedDialog: MutableState<Boolean>
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(padding: PaddingValues) {
        // Padding is applied before fillMaxSize, so the column fills only the area left inside the
        // padding the caller passes in.
        Column(
            modifier =
            Modifier.padding(padding)
                .fillMaxSize()
        ) {
            // collectAsState subscribes to the slider flow for as long as this composition is
            // active, and each emission recomposes the carousel with the new list.
            val sliders by viewModel.sliders.collectAsState()
            BannerCarousel(sliders)
            // Each badge has weight 1f, so the three split the row width equally after the two 10
            // dp gaps.
            Row(
                modifier =
                Modifier.fillMaxWidth()
                    .padding(horizontal = 14.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Each badge hands a fixed route string to onNavigate. This one sends "add_fund";
                // the other two send "withdraw_fund" and "disawar_dashboard".
                ActionBadge(
                    title = "Add Fund",
                    icon = Icons.Default.PlayArrow,
                    gradientColors =
                    listOf(
                        primaryRed,
                        primaryRed
                    ),
                    modifier = Modifier.weight(1f),
                    onClick = { onNavigate("add_fund") }
                )
                ActionBadge(
                    title = "Withdraw",
                    icon = Icons.Default.FlightTakeoff,
                    gradientColors =
                    listOf(
                        primaryRed,
                        primaryRed
                    ),
                    modifier = Modifier.weight(1f),
                    onClick = { onNavigate("withdraw_fund") }
                )
                ActionBadge(
                    title = "Gali Disawar",
                    icon = Icons.Default.PlayArrow,
                    gradientColors =
                    listOf(
                        primaryRed,
                        primaryRed
                    ),
                    modifier = Modifier.weight(1f),
                    onClick = { onNavigate("disawar_dashboard") }
                )
            }
            // If walletData is null, or it has no "admin_wp" entry, the fixed fallback number is
            // used. Any other value is turned into text with toString.
            val adminWpNumber = walletData?.get("admin_wp")?.toString() ?: "+15550100000"
            // Tapping the row opens a WhatsApp support chat with the admin number
            Row(
                modifier =
                Modifier.fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp)
                    .clickable {
                        val url =
                            "https://wa.me/${adminWpNumber.replace("+", "")}?text=Hello, I need support"
                        // startActivity throws if no app can handle the link. The catch absorbs
                        // that exception, so the tap does nothing instead of crashing the click
                        // handler.
                        try {
                            context.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(url)
                                )
                            )
                        } catch (e: Exception) {
                        }
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Image(
                    painter =
                    painterResource(
                        id =
                        R.drawable
                            .whatsapp
                    ),
                    contentDescription = "WhatsApp",
                    modifier = Modifier.size(24.dp)
                )
                Spacer(modifier = Modifier.width(8.dp))
                // The number is shown exactly as stored, with the plus sign kept.
                Text(
                    text = adminWpNumber,
                    color = Color(0xFF1A237E),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.ExtraBold
                )
            }
            // weight(1f) gives this box all the height left below the banner, the badges and the
            // support row, so the list scrolls within that space.
            Box(
                modifier = Modifier.weight(1f).fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // Reading homeState.value during composition makes this block recompose whenever
                // the state holder gets a new HomeState.
                when (
                    val state =
                        homeState.value
                ) {
                    is HomeState
                        .Loading -> {
                        // While loading, only a centred spinner is shown in place of the list.
                        CircularProgressIndicator(
                            modifier = Modifier.align(Alignment.Center),
                            color = primaryRed
                        )
                    }
                    is HomeState
                        .Success -> {
                        val games = state.games
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(horizontal = 14.dp, vertical = 6.dp),
                            verticalArrangement = Arrangement.spacedBy(10.dp)
                        ) {
                            // Cards are listed in the order the games arrive, with no item key.
                            // onChartClick and onGameClick are passed through unchanged.
                            items(items = games) { gameItem ->
                                GameCard(
                                    game = gameItem,
                                    onChartClick = onChartClick,
                                    onOpenClick = onGameClick,
                                    onClosedClick = { showClosedDialog.value = true }
                                )
                            }
                        }
                    }
                    is HomeState
                        .Error -> {
                        // In the error state, the message carried by the state is shown in red,
                        // centred in the list area.
                        Text(
                            text = state.message,
                            modifier =
                            Modifier.align(
                                Alignment
                                    .Center
                            ),
                            color = Color.Red
                        )
                    }
                }
            }
        }
    }
}
