/*
 * Holds the BID button for a Half Sangam B form and the validation behind it. The class reads and
 * writes three string states through delegated properties. Pressing the button runs onCloseBid,
 * which checks the close pana, then the open digit, then the points, and shows a toast for the
 * first check that fails. If all three pass, it hands one bid to BiddingViewModel.addBid and
 * empties all three states.
 */
package com.example.matkaapp.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnovia.app.ui.theme.primaryRed
import com.example.matkaapp.viewmodel.BiddingViewModel

/** The BID button of a Half Sangam B bid form, as a lazy list item: adds a closePana-openDigit bid. */
internal class HalfSangamBBidButtonItem(
    private val context: Context,
    private val viewModel: BiddingViewModel,
    private val closePanaState: MutableState<String>,
    private val openDigitState: MutableState<String>,
    private val pointsState: MutableState<String>
) {
    /**
     * Delegating to the passed MutableState objects means reads see the current text, and writes
     * recompose whatever reads those states.
     */
    private var closePana by closePanaState
    private var openDigit by openDigitState
    private var points by pointsState

    private fun onCloseBid() {
        // The pana must be exactly three characters and also present in allPanaNumbers; failing
        // either shows the Close Pana toast in the final else.
        if (closePana.length == 3 && allPanaNumbers.contains(closePana)) {
            // Only an empty openDigit is rejected here; any other text is used as typed.
            if (openDigit.isEmpty()) {
                Toast.makeText(context, "Enter valid 1-digit Open Digit", Toast.LENGTH_SHORT).show()
                return
            }
            // Blank or non-numeric points parse to 0 and so fail the range check, e.g. "abc" gives
            // 0 and "25" gives 25.
            val amt = points.toIntOrNull() ?: 0
            // Both bounds, 10 and 50000, are accepted. The bid receives the points text as entered
            // rather than amt, so "050" passes as 50 but is sent as "050".
            if (amt >= 10 && amt <= 50000) {
                // Half Sangam B: the bid is closePana-openDigit, placed as "Close"
                viewModel.addBid(
                    "$closePana-$openDigit",
                    points,
                    "Close",
                    "Half Sangam B"
                )
                // Clear inputs
                closePana = ""
                openDigit = ""
                points = ""
            } else Toast.makeText(context, "Amount must be between ₹10 and ₹50,000", Toast.LENGTH_SHORT).show()
        } else Toast.makeText(context, "Enter valid 3-digit Close Pana", Toast.LENGTH_SHORT).show()
    }

    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // CenterEnd places the button at the right edge of the full-width box, and the Spacer
        // after the box adds 24.dp below it.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) {
            Button(
                { onCloseBid() },
                modifier = Modifier.height(48.dp),
                colors = ButtonDefaults.buttonColors(primaryRed),
                shape = RoundedCornerShape(12.dp)
            ) {
                Text(
                    "BID",
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp,
                    letterSpacing = 1.sp
                )
            }
        }
        Spacer(modifier = Modifier.height(24.dp))
    }
}
