/*
 * Collects a name, phone number and password, checks that none is blank, then asks AuthViewModel
 * to register and watches its auth state. A Success state triggers onRegistered, an Error state's
 * message is shown under the fields, and Loading disables the button and shows a spinner. AuthForm
 * supplies the shared layout: title, the caller's fields, the error line, the submit button and a
 * link to the other screen.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnovia.app.ui.components.CustomTextField
import com.solnovia.app.ui.theme.ErrorRed
import com.solnovia.app.ui.theme.primaryRed
import com.solnovia.app.viewmodel.AuthState
import com.solnovia.app.viewmodel.AuthViewModel

/** Sign-up: name, phone number and password; [onRegistered] once the account exists. */
@Composable
fun RegisterScreen(vm: AuthViewModel, onRegistered: () -> Unit, onLogin: () -> Unit) {
    var name by remember { mutableStateOf("") }
    var phone by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var formError by remember { mutableStateOf<String?>(null) }
    val authState by vm.authState.collectAsState()

    // Runs whenever authState changes, including on first composition, so a view model already in
    // Success when this screen opens calls onRegistered at once.
    LaunchedEffect(authState) {
        if (authState is AuthState.Success) onRegistered()
    }

    // A local validation message takes precedence over the view model's error; a valid submit
    // clears it, letting a server error show again.
    AuthForm(
        title = "Create Account",
        error = formError ?: (authState as? AuthState.Error)?.message,
        loading = authState is AuthState.Loading,
        buttonText = "Register",
        onSubmit = {
            formError = if (name.isBlank() || phone.isBlank() || password.isBlank()) "Please fill all fields" else null
            if (formError == null) vm.register(name.trim(), phone.trim(), password)
        },
        switchText = "Already have an account? Login",
        onSwitch = onLogin
    ) {
        // These fields are the trailing lambda AuthForm draws between its title and its error
        // line.
        CustomTextField(value = name, onValueChange = { name = it }, label = "Name", leadingIcon = Icons.Default.Person)
        CustomTextField(value = phone, onValueChange = { phone = it }, label = "Phone Number",
            leadingIcon = Icons.Default.Phone, keyboardType = KeyboardType.Phone)
        CustomTextField(value = password, onValueChange = { password = it }, label = "Password",
            leadingIcon = Icons.Default.Lock, isPassword = true)
    }
}

/** The frame the login and sign-up screens share: title, fields, error, button and a link to the other screen. */
@Composable
internal fun AuthForm(
    title: String,
    error: String?,
    loading: Boolean,
    buttonText: String,
    onSubmit: () -> Unit,
    switchText: String,
    onSwitch: () -> Unit,
    fields: @Composable () -> Unit
) {
    // Centred spacing keeps a short form in the middle of the screen, and the scroll lets a taller
    // one move when space runs out.
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(title, fontSize = 26.sp, fontWeight = FontWeight.Bold, color = primaryRed)
        Spacer(Modifier.height(8.dp))
        fields()
        // The error line takes no space when there is no error.
        if (error != null) Text(error, color = ErrorRed, fontSize = 14.sp)
        // Disabled while loading, so repeated taps cannot start a second request before the first
        // finishes.
        Button(
            onClick = onSubmit,
            enabled = !loading,
            modifier = Modifier.fillMaxWidth().height(50.dp),
            colors = ButtonDefaults.buttonColors(containerColor = primaryRed)
        ) {
            // The spinner replaces the label inside the button, so the button keeps its 50dp
            // height.
            if (loading) CircularProgressIndicator(Modifier.size(22.dp), color = Color.White, strokeWidth = 2.dp)
            else Text(buttonText, fontSize = 16.sp)
        }
        // The switch link stays enabled even while a request is loading.
        TextButton(onClick = onSwitch) { Text(switchText, color = primaryRed) }
    }
}
