/*
 * Builds and maintains the drawables behind a MaterialCardView: a shape drawable for the card
 * body, a background shape, a ripple or pressed-state layer and a checked-state overlay.
 * setShapeAppearance keeps all of them on one ShapeAppearanceModel. The constructor applies the
 * styled corner size before any ripple drawable exists. Later, getCardBackground lazily builds the
 * ripple and a three-layer LayerDrawable, and setForegroundContent swaps the checked layer by its
 * id. updateInsets and wrapWithInset derive padding and insets from elevation, corner treatment
 * and the card's compat-padding and corner-overlap settings.
 */
package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

public final class CardViewHelper {

  /**
   * Both state lists use this set, so the foreground content shows only while the card is checked.
   */
  private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

  /**
   * COS_45 is about 0.7071, so 1 − COS_45 is about 0.2929: the fraction of a rounded corner's size
   * by which the arc pulls inward at 45 degrees.
   */
  private static final double COS_45 = Math.cos(Math.toRadians(45));

  public final MaterialCardView cardView;
  public final Rect contentPadding = new Rect();

  /**
   * This is the helper's own flag and is read only by updateForegroundDrawables; the padding
   * methods use cardView.getPreventCornerOverlap() instead.
   */
  public boolean preventCornerOverlap = false;

  public final MaterialShapeDrawable backgroundShapeDrawable;
  public final MaterialShapeDrawable shapeDrawable;

  public final int horizontalInset;
  public final int verticalInset;

  public Drawable fgDrawable;
  public ShapeAppearanceModel shapeAppearance;

  public Drawable foregroundContent;

  public MaterialShapeDrawable rippleShapeDrawable;

  public ColorStateList rippleColor;
  public ColorStateList drawableTintList;
  public ColorStateList strokeColor;

  public int strokeWidth;
  public boolean checked;

  private MaterialShapeDrawable pressedShapeDrawable;

  public LayerDrawable layerDrawable;

  public CardViewHelper(MaterialCardView materialCardView, AttributeSet attrs, int defStyleAttr) {
    cardView = materialCardView;

    shapeDrawable = new MaterialShapeDrawable(materialCardView.getContext(), attrs, defStyleAttr, 2131886307);
    Context context = materialCardView.getContext();
    shapeDrawable.initializeElevationOverlay(context);
    shapeDrawable.setShadowColor(Color.DKGRAY);
    ShapeAppearanceModel shapeAppearanceModel = shapeDrawable.getShapeAppearanceModel();
    ShapeAppearanceModel.Builder builder = new ShapeAppearanceModel.Builder(shapeAppearanceModel);

    TypedArray a =
        materialCardView
            .getContext()
            .obtainStyledAttributes(
                attrs, R.styleable.MaterialCardView, defStyleAttr, 2131886307);
    if (a.hasValue(3)) {
      float cornerRadius = a.getDimension(3, 0);
      // When the attribute is present, all four corners get the same size; otherwise the model
      // keeps the shape drawable's own sizes.
      builder.setAllCornerSizes(cornerRadius);
    }
    // Must exist before setShapeAppearance so it receives the model. The ripple and pressed
    // drawables are still null here, so they are skipped and take the model from their own
    // constructors later.
    backgroundShapeDrawable = new MaterialShapeDrawable();

    setShapeAppearance(builder.build());

    Resources resources = materialCardView.getResources();
    horizontalInset = resources.getDimensionPixelSize(2131165496);
    verticalInset = resources.getDimensionPixelSize(2131165497);

    // The TypedArray is released only after its last read; it must not be read after recycle.
    a.recycle();
  }

  public final boolean isPreventCornerOverlap() {
    return preventCornerOverlap;
  }

  /**
   * The background is replaced only when the helper's overlap flag is false; the foreground is
   * rewrapped every time.
   */
  public final void updateForegroundDrawables() {
    if (!isPreventCornerOverlap()) {
      cardView.setBackground(wrapWithInset(shapeDrawable));
    }
    cardView.setForeground(wrapWithInset(fgDrawable));
  }

