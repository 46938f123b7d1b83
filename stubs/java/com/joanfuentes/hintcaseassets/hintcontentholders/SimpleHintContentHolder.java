// Stand-in for HintCase assets' SimpleHintContentHolder (com.joanfuentes:HintCase-assets), which is not served here.
package com.joanfuentes.hintcaseassets.hintcontentholders;

import com.joanfuentes.hintcase.HintContentHolder;

/**
 * Base of a hint's text content; a subclass makes the view in getView.
 */
public abstract class SimpleHintContentHolder extends HintContentHolder {
}
