/*
 * Coordinates ride booking for the launcher: it initializes the Uber SDK, maps notification button
 * actions to ride operations, and drives a start flow that checks location services, the installed
 * app, runtime location permissions and login before fetching products. Fetched products are shown
 * in a chooser activity launched for result, and onActivityResult routes the choice to
 * productChooserListener or resumes startRideFlow after the location or install dialogs. Ride
 * operations go through rideClient, which ensureSession creates lazily from the authenticator's
 * session and AuthCallback replaces after login. A shared fetchPending flag lets a retry from the
 * progress indicator suppress the outcome of the fetch already in flight.
 */
package com.cyrifen.launcher.services.uber;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

import com.android.launcher3.LauncherAppState;
import com.android.launcher3.LauncherApplication;
import com.android.launcher3.Utilities;
import com.google.android.gms.maps.model.LatLng;
import com.cyrifen.launcher.R;
import com.cyrifen.launcher.appdrawer.agentdetails.TokenListener;
import com.cyrifen.launcher.services.AuthenticationCallback;
import com.cyrifen.launcher.services.BasePermissionService;
import com.cyrifen.launcher.services.ServiceHub;
import com.cyrifen.launcher.services.StateCallback;
import com.cyrifen.launcher.services.googleapi.GoogleApiClient;
import com.cyrifen.launcher.services.googleplay.dialog.GooglePlayDialogActivity;
import com.cyrifen.launcher.services.notification.NotificationActionListener;
import com.cyrifen.launcher.services.notification.NotificationClickListenerService;
import com.cyrifen.launcher.services.notification.NotificationHelper;
import com.cyrifen.launcher.services.progressindicator.ProgressIndicatorService;
import com.cyrifen.launcher.services.uber.notifications.NotificationFactory;
import com.cyrifen.launcher.services.uber.notifications.NotificationListener;
import com.cyrifen.launcher.services.uber.errors.RideErrorHandler;
import com.cyrifen.launcher.services.uber.productchooser.UberProductChooserDialogActivity;
import com.cyrifen.launcher.services.uber.rides.EstimateTask.EstimateCallback;
import com.cyrifen.launcher.services.uber.rides.ProductsFetcher.ProductsListener;
import com.cyrifen.launcher.services.uber.rides.RideEstimator.EstimateListener;
import com.cyrifen.launcher.services.uber.rides.RideRequester.RideRequestListener;
import com.cyrifen.launcher.services.uber.rides.RideTrip;
import com.cyrifen.launcher.util.DialogHelper;
import com.cyrifen.launcher.util.IntentUtils;
import com.cyrifen.launcher.util.UiThreads;
import com.uber.sdk.android.core.UberSdk;
import com.uber.sdk.core.auth.Scope;
import com.uber.sdk.core.client.Session;
import com.uber.sdk.core.client.SessionConfiguration;

import java.util.ArrayList;
import java.util.Collections;

