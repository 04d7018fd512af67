/*
 * Draws the inside of a bank-details update button. It shows a spinner while loading, and
 * otherwise an icon, a gap and a label laid out in the enclosing row.
 */
package com.example.matkaapp.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Save
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private class WithdrawBankButtonContent(
    private val isLoading: Boolean
) {
    @Composable
    operator fun RowScope.invoke() {
        // The spinner replaces the icon and label entirely, so the row holds one child while
        // loading and three otherwise.
        if (isLoading) { CircularProgressIndicator(modifier = Modifier.size(24.dp), color = Color.White) }
        else {
            // The null content description leaves the icon unannounced to accessibility services,
            // and the label beside it carries the meaning.
            Icon(Icons.Default.Save, null, Modifier.size(20.dp))
            Spacer(Modifier.width(8.dp))
            Text("Update Bank Details", fontSize = 15.sp, fontWeight = FontWeight.ExtraBold, letterSpacing = 0.4.sp)
        }
    }
}
