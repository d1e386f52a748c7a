/*
 * Reformats the first amount field with thousands separators as the user types: it strips commas,
 * regroups the digits from the right and writes the text back with the cursor at the end. It also
 * clears any error on that field.
 */
package app.core;

import android.text.Editable;
import android.text.TextWatcher;

final class FirstAmountWatcher
implements TextWatcher {
    private TransactionFragment owner;
    private boolean ignoreNextChange;

    FirstAmountWatcher(TransactionFragment fragment) {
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
                // E.g. "1234567" reverses to "7654321", gains a comma after the 3rd and 6th
                // characters ("765,432,1") and reverses back to "1,234,567"; "123" gets none
                // because i equals the length.
                if (i % 3 != 0 || i == reversed.length() || i <= 0) continue;
                stringBuilder.append(",");
            }
            this.ignoreNextChange = true;
            this.owner.firstAmountField.setText(stringBuilder.reverse());
            this.owner.firstAmountField.setSelection(stringBuilder.length());
            this.owner.firstAmountField.setError(null);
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
