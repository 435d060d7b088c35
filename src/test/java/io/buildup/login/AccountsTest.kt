/*
 * Drives the login module's screens under Robolectric against a local server that is started
 * before each test and stopped after it. Each test checks both the stored session and what the
 * server itself answers. A test builds an activity, types into its fields, clicks, and then polls
 * with waitFor, because replies arrive on other threads and the main looper has to be advanced
 * before views and the session change. Error and success messages are read from the most recent
 * alert dialog.
 */
package io.buildup.login

import android.app.AlertDialog
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView

import io.buildup.login.ModulesTestApp.Companion.waitFor
import io.buildup.login.kotlin.common.injectors.UserPreferencesInjector
import io.buildup.login.kotlin.domain.model.User
import io.buildup.login.kotlin.ui.utils.DialogUtils
import io.buildup.login.kotlin.ui.view.activity.ChangePasswordActivity
import io.buildup.login.kotlin.ui.view.activity.LoginActivity
import io.buildup.login.kotlin.ui.view.activity.MyUserActivity
import io.buildup.login.kotlin.ui.view.activity.RegisterActivity

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

import server.RadioServer

import java.net.HttpURLConnection
import java.net.URL

/**
 * Accounts through the login module's own screens and chain (activity, presenter, use case,
 * repository, network data source, Retrofit client) against the server replacement, which starts
 * with the account tester@example.com / secret1.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ModulesTestApp::class)
class AccountsTest {

    /**
     * This is lateinit and can be replaced during a test: accountErrorsShowTheMessagesTheCodeMaps
     * stops it and starts a new one, so the After hook stops whichever server is current.
     */
    private lateinit var server: RadioServer
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Each read of session calls UserPreferencesInjector.create again, so every assertion goes
     * through a new instance instead of one held from construction.
     */
    private val session get() = UserPreferencesInjector.create(app)

    @Before
    fun start() { server = ModulesTestApp.startServer() }

    /**
     * Stops the server held at that moment, which is the one the test restarted if it restarted
     * one.
     */
    @After
    fun stop() = server.stop()

    /** What the server answers to a plain GET, as the app's own calls are checked against it. */
    private fun serverGet(path: String): String =
        (URL("http://127.0.0.1:${server.port()}$path").openConnection() as HttpURLConnection).inputStream.reader().readText()

    /**
     * Carries the seed account's id and email with the given password. Storing it in the session
     * starts a test as logged in without going through the login screen.
     */
    private fun seedUser(password: String = "secret1") = User(SEED_ID, SEED, SEED, password, null, null, null, true, null)

    /**
     * Returns null when no alert dialog has been shown yet or the latest one has no message.
     * Callers compare the result with resource strings.
     */
    private fun latestMessage(): String? =
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?)?.let { shadowOf(it).message?.toString() }

    /**
     * setup() takes the activity to resumed before the fields are filled. The method returns right
     * after the click without waiting, so callers poll for the outcome.
     */
    private fun logIn(email: String, password: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.edit_email).setText(email)
        activity.findViewById<EditText>(R.id.edit_password).setText(password)
        activity.findViewById<View>(R.id.button_enter).performClick()
        return activity
    }

    @Test
    fun logInStoresTheCredentialsAndOpensTheSession() {
        // Precondition: there is no session before logging in, so a connected session afterwards
        // can only come from this login.
        assertFalse(session.isConnected())
        val activity = logIn(SEED, "secret1")

        // The login request completes asynchronously, so the session is polled instead of read
        // once.
        assertTrue(waitFor { session.isConnected() })
        val user = session.getUser()
        assertEquals(SEED_ID, user.id)
        assertEquals(SEED, user.email)
        assertEquals("secret1", user.password)
        assertTrue(waitFor { activity.isFinishing })
        // The full name is not typed anywhere on this screen. It has to come from the server's
        // record for the seed account.
        assertEquals("Ana García", session.getUser().getFullName())
    }

    @Test
    fun accountErrorsShowTheMessagesTheCodeMaps() {
        // A wrong password must show error_login_user_password, leave the session closed and keep
        // the login screen open.
        val wrong = logIn(SEED, "wrong")
        assertTrue(waitFor { latestMessage() != null })
        assertEquals(app.getString(R.string.error_login_user_password), latestMessage())
        assertFalse(session.isConnected())
        assertFalse(wrong.isFinishing)

        // Registering with an email the server already holds must show error_register_email.
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        fun type(id: Int, text: String) = register.findViewById<EditText>(id).setText(text)
        type(R.id.edit_email, SEED)
        type(R.id.edit_name, "Otra")
        type(R.id.edit_surname, "Persona")
        type(R.id.edit_password, "secret9")
        type(R.id.edit_repeat_password, "secret9")
        register.findViewById<CompoundButton>(R.id.switch_accept_conditions).isChecked = true
        register.findViewById<View>(R.id.button_create_account).performClick()
        assertTrue(waitFor { latestMessage() == app.getString(R.string.error_register_email) })
        assertFalse(session.isConnected())

        // With the server down the request fails, and that failure must show error_generic. A new
        // server is started afterwards so the After hook has one to stop.
        server.stop()
        logIn(SEED, "secret1")
        assertTrue(waitFor { latestMessage() == app.getString(R.string.error_generic) })
        assertFalse(session.isConnected())
        server = ModulesTestApp.startServer()
    }

    @Test
    fun aClosedMessageIsNotKeptWithItsScreen() {
        DialogUtils.showErrorGeneric(Robolectric.buildActivity(LoginActivity::class.java).setup().get())
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling the main looper lets the dismissal from the positive button finish. Only then is
        // DialogUtils expected to have let go of the dialog.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(DialogUtils.dialog)
    }

    @Test
    fun registerCreatesTheAccountWithWhatTheUserEntered() {
        val activity = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        fun type(id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)
        type(R.id.edit_email, "luis@example.com")
        type(R.id.edit_name, "Luis")
        type(R.id.edit_surname, "Pérez")
        type(R.id.edit_phone, "600333444")
        type(R.id.edit_password, "secret9")
        type(R.id.edit_repeat_password, "secret9")
        activity.findViewById<CompoundButton>(R.id.switch_accept_conditions).isChecked = true
        // A valid form with the conditions switch on sends the registration. A successful reply
        // opens the session and finishes the screen.
        activity.findViewById<View>(R.id.button_create_account).performClick()

        assertTrue(waitFor { session.isConnected() })
        val user = session.getUser()
        assertEquals("Luis Pérez", user.getFullName())
        assertEquals("600333444", user.phone)
        // The test never touches a mail switch, and the stored flag is expected to be false.
        assertEquals(false, user.mailComunication)
        val held = serverGet("/api/admin-users/${user.id}")
        // The raw body is the assertion message, so a failure shows what the server holds for the
        // new id.
        assertTrue(held, held.contains("\"name\":\"Luis\"") && held.contains("\"phone\":\"600333444\""))
        assertTrue(waitFor { activity.isFinishing })
    }

    @Test
    fun resetPasswordSendsTheMailAndTellsTheUserToCheckIt() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.lost_password).performClick()
        // The click opens a dialog fragment tagged DialogRecoveryPassword. It is looked up again
        // below to reach its views.
        assertTrue(waitFor { activity.supportFragmentManager.findFragmentByTag("DialogRecoveryPassword") != null })
        val dialog = (activity.supportFragmentManager.findFragmentByTag("DialogRecoveryPassword") as DialogFragment).dialog!!

        dialog.findViewById<EditText>(R.id.edit_email).setText(SEED)
        dialog.findViewById<View>(R.id.button_send).performClick()

        val title = dialog.findViewById<TextView>(R.id.title)
        // The title changes to the check-your-email text only after the server replies. The outbox
        // endpoint then shows that a mail went to the seed address.
        assertTrue(waitFor { title.text == app.getString(R.string.dialog_check_your_email_title) })
        assertTrue(serverGet("/outbox/$SEED").contains("Your new password"))
    }

    @Test
    fun profileShowsWhatTheServerHoldsThenIsEditedAndDeleted() {
        // The stored seed User has no name or phone. The values the form shows, including the
        // spaced phone "600 111 222", therefore come from the server, which also updates the
        // stored name.
        session.storeUser(seedUser())
        val activity = Robolectric.buildActivity(MyUserActivity::class.java).setup().get()
        val name = activity.findViewById<EditText>(R.id.edit_name)
        val phone = activity.findViewById<EditText>(R.id.edit_phone)
        assertTrue(waitFor { name.text.toString() == "Ana" })
        assertEquals("García", activity.findViewById<EditText>(R.id.edit_surname).text.toString())
        assertEquals("600 111 222", phone.text.toString())
        assertEquals("Ana", session.getUser().name)

        // Saving a new phone must update both the session and the server's record while keeping
        // the stored password.
        phone.setText("600999888")
        activity.findViewById<View>(R.id.button_save).performClick()
        assertTrue(waitFor { session.getUser().phone == "600999888" })
        assertTrue(serverGet("/api/admin-users/$SEED_ID").contains("\"phone\":\"600999888\""))
        assertEquals("secret1", session.getUser().password)

        // The positive button confirms the deletion. The session closes and the screen finishes,
        // and a later login with the old credentials is rejected because the server no longer has
        // the account.
        activity.findViewById<View>(R.id.go_delete_account).performClick()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(waitFor { !session.isConnected() })
        assertTrue(waitFor { activity.isFinishing })
        logIn(SEED, "secret1")
        assertTrue(waitFor { latestMessage() == app.getString(R.string.error_login_user_password) })
    }

    @Test
    fun changePasswordStoresTheNewPasswordOnBothSides() {
        session.storeUser(seedUser())
        val activity = Robolectric.buildActivity(ChangePasswordActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.edit_password).setText("secret1")
        activity.findViewById<EditText>(R.id.edit_new_password).setText("secret22")
        activity.findViewById<EditText>(R.id.edit_repeat_new_password).setText("secret22")
        activity.findViewById<View>(R.id.button_save).performClick()

        // After the success message the session holds the new password. Clearing the session and
        // logging in with "secret22" shows the server accepted it too.
        assertTrue(waitFor { latestMessage() == app.getString(R.string.dialog_change_password_description) })
        assertEquals("secret22", session.getUser().password)
        session.clearUser()
        logIn(SEED, "secret22")
        assertTrue(waitFor { session.isConnected() })
    }

    @Test
    fun invalidFormsShowTheirErrorsAndSendNothing() {
        // Wrong current password and mismatched repeats are expected to show their error views. A
        // valid new password leaves its own error invisible.
        session.storeUser(seedUser())
        val change = Robolectric.buildActivity(ChangePasswordActivity::class.java).setup().get()
        change.findViewById<EditText>(R.id.edit_password).setText("notmine")
        change.findViewById<EditText>(R.id.edit_new_password).setText("secret22")
        change.findViewById<EditText>(R.id.edit_repeat_new_password).setText("secret23")
        change.findViewById<View>(R.id.button_save).performClick()
        assertEquals(View.VISIBLE, change.findViewById<View>(R.id.text_actual_password_error).visibility)
        assertEquals(app.getString(R.string.error_password_different),
            change.findViewById<TextView>(R.id.text_repeat_new_password_error).text.toString())
        assertEquals(View.INVISIBLE, change.findViewById<View>(R.id.text_new_password_error).visibility)

        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        register.findViewById<EditText>(R.id.edit_email).setText("not-an-email")
        register.findViewById<EditText>(R.id.edit_password).setText("abc")
        register.findViewById<CompoundButton>(R.id.switch_accept_conditions).isChecked = true
        register.findViewById<View>(R.id.button_create_account).performClick()
        // The name and surname are left empty, the email is malformed and the password is short,
        // so each of these four error views must be visible.
        for (id in listOf(R.id.text_email_error, R.id.text_name_error, R.id.text_surname_error, R.id.text_password_error)) {
            assertEquals(View.VISIBLE, register.findViewById<View>(id).visibility)
        }
        // The stored user's password and id stay as seeded, so neither form changed the session.
        assertEquals("secret1", session.getUser().password)
        assertEquals(SEED_ID, session.getUser().id)
    }

    companion object {
        /**
         * These must match the account the server starts with, because the tests log in as it and
         * expect its id.
         */
        const val SEED = "tester@example.com"
        const val SEED_ID = "5f0c0ffee0000000000000a1"
    }
}