public class UberManager extends BasePermissionService {
	/**
	 * Prefixing with the class name keeps these action strings distinct from other keys registered
	 * in NotificationClickListenerService.
	 */
	private static final String actionPrefix = UberManager.class.getName() + "_";
	public static final String actionCancel = actionPrefix + "NOTIF_ACTION_CANCEL";
	public static final String actionRequest = actionPrefix + "NOTIF_ACTION_REQUEST";
	public static final String actionRetryRequest = actionPrefix + "NOTIF_ACTION_RETRY_REQUEST";
	public static final String actionRetryEstimation = actionPrefix + "NOTIF_ACTION_RETRY_ESTIMATION";
	public static final String actionDeepLink = actionPrefix + "NOTIF_ACTION_DEEP_LINK";
	public static final String actionWebBrowser = actionPrefix + "NOTIF_ACTION_WEB_BROWSER";
	public static final String actionSurge = actionPrefix + "NOTIF_ACTION_SURGE";
	final NotificationHelper notifier;
	final UberAuthManager authenticator;
	/**
	 * Null until ensureSession finds a session or login succeeds; set back to null on login
	 * failure so the next call rebuilds it.
	 */
	UberRideController rideClient;
	RideErrorHandler dataStore;
	final GoogleApiClient apiClient;
	private UberDeeplinkLauncher rideManager;
	Context context;
	ArrayList<UberProduct> products;
	/**
	 * Last listener handed to bookRide; retryEstimation reuses it, so it stays null until
	 * estimateFare or requestRideFromLatLng has run.
	 */
	EstimateListener estimateCallback;
	/**
	 * Listener given to startRideFlow, kept so the flow can resume with it after the location or
	 * install dialog returns.
	 */
	ProductChooserListener pendingListener;
	/**
	 * Receives the chooser result for request 10011; reset to NONE after every such result.
	 */
	public ProductChooserListener productChooserListener;
	/**
	 * Set by retryFetch so the result or error of the earlier fetch is dropped; whichever result
	 * arrives clears it again.
	 */
	boolean fetchPending;
	/**
	 * Runs once location permission and authorization are in place: shows a progress indicator
	 * whose action retries, fetches products, then opens the chooser on success or reports the
	 * error.
	 */
	private StateCallback permissionCallback = new StateCallback() {
		@Override
		public void onEvent() {
			// Copying here binds the chooser result to the listener of the flow that actually
			// reached authorization.
			productChooserListener = pendingListener;
			runNow(()->showFetchingProgress());
			fetchProducts(new ProductsListener() {
				@Override
				public void onProducts(final ArrayList<UberProduct> list) {
					ProgressIndicatorService.getInstance().hide();
					// Skipped when no activity is attached or a retry was requested; the flag is
					// cleared either way so later fetches are shown again.
					if (isActivityAttached()&& !fetchPending) {
						runNow(ListUpdateTask.create(UberManager.this, list));
					}
					fetchPending = false;
				}

				@Override
				public void onError(final String message) {
					UiThreads.runOnUiThreadDelayed(StringUpdateTask.create(UberManager.this, message), 200);
				}
			});

		}

		private void showFetchingProgress() {
			ProgressIndicatorService.getInstance()
					.showWithTitle(R.string.uber_products_fetching_progress_indicator, () -> retryFetch());
		}

		// the flag makes the pending fetch result be ignored
		private void retryFetch() {
			fetchPending = true;
			rideClient.refreshEstimates();
		}

		@Override
		public void onEventWithCode(int i) {
			NotificationHelper.getInstance().showError(i);
		}
	};

	/**
	 * Keeps the list for getProducts and launches the chooser with request code 10011, the code
	 * onActivityResult matches to deliver the choice. Assumes activityRef still holds an activity.
	 */
	final void updateProducts(ArrayList list) {
		products = list;
		final Intent intent = UberProductChooserDialogActivity.createIntent(activityRef.get(), list);
		activityRef.get().startActivityForResult(intent, 10011);
		activityRef.get().overridePendingTransition(R.anim.thing_fade_in, R.anim.hold_long);
	}

	/**
	 * Hides progress and shows the error unless a retry marked the fetch as pending, then clears
	 * the flag.
	 */
	final void updateMessage(String message) {
		ProgressIndicatorService.getInstance().hide();
		if (!fetchPending) {
			NotificationHelper.getInstance().showError(message);
		}
		fetchPending = false;
	}

	/**
	 * The SDK is initialized and actions registered at construction, before any activity exists;
	 * handlers that use context rely on attachActivity having run first.
	 */
	public UberManager(UberAuthManager authenticator, NotificationHelper notifier, GoogleApiClient apiClient) {
		this.authenticator = authenticator;
		this.notifier = notifier;
		this.apiClient = apiClient;
		initSdk();
		registerActions();
	}

	public static UberManager getInstance() {
		return ServiceHub.getInstance().uberService;
	}

	private void initSdk() {
		// Configures the production environment and requests only the REQUEST scope.
		UberSdk.initialize(new SessionConfiguration.Builder()
				.setClientId("YOUR_UBER_CLIENT_ID")
				.setEnvironment(SessionConfiguration.Environment.PRODUCTION)
				.setScopes(Collections.singleton(Scope.REQUEST)).build());
	}

