/*
 * Draws a small gray eye icon whose open or crossed-out form follows the caller's visibility flag.
 * It only reads the flag and never changes it.
 */
package com.example.matkaapp.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Trailing icon reflecting whether the password text is currently shown.
@Composable
fun VisibilityToggleIcon(
    passwordVisible: MutableState<Boolean>
) {
    // The null content description marks the icon as decorative, so accessibility services skip
    // it.
    Icon(
    if (passwordVisible.value) Icons.Default.Visibility else Icons.Default.VisibilityOff,
    null, Modifier.size(18.dp), Color.Gray
    )
}
