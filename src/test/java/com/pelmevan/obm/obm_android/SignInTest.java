package com.pelmevan.obm.obm_android;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmevan.obm.obm_android.ui.activities.HomeActivity;
import com.pelmevan.obm.obm_android.ui.activities.LoginActivity;
import com.pelmevan.obm.obm_android.utils.CacheEditor;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SignInTest extends AppTest {

    @Test
    public void signInOpensHomeWithASession() {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.email)).setText(NEW_USER);
        ((EditText) login.findViewById(R.id.password)).setText(NEW_PASSWORD);
        Button signIn = login.findViewById(R.id.email_sign_in_button);
        assertTrue(signIn.isEnabled());
        signIn.performClick();

        Intent home = awaitStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(CacheEditor.getEntry("auth_token").isEmpty());
    }
}
