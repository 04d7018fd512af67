/*
 * Shows an eye icon whose look follows a password-visibility flag held by the caller; whoever owns
 * the MutableState flips it, and the icon redraws to match.
 */
package com.solnovia.app.ui.screens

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

class PasswordVisibilityIcon(
    private val passwordVisible: MutableState<Boolean>
) {
    @Composable
    fun Content() {
        // Reading passwordVisible.value here makes a toggle elsewhere redraw this icon: true shows
        // Visibility, false shows VisibilityOff.
        Icon(
            if (passwordVisible.value) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = Color.Gray
        )
    }
}
