package com.solnovia.app.ui.screens

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.sp

/**
 * Every edit is written straight into amountState with no filtering; the number keyboard only
 * suggests digits, so pasted or hardware-typed text can still reach the state.
 */
@Composable
internal fun AmountFieldContent(
    amountState: MutableState<String>,
    placeholder: @Composable () -> Unit,
    leadingIcon: @Composable () -> Unit,
    trailingIcon: @Composable () -> Unit,
) {
    OutlinedTextField(
        value = amountState.value,
        onValueChange = remember { { it: String -> amountState.value = it } },
        textStyle = TextStyle(
            fontSize = 18.sp,
            fontWeight = FontWeight.Companion.W800,
        ),
        placeholder = placeholder,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        colors = TextFieldDefaults.colors(
            focusedTextColor = Color(0xFF1A1D2E),
            unfocusedTextColor = Color(0xFF1A1D2E),
            focusedContainerColor = Color.Companion.Transparent,
            unfocusedContainerColor = Color.Companion.Transparent,
        ),
    )
}