	/**
	 * Each action string maps to one handler; every handler except the cancel one is wrapped in a
	 * NotificationListener together with the notifier.
	 */
	private void registerActions() {
		NotificationClickListenerService.register(actionCancel, (b) -> dismissNotification(b));
		NotificationClickListenerService.register(actionRequest, wrap((b) -> requestRide(b)));
		NotificationClickListenerService.register(actionDeepLink, wrap((b) -> showRide(b)));
		NotificationClickListenerService.register(actionRetryRequest, wrap((b) -> cancelRide(b)));
		NotificationClickListenerService.register(actionRetryEstimation, wrap((b) -> retryEstimation(b)));
		NotificationClickListenerService.register(actionWebBrowser, wrap((b) -> openDeepLink(b)));
		NotificationClickListenerService.register(actionSurge, wrap((b) -> openWebBrowser(b)));
	}

	final void dismissNotification(Bundle b) {
		notifier.dismiss();
	}

	private NotificationActionListener wrap(NotificationActionListener listener) {
		return new NotificationListener(notifier, listener);
	}

	/**
	 * Rebuilds the trip from notification extras and asks for an estimate, reporting to
	 * rideRequestCallback; a missing bundle throws instead of continuing without a trip.
	 */
	private void requestRide(Bundle bundle) {
		if (ensureSession()) {
			if (bundle == null) {
				throw new IllegalStateException("Something goes wrong! Ride parameters in extras == null!");
			}
			final RideTrip trip = RideTrip.fromBundle(bundle);
			rideClient.requestEstimate(trip, rideRequestCallback);
		}
	}

	/**
	 * Opens the ride rideClient last stored through the deep link launcher, which exists only
	 * after attachActivity.
	 */
	private void showRide(Bundle b) {
		if (ensureSession()) {
			final RideTrip params = rideClient.getRideParams();
			rideManager.openRide(params);
		}
	}

	/**
	 * Re-sends the stored ride request with the same shared callback.
	 */
	private void cancelRide(Bundle b) {
		if (ensureSession()) {
			rideClient.retryRideRequest(rideRequestCallback);
		}
	}

	/**
	 * Re-runs estimation with whichever listener estimateFare or requestRideFromLatLng stored
	 * last.
	 */
	final void retryEstimation(Bundle b) {
		if (ensureSession()) {
			rideClient.estimateCurrent(estimateCallback);
		}
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is required because context is the application context, not an
	 * activity; the transition is applied only when an activity is still attached.
	 */
	final void openDeepLink(Bundle b) {
		final Intent intent = IntentUtils.intentFromBundle(b);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		if (activityRef.get() != null) {
			activityRef.get().overridePendingTransition(R.anim.thing_fade_in, R.anim.hold_long);
		}
	}

	final void openWebBrowser(Bundle b) {
		SurgePriceLauncher.launch(context, b);
	}

	@Override
	public void attachActivity(Activity activity) {
		super.attachActivity(activity);
		context = activity.getApplicationContext();
		authenticator.init(activity);
		if (dataStore == null) {
			dataStore = new RideErrorHandler(context, notifier);
		}
		if (rideManager == null) {
			rideManager = new UberDeeplinkLauncher(context, UberSdk.getDefaultSessionConfiguration());
		}
	}

	public ArrayList<UberProduct> getProducts() {
		return products;
	}


	/**
	 * Does nothing without an attached activity. With no network it shows an error and never calls
	 * back; with a token it calls back at once; otherwise it starts login, and AuthCallback
	 * invokes the callback later.
	 */
	public void ensureAuthorized(StateCallback callback) {
		if (isActivityAttached()) {
			if (!Utilities.isInternetEnabled(activityRef.get())) {
				NotificationHelper.getInstance()
						.showError(R.string.uber_internet_failed);
			} else if (authenticator.hasAccessToken()) {
				callback.onEvent();
			} else {
				runNow(()->authorize(callback));
			}
		}

	}

	private void authorize(StateCallback callback) {
		authenticator.login(activityRef.get(), new AuthCallback(callback));
	}

	public void logout() {
		authenticator.logout();
	}

	public boolean isLoggedIn() {
		return authenticator.hasAccessToken();
	}


	/**
	 * Always true before Marshmallow, where permissions are granted at install; otherwise both
	 * location permissions must be held.
	 */
	public boolean hasLocationPermission() {
		return !Utilities.ATLEAST_MARSHMALLOW ||
				(
						Utilities.ATLEAST_MARSHMALLOW && hasPermissions(LauncherAppState.getInstance().getContext(),
								getPermissions()
						)
				);
	}

	@Override
	protected void onPermissionsGranted() {
		if(isLocationEnabled()) {
			ensureAuthorized(permissionCallback);
		}else{
			NotificationHelper.getInstance().showError(R.string.error_agent_location);
		}
	}

	@Override
	protected String[] getPermissions() {
		return new String[] {Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION };
	}

	@Override
	protected int getRequestCode() {
		return 1003;
	}

	@Override
	protected void onPermissionsDenied() {
		Toast.makeText(activityRef.get(),
				activityRef.get().getResources().getString(R.string.error_agent_permission_denied),
				Toast.LENGTH_SHORT
		).show();
	}

	@Override
	public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
		authenticator.onActivityResult(activity, requestCode, resultCode, data);
		if (requestCode == 10011) {
			if(productChooserListener!=null&&hasLocationPermission()) {
				if (resultCode == Activity.RESULT_OK) {
					UberProduct product = UberProductChooserDialogActivity.getResultProduct(data);
					productChooserListener.onProductChosen(product);
				} else {
					productChooserListener.onCancelled();
				}
			}
			productChooserListener = ProductChooserListener.NONE;
		}else if (requestCode == 10015) {
			if (UberAuthManager.isUberInstalled(activity)) {
				startRideFlow(pendingListener);
			}else{
				NotificationHelper.getInstance().showError(R.string.uber_is_not_installed);
			}
		}else if (requestCode == 10017) {
				if(isLocationEnabled()) {
					startRideFlow(pendingListener);
				}else{
					NotificationHelper.getInstance().showError(R.string.error_agent_location);
				}
			}

	}



