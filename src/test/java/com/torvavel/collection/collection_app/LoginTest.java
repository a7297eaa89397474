/*
 * Tests of the login screen the launcher opens: signing up once, signing in, remembering the login
 * and sending a forgotten password by SMS. Sign-up happens in a dialog whose fields App fills in,
 * while sign-in typing happens on the screen itself. Checks rely on toasts, view visibility, the
 * extras the list screen was started with, and Robolectric's record of sent SMS messages.
 */
package com.torvavel.collection.collection_app;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void launcherStartsTheLoginScreen() throws Exception {
        Activity login = App.launch();
        assertTrue(login instanceof Login_Activity);
        StringBuilder shown = new StringBuilder();
        // Each of these six views must be visible; the printed line shows each one's text, or its
        // hint when the text is empty.
        for (int id : new int[]{R.id.logine_edittext, R.id.password_edittext, R.id.rememberpass,
                R.id.signin, R.id.signup1, R.id.forgettext}) {
            TextView view = login.findViewById(id);
            assertEquals(View.VISIBLE, view.getVisibility());
            shown.append(" [").append(view.getText().length() > 0 ? view.getText() : view.getHint()).append(']');
        }
        System.out.println("Started " + login.getClass().getSimpleName() + ":" + shown);
    }

    @Test
    public void signUpHidesTheButtonAlsoOnTheNextStart() throws Exception {
        Activity login = App.launch();
        App.signUp(login, "ann", "pw", "9876543210");
        assertFalse(App.dialog().isShowing());
        // Once a user exists the sign-up button is removed, and a fresh launch keeps it removed,
        // so this is stored, not just screen state.
        assertEquals(View.GONE, login.findViewById(R.id.signup1).getVisibility());
        assertEquals(View.GONE, App.launch().findViewById(R.id.signup1).getVisibility());
    }

    @Test
    public void signInOpensTheListWithTheChosenCurrencyAndRemembersTheLogin() throws Exception {
        Activity login = App.launch();
        App.click(login.findViewById(android.R.id.content), R.id.signup1);
        View form = App.dialog().getWindow().getDecorView();
        App.type(form, R.id.username, "Ann");
        App.type(form, R.id.pass, "Secret");
        App.type(form, R.id.phn_num, "9876543210");
        ((Spinner) form.findViewById(R.id.currency_spnr)).setSelection(1);
        App.click(form, R.id.submit_but);

        ((CheckBox) login.findViewById(R.id.rememberpass)).setChecked(true);
        // Both name and password are compared ignoring case: ANN and secret match the stored Ann
        // and Secret.
        App.signIn(login, "ANN", "secret");
        MainActivity main = App.next(login);
        assertEquals("$", main.getIntent().getStringExtra("cr"));
        // The SavedPass extra carries the stored spelling, not the one typed.
        assertEquals("Secret", main.getIntent().getStringExtra("SavedPass"));
        // The login screen finishes once the list starts.
        assertTrue(login.isFinishing());

        Activity again = App.launch();
        // With remember checked, the next launch fills in exactly what was typed, in its own case.
        assertEquals("ANN", ((EditText) again.findViewById(R.id.logine_edittext)).getText().toString());
        assertEquals("secret", ((EditText) again.findViewById(R.id.password_edittext)).getText().toString());
    }

    @Test
    public void forgotPasswordSendsTheLoginBySms() throws Exception {
        Activity login = App.launch();
        App.signUp(login, "ann", "pw", "9876543210");
        App.click(login.findViewById(android.R.id.content), R.id.forgettext);
        AlertDialog confirm = (AlertDialog) App.dialog();
        // Confirming sends the login name and password to the phone number given at sign-up.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("9876543210", sms.getDestinationAddress());
        assertEquals("Your LOGIN ID is_ann_and Your PASSWORD is_pw", sms.getText());
        assertEquals("SMS Sent!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkedMistakesAreRefused() throws Exception {
        Activity login = App.launch();
        App.signUp(login, "ann", "", "9876543210");
        assertEquals("ALL FIELDS ARE MANDATORY", ShadowToast.getTextOfLatestToast());
        Dialog form = App.dialog();
        // An empty password is refused and the dialog stays open for correction.
        assertTrue(form.isShowing());
        App.type(form.getWindow().getDecorView(), R.id.pass, "pw");
        App.type(form.getWindow().getDecorView(), R.id.phn_num, "98765");
        App.click(form.getWindow().getDecorView(), R.id.submit_but);
        // A five-digit number is refused as incomplete, and the still-visible sign-up button shows
        // that no user was saved.
        assertEquals("Mobile number not complete", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.signup1).getVisibility());
        App.type(form.getWindow().getDecorView(), R.id.phn_num, "9876543210");
        App.click(form.getWindow().getDecorView(), R.id.submit_but);

        App.signIn(login, "ann", "wrong");
        assertEquals("Wrong username and password", ShadowToast.getTextOfLatestToast());
        App.signIn(login, "ann", "");
        assertEquals("Username and Password not entered", ShadowToast.getTextOfLatestToast());
        // Neither refused sign-in started an activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
