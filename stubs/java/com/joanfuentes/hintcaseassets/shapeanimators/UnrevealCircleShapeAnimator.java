// Stand-in for HintCase assets' UnrevealCircleShapeAnimator (com.joanfuentes:HintCase-assets), which is not served here.
package com.joanfuentes.hintcaseassets.shapeanimators;

import com.joanfuentes.hintcase.ShapeAnimator;

/**
 * Closes a circular shape from its full size to nothing.
 */
public class UnrevealCircleShapeAnimator extends ShapeAnimator {
    public UnrevealCircleShapeAnimator() {
        super(1f, 0f);
    }
}