  public final void updateInsets() {
    boolean useCompatPadding = shouldAddCompatPadding() || shouldAddHorizontalPadding();
    // Example: with cut corners of size 10 and radius 10 on API 21+, compat padding and overlap
    // prevention on, isShapeCompatRound is false, so the corner inset is 5 and the shadow offset
    // is about 2.93. The offset is then (int)2.07 = 2, added to each side. Without compat padding,
    // −2.93 truncates to −2.
    int offset = (int) ((useCompatPadding ? getMaximumCornerInset() : 0) - getCompatShadowOffset());
    cardView.setContentPadding(
        contentPadding.left + offset,
        contentPadding.top + offset,
        contentPadding.right + offset,
        contentPadding.bottom + offset);
  }

  public final boolean isChecked() {
    return checked;
  }

  public final void setForegroundContent(Drawable content) {
    foregroundContent = content;
    // mutate comes before wrapping, so tinting does not spread to other drawables sharing the same
    // constant state.
    if (content != null) {
      foregroundContent = DrawableCompat.wrap(content.mutate());
      DrawableCompat.setTintList(foregroundContent, drawableTintList);
    }
    // If the layer drawable is not built yet, getCardBackground picks up the content later. Null
    // content yields an empty state list, which clears the checked layer.
    if (layerDrawable != null) {
      StateListDrawable stateListDrawable = new StateListDrawable();
      if (foregroundContent != null) {
        stateListDrawable.addState(CHECKED_STATE_SET, foregroundContent);
      }
      layerDrawable.setDrawableByLayerId(2131296618, stateListDrawable);
    }
  }

  public final void updateBackgroundBounds() {
    if (rippleDrawable != null) {
      // realBottom is saved first because getBounds may return the live rect that the first
      // setBounds changes. The one-pixel change forces onBoundsChange to run even though the final
      // bounds are the same as before.
      Rect bounds = rippleDrawable.getBounds();
      int realBottom = bounds.bottom;
      rippleDrawable.setBounds(bounds.left, bounds.top, bounds.right, realBottom - 1);
      rippleDrawable.setBounds(bounds.left, bounds.top, bounds.right, realBottom);
    }
  }

  private Drawable rippleDrawable;

  public final void setShapeAppearance(ShapeAppearanceModel shapeAppearanceModel) {
    shapeAppearance = shapeAppearanceModel;
    shapeDrawable.setShapeAppearanceModel(shapeAppearanceModel);
    // The shadow is drawn by the shape drawable only when the shape is not a plain round rect.
    shapeDrawable.setShadowEnabled(!shapeDrawable.isRoundRect());
    if (backgroundShapeDrawable != null) {
      backgroundShapeDrawable.setShapeAppearanceModel(shapeAppearanceModel);
    }
    if (rippleShapeDrawable != null) {
      rippleShapeDrawable.setShapeAppearanceModel(shapeAppearanceModel);
    }
    if (pressedShapeDrawable != null) {
      pressedShapeDrawable.setShapeAppearanceModel(shapeAppearanceModel);
    }
  }

