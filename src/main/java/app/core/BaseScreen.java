package app.core;

/**
 * Empty subtype of BaseFragment for screens to extend.
 */
public abstract class BaseScreen extends BaseFragment {
}
