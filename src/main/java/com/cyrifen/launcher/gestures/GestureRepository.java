/*
 * Keeps the gesture configuration as static, process-wide state. getGestures lazily loads the
 * Gestures object from the storage preference; if storage yields none, it creates twelve defaults
 * with no action and saves them. findGestureModel serves the listener's lookups. saveGesture
 * writes an edited action into the cached list and then persists the whole object, so every path
 * shares the same cached list. The list of offered action types is built once, in a fixed order,
 * separately from the stored data.
 */
package com.cyrifen.launcher.gestures;

import com.cyrifen.launcher.gestures.model.GestureActionType;
import com.cyrifen.launcher.gestures.model.GestureModel;
import com.cyrifen.launcher.gestures.model.GestureType;
import com.cyrifen.launcher.gestures.model.Gestures;
import com.cyrifen.launcher.services.ServiceHub;
import com.cyrifen.launcher.services.preferences.entries.GesturesPreference;

import java.util.ArrayList;
import java.util.List;

public class GestureRepository {

    /**
     * Lazily built list of selectable actions; its order is the order in which initActionTypes
     * adds them.
     */
    private static List<GestureActionType.GestureAction> actionTypes;
    /**
     * The cached configuration. Models returned by getGestures are the live objects in this list,
     * so changing one changes what the listener sees.
     */
    private static Gestures gestures;
    /** The stored preference the cached configuration was read from. */
    private static GesturesPreference source;

    /**
     * Loads the configuration from storage once per store. If storage has nothing, or has a list
     * that is null, the defaults with no actions are created and persisted.
     */
    public static List<GestureModel> getGestures() {
        GesturesPreference preference = ServiceHub.getInstance().storage.gestures;
        // Reloads when nothing is cached or when storage now holds a different preference object;
        // the check compares identity, not contents.
        if (gestures == null || source != preference) {
            gestures = preference.getValue();
            source = preference;
        }
        // Also covers a stored value whose list is null; the defaults replace it and are written
        // back at once.
        if (gestures == null || gestures.gestures == null) {
            initDefaultGestures();
            preference.setValue(gestures);
        }
        return gestures.gestures;
    }

    public static void saveGesture(GestureModel gesture) {
        // Goes through getGestures, so the cache is loaded or defaulted before the static field is
        // written to storage below.
        updateGestureAction(gesture);
        ServiceHub.getInstance().storage.gestures.setValue(gestures);
    }

    private static void updateGestureAction(GestureModel gesture) {
        // This local shadows the static field, but it is the same cached list.
        List<GestureModel> gestures = getGestures();
        for (GestureModel g : gestures) {
            // Every model with this type gets the action, so duplicate types stay in step; a type
            // missing from the list is ignored and no model is added.
            if (g.getGestureType() == gesture.getGestureType()) {
                g.setGestureAction(gesture.getGestureAction());
            }
        }
    }

    public static List<GestureActionType.GestureAction> getActionTypes() {
        if (actionTypes == null) {
            initActionTypes();
        }
        return actionTypes;
    }

    private static void initActionTypes() {
        actionTypes = new ArrayList<>();
        // NONE has no case in GestureExecutor, so choosing it gives a gesture an action that does
        // nothing.
        actionTypes.add(GestureActionType.GestureAction.NONE);
        actionTypes.add(GestureActionType.GestureAction.OPEN_SEARCH);
        actionTypes.add(GestureActionType.GestureAction.OPEN_APP);
        actionTypes.add(GestureActionType.GestureAction.OPEN_AGENTS);
        actionTypes.add(GestureActionType.GestureAction.LOCK_SCREEN);
        actionTypes.add(GestureActionType.GestureAction.OPEN_NAVIGATION_DRAWER);
        actionTypes.add(GestureActionType.GestureAction.OPEN_SETTINGS);
        actionTypes.add(GestureActionType.GestureAction.OPEN_THING_SETTINGS);
        actionTypes.add(GestureActionType.GestureAction.CREATE_NEW_AGENT);
        actionTypes.add(GestureActionType.GestureAction.OPEN_DRAWER);
        actionTypes.add(GestureActionType.GestureAction.OPEN_ALL);
        actionTypes.add(GestureActionType.GestureAction.OPEN_APPS);
        actionTypes.add(GestureActionType.GestureAction.OPEN_GAMES);
        actionTypes.add(GestureActionType.GestureAction.OPEN_WIDGET_PICKER);
        actionTypes.add(GestureActionType.GestureAction.OPEN_WALLPAPER_PICKER);
    }

    private static void initDefaultGestures() {
        List<GestureModel> gestures = new ArrayList<>();
        // Each default has a null action, which GestureExecutor skips; there is one model for each
        // of the twelve types that GestureListener looks up.
        gestures.add(new GestureModel(GestureType.PINCH_IN, null));
        gestures.add(new GestureModel(GestureType.PINCH_OUT, null));
        gestures.add(new GestureModel(GestureType.SWIPE_UP, null));
        gestures.add(new GestureModel(GestureType.SWIPE_DOWN, null));
        gestures.add(new GestureModel(GestureType.SWIPE_UP_TWO_FINGERS, null));
        gestures.add(new GestureModel(GestureType.SWIPE_DOWN_TWO_FINGERS, null));
        gestures.add(new GestureModel(GestureType.DOUBLE_TAP, null));
        gestures.add(new GestureModel(GestureType.SINGLE_TAP_THREE_FINGERS, null));
        gestures.add(new GestureModel(GestureType.SWIPE_DOWN_1_HALF, null));
        gestures.add(new GestureModel(GestureType.SWIPE_DOWN_2_HALF, null));
        gestures.add(new GestureModel(GestureType.SWIPE_UP_1_HALF, null));
        gestures.add(new GestureModel(GestureType.SWIPE_UP_2_HALF, null));

        GestureRepository.gestures = new Gestures(gestures);
    }

    public static GestureModel findGestureModel(GestureType gestureType) {
        List<GestureModel> gestureModels = GestureRepository.getGestures();
        // Returns the first model with a matching type, or null when none matches; GestureExecutor
        // ignores null.
        for (GestureModel g : gestureModels) {
            if (g.getGestureType() == gestureType) {
                return g;
            }
        }
        return null;
    }
}