  public final Drawable wrapWithInset(Drawable drawable) {
    int horizontal = 0;
    int vertical = 0;
    // Example: with max elevation 4 and no horizontal padding, the insets are 4 horizontal and
    // ceil(6) = 6 vertical. Adding a rounded-corner inset of 2.93 gives 7 and 9. Otherwise the
    // insets are 0, but the drawable is still wrapped, so it reports no padding.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || cardView.getUseCompatPadding()) {
      horizontal = (int) Math.ceil(cardView.getMaxCardElevation()
          + (shouldAddHorizontalPadding() ? getMaximumCornerInset() : 0));
      vertical = (int) Math.ceil(cardView.getMaxCardElevation() * 1.5f
          + (shouldAddHorizontalPadding() ? getMaximumCornerInset() : 0));
    }
    return new InsetCardDrawable(drawable, horizontal, vertical, horizontal, vertical);
  }

  private boolean isShapeCompatRound() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && shapeDrawable.isRoundRect();
  }

  private float getCompatShadowOffset() {
    // Zero unless corner overlap is prevented and the device is either below API 21 or using
    // compat padding; a radius of 10 then gives about 2.93.
    if (!cardView.getPreventCornerOverlap() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !cardView.getUseCompatPadding())) {
      return 0;
    }
    return (float) ((1.0 - COS_45) * cardView.getRadius());
  }

  public final boolean shouldAddCompatPadding() {
    // This and shouldAddHorizontalPadding cannot both be true, because one needs
    // isShapeCompatRound false and the other needs it true.
    return cardView.getPreventCornerOverlap() && !isShapeCompatRound();
  }

  public final boolean shouldAddHorizontalPadding() {
    return cardView.getPreventCornerOverlap() && isShapeCompatRound() && cardView.getUseCompatPadding();
  }

   public final float getMaximumCornerInset() {
    // Rounded corners inset by (1 − cos 45°) × size, cut corners by half the size, and others by
    // 0; the largest of the four wins. A size of 10 gives ≈2.93 for rounded or 5 for cut.
    float topLeftInset = (shapeAppearance.getTopLeftCorner() instanceof RoundedCornerTreatment)
        ? (float) (((1.0 - COS_45) * shapeDrawable.getTopLeftCornerResolvedSize()))
        : (shapeAppearance.getTopLeftCorner() instanceof CutCornerTreatment ? shapeDrawable.getTopLeftCornerResolvedSize() / 2f : 0);
    float topRightInset = (shapeAppearance.getTopRightCorner() instanceof RoundedCornerTreatment)
        ? (float) (((1.0 - COS_45) * shapeDrawable.getTopRightCornerResolvedSize()))
        : (shapeAppearance.getTopRightCorner() instanceof CutCornerTreatment ? shapeDrawable.getTopRightCornerResolvedSize() / 2f : 0);
    float bottomRightInset = (shapeAppearance.getBottomRightCorner() instanceof RoundedCornerTreatment)
        ? (float) (((1.0 - COS_45) * shapeDrawable.getBottomRightCornerResolvedSize()))
        : (shapeAppearance.getBottomRightCorner() instanceof CutCornerTreatment
            ? shapeDrawable.getBottomRightCornerResolvedSize() / 2f
            : 0);
    float bottomLeftInset = (shapeAppearance.getBottomLeftCorner() instanceof RoundedCornerTreatment)
        ? (float) (((1.0 - COS_45) * shapeDrawable.getBottomLeftCornerResolvedSize()))
        : (shapeAppearance.getBottomLeftCorner() instanceof CutCornerTreatment ? shapeDrawable.getBottomLeftCornerResolvedSize() / 2f : 0);
    return Math.max(topLeftInset, Math.max(topRightInset, Math.max(bottomRightInset, bottomLeftInset)));
  }

  public final Drawable getCardBackground() {
     // Built once. The layers are ripple, background shape and checked overlay, and id 2131296618
     // is set on index 2 so setForegroundContent can replace that layer.
     if (rippleDrawable == null) {
      rippleDrawable = createRippleDrawable();
    }
    if (layerDrawable == null) {
      StateListDrawable stateListDrawable = new StateListDrawable();
      if (foregroundContent != null) {
        stateListDrawable.addState(CHECKED_STATE_SET, foregroundContent);
      }
      layerDrawable = new LayerDrawable(new Drawable[]{rippleDrawable, backgroundShapeDrawable, stateListDrawable});
      layerDrawable.setId(2, 2131296618);
    }
    return layerDrawable;
  }

   private Drawable createRippleDrawable() {
    // RippleDrawable uses rippleShapeDrawable as its mask, so the ripple follows the card's shape;
    // otherwise a pressed-state fill is used.
    if (ColorStateListUtils.lollipopOrLater) {
      rippleShapeDrawable = new MaterialShapeDrawable(shapeAppearance);
      return new RippleDrawable(rippleColor, null, rippleShapeDrawable);
    }
    return createStateListDrawable();
  }

   private Drawable createStateListDrawable() {
    StateListDrawable stateListDrawable = new StateListDrawable();
    pressedShapeDrawable = new MaterialShapeDrawable(shapeAppearance);
    pressedShapeDrawable.setFillColor(rippleColor);
    stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, pressedShapeDrawable);
    return stateListDrawable;
  }

   public final void updateRippleColor() {
    // On this path rippleDrawable was built as a RippleDrawable by createRippleDrawable. Before
    // getCardBackground runs neither drawable exists, so nothing changes and the color is picked
    // up when they are built.
    if (ColorStateListUtils.lollipopOrLater && rippleDrawable != null) {
      ((RippleDrawable) rippleDrawable).setColor(rippleColor);
    } else if (pressedShapeDrawable != null) {
      // Updates the color of pressed state drawable.
      pressedShapeDrawable.setFillColor(rippleColor);
    }
  }
}
