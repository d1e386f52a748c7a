/*
 * Builds a new Resources from the given one's assets, display metrics and configuration; lookups
 * run on this new object, not through the original.
 */
package app.core;

import android.content.res.Resources;

/**
 * Resources over the same assets, metrics and configuration as the wrapped ones, for subclasses
 * that add behaviour to single lookups.
 */
class ResourcesWrapper extends Resources {
    ResourcesWrapper(Resources resources) {
        super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
    }
}
