/*
 * Renders the inside of a row-scoped button: a 24dp white spinner while isLoading is true,
 * otherwise a 20dp save icon, an 8dp gap and a bold label. The caller owns isLoading, and nothing
 * is remembered here.
 */
package com.solnovia.app.ui.screens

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

/**
 * Inner content for the save-bank button: a spinner while [isLoading], or the
 * "Update Bank Details" icon plus label otherwise.
 */
@Composable
internal fun RowScope.WithdrawBankScreenButtonContent(
    isLoading: Boolean
) {
    if (isLoading) {
        // The spinner's colour is fixed to white rather than taken from the enclosing button, so
        // it stays white whatever content colour the button supplies.
        CircularProgressIndicator(Modifier.size(24.dp), color = Color.White)
    } else {
        // A null content description marks the icon as decorative for accessibility, so the label
        // beside it is what gets announced.
        Icon(
            Icons.Default.Save,
            null,
            Modifier.size(20.dp)
        )

        Spacer(Modifier.width(8.dp))

        Text(
            "Update Bank Details",
            fontSize = 15.sp,
            fontWeight = FontWeight.W800,
            letterSpacing = 0.4.sp
        )
    }
}
