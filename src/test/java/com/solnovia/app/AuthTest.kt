/*
 * Drives MainActivity under Robolectric at an 800dp height through registration, login and logout,
 * checking both what the screens show and what SessionManager holds afterwards. A companion hook
 * calls startStub once for the whole class, and each test asks newPhone for its own number.
 * Screens are found by their visible text, and replies arrive asynchronously, so waitForText is
 * used before each check.
 */
package com.solnovia.app

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.solnovia.app.data.api.RetrofitClient
import com.solnovia.app.data.api.SessionManager
import com.solnovia.stub.ApiStub
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Sign-up, login and logout as a new user does them, from the start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class AuthTest {
    companion object {
        @JvmStatic @BeforeClass
        fun stub() = startStub()
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so each read builds a new SessionManager over the application context and sees
     * whatever the app has stored by then, not a value captured when the test was built.
     */
    private val session get() = SessionManager(ApplicationProvider.getApplicationContext())

    private fun type(label: String, text: String) = rule.onNodeWithText(label).performTextInput(text)

    @Test
    fun signUpLandsOnHomeAndAnEmptyFieldIsRefused() {
        rule.waitForText("Create Account")
        val phone = newPhone()
        type("Name", "Asha")
        type("Phone Number", phone)
        // The first Register tap has Password still empty and must be refused with a message that
        // leaves the form in place. The second tap, after the password is typed, must reach home,
        // where MORNING STAR is listed.
        rule.onNodeWithText("Register").performClick()
        rule.onNodeWithText("Please fill all fields").assertExists()
        type("Password", "secret9")
        rule.onNodeWithText("Register").performClick()
        rule.waitForText("MORNING STAR")
        assertEquals(phone, session.phoneNumber)
        // No fixed MPIN: this account and two more signed up through the same repository don't all share one.
        val others = List(2) { newPhone().also { runBlocking { RetrofitClient.authRepository.register("Ravi", it, "secret9") } } }
        // The !! fails the test if ApiStub has no MPIN for any of the three numbers.
        val pins = (others + phone).map { ApiStub.mpin(it)!! }
        // Passes only if all three are four digits and at least two of them differ: 1234, 1234,
        // 5678 passes, and three equal pins fail. pins.toString() prints them when it fails.
        assertTrue(pins.toString(), pins.all { it.matches(Regex("\\d{4}")) } && pins.toSet().size > 1)
    }

    @Test
    fun wrongPasswordShowsTheServersMessageThenTheRightOneLogsIn() {
        val phone = newPhone()
        // The account exists before the UI starts, so only the typed password decides the outcome.
        createUser(phone, password = "right12")
        rule.waitForText("Create Account")
        rule.onNodeWithText("Already have an account? Login").performClick()
        type("Phone Number", phone)
        type("Password", "wrong12")
        // Requiring a click action as well as the exact text "Login" narrows the match to the
        // button. The same node is reused for the second attempt.
        val loginButton = rule.onNode(hasText("Login") and hasClickAction())
        loginButton.performClick()
        rule.waitForText("Wrong password")
        // Replacement, rather than input, is used because performTextInput would append to
        // "wrong12".
        rule.onNodeWithText("Password").performTextReplacement("right12")
        loginButton.performClick()
        rule.waitForText("MORNING STAR")
        assertEquals(phone, session.phoneNumber)
    }

    @Test
    fun logoutClearsTheSessionAndAFreshStartGoesToRegister() {
        val phone = newPhone()
        createUser(phone)
        loginAs(phone)
        rule.waitForText("MORNING STAR")
        rule.onNodeWithContentDescription("Menu").performClick()
        rule.onNodeWithText("Logout").performClick()
        rule.waitForText("New here? Create an account")
        // A fresh SessionManager must report no login once Logout has run.
        assertFalse(session.isLoggedIn())
        // A second MainActivity launched after logout must open on Create Account. use closes the
        // scenario when the block ends.
        ActivityScenario.launch(MainActivity::class.java).use { rule.waitForText("Create Account") }
    }
}
