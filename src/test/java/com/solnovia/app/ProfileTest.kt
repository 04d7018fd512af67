/*
 * Exercises the profile, password, offers and privacy screens, each reached from the home drawer,
 * for a user created with a known name and password. Screen steps wait for the expected toast
 * after each tap. Results are then checked directly against the stub through RetrofitClient's
 * ApiService. One test instead builds four ProfileViewModels on an API whose every call answers
 * 404 and drives the main looper until each profileState is Error.
 */
package com.solnovia.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.solnovia.app.data.api.RetrofitClient
import com.solnovia.app.viewmodel.ProfileState
import com.solnovia.app.viewmodel.ProfileViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Profile, password, offers and privacy, each opened from the home drawer. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ProfileTest {
    companion object {
        @BeforeClass @JvmStatic fun stub() = startStub()
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val phone = newPhone()

    @Before
    fun login() {
        // pass123 is checked again after the password change.
        createUser(phone, password = "pass123", name = "Test User")
        loginAs(phone)
    }

    private fun openDrawerItem(item: String) {
        // The Menu icon appears only once the splash has handed over to home.
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Menu").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Menu").performClick()
        rule.tapText(item)
    }

    private fun tap(text: String, toast: String) {
        rule.onNodeWithText(text).performScrollTo().performClick()
        rule.waitForToast(toast)
    }

    /**
     * The field is cleared first because performTextInput adds to any existing text.
     */
    private fun field(label: String, text: String) = rule.onNodeWithText(label).performScrollTo().run {
        performTextClearance(); performTextInput(text)
    }

    /**
     * Returns the success value of the login response, "1" or "0" as checked below, or null when
     * there is no body.
     */
    private fun login(password: String) = runBlocking {
        RetrofitClient.apiService.login(mapOf("phone_number" to phone, "password" to password)).body()?.get("success")
    }

    @Test
    fun editProfileSavesNameAndEmail() {
        openDrawerItem("My Profile")
        rule.waitForText("Test User")
        field("Name", "Asha Verma")
        field("Email", "asha.example.com")                       // the mistake
        tap("Save Profile", "Enter a valid e-mail")
        field("Email", "asha@example.com")
        tap("Save Profile", "Profile updated")
        val profile = runBlocking { RetrofitClient.apiService.getProfile(phone).body()!!["data"] as Map<*, *> }
        assertEquals(listOf("Asha Verma", "asha@example.com"), listOf(profile["name"], profile["email"]))
        // The screen shows the saved e-mail as well.
        rule.waitForText("asha@example.com")
    }

    @Test
    fun changePasswordChecksTheFieldsThenChangesIt() {
        openDrawerItem("My Profile")
        rule.waitForText("Test User")
        // With both fields empty, the screen asks for the new password first.
        tap("Update Password", "Enter new password")
        field("New Password", "secret9")
        field("Confirm Password", "secret8")
        tap("Update Password", "Passwords do not match")
        field("Confirm Password", "secret9")
        tap("Update Password", "Password changed")
        // The new password logs in and the old one no longer does.
        assertEquals(listOf("1", "0"), listOf(login("secret9"), login("pass123")))
    }

    @Test
    fun httpErrorsOfEveryProfileRequestEndTheLoadingInAnError() {
        // One view model per request, so each request's state is checked on its own.
        val vms = List(4) { ProfileViewModel(apiAnswering404()) }
        vms[0].fetchProfile(phone)
        vms[1].updateProfile(phone, "Asha Verma", "asha@example.com")
        vms[2].updateUpiDetails(phone, "asha@ybl", null, null)
        vms[3].changePassword(phone, "secret9")
        awaitMain { vms.all { it.profileState.value is ProfileState.Error } }
    }

    @Test
    fun offersShowsTheServersOffers() {
        openDrawerItem("Offers")
        rule.waitForText("First deposit bonus")
        // substring is set because the shown offer text is longer than this fragment.
        rule.waitForText("Deposit 500 points or more", substring = true)
    }

    @Test
    fun privacyShowsThePolicy() {
        openDrawerItem("Privacy Policy")
        rule.waitForText("share them with no one", substring = true)
    }
}
