// Stand-in for HintCase assets' UnrevealRectangularShapeAnimator (com.joanfuentes:HintCase-assets), which is not served here.
package com.joanfuentes.hintcaseassets.shapeanimators;

import com.joanfuentes.hintcase.ShapeAnimator;

/**
 * Closes a rectangular shape from its full size to nothing.
 */
public class UnrevealRectangularShapeAnimator extends ShapeAnimator {
    public UnrevealRectangularShapeAnimator() {
        super(1f, 0f);
    }
}
