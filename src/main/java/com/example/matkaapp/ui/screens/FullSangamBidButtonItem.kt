/*
 * Validates and submits a Full Sangam bid built from three caller-owned text states that input
 * fields elsewhere also read and write. The composable draws a right-aligned ADD BID button, and a
 * click runs submitPanaBid. That method checks the open pana, then the close pana, then the
 * amount, and stops with a Toast at the first failure. On success it passes the combined pair to
 * the view model and clears all three states.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnovia.app.ui.theme.PrimaryRed
import com.example.matkaapp.viewmodel.BiddingViewModel

class FullSangamBidButtonItem(
    private val context: Context,
    private val viewModel: BiddingViewModel,
    private val openPana: MutableState<String>,
    private val closePana: MutableState<String>,
    private val points: MutableState<String>
) {

    @Composable
    operator fun LazyItemScope.invoke(){
            // Filling the width and aligning to CenterEnd pushes the button to the right edge of
            // the item.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.CenterEnd
            ) {
                Button(
                    onClick = { submitPanaBid() },
                    modifier = Modifier.height(48.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = PrimaryRed)
                ) {
                    Text("ADD BID")
                }
            }

            Spacer(modifier = Modifier.height(24.dp))

    }

    // ================= LOGIC =================
    private fun submitPanaBid() {
        // A pana must be exactly three characters and present in allPanaNumbers. The length
        // check short-circuits before the lookup.
        if (openPana.value.length != 3 ||
            !allPanaNumbers.contains(openPana.value)) {
            Toast.makeText(context, "Enter valid 3-digit Open Pana", Toast.LENGTH_SHORT).show()
            return
        }

        // Same rule as the open pana, reached only when the open pana passes, so at most one Toast
        // appears per click.
        if (closePana.value.length != 3 ||
            !allPanaNumbers.contains(closePana.value)) {
            Toast.makeText(context, "Enter valid 3-digit Close Pana", Toast.LENGTH_SHORT).show()
            return
        }

        // Empty or non-numeric points become 0, which fails the range check. For example, "abc"
        // gives 0 and is rejected, "10" passes, and "50001" is rejected.
        val amount = points.value.toIntOrNull() ?: 0
        if (amount < 10 || amount > 50000) {
            Toast.makeText(
                context,
                "Amount must be between ₹10 and ₹50,000",
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // The pair is joined with a dash, so open "123" and close "456" give "123-456". The raw
        // points string is passed on, not the parsed amount, and the session is always "Open".
        viewModel.addBid(
            digit = "${openPana.value}-${closePana.value}",
            points = points.value,
            session = "Open",
            gameType = "Full Sangam"
        )

        // Reset inputs
        openPana.value = ""
        // The fields are cleared only after addBid runs. Failed checks return earlier, so a
        // rejected entry keeps its values for correction.
        closePana.value = ""
        points.value = ""
    }
}
