/*
 * Subclasses receive the layout through the constructor and implement initialize to configure its
 * end icon. Nothing here calls initialize.
 */
package app.core;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Sets up the end icon of one TextInputLayout; material keeps its own delegate base package-private.
 */
abstract class EndIconDelegate {
	final TextInputLayout textInputLayout;

	EndIconDelegate(TextInputLayout textInputLayout) {
		this.textInputLayout = textInputLayout;
	}

	abstract void initialize();
}
