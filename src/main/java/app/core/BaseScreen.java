package app.core;

import androidx.fragment.app.Fragment;

/**
 * Empty subtype of Fragment for screens to extend.
 */
public abstract class BaseScreen extends Fragment {
}
