/*
 * Builds the list of carousel entries for the agent details panel, one per service helper, plus
 * time and location entries when includeExtraActions is true. Each add helper first registers one
 * or more action handlers with the ListenerRegistry. It then appends an ApiCarousel that bundles a
 * position integer read from resources, drawable, string and array resource ids, a per-service
 * handler and the shared TokenListener. The two register helpers add handlers that have no
 * carousel entry of their own. Once all entries are added, the list is sorted by position through
 * CarouselComparator, so the order of the add calls does not decide the display order.
 */
package com.cyrifen.launcher.appdrawer.agentdetails;

import android.content.Context;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.appdrawer.actionpanel.apicarousel.ApiCarousel;
import com.cyrifen.launcher.appdrawer.agentdetails.wifi.ContactAction;
import com.cyrifen.launcher.appdrawer.agentdetails.wifi.MessageAction;
import com.cyrifen.launcher.appdrawer.agentdetails.wifi.WeatherAction;
import com.cyrifen.launcher.appdrawer.agentdetails.wifi.PlaylistAction;
import com.cyrifen.launcher.appdrawer.agentdetails.wifi.TrackAction;
import com.cyrifen.launcher.appdrawer.agentdetails.wifi.LightsAction;
import com.cyrifen.launcher.appdrawer.agentdetails.wifi.LightsColorAction;
import com.cyrifen.launcher.appdrawer.agentdetails.wifi.UberAction;
import com.cyrifen.launcher.appdrawer.agentdetails.wifi.WifiAgentDetails;
import com.cyrifen.launcher.appdrawer.agentdetails.wifi.BluetoothAction;
import com.cyrifen.launcher.appdrawer.agentdetails.wifi.LocationAction;
import com.cyrifen.launcher.appdrawer.agentdetails.wifi.TimeAction;
import com.cyrifen.launcher.appdrawer.agentdetails.trigger.ServiceTrigger;
import com.cyrifen.launcher.services.weather.WeatherAgentDetailsHandler;
import com.cyrifen.launcher.services.uber.AgentDetailsListener;
import com.cyrifen.launcher.services.uber.UberManager;
import com.cyrifen.launcher.services.philipshue.HueActionChooser;
import com.cyrifen.launcher.services.actions.AgentActionsProvider;
import com.cyrifen.launcher.services.wifi.WifiActions;
import com.cyrifen.launcher.services.bluetooth.BluetoothActionProvider;
import com.cyrifen.launcher.services.location.LocationPicker;
import com.cyrifen.launcher.services.timepicker.TimeRequestHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds only static members and keeps no state between calls; every build creates fresh handler
 * and carousel objects.
 */
public class AgentCarouselFactory
{
    /**
     * Returns a new list of 7 entries, or 9 when includeExtraActions adds time and location, and
     * registers new handler instances with registry on every call.
     */
    public static List<ApiCarousel> buildCarouselItems(Context context, ListenerRegistry registry,
                                                      TokenListener tokenListener, AgentContext agentContext,
                                                      boolean includeExtraActions)
    {
        List<ApiCarousel> carouselItems = new ArrayList<>();
        // Handlers are registered before any entry is built; the message and contact handlers are
        // added here because no carousel entry registers them.
        registerCoreHandlers(registry, agentContext);
        registerSecondaryHandlers(registry, agentContext);
        addWeatherItem(context, registry, tokenListener, agentContext, carouselItems);
        addSpotifyItem(context, registry, tokenListener, agentContext, carouselItems);
        addHueItem(context, registry, tokenListener, agentContext, carouselItems);
        addUberItem(context, registry, tokenListener, agentContext, carouselItems);
        addMessagesItem(context, tokenListener, carouselItems);
        addWifiItem(context, registry, tokenListener, agentContext, carouselItems);
        addBluetoothItem(context, registry, tokenListener, agentContext, carouselItems);
        // Only time and location depend on the flag; every other entry is always present.
        if (includeExtraActions)
        {
            addTimeItem(context, registry, tokenListener, agentContext, carouselItems);
            addLocationItem(context, registry, tokenListener, agentContext, carouselItems);
        }
        // Sorts ascending by each entry's position, so an entry whose resource position is 1 comes
        // before one at 3; Collections.sort is stable, so entries with equal positions keep the
        // order they were added in.
        Collections.sort(carouselItems, CarouselComparator.getInstance());
        return carouselItems;
    }

