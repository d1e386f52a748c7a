/*
 * Extends SourceProvider with access to an AndroidX back-press dispatcher for registering
 * callbacks.
 */
package app.core;

import androidx.activity.OnBackPressedDispatcher;

public interface BackPressHost extends SourceProvider {

    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
