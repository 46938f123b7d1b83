// Stand-in for HintCase assets' RevealCircleShapeAnimator (com.joanfuentes:HintCase-assets), which is not served here.
package com.joanfuentes.hintcaseassets.shapeanimators;

import com.joanfuentes.hintcase.ShapeAnimator;

/**
 * Opens a circular shape from nothing to its full size.
 */
public class RevealCircleShapeAnimator extends ShapeAnimator {
    public RevealCircleShapeAnimator() {
        super(0f, 1f);
    }
}
