// Stand-in for HintCase assets' RevealRectangularShapeAnimator (com.joanfuentes:HintCase-assets), which is not served here.
package com.joanfuentes.hintcaseassets.shapeanimators;

import com.joanfuentes.hintcase.ShapeAnimator;

/**
 * Opens a rectangular shape from nothing to its full size.
 */
public class RevealRectangularShapeAnimator extends ShapeAnimator {
    public RevealRectangularShapeAnimator() {
        super(0f, 1f);
    }
}
