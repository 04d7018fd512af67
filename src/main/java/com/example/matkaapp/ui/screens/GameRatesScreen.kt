/*
 * Shows a screen of game rates that the view model loads, and shows the wallet balance string in
 * the top bar. GameRatesScreen reads the view model's uiState as Compose state and asks for rates
 * with the isDisawar flag. It draws a spinner, an error message, an empty notice or a scrolling
 * list. Each RateCard takes one RateItem and lays it out as a coloured initial box, the name and
 * the max/min rates. The view model is the only shared state: loadRates is called from here, and
 * its results come back only through uiState.
 */
package com.example.matkaapp.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnovia.app.ui.theme.primaryRed
import com.example.matkaapp.viewmodel.GameRatesUiState
import com.example.matkaapp.viewmodel.GameRatesViewModel
import com.solnovia.app.viewmodel.RateItem

/**
 * Stateless apart from the view model, so the caller supplies the flag, the balance text and the
 * back action. Any change to walletBalance recomposes only the text it feeds.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GameRatesScreen(
    viewModel: GameRatesViewModel,
    isDisawar: Boolean,
    walletBalance: String,
    onBack: () -> Unit
) {
    val screenBg = Color(0xFFF5F7FA)
    // Each new value emitted by uiState triggers recomposition. A value change inside the screen
    // never calls loadRates again.
    val uiState by viewModel.uiState.collectAsState()

    // Keyed on isDisawar, so loadRates runs once on the first composition and again only when the
    // flag changes. Before that call takes effect, the first frame shows whatever state the view
    // model already held.
    LaunchedEffect(isDisawar) {
        viewModel.loadRates(isDisawar)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // The back arrow is the only navigation control. The empty title lambda
                        // leaves the bar showing just this icon and the balance.
                        Icon(
                            imageVector = Icons.Default.ArrowBack,
                            contentDescription = "Back",
                            tint = Color.White
                        )
                    }
                },
                actions = {
                    Text(
                        text = walletBalance,
                        color = Color.White,
                        modifier = Modifier.padding(end = 16.dp)
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = primaryRed
                )
            )
        },
        containerColor = screenBg
    ) { padding ->
        Box(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .background(screenBg),
            contentAlignment = Alignment.TopStart
        ) {
            // Copying the delegated uiState into a local val lets the branches below smart-cast to
            // each subtype and read message or rates. A delegated property cannot be smart-cast.
            when (val state = uiState) {
                is GameRatesUiState.Loading -> {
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
                    // A successful load with zero rates shows this notice, so an empty list is not
                    // mistaken for one still loading.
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
                            item { Spacer(modifier = Modifier.height(0.dp)) }
                            // No item key is given, so rows are tracked by position. With no
                            // vertical arrangement or padding between items, consecutive cards
                            // touch each other.
                            items(state.rates) { rate ->
                                RateCard(item = rate)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * The card sizes itself to the full width; its height comes from the 56dp number box unless the
 * text column grows taller.
 */
@Composable
fun RateCard(item: RateItem) {
    // The shadow and the Surface use the same 6dp rounded shape, so the shadow follows the rounded
    // corners instead of a square outline.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(4.dp, RoundedCornerShape(6.dp)),
        shape = RoundedCornerShape(6.dp),
        color = Color.White,
        border = BorderStroke(1.dp, Color.Gray.copy(alpha = 0.2f))
    ) {
        // The row aligns children to the top, but the title and rate column override this with
        // CenterVertically. Only the fixed-size number box stays top-aligned.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Number box with fixed size
            Surface(
                modifier = Modifier
                    .width(
                      65.dp
                    )
                    .height(
                    56.dp
                    ),
                shape = RoundedCornerShape(
                    topStart = 6.dp,
                    bottomStart = 6.dp
                ),
                color = item.color
            ) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // take(1) yields at most one character. For an empty name it yields an empty
                    // string, leaving a blank coloured box.
                    Text(
                        text = item.name.take(1),
                        color = Color.White,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            // Title
            Box(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 16.dp)
                    .align(Alignment.CenterVertically),
                contentAlignment = Alignment.TopStart
            ) {
                // The weight(1f) on this Box is measured after its siblings, so a long name wraps
                // within the leftover width instead of pushing the rates off screen.
                Text(
                    text = item.name,
                    color = Color.Black.copy(alpha = 0.87f),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W500
                )
            }

            // Rates
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .align(Alignment.CenterVertically),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.End
            ) {
                // maxRate is already a String, so it is shown exactly as the view model formatted
                // it. The column's End alignment right-aligns it with the min line.
                Text(
                    text = item.maxRate,
                    color = Color.Black.copy(alpha = 0.87f),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W700
                )
                Text(
                    text = "Min: ${item.minRate}",
                    color = Color.Gray,
                    fontSize = 11.sp
                )
            }
        }
    }
}
