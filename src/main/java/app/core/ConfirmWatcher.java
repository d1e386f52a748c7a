/*
 * Checks the repeat-password field after every edit. It compares that field with the owning
 * dialog's new-password field, then either shows the mismatch message in the dialog's error text
 * or clears it.
 */
package app.core;

import android.text.Editable;
import android.text.TextWatcher;

final class ConfirmWatcher implements TextWatcher {


    private PasscodeChangeDialog owner;

    ConfirmWatcher(PasscodeChangeDialog dialog) {
        owner = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {

        // Both values are read from the owner's fields rather than from s, so the check always
        // compares the current contents of both fields.
        String newPassword = owner.newPasswordField.getText().toString();
        String repeatedPassword = owner.repeatPasswordField.getText().toString();


        if (newPassword.equals(repeatedPassword)) {
            owner.errorText.setText("");
        } else
            owner.errorText.setText("رمز ورود با تکرار رمز ورود همخوانی ندارد");
    }
}
