/*
 * Draws a styled outlined text input for forms, with an optional leading icon and a trailing slot
 * that shows either a password visibility toggle or a plain suffix icon. Password visibility comes
 * from the caller through isPasswordVisible and onToggleVisibility, or from local remembered state
 * when no toggle callback is passed. The text is hoisted: the field only shows value and reports
 * edits through onValueChange, so the caller must store the new text for typing to appear.
 */
package com.solnovia.app.ui.components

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
import com.solnovia.app.ui.theme.primaryRed

/**
 * The label slot shows hint only when label is empty, so hint acts as a fallback label, not as a
 * separate placeholder.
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
    // Used only when the caller does not control visibility itself
    var passwordVisibleInternal by remember { mutableStateOf(false) }
    // The source is picked only by whether onToggleVisibility is non-null, so passing
    // isPasswordVisible without a callback has no effect and the internal flag is read instead.
    val passwordVisible = if (onToggleVisibility != null) isPasswordVisible else passwordVisibleInternal

    // fillMaxWidth is chained after the caller's modifier, so the field always takes the full
    // available width.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        label = { Text(text = if (label.isNotEmpty()) label else hint, fontSize = 14.sp) },
        leadingIcon = leadingIcon?.let {
            {
                Icon(
                    imageVector = it,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = primaryRed
                )
            }
        },
        trailingIcon = {
            if (isPassword) {
                // The toggle is drawn only when isPassword is true, and in that case suffixIcon is
                // ignored even if given.
                IconButton(onClick = {
                    if (onToggleVisibility != null) {
                        onToggleVisibility()
                    } else {
                        passwordVisibleInternal = !passwordVisibleInternal
                    }
                }) {
                    // ic_visibility is shown while the text is readable and ic_visibility_off
                    // while it is masked.
                    Icon(
                        painter = painterResource(
                            if (passwordVisible) R.drawable.ic_visibility else R.drawable.ic_visibility_off
                        ),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = Color.Gray
                    )
                }
            } else if (suffixIcon != null) {
                // The suffix icon is decorative only: it cannot be clicked and has no content
                // description.
                Icon(
                    imageVector = suffixIcon,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = Color.Gray
                )
            }
        },
        visualTransformation = if (isPassword && !passwordVisible) PasswordVisualTransformation() else VisualTransformation.None,
        // An explicit keyboardType only applies when no custom options were given
        keyboardOptions = if (keyboardOptions == KeyboardOptions.Default && keyboardType != KeyboardType.Text) {
            // Example: keyboardType Email with default options gives KeyboardOptions(keyboardType
            // = Email), while Email with custom options keeps the custom ones unchanged.
            KeyboardOptions(keyboardType = keyboardType)
        } else {
            keyboardOptions
        },
        singleLine = singleLine,
        shape = RoundedCornerShape(12.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = primaryRed,
            unfocusedBorderColor = Color.LightGray,
            focusedLabelColor = primaryRed
        )
    )
}
