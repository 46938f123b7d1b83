/*
 * Declares an empty public class with no fields and no methods.
 */
package com.cyrifen.launcher.animationimageview;

public class AnimationUtils2 {
}
