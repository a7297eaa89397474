package com.torvavel.collection.collection_app;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void launcherStartsTheLoginScreen() throws Exception {
        Activity login = App.launch();
        assertTrue(login instanceof Login_Activity);
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.logine_edittext, R.id.password_edittext, R.id.rememberpass,
                R.id.signin, R.id.signup1, R.id.forgettext}) {
            TextView view = login.findViewById(id);
            assertEquals(View.VISIBLE, view.getVisibility());
            shown.append(" [").append(view.getText().length() > 0 ? view.getText() : view.getHint()).append(']');
        }
        System.out.println("Started " + login.getClass().getSimpleName() + ":" + shown);
    }
}
