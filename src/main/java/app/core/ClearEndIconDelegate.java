/*
 * An end-icon delegate for a text input layout whose initialize step removes the end icon's click
 * listener, drawable and content description.
 */
package app.core;

import com.google.android.material.textfield.TextInputLayout;

public final class ClearEndIconDelegate extends EndIconDelegate {

	public ClearEndIconDelegate(TextInputLayout layout) {
		super(layout);
	}


	@Override
	final void initialize() {
		this.textInputLayout.setEndIconOnClickListener(null);
		this.textInputLayout.setEndIconDrawable(null);
		this.textInputLayout.setEndIconContentDescription(null);
	}
}
