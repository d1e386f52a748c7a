/*
 * When the search form's submit button is pressed, reads the form and, only if validateInputs
 * passes, opens MessageListFragment in MainActivity with a map of the form's values under the keys
 * the results screen reads.
 */
package app.core;

import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * The search form's submit button: when both ends of each range are given (validateInputs), builds
 * the parameters the results screen (MessageListFragment) reads.
 */
final class SearchClickListener implements View.OnClickListener {
    private final TransactionFragment fragment;

    SearchClickListener(TransactionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // If the check fails, nothing happens here; any message is left to validateInputs. The
        // cast needs the fragment to be hosted by MainActivity.
        if (fragment.validateInputs()) {
            ((MainActivity) fragment.getActivity()).showFragment(new MessageListFragment(searchParams(fragment)), "MessageListFragment");
        }
    }

    /**
     * Static and package-visible, so the map can be built without a click. Every key is always
     * present; an empty field gives an empty string after trimming.
     */
    static Map<String, String> searchParams(TransactionFragment fragment) {
        Map<String, String> params = new HashMap<>();
        // Thousands separators are removed before localizeDigits, so "1,250,000" becomes
        // "1250000"; spaces at the ends are trimmed too.
        params.put("from_price", TransactionFragment.localizeDigits(fragment.firstAmountField.getText().toString().replace(",", "").trim()));
        params.put("to_price", TransactionFragment.localizeDigits(fragment.secondAmountField.getText().toString().replace(",", "").trim()));
        params.put("Sdate", TransactionFragment.localizeDigits(fragment.startDateField.getText().toString().trim()));
        params.put("Edate", TransactionFragment.localizeDigits(fragment.endDateField.getText().toString().trim()));
        params.put("time", TransactionFragment.localizeDigits(fragment.timeField.getText().toString().trim()));
        params.put("comment", fragment.noteField.getText().toString().trim());
        params.put("message", fragment.memoField.getText().toString().trim());
        params.put("hesab", fragment.labelField.getText().toString().trim());
        // Joins the static selectedTags with commas: tags 3 and 7 give "3,7", and no selection
        // gives an empty string.
        params.put("tagItemsId", TextUtils.join(",", TransactionFragment.selectedTags));
        return params;
    }
}
