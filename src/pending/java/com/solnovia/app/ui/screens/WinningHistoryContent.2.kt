package com.solnovia.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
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

import com.solnovia.app.viewmodel.BidHistoryModel
import com.solnovia.app.viewmodel.HistoryUiState
import com.solnovia.app.viewmodel.HistoryViewModel

import java.time.LocalDate
import java.time.format.DateTimeFormatter

// Content of the pull-to-refresh box: loading, error, empty and list states.
private class WinningHistoryContent(
    private val isDisawar: Boolean,
    private val uiState: State<HistoryUiState>,
    private val viewModel: HistoryViewModel,
    private val phoneNumber: String,
    private val apiFormatter: DateTimeFormatter,
    private val fromDate: MutableState<LocalDate?>,
    private val toDate: MutableState<LocalDate?>,
    private val dateError: MutableState<String?>
) {

    /**
     * As an operator, an instance can be called like a composable function inside the refresh box.
     * Each of the three states fills the whole box.
     */
    @Composable
    operator fun invoke(scope: BoxScope) {
        // Reading uiState.value here recomposes this content on every state change, and binding it
        // to state smart-casts each branch so Error exposes message and Success exposes bids.
        when (val state = uiState.value) {
            is HistoryUiState.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = WinGreen)
            }
            is HistoryUiState.Error -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                    Surface(modifier = Modifier.size(80.dp), shape = CircleShape, color = WinGreen.copy(alpha = 0.08f)) {}
                    Spacer(Modifier.height(16.dp))
                    Text(text = state.message, color = Color.Gray, fontSize = 14.sp)
                    Spacer(Modifier.height(20.dp))
                    // The remember keys cover only the plain values. fromDate, toDate and
                    // dateError are passed as the same state holders each time, so changing a date
                    // does not create a new lambda.
                    WinRetryButton(
                        onClick = remember(viewModel, phoneNumber, apiFormatter, isDisawar) {
                            {
                                fetchWinningHistory(
                                    viewModel, phoneNumber, apiFormatter, isDisawar,
                                    fromDate, toDate, dateError
                                )
                            }
                        }
                    )
                }
            }
            is HistoryUiState.Success -> {
                // An empty Success gets its own centered message and retry button instead of an
                // empty list. The retry runs the same fetch as the Error branch, with the current
                // date holders.
                if (state.bids.isEmpty()) {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                            Surface(modifier = Modifier.size(80.dp), shape = CircleShape, color = WinGreen.copy(alpha = 0.08f)) {}
                            Spacer(Modifier.height(16.dp))
                            Text(text = "No Winning History", color = Color(0xFF1A1D2E), fontSize = 17.sp, fontWeight = FontWeight.Bold)
                            Spacer(Modifier.height(6.dp))
                            Text(text = "Try a different date range", color = Color.Gray, fontSize = 13.sp)
                            Spacer(Modifier.height(20.dp))
                            WinRetryButton(
                                onClick = remember(viewModel, phoneNumber, apiFormatter, isDisawar) {
                                    {
                                        fetchWinningHistory(
                                            viewModel, phoneNumber, apiFormatter, isDisawar,
                                            fromDate, toDate, dateError
                                        )
                                    }
                                }
                            )
                        }
                    }
                } else {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)
                    ) {
                        // The rows are not given keys, so Compose tracks them by position in bids.
                        items(state.bids) { bid: BidHistoryModel ->
                            WinningBidCard(bid = bid, isDisawar = isDisawar)
                        }
                    }
                }
            }
        }
    }
}
