/*
 * Renders the winning-history screen body from a HistoryUiState: a spinner, an empty view, an
 * error panel with a retry button, or the bid list. Each invoke reads the state holder and
 * branches on it. Success goes to WinningHistorySuccessBranch, which branches again on whether the
 * bid list is empty. Both retry buttons end in retry. It clears the shared dateError flag and asks
 * viewModel.loadHistory for the range held in fromDate and toDate, formatted with apiFormatter.
 * This code only reads the date states and never changes the range.
 */
package com.example.matkaapp.ui.screens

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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnovia.app.ui.screens.EmptyStateView
import com.solnovia.app.viewmodel.BidHistoryModel
import com.solnovia.app.viewmodel.HistoryUiState
import com.solnovia.app.viewmodel.HistoryViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Content of the pull-to-refresh box: loading, error, empty and bid list states.
 */
internal class WinningHistoryScreenContent(
    private val isDisawar: Boolean,
    private val uiStateHolder: State<HistoryUiState>,
    private val viewModel: HistoryViewModel,
    private val phoneNumber: String,
    private val apiFormatter: DateTimeFormatter,
    private val fromDate: MutableState<LocalDate>,
    private val toDate: MutableState<LocalDate>,
    private val dateError: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(pullToRefreshBox: BoxScope) {
        // Reading the State value during composition subscribes this call to it, so each new
        // HistoryUiState recomposes and picks a branch again. Copying it into a local val lets the
        // Error and Success branches smart-cast, which gives access to message and lets the branch
        // pass the Success value on.
        val uiState = uiStateHolder.value
        when (uiState) {
            is HistoryUiState.Loading -> {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    // A full-size box centres the spinner in the whole content area rather than at
                    // the top.
                    CircularProgressIndicator(color = WinGreen)
                }
            }
            is HistoryUiState.Empty -> EmptyStateView(isWinning = true)
            is HistoryUiState.Error -> {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        // An 80 dp circle filled with WinGreen at 8% alpha holds a 40 dp icon, so
                        // the icon spans half the diameter and leaves 20 dp on each side.
                        Surface(
                            modifier = Modifier.size(80.dp),
                            shape = CircleShape,
                            color = WinGreen.copy(alpha = 0.08f),
                        ) {
                            Box(contentAlignment = Alignment.Center) {
                                Icon(
                                    imageVector = Icons.Default.Warning,
                                    contentDescription = null,
                                    tint = WinGreen,
                                    modifier = Modifier.size(40.dp),
                                )
                            }
                        }
                        Spacer(modifier = Modifier.height(16.dp))
                        // The message comes from the Error state and is shown as given, with no
                        // fallback text.
                        Text(text = uiState.message, color = Color.Gray, fontSize = 14.sp)
                        Spacer(modifier = Modifier.height(20.dp))
                        // The function reference goes to the button, so a tap reloads the range
                        // selected at that moment, not the one in place when the error appeared.
                        WinRetryButton(::retry)
                    }
                }
            }
            is HistoryUiState.Success -> WinningHistorySuccessBranch(
                uiState = uiState,
                isDisawar = isDisawar,
                onRetry = ::retry,
            )
        }
    }

    // Reloads the history for the currently selected date range.
    private fun retry() {
        // The flag is set to false before the request, so every retry starts with dateError
        // cleared.
        dateError.value = false
        // The dates go through apiFormatter, the same format used for the request.
        viewModel.loadHistory(
            phoneNumber,
            fromDate.value.format(apiFormatter),
            toDate.value.format(apiFormatter),
            true,
            isDisawar,
        )
    }
}

/**
 * A Success state with an empty bid list gets its own placeholder here. This is separate from
 * HistoryUiState.Empty, which uses EmptyStateView.
 */
@Composable
private fun WinningHistorySuccessBranch(
    uiState: HistoryUiState.Success,
    isDisawar: Boolean,
    onRetry: () -> Unit,
) {
    // Branching on the Boolean with true and false makes the when exhaustive without an else.
    when (uiState.bids.isEmpty()) {
        true -> {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Surface(
                        modifier = Modifier.size(80.dp),
                        shape = CircleShape,
                        color = WinGreen.copy(alpha = 0.08f),
                    ) {
                        Box(contentAlignment = Alignment.Center) {
                            Icon(
                                imageVector = Icons.Default.Star,
                                contentDescription = null,
                                tint = WinGreen,
                                modifier = Modifier.size(40.dp),
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = "No Winning History",
                        color = Color(0xFF1A1D2E),
                        fontSize = 17.sp,
                        fontWeight = FontWeight.W700,
                    )
                    Spacer(modifier = Modifier.height(6.dp))
                    // The hint suggests another range, but the button below reloads the range
                    // already selected.
                    Text(text = "Try a different date range", color = Color.Gray, fontSize = 13.sp)
                    Spacer(modifier = Modifier.height(20.dp))
                    // onRetry is the class's retry, so this button and the one on the error panel
                    // make the same request.
                    WinRetryButton(onRetry)
                }
            }
        }
        false -> {
            // PaddingValues(16.dp, 8.dp) means 16 dp horizontal and 8 dp vertical padding. Because
            // it is content padding, the first and last cards get an 8 dp gap while the list can
            // still scroll edge to edge.
            LazyColumn(
                contentPadding = PaddingValues(16.dp, 8.dp),
                modifier = Modifier.fillMaxSize(),
            ) {
                // Each BidHistoryModel becomes one WinningCard, built lazily as it scrolls into
                // view. The same isDisawar value goes to every card.
                items(uiState.bids) { bid: BidHistoryModel ->
                    WinningCard(win = bid, isDisawar = isDisawar)
                }
            }
        }
    }
}
