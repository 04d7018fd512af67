/*
 * Shows a winning-history screen: a filter row with two date pickers and a Submit button, plus a
 * results area that switches on the view model's HistoryUiState. The from and to dates and the
 * validation flag live in MutableState holders owned by the caller and shared by the pickers, the
 * Submit button and the retry buttons. Picking either date writes the chosen LocalDate and clears
 * the error flag. Submit and every retry call fetchData with the same view model, phone number,
 * API formatter and Disawar flag, together with those state holders.
 */
package com.solnovia.app.ui.screens

import android.app.DatePickerDialog
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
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
import com.solnovia.app.ui.theme.primaryRed
import com.solnovia.app.viewmodel.BidHistoryModel
import com.solnovia.app.viewmodel.HistoryUiState
import com.solnovia.app.viewmodel.HistoryViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter

// ─────────────────────────────────────────────────────────────
//  WINNING HISTORY CONTENT
// ─────────────────────────────────────────────────────────────

private class WinningHistoryContent(
    private val context: Context,
    private val viewModel: HistoryViewModel,
    private val phoneNumber: String,
    private val apiFormatter: DateTimeFormatter,
    private val isDisawar: Boolean,
    private val fromDate: MutableState<LocalDate>,
    private val dateError: MutableState<Boolean>,
    private val displayFormatter: DateTimeFormatter,
    private val toDate: MutableState<LocalDate>,
    private val uiState: State<HistoryUiState>
) {

    /**
     * Draws the filter row and, while dateError is true, a validation line under it; the results
     * themselves are drawn by invoke.
     */
    @Composable
    fun Content() {

        Column {

            // ── Filter Row ───────────────────────────────────
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {

                // From Date
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .clickable { showFromDatePicker(context, fromDate, dateError) }
                ) {
                    // Dates are shown with displayFormatter, while fetchData is given
                    // apiFormatter, so the text on screen and the request format can differ.
                    DateBox("From Date", fromDate.value.format(displayFormatter))
                }

                // A 1 dp wide, 50 dp tall grey divider between the two equally weighted date
                // boxes.
                Box(
                    modifier = Modifier
                        .width(1.dp)
                        .height(50.dp)
                        .background(Color(0xFFE2E4EC))
                )

                // To Date
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .clickable { showToDatePicker(context, toDate, dateError) }
                ) {
                    DateBox("To Date", toDate.value.format(displayFormatter))
                }

                // Submit
                Surface(
                    shape = RoundedCornerShape(10.dp),
                    color = primaryRed,
                    modifier = Modifier
                        .padding(8.dp)
                        .clickable {
                            // The MutableState holders are passed, not their values, so the
                            // request uses whatever range is selected at the moment of the click.
                            fetchData(
                                viewModel,
                                phoneNumber,
                                apiFormatter,
                                isDisawar,
                                fromDate,
                                toDate,
                                dateError
                            )
                        }
                ) { Text("Submit", color = Color.White, fontSize = 13.sp) }
            }

            // ── Validation Error ─────────────────────────────
            if (dateError.value) {
                // This line shows whenever dateError is true; picking a new date in either dialog
                // sets it back to false.
                Text(
                    text = "From date must be before To date",
                    color = primaryRed,
                    fontSize = 11.sp,
                    modifier = Modifier.padding(start = 14.dp, bottom = 8.dp)
                )
            }

        }
    }

    // Content of the pull-to-refresh box: loading, error, empty and list states.
    @Composable
    operator fun invoke(scope: BoxScope) {
        // Binding the state to a val lets each branch use the smart-cast subtype, such as message
        // for Error and bids for Success.
        when (val state = uiState.value) {
            is HistoryUiState.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = WinGreen)
            }
            is HistoryUiState.Empty -> EmptyStateView(isWinning = true)
            is HistoryUiState.Error -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                    // An empty tinted circle used as a decorative placeholder above the message.
                    Surface(modifier = Modifier.size(80.dp), shape = CircleShape, color = WinGreen.copy(alpha = 0.08f)) {}
                    Spacer(Modifier.height(16.dp))
                    Text(text = state.message, color = Color.Gray, fontSize = 14.sp)
                    Spacer(Modifier.height(20.dp))
                    // The lambda is remembered only against the four plain arguments; the date and
                    // error holders are read when it runs, so it still sees later date changes
                    // without being rebuilt.
                    WinRetryButton(
                        onClick = remember(viewModel, phoneNumber, apiFormatter, isDisawar) {
                            {
                                fetchData(
                                    viewModel, phoneNumber, apiFormatter, isDisawar,
                                    fromDate, toDate, dateError
                                )
                            }
                        }
                    )
                }
            }
            is HistoryUiState.Success -> {
                // A Success with no bids gets its own inline empty view with a retry button,
                // separate from the HistoryUiState.Empty branch.
                if (state.bids.isEmpty()) {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                            Surface(modifier = Modifier.size(80.dp), shape = CircleShape, color = WinGreen.copy(alpha = 0.08f)) {}
                            Spacer(Modifier.height(16.dp))
                            Text(text = "No Winning History", color = Color(0xFF1A1D2E), fontSize = 17.sp, fontWeight = FontWeight.Bold)
                            Spacer(Modifier.height(6.dp))
                            Text(text = "Try a different date range", color = Color.Gray, fontSize = 13.sp)
                            Spacer(Modifier.height(20.dp))
                            // Retrying here re-requests the same range unless the user first picks
                            // new dates in the filter row.
                            WinRetryButton(
                                onClick = remember(viewModel, phoneNumber, apiFormatter, isDisawar) {
                                    {
                                        fetchData(
                                            viewModel, phoneNumber, apiFormatter, isDisawar,
                                            fromDate, toDate, dateError
                                        )
                                    }
                                }
                            )
                        }
                    }
                } else {
                    // Only this branch scrolls; the padding keeps the cards 16 dp from the sides
                    // and 8 dp from the top and bottom of the list.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)
                    ) {
                        // No key is given, so items are tracked by position; isDisawar is
                        // forwarded so each card can render for that mode.
                        items(state.bids) { bid: BidHistoryModel ->
                            WinningCard(win = bid, isDisawar = isDisawar)
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens a platform date dialog whose result replaces fromDate; it does not check the new date
     * against toDate.
     */
    private fun showFromDatePicker(
        context: Context,
        fromDate: MutableState<LocalDate>,
        dateError: MutableState<Boolean>
    ) {
        // The dialog opens on today's date from the device default calendar, not on the currently
        // stored fromDate.
        val c = java.util.Calendar.getInstance()
        // Calendar months run 0–11 while LocalDate months run 1–12, hence m + 1: choosing 5 March
        // gives m = 2 and LocalDate.of(y, 3, 5).
        DatePickerDialog(
            context,
            { _, y, m, d ->
                fromDate.value = LocalDate.of(y, m + 1, d)
                // Clearing the flag hides the validation text as soon as the user changes a date.
                dateError.value = false
            },
            c.get(java.util.Calendar.YEAR),
            c.get(java.util.Calendar.MONTH),
            c.get(java.util.Calendar.DAY_OF_MONTH)
        ).show()
    }

    /**
     * Mirrors showFromDatePicker but writes toDate; the two dialogs share only dateError.
     */
    private fun showToDatePicker(
        context: Context,
        toDate: MutableState<LocalDate>,
        dateError: MutableState<Boolean>
    ) {
        // Like the from picker, this one starts on today's date rather than the current toDate
        // value.
        val c = java.util.Calendar.getInstance()
        DatePickerDialog(
            context,
            { _, y, m, d ->
                toDate.value = LocalDate.of(y, m + 1, d)
                // Either picker clears the shared flag, so changing one date hides the message
                // even if the range is still in the wrong order.
                dateError.value = false
            },
            c.get(java.util.Calendar.YEAR),
            c.get(java.util.Calendar.MONTH),
            c.get(java.util.Calendar.DAY_OF_MONTH)
        ).show()
    }
}
