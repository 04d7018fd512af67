/*
 * Draws a rates screen that follows a view model's UI state and shows one of four views: a
 * spinner, an error message, an empty-list notice or a scrolling list of rate cards. The screen
 * collects the state flow and asks the view model to load rates for the current isDisawar flag, so
 * that flag picks which rates are fetched. The top bar shows the wallet balance only when
 * isDisawar is false. RateCard draws each rate in the list as one row.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.collectAsState

import com.solnovia.app.ui.theme.primaryRed
import com.solnovia.app.viewmodel.GameRatesUiState
import com.solnovia.app.viewmodel.GameRatesViewModel
import com.solnovia.app.viewmodel.RateItem

/**
 * Shows the loaded rates, with a back button that calls onBack and a wallet balance in the top
 * bar; loading is started here rather than by the caller.
 */
@Composable
fun GameRatesScreen(
    viewModel: GameRatesViewModel,
    isDisawar: Boolean,
    walletBalance: String,
    onBack: () -> Unit
) {
    // Delegating with by means every new emission of uiState recomposes this screen, which then
    // picks its view from the latest value.
    val uiState by viewModel.uiState.collectAsState()
    
    // Keyed on isDisawar, so loadRates runs on first composition and again only when the flag
    // changes; if the flag changes, the earlier effect is cancelled before the new one starts.
    LaunchedEffect(isDisawar) {
        viewModel.loadRates(isDisawar)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = "Game Rates",
                        color = Color.White,
                        fontWeight = FontWeight.Bold
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "Back",
                            tint = Color.White
                        )
                    }
                },
                actions = {
                    if (!isDisawar) {
                        // The balance string is shown exactly as passed in, with no formatting.
                        Text(
                            text = walletBalance,
                            color = Color.White,
                            modifier = Modifier.padding(end = 16.dp)
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = primaryRed
                )
            )
        },
        containerColor = Color(0xFFF5F7FA)
    ) { padding ->
        Box(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .background(Color(0xFFF5F7FA))
        ) {
            // Binding uiState to a local val lets the branches smart-cast it, so they can read
            // message and rates; a delegated property cannot be smart-cast directly.
            when (val state = uiState) {
                is GameRatesUiState.Loading -> {
                    // align is available because this sits inside the Box scope, which centres the
                    // spinner in the padded content area.
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        color = primaryRed
                    )
                }
                is GameRatesUiState.Error -> {
                    Text(
                        text = state.message,
                        modifier = Modifier.align(Alignment.Center),
                        color = Color.Gray
                    )
                }
                is GameRatesUiState.Success -> {
                    // An empty success list gets a centred notice instead of a list that would
                    // hold only the heading.
                    if (state.rates.isEmpty()) {
                        Text(
                            text = "No rates available",
                            modifier = Modifier.align(Alignment.Center),
                            color = Color.Black.copy(alpha = 0.87f)
                        )
                    } else {
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 24.dp)
                        ) {
                            // The heading is the first lazy item, so it scrolls away with the
                            // cards instead of staying pinned.
                            item {
                                Text(
                                    text = "Game Rates",
                                    fontSize = 18.sp,
                                    fontWeight = FontWeight.Bold,
                                    color = Color.Black.copy(alpha = 0.87f),
                                    modifier = Modifier.padding(bottom = 12.dp)
                                )
                            }
                            // Items are created from a count and looked up by index with no key,
                            // so each item is tracked by its position in the list.
                            items(state.rates.size) { index ->
                                RateCard(item = state.rates[index])
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one rate as a white rounded card: a coloured badge, the game name and its maximum and
 * minimum rates.
 */
@Composable
fun RateCard(item: RateItem) {
    // The shadow uses the same 6 dp rounded shape as the surface, so the shadow follows the card's
    // rounded corners.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(4.dp, RoundedCornerShape(6.dp)),
        shape = RoundedCornerShape(6.dp),
        color = Color.White,
        border = BorderStroke(1.dp, Color.Gray.copy(alpha = 0.2f))
    ) {
        // The badge has a fixed width, the name box takes all leftover width through weight(1f),
        // and the rates column is only as wide as its text, so long names wrap and never push the
        // rates off the card.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Colored badge for the rate type
            Surface(
                modifier = Modifier
                    .width(65.dp)
                    .height(56.dp),
                shape = RoundedCornerShape(topStart = 6.dp, topEnd = 0.dp, bottomEnd = 0.dp, bottomStart = 6.dp),
                color = item.color
            ) {
                // This Box fills the fixed 65 by 56 dp badge so the initials sit centred in it.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // The badge text is the first two characters of the name in upper case, so
                    // "kalyan" gives "KA". A one-letter name shows that one letter, and an empty
                    // name leaves the badge blank.
                    Text(
                        text = item.name.take(2).uppercase(),
                        color = Color.White,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            
            // Game Name
            Box(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 16.dp, vertical = 0.dp)
                    .align(Alignment.CenterVertically),
                contentAlignment = Alignment.TopStart
            ) {
                // The full name sits in the weighted box and is centred vertically against the
                // badge.
                Text(
                    text = item.name,
                    fontSize = 15.sp,
                    color = Color.Black.copy(alpha = 0.87f),
                    fontWeight = FontWeight.W500
                )
            }

            // Rates
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 0.dp)
                    .align(Alignment.CenterVertically),
                horizontalAlignment = Alignment.End,
                verticalArrangement = Arrangement.Center
            ) {
                // maxRate is shown bold and as given, with no parsing, so its wording comes
                // entirely from RateItem.
                Text(
                    text = item.maxRate,
                    fontSize = 15.sp,
                    color = Color.Black.copy(alpha = 0.87f),
                    fontWeight = FontWeight.W700
                )
                // The minimum rate sits below the maximum in smaller grey text, with a "Min:"
                // prefix, and both are right-aligned by the column.
                Text(
                    text = "Min: ${item.minRate}",
                    fontSize = 11.sp,
                    color = Color.Gray
                )
            }
        }
    }
}
