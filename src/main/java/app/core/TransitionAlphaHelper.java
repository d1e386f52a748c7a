/*
 * Alpha access that prefers View's transition alpha and falls back to plain alpha. The first
 * NoSuchMethodError from either accessor clears a static flag shared by all instances, so every
 * later call goes straight to setAlpha or getAlpha. clearAnimations and resetAnimations do
 * nothing.
 */
package app.core;

import android.annotation.SuppressLint;
import android.view.View;

class TransitionAlphaHelper extends ViewAlphaApi {

	private static boolean transitionAlphaSupported = true;
	
    @Override
	@SuppressLint("NewApi")
	public void setAlpha(View view, float alpha)
	{
		if(transitionAlphaSupported) {
			try {
				view.setTransitionAlpha(alpha);
				return;
			} catch (NoSuchMethodError ex) {
				transitionAlphaSupported = false;
			}
		}
		view.setAlpha(alpha);
	}
	
    @Override
	@SuppressLint("NewApi")
	public float getAlpha(View view)
	{
		if(transitionAlphaSupported) {
			try {
				return view.getTransitionAlpha();
			} catch (NoSuchMethodError ex) {
				transitionAlphaSupported = false;
			}
		}
		return view.getAlpha();
	}
    @Override
	public void clearAnimations(View view)
	{
	}

    @Override
	public void resetAnimations(View view)
	{
	}
}
