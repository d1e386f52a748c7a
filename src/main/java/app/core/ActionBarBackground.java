package app.core;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ActionBarContainer;

/**
 * Paints the container's backgrounds. In split mode only the split background is drawn. Otherwise
 * the main background is drawn, then the stacked one only when mIsStacked is set. A null
 * background is skipped.
 */
public final class ActionBarBackground extends Drawable {
    final ActionBarContainer container;

    public ActionBarBackground(ActionBarContainer actionBarContainer) {
        this.container = actionBarContainer;
    }

    @Override
    public final void draw(Canvas canvas) {
        if (this.container.mIsSplit) {
            if (this.container.mSplitBackground != null) {
                this.container.mSplitBackground.draw(canvas);
            }
        } else {
            if (this.container.mBackground != null) {
                this.container.mBackground.draw(canvas);
            }
            // Drawn after mBackground so the stacked layer ends up on top.
            if (this.container.mStackedBackground != null && this.container.mIsStacked) {
                this.container.mStackedBackground.draw(canvas);
            }
        }
    }

    /**
     * Alpha and color filter are ignored here; the delegate drawables keep their own.
     */
    @Override
    public final void setAlpha(int i) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public final int getOpacity() {
        return 0;
    }

    /**
     * The outline never comes from the stacked background.
     */
    @Override
    public final void getOutline(Outline outline) {
        if (this.container.mIsSplit) {
            if (this.container.mSplitBackground != null) {
                this.container.mSplitBackground.getOutline(outline);
            }
        } else if (this.container.mBackground != null) {
            this.container.mBackground.getOutline(outline);
        }
    }
}
