/*
 * Covers the customer edit screen reached by long-pressing a name in the list: saving changed
 * fields, deleting after a confirmation, and refusing an empty name. Each test builds its
 * customers through the list screen, then checks the outcome both on screen and through a fresh
 * DatabaseHandler, which reads what was stored rather than what a view shows.
 */
package com.torvavel.collection.collection_app;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.torvavel.collection.collection_app.CustomerListTest.names;
import static com.torvavel.collection.collection_app.CustomerListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class CustomerDetailTest {

    static Customer_Detail edit(MainActivity main, int position) throws Exception {
        // A long press opens this edit screen; a plain tap on the name opens the customer's record
        // screen instead.
        App.row(main, R.id.listView, position).findViewById(R.id.nameText).performLongClick();
        return App.next(main);
    }

    static AlertDialog confirmDelete(Customer_Detail detail) {
        App.click(detail.findViewById(android.R.id.content), R.id.del_but);
        AlertDialog confirm = (AlertDialog) App.dialog();
        // Checking the message makes sure the latest dialog is the delete confirmation and not an
        // earlier one.
        assertEquals("Are you sure you want to delete this entry?",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        return confirm;
    }

    @Test
    public void updateSavesTheChangedFields() throws Exception {
        MainActivity main = CustomerListTest.listWith("Amy", "50");
        Customer_Detail detail = edit(main, 0);
        View form = detail.findViewById(android.R.id.content);
        assertEquals("Amy", text(form, R.id.name));
        // listWith gives every customer a daily amount of 10, so the form shows it even though
        // this test never typed it.
        assertEquals("10", text(form, R.id.d_coll));
        assertEquals("50", text(form, R.id.g_total));
        App.type(form, R.id.name, "Amelia");
        App.type(form, R.id.add, "High St");
        App.type(form, R.id.plan, "Daily");
        App.type(form, R.id.phone, "12345");
        App.type(form, R.id.d_coll, "20");
        App.type(form, R.id.g_total, "60");
        App.click(form, R.id.Add);
        assertEquals("updated", ShadowToast.getTextOfLatestToast());
        RecordList saved = new DatabaseHandler(detail).getRecList().get(0);
        assertEquals(Arrays.asList("Amelia", "High St", "Daily", "12345", "20", "60"), Arrays.asList(saved.getName(),
                saved.getAdd(), saved.getPlan(), saved.getPhone(), saved.getDaily_Coll(), saved.getGT_Total()));
    }

    @Test
    public void deleteAfterConfirmationOpensTheListWithoutTheCustomer() throws Exception {
        MainActivity main = CustomerListTest.listWith("Amy", "0", "Bob", "0");
        Customer_Detail detail = edit(main, 0);
        // The negative button cancels, so both customers must still be stored.
        confirmDelete(detail).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.idle();
        assertEquals(2, new DatabaseHandler(detail).getRecList().size());
        confirmDelete(detail).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        // Confirming makes the app start the list screen again, which must still show the same
        // currency symbol.
        main = App.next(detail);
        assertEquals(Arrays.asList("Bob"), names(main));
        assertEquals("₹", text(App.row(main, R.id.listView, 0), R.id.cur_sign));
    }

    @Test
    public void emptyNameSavesNothingAndBackReturnsWithTheSameCurrency() throws Exception {
        Customer_Detail detail = edit(CustomerListTest.listWith("Amy", "0"), 0);
        View form = detail.findViewById(android.R.id.content);
        App.type(form, R.id.name, "");
        App.type(form, R.id.plan, "Weekly");
        App.click(form, R.id.Add);
        assertEquals("Please Fill Name Field", ShadowToast.getTextOfLatestToast());
        // showedToast looks at every toast shown in the test, so this proves no save happened at
        // any point, not only that it wasn't the latest.
        assertFalse(ShadowToast.showedToast("updated"));
        assertEquals("Amy", new DatabaseHandler(detail).getRecList().get(0).getName());
        App.back(detail);
        // Back from the edit screen also starts a new list screen, which must get the currency
        // symbol again.
        assertEquals("₹", text(App.row(App.next(detail), R.id.listView, 0), R.id.cur_sign));
    }
}
