/*
 * Shows a date-range row for wallet history: a "from" box, a thin divider, a "to" box and a search
 * button. Tapping a date box opens a platform date picker that starts on the current state value
 * and writes the chosen date back into the caller's MutableState. That write recomposes the row,
 * so the box label is re-read through displayFormatter. The search button formats both dates with
 * apiFormatter and passes them to viewModel.loadHistory with phoneNumber and historyType. Nothing
 * here checks that fromDate is on or before toDate.
 */
package com.example.matkaapp.ui.screens

import android.app.DatePickerDialog
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.solnovia.app.data.api.TranslationService
import com.solnovia.app.viewmodel.WalletHistoryViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * fromDate and toDate are passed in rather than created here, so a picked date is also visible to
 * whoever holds the same states.
 */
internal class WalletHistoryDateRangeContent(
    private val context: Context,
    private val viewModel: WalletHistoryViewModel,
    private val phoneNumber: String,
    private val apiFormatter: DateTimeFormatter,
    private val historyType: String,
    private val primaryColor: Color,
    private val fromDate: MutableState<LocalDate>,
    private val currentLang: String,
    private val displayFormatter: DateTimeFormatter,
    private val toDate: MutableState<LocalDate>,
) {
    /**
     * The operator invoke lets an instance be called like a composable function, as content().
     */
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // From Date Picker
            Box(
                modifier = Modifier
                    .weight(1f)
                    .clickable {
                        // DatePickerDialog counts months from 0 while LocalDate counts from 1, so
                        // the code subtracts 1 going in and adds 1 coming out. For March,
                        // monthValue 3 is passed as 2, and a callback with m = 2 gives LocalDate
                        // month 3. Each tap builds and shows a new dialog.
                        DatePickerDialog(
                            context,
                            { _, y, m, d -> fromDate.value = LocalDate.of(y, m + 1, d) },
                            fromDate.value.year,
                            fromDate.value.monthValue - 1,
                            fromDate.value.dayOfMonth
                        ).show()
                    }) {
                // Reading fromDate.value while composing subscribes this row to that state, so a
                // date picked in the dialog redraws the label.
                DateBox(
                    TranslationService.translate(
                        "from_date",
                        currentLang
                    ), fromDate.value.format(displayFormatter), primaryColor
                )
            }

            // Divider
            Box(
                modifier = Modifier
                    .width(1.dp)
                    .height(50.dp)
                    .background(Color(0xFFE2E4EC))
            )

            // To Date Picker
            Box(
                modifier = Modifier
                    .weight(1f)
                    .clickable {
                        // This uses the same month conversion as the "from" picker but writes only
                        // toDate.
                        DatePickerDialog(
                            context,
                            { _, y, m, d -> toDate.value = LocalDate.of(y, m + 1, d) },
                            toDate.value.year,
                            toDate.value.monthValue - 1,
                            toDate.value.dayOfMonth
                        ).show()
                    }) {
                // The label key "to_date" is translated for currentLang on every recomposition.
                DateBox(
                    TranslationService.translate(
                        "to_date",
                        currentLang
                    ), toDate.value.format(displayFormatter), primaryColor
                )
            }

            // Fetch Button
            Surface(
                modifier = Modifier
                    .padding(8.dp)
                    .clickable {
                        // The dates are read at the moment of the click.
                        viewModel.loadHistory(phoneNumber, fromDate.value.format(apiFormatter), toDate.value.format(apiFormatter), historyType)
                    },
                shape = RoundedCornerShape(10.dp),
                color = primaryColor,
                content = {
                    Icon(
                        Icons.Default.Search,
                        contentDescription = null,
                        tint = Color.White,
                        modifier = Modifier.padding(12.dp)
                    )
                }
            )
        }
    }
}
