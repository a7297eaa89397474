/*
 * Drives a Robolectric run the way a user would, so tests never call app methods directly. launch
 * and start build an activity through its whole setup and drain the main looper, and next follows
 * the app's own started intents from screen to screen. The tap, typing, dialog and popup helpers
 * read Robolectric's shadow state, such as the latest dialog or popup, so each must be called
 * right after the action that opened it. signUp, signIn, list, addCustomer and receive chain these
 * into the flows most tests share.
 */
package com.torvavel.collection.collection_app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a user does: the launcher from the manifest, then taps and typing. */
final class App {
    private App() {
    }

    /** Starts the manifest's launcher activity, as the host does. */
    static Activity launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // getLaunchIntentForPackage yields null when no activity is declared as the launcher,
        // which this turns into a readable failure.
        assertNotNull("no launcher in the manifest", launch);
        return start(launch);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws Exception {
        // The class comes from the intent's explicit component, so an intent without one fails
        // here with a NullPointerException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and becoming visible, as the
        // system would when showing it.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return (T) activity;
    }

    /** Builds the activity the app last started (skipping the permission request) and drains the queue. */
    static <T extends Activity> T next(Activity from) throws Exception {
        Intent found = null;
        Intent intent;
        // Drains every queued start so later calls don't see stale intents, keeping the first one
        // the loop meets that targets this app's package; intents with no component or another
        // package, like a permission request, are passed over.
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (found == null && intent.getComponent() != null
                    && intent.getComponent().getPackageName().equals(from.getPackageName())) {
                found = intent;
            }
        }
        assertNotNull("no activity was started", found);
        return start(found);
    }

    static void idle() {
        // Runs every task already due on the main looper, but none posted with a delay.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(int seconds) {
        // Moves the looper clock forward by the given seconds, also running tasks delayed within
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Taps a view, which a user can do only while it is visible. */
    static void click(View root, int id) {
        View view = root.findViewById(id);
        assertTrue("tapped a hidden view", view.getVisibility() == View.VISIBLE);
        view.performClick();
        idle();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void signUp(Activity login, String name, String pass, String phone) {
        click(login.getWindow().getDecorView(), R.id.signup1);
        View form = dialog().getWindow().getDecorView();
        type(form, R.id.username, name);
        type(form, R.id.pass, pass);
        type(form, R.id.phn_num, phone);
        click(form, R.id.submit_but);
    }

    static void signIn(Activity login, String name, String pass) {
        View screen = login.getWindow().getDecorView();
        type(screen, R.id.logine_edittext, name);
        type(screen, R.id.password_edittext, pass);
        click(screen, R.id.signin);
    }

    /** Signs up and in from the launcher and returns the customer list. */
    static MainActivity list() throws Exception {
        Activity login = launch();
        // Fixed credentials: tests that change the password assume the old one is "pw".
        signUp(login, "ann", "pw", "9876543210");
        signIn(login, "ann", "pw");
        return next(login);
    }

    static void addCustomer(MainActivity main, String name, String daily, String total) {
        click(main.findViewById(android.R.id.content), R.id.add_member);
        View form = dialog().getWindow().getDecorView();
        type(form, R.id.name, name);
        type(form, R.id.d_coll, daily);
        type(form, R.id.g_total, total);
        click(form, R.id.Add);
    }

    static View row(Activity activity, int listId, int position) {
        // Drains the looper first so the list has laid out any adapter change. The child index
        // counts from the first visible row, so a position scrolled off screen gives null and
        // fails the assertion.
        idle();
        ListView list = activity.findViewById(listId);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("row " + position + " is not shown", row);
        return row;
    }

    static int rows(Activity activity, int listId) {
        ListView list = activity.findViewById(listId);
        // Counts adapter items, including rows not laid out; a list with no adapter counts as
        // empty.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    static void receive(MainActivity main, int position, String amount) {
        View row = row(main, R.id.listView, position);
        type(row, R.id.d_amt, amount);
        click(row, R.id.edit);
    }

    /** Opens a popup menu with its icon and taps the item, as long as it is enabled. */
    static void menu(Activity activity, int iconId, int itemId) {
        click(activity.findViewById(android.R.id.content), iconId);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue("menu item is disabled", popup.getMenu().findItem(itemId).isEnabled());
        // Passes the item straight to the popup's click listener, as tapping it would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    static void back(Activity activity) {
        // A down followed by an up, so handlers that act on the key's release also see the press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }
}
