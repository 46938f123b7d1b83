/*
 * Builds the three-item location dialog and turns a choice into callbacks on a LocationPickerHost.
 * The first item always asks the host to pick a new place. The home and work items either pick and
 * save a place when nothing is stored yet, or send the stored LatLng when one is. Picks go through
 * host.pickLocation with an adapter that writes the address and LatLng into the preference entries
 * before notifying; reusing a saved slot notifies, clears the activity and host references, then
 * dismisses. trigger is a separate entry point: it starts LocationAgent's flow and converts its
 * events into tokens for a TokenListener.
 */
package com.cyrifen.launcher.services.location;

import android.app.Activity;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.condition.Token;
import com.cyrifen.launcher.condition.TokenFactory;
import com.cyrifen.launcher.appdrawer.actionchooser.ActionChooserDialog;
import com.cyrifen.launcher.appdrawer.actionchooser.ActionChooserDialog.DismissibleActionListener;
import com.cyrifen.launcher.appdrawer.actionchooser.ActionChooserDialog.NonDismissibleActionListener;
import com.cyrifen.launcher.appdrawer.actionchooser.ActionItem;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenListener;
import com.cyrifen.launcher.appdrawer.agentdetails.dialog.AgentDialogBase;
import com.cyrifen.launcher.services.preferences.entries.HomeLocationPreference;
import com.cyrifen.launcher.services.preferences.entries.HomeLocationTitlePreference;
import com.cyrifen.launcher.services.preferences.entries.WorkLocationPreference;
import com.cyrifen.launcher.services.preferences.entries.WorkLocationTitlePreference;

import java.util.ArrayList;
import java.util.List;

public class LocationPicker extends AgentDialogBase {

    /**
     * Read for string resources when items are built; clearReferences sets it to null.
     */
    private Activity activity = null;
    private final LatLngBounds bounds;
    private final HomeLocationTitlePreference homeAddress;
    private final HomeLocationPreference homeLocation;
    private final WorkLocationTitlePreference workAddress;
    private final WorkLocationPreference workLocation;
    /**
     * Host that performs the picking and supplies titles; also passed as the callback for each
     * item, and set to null by clearReferences.
     */
    private LocationPickerHost listener = null;

    /**
     * Leaves bounds and every preference entry null, and activity and listener keep their null
     * defaults; trigger reads none of these fields.
     */
    public LocationPicker() {
        bounds = null;
        homeAddress = null;
        homeLocation = null;
        workAddress = null;
        workLocation = null;
    }

    public LocationPicker(Activity activity, LatLngBounds bounds,
                          HomeLocationTitlePreference homeAddress,
                          HomeLocationPreference homeLocation,
                          WorkLocationTitlePreference workAddress,
                          WorkLocationPreference workLocation,
                          LocationPickerHost listener) {
        this.activity = activity;
        this.bounds = bounds;
        this.homeAddress = homeAddress;
        this.homeLocation = homeLocation;
        this.workAddress = workAddress;
        this.workLocation = workLocation;
        this.listener = listener;
    }

    @Override
    public int getRequestCode() {
        // Differs from the 1002 that LocationAgent uses for its own permission and place picker
        // requests.
        return 88;
    }

    @Override
    public String[] getPermissions() {
        return new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    }

    /**
     * Requests a location with null bounds. A picked place becomes a fromPlace token sent with
     * true as the last argument of onTokenReplaced; a home or work choice becomes a fromLocation
     * token named by header, sent with false; no selection only calls notifyChanged.
     */
    @Override
    public void trigger(final TokenListener callback) {
        LocationAgent.getInstance().requestLocation(null, new LocationPickerListener() {
            @Override
            public void onDataChanged() {
                callback.onDataChanged();
            }

            @Override
            public void onDataCleared() {
                callback.onDataCleared();
            }

            @Override
            public void onPlaceSelected(Place place) {
                final Token token = TokenFactory.fromPlace(0, place);
                callback.onTokenReplaced(token, null, true);
            }

            @Override
            public void onHomeChosen(LatLng location, String header) {
                final Token token = TokenFactory.fromLocation(0, header);
                callback.onTokenReplaced(token, null, false);
            }

            @Override
            public void onWorkChosen(LatLng location, String header) {
                final Token token = TokenFactory.fromLocation(0, header);
                callback.onTokenReplaced(token, null, false);
            }

            @Override
            public void onNoSelection() {
                callback.notifyChanged();
            }
        });
    }

    /**
     * The host field is passed as the LocationPickerListener, so results of these items come back
     * through the host's forwarding methods.
     */
    @Override
    protected List<ActionItem> defaultActions() {
        List<ActionItem> list = new ArrayList<>();
        list.add(createChooseItem(bounds, listener)); // 1st item: choose a new location
        list.add(createHomeItem(bounds, listener));   // 2nd item: home location
        list.add(createWorkItem(bounds, listener));   // 3rd item: work location
        return list;
    }

    /**
     * Trace: a click calls host.pickLocation with the host as callback; the picker result reaches
     * host.onPlaceSelected, which forwards to the agent's listener, for example trigger's
     * listener, which turns the place into a token.
     */
    private ActionItem createChooseItem(LatLngBounds bounds, LocationPickerListener listener) {
        final String title = activity.getString(R.string.location_picker_choose_location_title);
        final String caption = activity.getString(R.string.location_picker_choose_location_subtitle);

        return new ActionItem(title, caption, new NonDismissibleActionListener() {
            @Override
            public void onActionClick(ActionItem item) {
                // The qualified field is needed because the parameter named listener shadows it;
                // the parameter is passed on as the callback.
                LocationPicker.this.listener.pickLocation(bounds, listener);
            }
        });
    }

