package app.core;

import com.google.android.material.textfield.TextInputLayout;

public final class ClearEndIconDelegate extends u142u27a {

	public ClearEndIconDelegate(TextInputLayout layout) {
		super(layout);
	}


	/**
	 * Removes the end icon's listener, drawable and description together, leaving no icon.
	 */
	@Override
	final void ɩ() {
		this.Ι.setEndIconOnClickListener(null);
		this.Ι.setEndIconDrawable(null);
		this.Ι.setEndIconContentDescription(null);
	}
}