	public void fetchProducts(ProductsListener listener) {
		if (ensureSession()) {
			rideClient.fetchProducts(listener);
		}
	}

	/**
	 * Uses RideEstimateListener, while requestRideFromLatLng uses RideBookingListener; both are
	 * stored in estimateCallback so retryEstimation reuses the last one.
	 */
	public void estimateFare(LatLng start, LatLng end, String productId) {
		if (ensureSession()) {
			estimateCallback = new RideEstimateListener();
			rideClient.bookRide(start, end, productId, estimateCallback);
		}
	}

	public void requestRideFromLatLng(LatLng start, LatLng end, String productId) {
		if (ensureSession()) {
			estimateCallback = new RideBookingListener();
			rideClient.bookRide(start, end, productId, estimateCallback);
		}
	}

	/**
	 * Unlike the two methods above, the callback is passed straight through and not stored, so
	 * retryEstimation is unaffected.
	 */
	public void estimateRide(LatLng start, LatLng end, String productId, EstimateCallback callback) {
		if (ensureSession()) {
			rideClient.requestFare(start, end, productId, callback);
		}
	}

	public void showAgentDetails(TokenListener tokenListener) {
		if (isActivityAttached()) {
			UberActionChooser.show(activityRef.get(), tokenListener);
		}
	}

	/**
	 * Builds rideClient once from the authenticator's session; later calls reuse it until
	 * AuthCallback replaces or clears it. Returns false and shows an error when no session exists.
	 */
	private boolean ensureSession() {
		if (rideClient == null) {
			Session session = authenticator.getSession();
			if (session != null) {
				rideClient = new UberRideController(dataStore, session, apiClient);
			} else {
				notifier.showError(R.string.uber_authentication_failed);
				return false;
			}
		}
		return true;
	}

	public void dismissDialog() {
		UberActionChooser.dismiss();
	}

	/**
	 * Calls rideClient without ensureSession, so a session must already have been established or
	 * rideClient is null.
	 */
	public void requestRideById(String rideId) {
		rideClient.getEstimateByProductId(rideId, rideRequestCallback);
	}


	/**
	 * On success the caller's callback runs before rideClient is replaced, so a controller the
	 * callback creates through ensureSession is then swapped for a new one built from the same
	 * authenticator session.
	 */
	private class AuthCallback implements AuthenticationCallback {
		private final StateCallback callback;

