package app.core;

import android.annotation.SuppressLint;
import android.view.View;

class TransitionAlphaHelper extends ViewAlphaApi {

	/**
	 * Set to false on the first NoSuchMethodError. After that, both methods go straight to the
	 * plain view alpha.
	 */
	private static boolean transitionAlphaSupported = true;
	
    @Override
	@SuppressLint("NewApi")
	public void setAlpha(View v, float a)
	{
		if(transitionAlphaSupported) {
			try {
				v.setTransitionAlpha(a);
				return;
			} catch (NoSuchMethodError ex) {
				transitionAlphaSupported = false;
			}
		}
		v.setAlpha(a);
	}
	
    @Override
	@SuppressLint("NewApi")
	public float getAlpha(View v)
	{
		if(transitionAlphaSupported) {
			try {
				return v.getTransitionAlpha();
			} catch (NoSuchMethodError ex) {
				transitionAlphaSupported = false;
			}
		}
		return v.getAlpha();
	}
    /**
     * No animation state is kept here, so clear and reset have nothing to do.
     */
    @Override
	public void clearAnimations(View v)
	{
	}

    @Override
	public void resetAnimations(View v)
	{
	}
}
