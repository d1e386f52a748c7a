/*
 * On first creation, sets a PasswordFingerprintFragment as the activity's whole content view.
 */
package app.core;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The unlock screen: hosts PasswordFingerprintFragment, which opens MainActivity once the stored
 * password or a fingerprint is given. The launcher opens it when a password is stored.
 */
public final class PasswordFingerprintActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and replacing it again would build a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new PasswordFingerprintFragment())
                    .commit();
        }
    }
}