    /**
     * A negative result puts d1 first; for example, index 2 against 5 gives -3.
     */
    static int comparePosition(ApiCarousel d1, ApiCarousel d2)
    {
        return d1.index - d2.index;
    }

    private static void registerCoreHandlers(ListenerRegistry registry, AgentContext agentContext)
    {
        MessageAction messageAction = new MessageAction(agentContext);
        registry.addHandler(messageAction);
    }

    private static void registerSecondaryHandlers(ListenerRegistry registry, AgentContext agentContext)
    {
        ContactAction contactAction = new ContactAction(agentContext);
        registry.addHandler(contactAction);
    }

    private static void addWeatherItem(Context context, ListenerRegistry registry, TokenListener tokenListener,
                                       AgentContext agentContext, List<ApiCarousel> carouselItems)
    {
        WeatherAction weatherAction = new WeatherAction(agentContext);
        registry.addHandler(weatherAction);
        WeatherAgentDetailsHandler weatherHandler = new WeatherAgentDetailsHandler();
        // Only the position is read from resources here; every other argument is passed as a raw
        // resource id, followed by the entry's handler and the shared tokenListener.
        carouselItems.add(new ApiCarousel(readInteger(context,
                R.integer.carousel_position_open_weather),
                R.drawable.ic_action_weather,
                R.string.weather_actions_title,
                R.string.weather_actions_title_small,
                R.string.weather_actions_subtitle,
                R.array.weather_template_titles,
                R.array.weather_template_descriptions,
                R.array.weather_template_actuals,
                weatherHandler,
                tokenListener));
    }

    private static void addSpotifyItem(Context context, ListenerRegistry registry, TokenListener tokenListener,
                                       AgentContext agentContext, List<ApiCarousel> carouselItems)
    {
        PlaylistAction playlistAction = new PlaylistAction(agentContext);
        registry.addHandler(playlistAction);
        TrackAction trackAction = new TrackAction(agentContext);
        registry.addHandler(trackAction);
        // Combines the callbacks created by the track action and the playlist action, in that
        // order, both bound to the same tokenListener.
        ServiceTrigger spotifyTrigger = new ServiceTrigger(
                trackAction.createCallback(tokenListener),
                playlistAction.createCallback(tokenListener));
        carouselItems.add(new ApiCarousel(readInteger(context,
                R.integer.carousel_position_spotify),
                R.drawable.ic_action_spotify,
                R.string.spotify_actions_title,
                R.string.spotify_actions_title_small,
                R.string.spotify_actions_subtitle,
                R.array.spotify_template_titles,
                R.array.spotify_template_descriptions,
                R.array.spotify_template_actuals,
                spotifyTrigger,
                tokenListener));
    }

    private static void addUberItem(Context context, ListenerRegistry registry, TokenListener tokenListener,
                                    AgentContext agentContext, List<ApiCarousel> carouselItems)
    {
        UberAction uberAction = new UberAction(agentContext);
        registry.addHandler(uberAction);
        // The entry's handler is a new AgentDetailsListener that is separate from the UberAction
        // registered above.
        AgentDetailsListener uberSensorHandler = new AgentDetailsListener();
        // Also passes agentContext to the process-wide singleton, so that object is touched on
        // every build, not only per entry.
        UberManager.getInstance().setAgentContext(agentContext);
        carouselItems.add(new ApiCarousel(readInteger(context,
                R.integer.carousel_position_uber),
                R.drawable.ic_action_uber,
                R.string.uber_actions_title,
                R.string.uber_actions_title_small,
                R.string.uber_actions_subtitle,
                R.array.uber_template_titles,
                R.array.uber_template_descriptions,
                R.array.uber_template_actuals,
                uberSensorHandler,
                tokenListener));
    }

    private static void addHueItem(Context context, ListenerRegistry registry, TokenListener tokenListener,
                                   AgentContext agentContext, List<ApiCarousel> carouselItems)
    {
        LightsColorAction lightsColorAction = new LightsColorAction(agentContext);
        registry.addHandler(lightsColorAction);
        LightsAction lightsAction = new LightsAction(agentContext);
        registry.addHandler(lightsAction);
        HueActionChooser hueActionChooser = new HueActionChooser();
        carouselItems.add(new ApiCarousel(readInteger(context,
                R.integer.carousel_position_philips_hue),
                R.drawable.ic_action_philipshue,
                R.string.philips_hue_actions_title,
                R.string.philips_hue_actions_title_small,
                R.string.philips_hue_actions_subtitle,
                R.array.philips_hue_template_titles,
                R.array.philips_hue_template_descriptions,
                R.array.philips_hue_template_actuals,
                hueActionChooser,
                tokenListener));
    }

