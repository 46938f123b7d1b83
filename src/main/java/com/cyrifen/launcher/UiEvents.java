/*
 * Holds the UI event types and the static helpers that log each event's text and then post it to
 * the default EventBus. Nested classes group the events by area: the workspace, the app list, app
 * search and the app drawer. Subscribers such as EventBusActivity get a WorkspaceShownEvent when
 * the launcher shows its workspace.
 */
package com.cyrifen.launcher;

import com.cyrifen.launcher.util.DebugLog;

import de.greenrobot.event.EventBus;

/**
 * Defines events that occur within the UI that other components are interested in handling.
 */
public class UiEvents {
    private static final String TAG = UiEvents.class.getSimpleName();

    private UiEvents() {
        // Prevent instantiation
    }

    /**
     * Logs the event's toString before posting, so every event type overrides toString to give a
     * readable log line.
     */
    private static void postEvent(final Object event) {
        DebugLog.logVerbose(TAG, "event posted: " + event.toString());
        EventBus.getDefault().post(event);
    }

    /**
     * Events that pertain to workspace state.
     */
    public static class WorkspaceEvents {
        /**
         * Posts the {@link WorkspaceShownEvent}.
         */
        public static void post() {
            // Called from the launcher's onWorkspaceShown; each call posts a new event instance.
            postEvent(new WorkspaceShownEvent());
        }

        public static class WorkspaceShownEvent {
            @Override
            public String toString() {
                return "Workspace: -> Shown";
            }
        }
    }

    public static class AppListEvents {
        public static void post() {
            // Posts a fresh AppListOpenedEvent each time, in the same way as the other helpers.
            postEvent(new AppListOpenedEvent());
        }

        public static class AppListOpenedEvent {
            @Override
            public String toString() {
                return "Application List: -> Opened";
            }
        }
    }

    public static class AppSearchEvents {
        public static void post() {
            // Posts a fresh AppSearchOpenedEvent each time.
            postEvent(new AppSearchOpenedEvent());
        }

        public static class AppSearchOpenedEvent {
            @Override
            public String toString() {
                return "Application Search: -> Opened";
            }
        }
    }

    /**
     * The drawer events have no post helper in this class; they define only their types and log
     * text.
     */
    public static class AppDrawerEvents {
        public static class AppDrawerOpenedEvent {
            @Override
            public String toString() {
                return "Application Drawer: -> Opened";
            }
        }

        public static class AppDrawerClosedEvent {
            @Override
            public String toString() {
                return "Application Drawer: -> Closed";
            }
        }
    }
}
