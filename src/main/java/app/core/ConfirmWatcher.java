package app.core;

import android.text.Editable;
import android.text.TextWatcher;

final class ConfirmWatcher implements TextWatcher {


    private PasscodeChangeDialog owner;

    ConfirmWatcher(PasscodeChangeDialog activity) {
        owner = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {

        String newPassword1 = owner.newPasswordField.getText().toString();
        String newPassword2 = owner.repeatPasswordField.getText().toString();


        if (newPassword1.equals(newPassword2)) {
            owner.errorText.setText("");
        } else
            owner.errorText.setText("رمز ورود با تکرار رمز ورود همخوانی ندارد");
    }
}
