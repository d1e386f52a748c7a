package app.core;

/**
 * Stand-in for the layout solver's dependency: something that must be recomputed when what it
 * depends on changes.
 */
interface Dependency {
    void invalidate();
}
