/*
 * Marker type that adds no members to Animatable's contract.
 */
package app.core;

import android.graphics.drawable.Animatable;

public interface AnimatableIcon extends Animatable {
}
