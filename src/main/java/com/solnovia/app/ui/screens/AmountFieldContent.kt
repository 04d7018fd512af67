/*
 * Provides two versions of a numeric amount text field. The class version writes each edit into
 * two caller-owned states at once and builds its placeholder, rupee prefix and edit icon from the
 * colours it is given. The function version writes into a single state and takes its placeholder
 * and icons from the caller, with fixed dark text on a transparent container.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.sp

/**
 * Both mutable states belong to the caller and are only written here, so anything that reads
 * selectedAmount also sees whatever is typed into the field.
 */
internal class AmountFieldContent(private val textDark: Color, private val amountToAdd: MutableState<String>, private val selectedAmount: MutableState<String>, private val textGrey: Color, private val primaryColor: Color) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // Typed text becomes both the amount to add and the selected amount
        val onValueChange = remember { { it: String ->
            amountToAdd.value = it
            selectedAmount.value = it
        } }
        // The number keyboard only changes which keys are offered; no filtering happens here, so
        // any text reaches both states unchanged, and clearing the field sets both states to an
        // empty string.
        OutlinedTextField(
            value = amountToAdd.value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            textStyle = TextStyle(color = textDark, fontSize = 18.sp, fontWeight = FontWeight.ExtraBold),
            placeholder = { AmountPlaceholder(textGrey)() },
            trailingIcon = { AmountEditIcon(textGrey)() },
            prefix = { RupeePrefix(primaryColor)() },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = Color.Transparent, unfocusedBorderColor = Color.Transparent)
        )
    }
}

@Composable
internal fun AmountFieldContent(
    amountState: MutableState<String>,
    placeholder: @Composable () -> Unit,
    leadingIcon: @Composable () -> Unit,
    trailingIcon: @Composable () -> Unit,
) {
    // Unlike the class version, this one keeps the default borders and does not take a text
    // colour: both focused and unfocused text use the same fixed dark colour.
    OutlinedTextField(
        value = amountState.value,
        onValueChange = remember { { it: String -> amountState.value = it } },
        textStyle = TextStyle(
            fontSize = 18.sp,
            fontWeight = FontWeight.W800,
        ),
        placeholder = placeholder,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        colors = TextFieldDefaults.colors(
            focusedTextColor = Color(0xFF1A1D2E),
            unfocusedTextColor = Color(0xFF1A1D2E),
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent,
        ),
    )
}
