/*
 * Renders a date-range bar for the winning history: two tappable date boxes, a divider and a Get
 * Data button, with an error line under them. The dates and the error flag are MutableState
 * objects passed in by the caller, so the picker callbacks and fetchData write into the same state
 * that Content reads, and each write triggers recomposition. A tap on a date box opens a
 * DatePickerDialog that stores the picked day and clears the error. A tap on Get Data checks the
 * range and, if it is valid, asks HistoryViewModel for winning records with the dates in
 * apiFormatter form.
 */
package com.example.matkaapp.ui.screens

import android.app.DatePickerDialog
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnovia.app.ui.theme.primaryRed
import com.solnovia.app.viewmodel.HistoryViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Calendar

/* ========================= CONTENT ========================= */

internal class WinningHistoryContent(
    private val context: Context,
    private val viewModel: HistoryViewModel,
    private val phoneNumber: String,
    private val apiFormatter: DateTimeFormatter,
    private val isDisawar: Boolean,
    private val fromDate: MutableState<LocalDate>,
    private val dateError: MutableState<Boolean>,
    private val displayFormatter: DateTimeFormatter,
    private val toDate: MutableState<LocalDate>
) {

    @Composable
    fun Content() {

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // Both date boxes take weight 1f, so they split equally the width left after the
                // divider and the padded button are measured.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .clickable {
                            // This tap only opens a dialog; fromDate changes when the user picks a
                            // day, not on this tap.
                            showFromDatePicker(context, fromDate, dateError)
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    // The date is shown in displayFormatter form, while fetchData sends the same
                    // value to the server in apiFormatter form.
                    DateBox("From Date", fromDate.value.format(displayFormatter))
                }

                // A divider 1dp wide and 50dp tall sits between the From and To boxes.
                Box(
                    modifier = Modifier
                        .width(1.dp)
                        .height(50.dp)
                        .background(Color(0xFFE2E4EC))
                )

                Box(
                    modifier = Modifier
                        .weight(1f)
                        .clickable {
                            showToDatePicker(context, toDate, dateError)
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    DateBox("To Date", toDate.value.format(displayFormatter))
                }

                Surface(
                    modifier = Modifier
                        .padding(8.dp)
                        .clickable {
                            // The range is validated here, on tap, not when either date is picked.
                            fetchData(
                                viewModel,
                                phoneNumber,
                                apiFormatter,
                                isDisawar,
                                fromDate,
                                toDate,
                                dateError
                            )
                        },
                    shape = RoundedCornerShape(10.dp),
                    color = primaryRed
                ) {
                    Text(
                        text = "Get Data",
                        modifier = Modifier.padding(
                            vertical = 8.dp,
                            horizontal = 10.dp
                        ),
                        color = Color.White,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            // Reading dateError.value here makes this message appear or vanish whenever fetchData
            // or the pickers change the flag.
            if (dateError.value) {
                Text(
                    text = "From date must be before To date",
                    modifier = Modifier.padding(start = 14.dp, bottom = 8.dp),
                    color = primaryRed,
                    fontSize = 11.sp
                )
            }
        }
    }

    private companion object {
        fun showFromDatePicker(
            context: Context,
            fromDate: MutableState<LocalDate>,
            dateError: MutableState<Boolean>
        ) {
            // The dialog always opens on the current day, not on the date already held in
            // fromDate.
            val c = Calendar.getInstance()
            // The dialog uses a zero-based month, like Calendar.MONTH, while LocalDate.of wants a
            // one-based month, hence m + 1: picking March gives m = 2 and month 3.
            DatePickerDialog(
                context,
                { _, y, m, d ->
                    fromDate.value = LocalDate.of(y, m + 1, d)
                    // Clearing the flag hides the message at once, but the new range is checked
                    // only on the next Get Data tap, so a From date after the To date shows no
                    // error until then.
                    dateError.value = false
                },
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)
            ).show()
        }

        fun showToDatePicker(
            context: Context,
            toDate: MutableState<LocalDate>,
            dateError: MutableState<Boolean>
        ) {
            // This follows the same pattern as showFromDatePicker but writes toDate instead, and
            // it also opens on today.
            val c = Calendar.getInstance()
            DatePickerDialog(
                context,
                { _, y, m, d ->
                    toDate.value = LocalDate.of(y, m + 1, d)
                    dateError.value = false
                },
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)
            ).show()
        }
    }
}

/* ========================= LOGIC ========================= */

private fun fetchData(
    viewModel: HistoryViewModel,
    phoneNumber: String,
    apiFormatter: DateTimeFormatter,
    isDisawar: Boolean,
    fromDate: MutableState<LocalDate>,
    toDate: MutableState<LocalDate>,
    dateError: MutableState<Boolean>
) {

    // The check is strict, so equal From and To dates pass and fetch a single day. On failure it
    // returns before a request is posted, so the previous results stay in
    // place.
    if (fromDate.value.isAfter(toDate.value)) {
        // Setting the flag recomposes Content, which then shows the red message under the row.
        dateError.value = true
        return
    }

    // Both dates go out in apiFormatter's form, not the display form.
    viewModel.loadHistory(
        phoneNumber = phoneNumber,
        fromDate = fromDate.value.format(apiFormatter),
        toDate = toDate.value.format(apiFormatter),
        isWinning = true,
        isDisawar = isDisawar
    )
}
