/*
 * Reformats the second amount field with thousands separators as the user types, writing the
 * regrouped text back with the cursor at the end; unlike the first amount's watcher it does not
 * clear the field's error.
 */
package app.core;

import android.text.Editable;
import android.text.TextWatcher;

final class SecondAmountWatcher
implements TextWatcher {
    private TransactionFragment owner;
    private boolean ignoreNextChange;

    SecondAmountWatcher(TransactionFragment fragment) {
        this.owner = fragment;
        this.ignoreNextChange = false;
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // setText below fires this method again; the flag set just before it makes that call
        // return without reformatting.
        if (this.ignoreNextChange) {
            this.ignoreNextChange = false;
            return;
        }
        try {
            String plain = text.toString().replace(",", "");
            String reversed = new StringBuilder(plain).reverse().toString();
            StringBuilder stringBuilder = new StringBuilder();
            // Insert a thousands separator after every third digit
            for (int i = 1; i <= reversed.length(); ++i) {
                stringBuilder.append(reversed.charAt(i - 1));
                // E.g. "1000" reverses to "0001", gains a comma after the 3rd character ("000,1")
                // and reverses back to "1,000".
                if (i % 3 != 0 || i == reversed.length() || i <= 0) continue;
                stringBuilder.append(",");
            }
            this.ignoreNextChange = true;
            this.owner.secondAmountField.setText(stringBuilder.reverse());
            this.owner.secondAmountField.setSelection(stringBuilder.length());
        }
        catch (Exception exception) {
            return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
