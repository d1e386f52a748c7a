package app.core;

import android.view.View;

/**
 * Receives a view with its insets and returns a WindowInsetsCompat result for that view.
 */
public interface OnApplyWindowInsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets);
}
