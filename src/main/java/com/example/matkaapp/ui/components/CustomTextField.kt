/*
 * Wraps a Material 3 outlined text field in one rounded, red-accented style and adds an optional
 * password mode. Password visibility comes from the caller when onToggleVisibility is given, and
 * from state kept inside the composable otherwise. That resolved flag drives both the eye icon and
 * whether the text is masked. Keyboard options are merged from two parameters before they reach
 * the field.
 */
package com.example.matkaapp.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnovia.app.R
import com.solnovia.app.ui.theme.PrimaryRed

/**
 * The text is controlled by the caller: the field always shows value, so edits appear only if
 * onValueChange feeds the new string back into value.
 */
@Composable
fun CustomTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String = "",
    hint: String = "",
    modifier: Modifier = Modifier,
    leadingIcon: ImageVector? = null,
    suffixIcon: ImageVector? = null,
    isPassword: Boolean = false,
    isPasswordVisible: Boolean = false,
    onToggleVisibility: (() -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardType: KeyboardType = KeyboardType.Text,
    enabled: Boolean = true,
    singleLine: Boolean = true
) {
    // Used only when the caller does not control visibility through onToggleVisibility
    var passwordVisibleInternal by remember { mutableStateOf(false) }
    // Caller control wins whenever a callback exists. When onToggleVisibility is null,
    // isPasswordVisible is ignored; when it is set, the internal flag is ignored.
    val isVisible = if (onToggleVisibility != null) isPasswordVisible else passwordVisibleInternal

    // The label slot shows label, or hint when label is empty; for example, label "" and hint
    // "Email" shows "Email". fillMaxWidth is chained after the caller's modifier, so the field
    // stretches to the available width.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = {
            Text(
                text = if (label.isNotEmpty()) label else hint,
                fontSize = 14.sp
            )
        },
        modifier = modifier.fillMaxWidth(),
        leadingIcon = leadingIcon?.let {
            {
                // The leading slot stays null unless leadingIcon is given, so no leading space is
                // reserved without it.
                Icon(
                    imageVector = it,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = PrimaryRed
                )
            }
        },
        trailingIcon = {
            if (isPassword) {
                // Keyed on onToggleVisibility, so a new caller callback yields a fresh click
                // handler. The internal branch still sees current state because the delegated
                // variable reads and writes the remembered MutableState.
                val localOnToggle = remember(onToggleVisibility) {
                    {
                        if (onToggleVisibility != null) {
                            onToggleVisibility()
                        } else {
                            passwordVisibleInternal = !passwordVisibleInternal
                        }
                    }
                }
                IconButton(onClick = localOnToggle) {
                    // The drawable follows the resolved isVisible flag, so the visible icon shows
                    // exactly while the text is unmasked.
                    Icon(
                        painter = painterResource(if (isVisible) R.drawable.ic_visibility else R.drawable.ic_visibility_off),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = Color.Gray
                    )
                }
            } else if (suffixIcon != null) {
                // A suffix icon appears only on non-password fields; in password mode the toggle
                // button takes the trailing slot and suffixIcon is dropped.
                Icon(
                    imageVector = suffixIcon,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = Color.Gray
                )
            }
        },
        visualTransformation = if (isPassword && !isVisible) PasswordVisualTransformation() else VisualTransformation.None,
        // A non-text keyboardType only applies when no custom keyboardOptions were given
        keyboardOptions = if (keyboardOptions == KeyboardOptions.Default && keyboardType != KeyboardType.Text)
            KeyboardOptions(keyboardType = keyboardType)
        else
            keyboardOptions,
        enabled = enabled,
        singleLine = singleLine,
        shape = RoundedCornerShape(12.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = PrimaryRed,
            unfocusedBorderColor = Color.LightGray,
            focusedLabelColor = PrimaryRed
        )
    )
}