    /**
     * Registers no handler here; the matching message handler was already added by
     * registerCoreHandlers.
     */
    private static void addMessagesItem(Context context, TokenListener tokenListener, List<ApiCarousel> carouselItems)
    {
        AgentActionsProvider agentActionsProvider = new AgentActionsProvider();
        carouselItems.add(new ApiCarousel(readInteger(context,
                R.integer.carousel_position_messages),
                R.drawable.ic_action_text,
                R.string.text_actions_title,
                R.string.text_actions_title_small,
                R.string.text_actions_subtitle,
                R.array.text_template_titles,
                R.array.text_template_descriptions,
                R.array.text_template_actuals,
                agentActionsProvider,
                tokenListener));
    }

    private static void addWifiItem(Context context, ListenerRegistry registry, TokenListener tokenListener,
                                    AgentContext agentContext, List<ApiCarousel> carouselItems)
    {
        // The registered handler and the object that backs the carousel entry are two different
        // instances.
        WifiAgentDetails wifiAction = new WifiAgentDetails(agentContext);
        registry.addHandler(wifiAction);
        WifiActions wifiSensorHandler = new WifiActions();
        carouselItems.add(new ApiCarousel(readInteger(context,
                R.integer.carousel_position_wifi),
                R.drawable.ic_action_wifi,
                R.string.wifi_actions_title,
                R.string.wifi_actions_title_small,
                R.string.wifi_actions_description,
                R.array.wifi_template_titles,
                R.array.wifi_template_descriptions,
                R.array.wifi_template_actuals,
                wifiSensorHandler,
                tokenListener));
    }

    private static void addBluetoothItem(Context context, ListenerRegistry registry, TokenListener tokenListener,
                                         AgentContext agentContext, List<ApiCarousel> carouselItems)
    {
        // Unlike most entries, this one provider instance is both wrapped by the registered
        // BluetoothAction and handed to the carousel entry, so both work with the same object.
        BluetoothActionProvider bluetoothProvider = new BluetoothActionProvider();
        registry.addHandler(new BluetoothAction(bluetoothProvider, agentContext));
        carouselItems.add(new ApiCarousel(readInteger(context,
                R.integer.carousel_position_bluetooth),
                R.drawable.ic_action_bluetooth,
                R.string.bluetooth_actions_title,
                R.string.bluetooth_actions_title_small,
                R.string.bluetooth_actions_description,
                R.array.bluetooth_template_titles,
                R.array.bluetooth_template_descriptions,
                R.array.bluetooth_template_actuals,
                bluetoothProvider,
                tokenListener));
    }

    private static void addLocationItem(Context context, ListenerRegistry registry, TokenListener tokenListener,
                                        AgentContext agentContext, List<ApiCarousel> carouselItems)
    {
        // The picker only backs the entry; the handler that gets registered is a separate
        // LocationAction.
        LocationPicker locationPicker = new LocationPicker();
        registry.addHandler(new LocationAction(agentContext));
        carouselItems.add(new ApiCarousel(readInteger(context,
                R.integer.carousel_position_location),
                R.drawable.ic_action_location,
                R.string.location_actions_title,
                R.string.location_actions_title_small,
                R.string.location_actions_description,
                R.array.location_template_titles,
                R.array.location_template_descriptions,
                R.array.location_template_actuals,
                locationPicker,
                tokenListener));
    }

    private static void addTimeItem(Context context, ListenerRegistry registry, TokenListener tokenListener,
                                    AgentContext agentContext, List<ApiCarousel> carouselItems)
    {
        // As with location, the picker backs the entry while a separate TimeAction is registered.
        TimeRequestHandler timePicker = new TimeRequestHandler();
        registry.addHandler(new TimeAction(agentContext));
        carouselItems.add(new ApiCarousel(readInteger(context,
                R.integer.carousel_position_time),
                R.drawable.ic_action_time,
                R.string.time_actions_title,
                R.string.time_actions_title_small,
                R.string.time_actions_description,
                R.array.time_template_titles,
                R.array.time_template_descriptions,
                R.array.time_template_actuals,
                timePicker,
                tokenListener));
    }

    /**
     * Resources.getInteger throws Resources.NotFoundException when the id has no integer value,
     * which aborts the whole build.
     */
    private static int readInteger(Context context, int resId)
    {
        return context.getResources().getInteger(resId);
    }
}
