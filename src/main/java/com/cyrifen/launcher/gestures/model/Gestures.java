package com.cyrifen.launcher.gestures.model;

import java.util.List;

public class Gestures {
    public List<GestureModel> gestures;

    public Gestures(List<GestureModel> gestures) {
        this.gestures = gestures;
    }

    /**
     * Starts with a null list, so the result reports isValid() as false until a list is given.
     */
    public static Gestures init() {
        return new Gestures(null);
    }

    /**
     * Define if given collection is valid or corrupted somehow
     */
    public boolean isValid() {
        return this.gestures != null;
    }

}
