/*
 * Pairs one gesture type with the action it triggers, or with null when no action is assigned.
 */
package com.cyrifen.launcher.gestures.model;

public class GestureModel {
    private GestureType gestureType;
    private GestureActionType gestureAction;

    public GestureModel(GestureType gestureType, GestureActionType gestureAction) {
        this.gestureType = gestureType;
        this.gestureAction = gestureAction;
    }

    public GestureType getGestureType() {
        return gestureType;
    }

    public void setGestureType(GestureType gestureType) {
        this.gestureType = gestureType;
    }

    public GestureActionType getGestureAction() {
        return gestureAction;
    }

    public void setGestureAction(GestureActionType gestureAction) {
        // Both null and a NONE action are stored as null, so readers need to test only for null;
        // the constructor does not apply this rule.
        if (gestureAction == null || gestureAction.getActionName() == GestureActionType.GestureAction.NONE) {
            this.gestureAction = null;
        } else {
            this.gestureAction = gestureAction;
        }
    }
}
