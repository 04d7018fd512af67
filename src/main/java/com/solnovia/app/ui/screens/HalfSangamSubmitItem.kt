/*
 * Renders an end-aligned submit button for a Half Sangam bid that reads three shared text states.
 * When tapped, it checks them in a fixed order. The first failing check shows a short Toast and
 * stops. If every check passes, it adds one bid to the view model and clears all three states.
 */
package com.solnovia.app.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnovia.app.ui.theme.PrimaryRed
import com.solnovia.app.viewmodel.BiddingViewModel

@Composable
private fun androidx.compose.foundation.lazy.LazyItemScope.HalfSangamSubmitItem(
    openPana: MutableState<String>,
    closeDigit: MutableState<String>,
    points: MutableState<String>,
    viewModel: BiddingViewModel,
    context: Context,
) {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) {
        // Points that don't parse as Int, such as empty text, become 0 and so fail the range
        // check.
        Button(
            onClick = {
                val amount = points.value.toIntOrNull() ?: 0
                if (openPana.value.length != 3 || !allPanaNumbers.contains(openPana.value)) {
                    // Reached when the open pana is not exactly 3 characters or is not in
                    // allPanaNumbers.
                    Toast.makeText(context, "Enter valid 3-digit Open Pana", Toast.LENGTH_SHORT).show()
                } else if (closeDigit.value.isEmpty()) {
                    // Only emptiness is tested here.
                    Toast.makeText(context, "Enter valid 1-digit Close Digit", Toast.LENGTH_SHORT).show()
                } else if (amount < 10 || amount > 50000) {
                    // Bounds are inclusive: 10 and 50000 pass, while 9 or 50001 show this Toast.
                    Toast.makeText(context, "Amount must be between \u20B910 and \u20B950,000", Toast.LENGTH_SHORT).show()
                } else {
                    // The bid value joins pana and digit with a hyphen, so "123" and "4" give
                    // "123-4". The raw points string is passed, not the parsed amount.
                    viewModel.addBid("${openPana.value}-${closeDigit.value}", points.value, "Open", "Half Sangam A")
                    // Clearing happens only after a successful add, so rejected input stays in the
                    // fields for correction.
                    openPana.value = ""; closeDigit.value = ""; points.value = ""
                }
            },
            modifier = Modifier.height(48.dp),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = PrimaryRed),
        ) { Text("Submit Bid", modifier = Modifier.padding(horizontal = 8.dp)) }
    }
    Spacer(Modifier.height(24.dp))
}
