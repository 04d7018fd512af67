/*
 * Keeps the phone number and password in local state and checks that neither is blank before
 * asking AuthViewModel to log in. It then reacts to the view model's authState. The form shows the
 * local validation message first, otherwise the view model's error message, and shows its loading
 * state while the request is in progress.
 */
package com.solnovia.app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Phone
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.input.KeyboardType
import com.solnovia.app.ui.components.CustomTextField
import com.solnovia.app.viewmodel.AuthState
import com.solnovia.app.viewmodel.AuthViewModel

/** Login with phone number and password; [onLoginSuccess] gets the phone number. */
@Composable
fun LoginScreen(viewModel: AuthViewModel, onRegisterNeeded: () -> Unit, onLoginSuccess: (String) -> Unit) {
    var phone by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // Holds only the local validation message. It takes priority over a view-model error and is
    // cleared by the next submit that has both fields filled.
    var formError by remember { mutableStateOf<String?>(null) }
    val authState by viewModel.authState.collectAsState()

    // Keyed on authState, so it runs on each state change. On Success it passes the phone as
    // trimmed at that moment, so editing the field after submitting changes the value that is
    // reported.
    LaunchedEffect(authState) {
        if (authState is AuthState.Success) onLoginSuccess(phone.trim())
    }

    AuthForm(
        title = "Login",
        error = formError ?: (authState as? AuthState.Error)?.message,
        loading = authState is AuthState.Loading,
        buttonText = "Login",
        onSubmit = {
            formError = if (phone.isBlank() || password.isBlank()) "Please enter phone number and password" else null
            if (formError == null) viewModel.login(phone.trim(), password)
        },
        switchText = "New here? Create an account",
        onSwitch = onRegisterNeeded
    ) {
        CustomTextField(value = phone, onValueChange = { phone = it }, label = "Phone Number",
            leadingIcon = Icons.Default.Phone, keyboardType = KeyboardType.Phone)
        CustomTextField(value = password, onValueChange = { password = it }, label = "Password",
            leadingIcon = Icons.Default.Lock, isPassword = true)
    }
}
