/*
 * Shows a confirmation dialog with a green check icon and a fixed English title, message and
 * button text. Both the OK button and a dismiss request call onDismiss. The caller hides the
 * dialog by no longer composing it.
 */
package com.solnovia.app.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Shown by the bid screens once the server has taken their bids. */
@Composable
fun BidSuccessDialog(onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        icon = { Icon(Icons.Default.CheckCircle, contentDescription = null, tint = Color(0xFF2E7D32)) },
        title = { Text("Bid Placed") },
        text = { Text("Your bids were submitted successfully.") },
        confirmButton = { TextButton(onClick = onDismiss) { Text("OK") } }
    )
}
