/*
 * Renders the body of a bid history list from a HistoryUiState held in Compose state, picking one
 * of five views: a spinner while loading, EmptyStateView, an error panel with a Retry button, a
 * "No records found" panel with a Refresh button, or a lazy list of BidCard rows. The constructor
 * holds the screen's filter inputs, and both buttons pass that same set to fetchData, including
 * the fromDate, toDate and dateError state holders. Content must be called inside a Box, since it
 * is a BoxScope extension. bidListContent only adds rows to the LazyColumn that Content builds.
 */
package com.example.matkaapp.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnovia.app.ui.theme.primaryRed
import com.solnovia.app.viewmodel.HistoryUiState
import com.solnovia.app.ui.screens.EmptyStateView
import com.solnovia.app.ui.screens.fetchData
import com.solnovia.app.viewmodel.HistoryViewModel
import java.time.format.DateTimeFormatter

// Content shown inside the pull-to-refresh box of the bid history screen.
private class PullToRefreshContent(
    private val isDisawar: Boolean,
    private val uiState: State<HistoryUiState>,
    private val viewModel: HistoryViewModel,
    private val phoneNumber: String,
    private val apiFormatter: DateTimeFormatter,
    private val isWinning: Boolean,
    private val fromDate: MutableState<String>,
    private val toDate: MutableState<String>,
    private val dateError: MutableState<String>
) {
    /**
     * Emits exactly one branch per composition, chosen by the runtime type of the current state.
     * Each full-screen branch fills the enclosing Box and centers its panel.
     */
    @Composable
    private fun BoxScope.Content() {
        // Reading value during composition subscribes Content to the state, so a new
        // HistoryUiState recomposes it and switches branches. Copying it into a local val also
        // lets the branches below smart-cast it for state.message and state.bids.
        val state = uiState.value

        // Success is split again on bids.isEmpty(), so an empty result shows a panel with a
        // Refresh button instead of a blank LazyColumn. The Empty state goes to EmptyStateView,
        // which has no button here.
        when (state) {
            is HistoryUiState.Loading -> Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = primaryRed)
            }

            is HistoryUiState.Empty -> EmptyStateView(isWinning = isWinning)

            is HistoryUiState.Error -> Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // A circular 80dp badge with the icon padded 20dp on each side leaves the icon
                    // 40dp wide (80 - 2 × 20). The 0.08 alpha gives a faint tint of primaryRed
                    // behind a full-strength icon.
                    Surface(
                        modifier = Modifier.size(80.dp),
                        shape = CircleShape,
                        color = primaryRed.copy(alpha = 0.08f)
                    ) {
                        Icon(
                            Icons.Default.Warning,
                            contentDescription = null,
                            tint = primaryRed,
                            modifier = Modifier.padding(20.dp)
                        )
                    }
                    Spacer(Modifier.height(16.dp))
                    // The text comes straight from the Error state, so whatever message it carries
                    // is shown as is.
                    Text(state.message, color = Color.Gray, fontSize = 14.sp)
                    Spacer(Modifier.height(20.dp))
                    // remember keeps one lambda across recompositions and rebuilds it only when
                    // one of these five inputs changes. fromDate, toDate and dateError are not
                    // keys because the lambda captures the holder objects themselves, which this
                    // class keeps for its whole life.
                    val retryClick = remember(viewModel, phoneNumber, apiFormatter, isWinning, isDisawar) {
                        {
                            // The MutableState objects are passed rather than their values, so
                            // fetchData receives the holders as they are when the button is
                            // tapped, not values frozen when the lambda was built.
                            fetchData(
                                viewModel,
                                phoneNumber,
                                apiFormatter,
                                isWinning,
                                isDisawar,
                                fromDate,
                                toDate,
                                dateError
                            )
                        }
                    }
                    // Making the Surface clickable turns the whole pill into the tap target. Its
                    // size comes from the text padding, 24dp on each side and 10dp above and
                    // below.
                    Surface(
                        modifier = Modifier.clickable(onClick = retryClick),
                        shape = RoundedCornerShape(20.dp),
                        color = primaryRed
                    ) {
                        Text(
                            "Retry",
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                            modifier = Modifier.padding(horizontal = 24.dp, vertical = 10.dp)
                        )
                    }
                }
            }

            is HistoryUiState.Success -> if (state.bids.isEmpty()) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Same 80dp badge with a 40dp icon as the error panel, but with a date
                        // icon.
                        Surface(
                            modifier = Modifier.size(80.dp),
                            shape = CircleShape,
                            color = primaryRed.copy(alpha = 0.08f)
                        ) {
                            Icon(
                                Icons.Default.DateRange,
                                contentDescription = null,
                                tint = primaryRed,
                                modifier = Modifier.padding(20.dp)
                            )
                        }
                        Spacer(Modifier.height(16.dp))
                        Text(
                            "No records found",
                            color = Color(0xFF1A1D2E),
                            fontSize = 17.sp,
                            fontWeight = FontWeight.W700
                        )
                        Spacer(Modifier.height(6.dp))
                        Text(
                            "Try a different date range",
                            color = Color.Gray,
                            fontSize = 13.sp
                        )
                        Spacer(Modifier.height(20.dp))
                        // Uses the same key set and the same fetchData call as Retry. Tapping
                        // Refresh therefore reruns the fetch with the filter state passed into
                        // this class.
                        val onTryDifferent = remember(viewModel, phoneNumber, apiFormatter, isWinning, isDisawar) {
                            {
                                fetchData(
                                    viewModel,
                                    phoneNumber,
                                    apiFormatter,
                                    isWinning,
                                    isDisawar,
                                    fromDate,
                                    toDate,
                                    dateError
                                )
                            }
                        }
                        Surface(
                            modifier = Modifier.clickable(onClick = onTryDifferent),
                            shape = RoundedCornerShape(20.dp),
                            color = primaryRed
                        ) {
                            Text(
                                "Refresh",
                                color = Color.White,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.SemiBold,
                                modifier = Modifier.padding(horizontal = 24.dp, vertical = 10.dp)
                            )
                        }
                    }
                }
            } else {
                // contentPadding is applied inside the scrolling area. The first and last cards
                // start 8dp from the edges, but rows still scroll through that space.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)
                ) {
                    // Passes the LazyColumn's own scope both as the receiver and as the scope
                    // argument, so the rows are added to this list.
                    bidListContent(state, isDisawar, this)
                }
            }
        }
    }

    /**
     * Adds one item per bid to the given scope and nothing else, with no header or footer. An
     * empty bids list never reaches here, because Content handles that case first.
     */
    private fun LazyListScope.bidListContent(
        state: HistoryUiState.Success,
        isDisawar: Boolean,
        scope: LazyListScope
    ) {
        val bids = state.bids
        // No key is given, so rows are identified by position. Any remembered state inside a
        // BidCard stays with the index, not with the bid, when the list changes.
        scope.items(bids) { bid ->
            BidCard(bid, isDisawar)
        }
    }
}
