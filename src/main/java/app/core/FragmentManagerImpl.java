package app.core;

import androidx.fragment.app.FragmentManager;

/**
 * The plain fragment manager a FragmentHostCallback creates; androidx keeps its own one package-private.
 */
final class FragmentManagerImpl extends FragmentManager {
}
