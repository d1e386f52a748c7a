/*
 * Shell activity whose layout supplies auth_container; it adds the first registration fragment
 * once.
 */
package com.gallaren.messenger.ui.Auth;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gallaren.messenger.R;

import app.core.PhoneLoginFragment;

/**
 * Registration: hosts PhoneLoginFragment, which replaces itself with OtpVerifyFragment in the same
 * container once a code is sent.
 */
public class AuthActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        // Only on a fresh start: after recreation the FragmentManager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.auth_container, new PhoneLoginFragment(), "PhoneLoginFragment")
                    .commit();
        }
    }
}
