/*
 * Fills a submit button's row: a white spinner while a request is loading, otherwise an inbox
 * icon, a gap and a bold label.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoveToInbox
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
 * Declared on RowScope, so it can only be called inside a Row-based content slot, and its children
 * are laid out side by side.
 */
@Composable
internal fun RowScope.SubmitButtonContent(
    isLoading: Boolean,
) {
    if (isLoading) {
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = Color.White,
        )
    } else {
        // The description is null because the adjacent text already names the action.
        Icon(
            imageVector = Icons.Default.MoveToInbox,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
        )
        // The spacer's width is the horizontal gap between icon and label.
        Spacer(Modifier.width(8.dp))
        Text(
            text = "Send Request",
            fontSize = 16.sp,
            fontWeight = FontWeight.W800,
        )
    }
}
