/*
 * Binds saved Wi-Fi configurations to rows of a BinderRecyclerView and reports a tapped row's
 * configuration to an OnNetworkSelectedListener. Each configuration is wrapped in a NetworkItem by
 * wrap and then added to the list. createViewHolder inflates a row and gives it the shared
 * listener. bind stores the item's configuration and shows its SSID, and a click passes the stored
 * configuration on.
 */
package com.cyrifen.launcher.services.wifi;

import android.net.wifi.WifiConfiguration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.binderrecyclerview.BinderAdapter;
import com.cyrifen.launcher.binderrecyclerview.Binder;
import com.cyrifen.launcher.binderrecyclerview.BinderViewHolder;

public class WifiNetworkAdapter extends Binder<WifiNetworkAdapter.NetworkViewHolder, WifiNetworkAdapter.NetworkItem> {

    private final OnNetworkSelectedListener listener;

    /**
     * Returns Object; the chooser activity passes the result straight to addItem.
     */
    public static Object wrap(WifiConfiguration configuration) {
        return new NetworkItem(configuration);
    }

    protected WifiNetworkAdapter(OnNetworkSelectedListener callback) {
        // Passes NetworkItem.class to the base Binder, which ties this binder to NetworkItem
        // entries.
        super(NetworkItem.class);
        listener = callback;
    }

    @Override
    public NetworkViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View itemView = layoutInflater.inflate(R.layout.list_item_wifi_network, viewGroup, false);
        return new NetworkViewHolder(itemView, listener);
    }

    public static class NetworkViewHolder extends BinderViewHolder<NetworkItem> {

        final OnNetworkSelectedListener listener;
        WifiConfiguration configuration;
        final TextView ssidView;

        public NetworkViewHolder(View itemView, OnNetworkSelectedListener callback) {
            super(itemView);

            listener = callback;
            ssidView = (TextView) itemView.findViewById(R.id.TextView_networkSSID);
            itemView.setOnClickListener(v -> handleClick(v));
        }

        final void handleClick(View view) {
            // Only a click on a row that has not been bound yet can find null here, because bind
            // sets the field.
            if (configuration == null) {
                throw new IllegalStateException("Wifi configuration equals null!");
            }

            listener.onNetworkSelected(configuration);
        }

        @Override
        public void bind(BinderAdapter binderAdapter, WifiNetworkAdapter.NetworkItem networkItem) {
            // Rows are reused, so each bind overwrites the configuration that a later click will
            // report.
            configuration = networkItem.configuration;
            // Strips the quote marks Android puts around plain SSIDs, so "\"HomeNet\"" shows as
            // HomeNet.
            ssidView.setText(networkItem.configuration.SSID.replace("\"", ""));
        }
    }

    public static class NetworkItem {

        public final WifiConfiguration configuration;

        public NetworkItem(WifiConfiguration configuration) {
            this.configuration = configuration;
        }
    }

    public interface OnNetworkSelectedListener {

        void onNetworkSelected(WifiConfiguration configuration);
    }
}
