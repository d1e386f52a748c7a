package app.core;

import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.ShapePath;

/**
 * Draws a straight edge with a concave cradle centred on center plus horizontalOffset.
 */
public final class CradleEdgeTreatment extends EdgeTreatment implements Cloneable {
  public float fabMargin;
  public float roundedCornerRadius;
  public float cradleVerticalOffset;
  public float fabDiameter;
  public float horizontalOffset;

  public CradleEdgeTreatment(float fabMargin, float roundedCornerRadius, float cradleVerticalOffset) {
    this.fabMargin = fabMargin;
    this.roundedCornerRadius = roundedCornerRadius;

    // Zero is allowed; only negative offsets are rejected.
    if (cradleVerticalOffset < 0) {
      throw new IllegalArgumentException("cradleVerticalOffset must be positive.");
    }

    this.cradleVerticalOffset = cradleVerticalOffset;
    this.horizontalOffset = 0;
  }

  @Override
  public final void getEdgePath(float length, float center, float interpolation, ShapePath shapePath) {
    if (fabDiameter == 0) {
      // Without a FAB diameter the edge is a straight line.
      shapePath.lineTo(length, 0f);
      return;
    }

    float cradleDiameter = fabMargin * 2f + fabDiameter;
    float cradleRadius = cradleDiameter / 2f;

    // Scale the roundedCornerRadius during the transition.
    float roundedCornerLeft = roundedCornerRadius * interpolation;

    float currentHorizontalOffset = center + horizontalOffset;
    // At interpolation 0 this equals cradleRadius, which trips the check below and draws a
    // straight line. At 1 it equals cradleVerticalOffset.
    float currentCradleVerticalOffset = cradleVerticalOffset * interpolation + (1f - interpolation) * cradleRadius;

    if (currentCradleVerticalOffset / cradleRadius >= 1) {
      shapePath.lineTo(length, 0f);
      return;
    }

    // Prep values for the rounded corners on either side of the cradle.
    float cutDistanceCos = roundedCornerLeft + cradleRadius;
    float cutDistanceSin = roundedCornerLeft + currentCradleVerticalOffset;
    // Example: fabMargin 10 and fabDiameter 4 give radius 12. Corner radius 2 and offset 3 then give
    // sqrt(14² − 5²) ≈ 13.08.
    float cutWidthFraction = (float) Math.sqrt(cutDistanceCos * cutDistanceCos - cutDistanceSin * cutDistanceSin);

    float leftRoundedEnd = currentHorizontalOffset - cutWidthFraction;
    float rightRoundedEnd = currentHorizontalOffset + cutWidthFraction;

    // Calculates the angles that the cut lines in and out at
    float cutAngle = (float) Math.toDegrees(Math.atan(cutWidthFraction / cutDistanceSin));
    // In that example cutAngle ≈ 69.1° and complementAngle ≈ 20.9°, so the cradle arc sweeps about
    // −138°.
    float complementAngle = 90 - cutAngle;

    // The concave cradle is drawn with the complement angle on each side.
    shapePath.lineTo(leftRoundedEnd, 0f);
    shapePath.addArc(
        leftRoundedEnd - roundedCornerLeft,
        0,
        leftRoundedEnd + roundedCornerLeft,
        roundedCornerLeft * 2f,
        270,
        cutAngle);
    shapePath.addArc(
        currentHorizontalOffset - cradleRadius,
        -cradleRadius - currentCradleVerticalOffset,
        currentHorizontalOffset + cradleRadius,
        cradleRadius - currentCradleVerticalOffset,
        180 - complementAngle,
        2f * complementAngle - 180f);
    shapePath.addArc(
        rightRoundedEnd - roundedCornerLeft,
        0,
        rightRoundedEnd + roundedCornerLeft,
        roundedCornerLeft * 2f,
        270 - cutAngle,
        cutAngle);
    shapePath.lineTo(length, 0f);
  }
}
