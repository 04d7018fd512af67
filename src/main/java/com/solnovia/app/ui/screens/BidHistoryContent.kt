/*
 * Renders the body of a bid-history screen from a `State<HistoryUiState>`, showing one of four
 * views: a spinner, an empty view, an error with a retry button, or a list of bid cards. The class
 * keeps the screen's ViewModel, phone number, formatter, flags and date states as constructor
 * fields. Because of this, the retry and refresh taps can call `fetchData` with exactly the
 * arguments the screen uses. `Content` reads `uiState.value` during composition, so each change to
 * that State re-runs the `when` and swaps the body. `Content` is an extension on `BoxScope`, so it
 * can only be called from inside a Box's content lambda.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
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

import com.solnovia.app.ui.theme.primaryRed
import com.solnovia.app.viewmodel.HistoryUiState
import com.solnovia.app.viewmodel.HistoryViewModel

import java.time.format.DateTimeFormatter

/**
 * The three `MutableState` date fields are the caller's own objects, not copies of their values. A
 * change made to them elsewhere is therefore seen by the next `fetchData` call started from this
 * class.
 */
class BidHistoryContent(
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
     * Being a `BoxScope` extension, this function emits children into the caller's Box and sets no
     * size on that Box. Each branch written here, except the `EmptyStateView` call, fills the max
     * size itself.
     */
    @Composable
    fun BoxScope.Content() {
        // Binding `state` with `val` lets Kotlin smart-cast it, so the Error branch can read
        // `message` and the Success branch can read `bids`. Reading `.value` here subscribes this
        // composable to the State.
        when (val state = uiState.value) {
            is HistoryUiState.Loading ->
                Box(
                    Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // The surrounding full-size Box centres the spinner. No text is shown while
                    // loading.
                    CircularProgressIndicator(color = primaryRed)
                }

            is HistoryUiState.Empty -> EmptyStateView(isWinning = isWinning)

            is HistoryUiState.Error ->
                Box(
                    Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        // The empty content lambda means this Surface draws only a faint circle,
                        // `primaryRed` at 8% alpha and 80dp across, above the message.
                        Surface(
                            Modifier.size(80.dp),
                            shape = CircleShape,
                            color = primaryRed.copy(alpha = 0.08f)
                        ) {}
                        Spacer(Modifier.height(16.dp))
                        // The error text comes straight from the Error state and is shown without
                        // any fallback. An empty message therefore leaves a blank line.
                        Text(
                            state.message,
                            color = Color.Gray,
                            fontSize = 14.sp
                        )
                        Spacer(Modifier.height(20.dp))
                        Surface(
                            modifier = Modifier.clickable {
                                // The arguments pass `isWinning` before `isDisawar`, which is not
                                // the constructor's order. Both are Boolean, so swapping them
                                // would still compile and silently change the request.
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
                            },
                            shape = RoundedCornerShape(20.dp),
                            color = primaryRed
                        ) {
                            Text(
                                "Try Again",
                                color = Color.White,
                                fontWeight = FontWeight.W700,
                                modifier = Modifier.padding(
                                    horizontal = 20.dp,
                                    vertical = 10.dp
                                ),
                                fontSize = 13.sp
                            )
                        }
                    }
                }

            is HistoryUiState.Success -> {
                // A Success state with no bids is handled here rather than by the Empty branch. It
                // gets an inline "No records found" prompt with a refresh button, not
                // `EmptyStateView`.
                if (state.bids.isEmpty()) {
                    Box(
                        Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Surface(
                                Modifier.size(80.dp),
                                shape = CircleShape,
                                color = primaryRed.copy(alpha = 0.08f)
                            ) {}
                            Spacer(Modifier.height(16.dp))
                            // The title uses a fixed dark colour instead of a theme colour. The
                            // hint below it stays gray, matching the error message style.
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
                            Surface(
                                modifier = Modifier.clickable {
                                    // This is the same call as the Error retry. The date states
                                    // themselves are passed, so `fetchData` sees whatever range
                                    // they hold at the moment of the tap, not the range used for
                                    // the load that came back empty.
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
                                },
                                shape = RoundedCornerShape(20.dp),
                                color = primaryRed
                            ) {
                                // The refresh label starts with an emoji followed by two spaces.
                                // Its padding and font size match the "Try Again" button so both
                                // pills look the same.
                                Text(
                                    "🔄  Refresh",
                                    color = Color.White,
                                    fontWeight = FontWeight.W700,
                                    modifier = Modifier.padding(
                                        horizontal = 20.dp,
                                        vertical = 10.dp
                                    ),
                                    fontSize = 13.sp
                                )
                            }
                        }
                    }
                } else {
                    // The content padding adds 16dp at each side and 8dp at the top and bottom
                    // inside the scrolling area. The first and last cards therefore keep a gap
                    // from the edges, and that gap scrolls with the list.
                    LazyColumn(
                        Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(
                            horizontal = 16.dp,
                            vertical = 8.dp
                        )
                    ) {
                        // Items are produced by index with no key, so any per-row state follows
                        // the row's position, not the bid.
                        items(state.bids.size) { i ->
                            BidCard(state.bids[i], isDisawar)
                        }
                    }
                }
            }
        }
    }
}