    private ActionItem createHomeItem(LatLngBounds bounds, LocationPickerListener listener) {
        return new ActionItem(this.listener.getHomeTitle(), getHomeSubtitle(), createHomeAction(bounds, listener));
    }

    private String getHomeSubtitle() {
        // Shows a prompt string until a home LatLng is saved, then the saved address text.
        return homeLocation.isDefault() ? activity.getString(R.string.location_picker_home_subtitle) : homeAddress.getValue();
    }

    /**
     * The branch is chosen once, when the item is built. A default (unset) home preference gives a
     * non-dismissible listener that only picks; a saved one gives a dismissible listener where a
     * click reuses the saved LatLng and edit picks again.
     */
    private ActionChooserDialog.ActionListener createHomeAction(final LatLngBounds bounds, final LocationPickerListener listener) {
        ActionChooserDialog.ActionListener actionListener;

        if (homeLocation.isDefault()) { // user hasn't linked a home address yet
            actionListener = new NonDismissibleActionListener() {
                @Override
                public void onActionClick(ActionItem item) {
                    pickHomeLocation(bounds, listener);
                }
            };
        }
        else { // user has linked a home address
            actionListener = new DismissibleActionListener() {
                @Override
                public void onActionClick(ActionItem item) {
                    applyHomeLocation(homeLocation.getValue(), listener);
                }
                @Override
                public void onActionEdit(ActionItem item) {
                    pickHomeLocation(bounds, listener); // update your home address
                }
            };
        }
        return actionListener;
    }


    private ActionItem createWorkItem(LatLngBounds bounds, LocationPickerListener listener) {
        return new ActionItem(this.listener.getWorkTitle(), getWorkSubtitle(), createWorkAction(bounds, listener));
    }

    private String getWorkSubtitle() {
        return workLocation.isDefault() ? activity.getString(R.string.location_picker_work_subtitle) : workAddress.getValue();
    }

    /**
     * Mirrors createHomeAction for the work preference entries.
     */
    private ActionChooserDialog.ActionListener createWorkAction(final LatLngBounds bounds, final LocationPickerListener listener) {
        ActionChooserDialog.ActionListener actionListener;

        if (workLocation.isDefault()) { // user hasn't linked a work address yet
            actionListener = new NonDismissibleActionListener() {
                @Override
                public void onActionClick(ActionItem item) {
                    pickWorkLocation(bounds, listener);
                }
            };
        }
        else { // user has linked a work address
            actionListener = new DismissibleActionListener() {
                @Override
                public void onActionClick(ActionItem item) {
                    applyWorkLocation(workLocation.getValue(), listener);
                }
                @Override
                public void onActionEdit(ActionItem item) {
                    pickWorkLocation(bounds, listener); // update your work address
                }
            };
        }
        return actionListener;
    }

    /**
     * The adapter ignores every event but onPlaceSelected, which LocationAgent sends only for a
     * place with a non-empty address. The address and LatLng are both saved before the callback is
     * told and the menu dismissed.
     */
    private void pickHomeLocation(LatLngBounds bounds, final LocationPickerListener callback) {
        listener.pickLocation(bounds, new LocationPickerListener.LocationListenerAdapter() {
            @Override
            public void onPlaceSelected(Place place) {
                final String address = place.getAddress().toString();
                final LatLng location = place.getLatLng();

                // Save user's location preferences
                homeAddress.setValue(address);
                homeLocation.setValue(location);

                // Notify callback
                callback.onHomeChosen(location, listener.getHomeTitle());

                // Close our menu
                dismiss();
            }
        });
    }

    /**
     * Same as pickHomeLocation, but saves into the work entries and reports through onWorkChosen
     * with the work title.
     */
    private void pickWorkLocation(LatLngBounds bounds, final LocationPickerListener callback) {
        listener.pickLocation(bounds, new LocationPickerListener.LocationListenerAdapter() {
            @Override
            public void onPlaceSelected(Place place) {
                final String address = place.getAddress().toString();
                final LatLng location = place.getLatLng();

                // Save user's location preferences
                workAddress.setValue(address);
                workLocation.setValue(location);

                // Notify callback
                callback.onWorkChosen(location, listener.getWorkTitle());

                // Close our menu
                dismiss();
            }
        });
    }

    /**
     * The title is read from the host before finishPicking sets the host to null; swapping the two
     * steps would make getHomeTitle fail.
     */
    private void applyHomeLocation(LatLng location,  LocationPickerListener callback) {
        // Notify callback
        callback.onHomeChosen(location, listener.getHomeTitle());
        finishPicking();
    }

    private void applyWorkLocation(LatLng location, LocationPickerListener callback) {
        // Notify callback
        callback.onWorkChosen(location, listener.getWorkTitle());
        finishPicking();
    }

    /**
     * Unlike a fresh pick, which only dismisses, this also drops the activity and host references
     * before dismissing.
     */
    private void finishPicking() {
        clearReferences();

        // Close our menu
        dismiss();
    }

    private void clearReferences() {
        activity = null;
        listener = null;
    }

    /**
     * Called by LocationAgent.release; only dismisses, leaving the references in place.
     */
    public void reset() {
        dismiss();
    }
}
