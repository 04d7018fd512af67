/*
 * Shows the signed-in phone number with editable name and e-mail fields, a save button and the
 * password-change section, all driven by ProfileViewModel. The profile is fetched when the screen
 * opens, and each new userData map overwrites both text fields. One shared profileState disables
 * the save button and feeds the password section while any request is Loading. A separate
 * collector shows a toast for each Success or Error message it receives. The local states for
 * name, e-mail and both password fields are remembered here and handed down, so their text
 * survives recomposition.
 */
package com.solnovia.app.ui.screens

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.Email
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnovia.app.ui.components.CustomTextField
import com.solnovia.app.ui.theme.PrimaryRed
import com.solnovia.app.viewmodel.ProfileState
import com.solnovia.app.viewmodel.ProfileViewModel

/** The user's profile (get_profile.php): name and e-mail saved with edit_profile.php, then the password change. */
@Composable
fun ProfileScreen(phoneNumber: String, profileViewModel: ProfileViewModel, onBack: () -> Unit) {
    val context = LocalContext.current
    val profileState = profileViewModel.profileState.collectAsState()
    val userData = profileViewModel.userData.collectAsState()
    val name = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    val newPassword = remember { mutableStateOf("") }
    val confirmPassword = remember { mutableStateOf("") }

    // Keyed on phoneNumber, so the profile is fetched again only if the number changes.
    LaunchedEffect(phoneNumber) { profileViewModel.fetchProfile(phoneNumber) }
    LaunchedEffect(userData.value) {
        // Each new map replaces whatever the user had typed; a missing key gives an empty field,
        // and any value is shown through toString.
        userData.value?.let { name.value = it["name"]?.toString() ?: ""; email.value = it["email"]?.toString() ?: "" }
    }
    // Collected here rather than read as state: a save reloads the profile, which sets Idle soon after Success.
    LaunchedEffect(profileViewModel) {
        // Keyed on the view model, so this collector lives as long as the screen and uses the
        // context captured on first composition.
        profileViewModel.profileState.collect {
            // Loading and Idle carry no message, so only Success and Error states raise a toast.
            val message = (it as? ProfileState.Success)?.message ?: (it as? ProfileState.Error)?.message
            if (message != null) Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    Scaffold(topBar = { BackTopBar("My Profile", onBack) }) { padding ->
        Column(
            modifier = Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(phoneNumber, color = Color.Gray, fontSize = 14.sp)
            ProfileTextField("Name", name.value, { name.value = it }, Icons.Outlined.Person)
            ProfileTextField("Email", email.value, { email.value = it }, Icons.Outlined.Email)
            // Name and e-mail are trimmed before sending, so "  Ana " is saved as "Ana".
            Button(
                onClick = { profileViewModel.updateProfile(phoneNumber, name.value.trim(), email.value.trim()) },
                modifier = Modifier.fillMaxWidth().height(50.dp),
                enabled = profileState.value !is ProfileState.Loading,
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = PrimaryRed)
            ) { Text("Save Profile") }
            Text("Change Password", fontSize = 17.sp, fontWeight = FontWeight.Bold)
            // The section gets the same profileState as the save button, so a save in progress
            // also affects the password controls.
            with(ProfileSecurityContent(context, profileViewModel, phoneNumber, newPassword, confirmPassword, profileState)) { Content() }
        }
    }
}

@Composable
fun ProfileTextField(label: String, value: String, onValueChange: (String) -> Unit, icon: ImageVector, isPassword: Boolean = false) {
    // Forwards straight to CustomTextField, with the label, icon and password flag in the same
    // order.
    CustomTextField(value = value, onValueChange = onValueChange, label = label, leadingIcon = icon, isPassword = isPassword)
}

/** The password button's label, a spinner while a request runs. */
@Composable
fun ProfileButtonLabel(profileState: State<ProfileState>) {
    // Loading is one state for every profile request, so this spinner also shows while a profile
    // save is in flight.
    if (profileState.value is ProfileState.Loading) {
        CircularProgressIndicator(color = Color.White, strokeWidth = 2.dp, modifier = Modifier.size(20.dp))
    } else {
        Text("Update Password")
    }
}

/** Top bar with a back arrow, for the profile, offers and privacy screens. */
@Composable
internal fun BackTopBar(title: String, onBack: () -> Unit) {
    // Also used by the privacy policy screen; the back arrow is auto-mirrored for right-to-left
    // layouts.
    TopAppBar(
        title = { Text(title, fontWeight = FontWeight.Bold) },
        navigationIcon = {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = PrimaryRed,
            titleContentColor = Color.White,
            navigationIconContentColor = Color.White
        )
    )
}
