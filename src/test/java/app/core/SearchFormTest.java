package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;
import android.widget.EditText;

import com.gallaren.messenger.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import static org.robolectric.Shadows.shadowOf;

/**
 * J26 (form part): the main menu's search opens the search form; a range with one end empty gets
 * the form's own error on the empty end, and the amount fields group thousands.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFormTest {

    @After
    public void tearDown() {
        AppComponent.instance.database.close();
        AppComponent.instance = null;
    }

    @Test
    public void aRangeWithOneEndEmptyGetsTheFormsError() throws Exception {
        MessagesFragmentTest.registerUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        shadowOf(Looper.getMainLooper()).idle();
        TransactionFragment form = (TransactionFragment) main.getSupportFragmentManager().findFragmentByTag("TransactionFragment");

        form.firstAmountField.setText("1000000");
        assertEquals("1,000,000", form.firstAmountField.getText().toString());
        form.endDateField.setText("1403/05/10");
        main.findViewById(R.id.search_submit).performClick();
        EditText secondAmount = main.findViewById(R.id.search_second_amount);
        assertEquals(main.getString(R.string.search_amount_error), secondAmount.getError());
        assertEquals(main.getString(R.string.search_date_error), form.startDateField.getError());

        form.secondAmountField.setText("2000000");
        TransactionFragment.setStartDate(form, 1403, 4, 1);
        assertEquals("1403/05/01", form.startDateField.getText().toString());
        assertNull(form.startDateField.getError());
        assertEquals(true, form.validateInputs());
    }
}
