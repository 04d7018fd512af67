/*
 * Draws one full-width, single-line outlined field with a floating label and a red leading icon;
 * it keeps no state, so the caller owns the text and must store what onValueChange passes for
 * typing to appear.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.solnovia.app.ui.theme.PrimaryRed

/** One labelled bank-details field with its icon. */
@Composable
fun BankInputField(label: String, icon: ImageVector, value: String, onValueChange: (String) -> Unit) {
    // Each edit is passed on unfiltered, so any length or character rule belongs to the caller's
    // onValueChange.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(label) },
        leadingIcon = { Icon(icon, contentDescription = null, tint = PrimaryRed) },
        shape = RoundedCornerShape(12.dp),
        singleLine = true
    )
}