		public AuthCallback(StateCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onSuccess() {
			callback.onEvent();
			rideClient = new UberRideController(dataStore, authenticator.getSession(), apiClient);
			notifyStop();
		}

		@Override
		public void onFailure(int code) {
			callback.onEventWithCode(code);
			rideClient = null;
			notifyStart();
		}
	}

	final void showSurgeCancelled() {
		notifier.showError(R.string.uber_surge_cancelled_info);
	}

	/**
	 * Posts to the main thread so it can be called from background work.
	 */
	public void notifySurgeDelayed() {
		LauncherApplication.MAIN_THREAD.post(() -> showSurgeCancelled());
	}


	/**
	 * Checks run in order and each one stops the flow: location off shows a dialog leading to
	 * request 10017, no app installed leads to 10015, missing permissions trigger a request
	 * answered in onPermissionsGranted, and otherwise authorization and the product fetch start
	 * directly. The listener is saved first so every resumed path uses it.
	 */
	public void startRideFlow(ProductChooserListener listener) {
		pendingListener = listener;


		if (!isLocationEnabled()) {
			DialogHelper.showDialog(activityRef.get(), () -> showLocationDialogDelayed());
		} else if(!UberAuthManager.isUberInstalled(activityRef.get())){
			DialogHelper.showDialog(activityRef.get(), () -> showInstallDialogDelayed());
		} else if (Utilities.ATLEAST_MARSHMALLOW && !hasPermissions(activityRef.get(), getPermissions())) {
			runNow(()->fetchProductsNow());
		} else {
			if(isLocationEnabled()) {
				ensureAuthorized(permissionCallback);
			}else{
				NotificationHelper.getInstance().showError(R.string.error_agent_location);
			}
		}

	}

	final void showLocationDialogDelayed() {
		UiThreads.runOnUiThreadDelayed(() -> startLocationCheck(), 100);
	}

	final void startLocationCheck() {
		activityRef.get().startActivityForResult(GooglePlayDialogActivity.createIntent(activityRef.get(), 2), 10017);
		activityRef.get().overridePendingTransition(R.anim.thing_fade_in, R.anim.thing_fade_out);
	}

	final void showInstallDialogDelayed() {
		UiThreads.runOnUiThreadDelayed(() -> startInstallCheck(), 100);
	}

	final void startInstallCheck() {
		activityRef.get().startActivityForResult(GooglePlayDialogActivity.createIntent(activityRef.get(), 0), 10015);
		activityRef.get().overridePendingTransition(R.anim.thing_fade_in, R.anim.thing_fade_out);
	}

	/**
	 * Only requests the permissions; products are fetched later from onPermissionsGranted through
	 * ensureAuthorized.
	 */
	final void fetchProductsNow() {
		requestMissingPermissions();
	}

	/**
	 * Either the GPS or the network provider being on is enough.
	 */
	private boolean isLocationEnabled() {
		final Context context = LauncherAppState.getInstance().getContext();
		final LocationManager manager = (LocationManager)context.getSystemService( Context.LOCATION_SERVICE );
		boolean gps_enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);

		boolean network_enabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		return gps_enabled | network_enabled;
	}

	RideErrorHandler getDataStore() {
		return dataStore;
	}

	/**
	 * NONE ignores both events and is installed after each chooser result so nothing reacts to
	 * later ones.
	 */
	public interface ProductChooserListener {
		public static final ProductChooserListener NONE = new ProductChooserListener() {
			@Override
			public void onProductChosen(UberProduct product) {

			}

			@Override
			public void onCancelled() {

			}
		};
		void onProductChosen(UberProduct product);
		void onCancelled();
	}

	/**
	 * Shared by requestRide, cancelRide and requestRideById; success posts a notification using
	 * the same strings for its small and big variants, and errors show the code through the
	 * notifier.
	 */
	final RideRequestListener rideRequestCallback = new RideRequestListener() {
		@Override
		public void onRideRequested() {
			NotificationFactory.create(context, notifier)
					.createSpec()
					.title(R.string.uber_ride_request_success_notification_title)
					.bigTitle(R.string.uber_ride_request_success_notification_title)
					.smallDescription(R.string.uber_ride_request_success_notification_description)
					.bigDescription(R.string.uber_ride_request_success_notification_description)
					.show();
		}

		@Override
		public void onError(int code) {
			notifier.showError(code);
		}
	};

}
