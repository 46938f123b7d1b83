/*
 * When triggered, checks the Spotify subscription through SpotifyManager, then picks a path from
 * the PlaybackListener result. Premium starts playback of the queued track or playlist, not
 * premium opens the signup page, and an error shows a fixed notification. The trigger listener is
 * notified right after the check is started, whatever the outcome. Verification authenticates
 * first and then runs the same check. A missing premium subscription or a failed check becomes a
 * warning with success, and only a failed authentication becomes an error.
 */
package com.cyrifen.launcher.actions2;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.services.StateCallback;
import com.cyrifen.launcher.services.notification.NotificationHelper;
import com.cyrifen.launcher.services.spotify.PlaybackListener;
import com.cyrifen.launcher.services.spotify.SpotifyManager;
import com.cyrifen.launcher.services.verification.VerificationError;
import com.cyrifen.launcher.services.verification.VerificationErrorBinder.ErrorCategory;
import com.cyrifen.launcher.services.verification.VerificationFailure;
import com.cyrifen.launcher.task.ApiType;
import com.cyrifen.launcher.task.Task;
import com.cyrifen.launcher.task.VerificationWarning;
import com.cyrifen.launcher.actions.SpotifyPlaybackAction;
import com.cyrifen.launcher.rules.payload.PayloadQueue;
import com.cyrifen.launcher.rules.payload.PlaybackItem;
import com.cyrifen.launcher.rules.payload.PlaybackPayload;
import com.cyrifen.launcher.rules.payload.SpotifyPlaylistPayload;
import com.cyrifen.launcher.trigger.Trigger.TriggerListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Starts playback of the queued track or playlist when the rule fires. The account must be
 * premium. accept(TaskCallback) performs the same premium check at verification time, after first
 * authenticating.
 */
public class SpotifyAction extends SpotifyPlaybackAction {
  /**
   * One shared mutable set for all instances, holding only CONNECTIVITY; getWarnings returns it as
   * is, so a caller that changes it changes it for every SpotifyAction.
   */
  private static final Set<VerificationWarning> requiredPermissions;

  static {
    requiredPermissions = new HashSet<>();
    requiredPermissions.add(VerificationWarning.CONNECTIVITY);
  }

  public SpotifyAction(PayloadQueue queue) {
    super(queue);
  }

  @Override
  public void accept(TriggerListener triggerListener) {
    SpotifyManager.getInstance().checkSubscription(new PlaybackListener() {
      @Override
      public void onPremium() {
        startPlayback();
      }

      @Override
      public void onNotPremium() {
        stopPlayback();
      }

      @Override
      public void onError(String message) {
        showNotPremiumNotification(message);
      }
    });
    // Not tied to which PlaybackListener method fires; the listener is told once here in every
    // case.
    triggerListener.onUnfulfilled();
  }

  /**
   * Only opens the signup page through SpotifyManager; it is the not-premium branch of the trigger
   * path.
   */
  void stopPlayback() {
    SpotifyManager.getInstance().openSignupPage();
  }

  /**
   * Ticker and title use the same not-premium resource, and the text is the verification-failed
   * resource, so all three are fixed strings.
   */
  void showNotPremiumNotification(String message) {
    NotificationHelper.getInstance().spotifyNotification()
        .setTicker(R.string.spotify_subscription_not_premium_notification_title)
        .setTitle(R.string.spotify_subscription_not_premium_notification_title)
        .setText(R.string.spotify_subscription_verification_failed)
        .show();
  }

  void startPlayback() {
    PlaybackPayload payload = getPlayback();
    // TRACK passes the item's playback id to fetchSubscription, and PLAYLIST fetches tracks by
    // name, owner id and id. Any other type does nothing. The casts assume getType() matches the
    // payload's class, otherwise a ClassCastException is thrown.
    switch (payload.getType()) {
      case TRACK:
        PlaybackItem item = (PlaybackItem) payload;
        SpotifyManager.getInstance().fetchSubscription(item.getPlaybackId());
        break;
      case PLAYLIST:
        SpotifyPlaylistPayload playlist = (SpotifyPlaylistPayload) payload;
        SpotifyManager.getInstance().fetchPlaylistTracks(playlist.getName(),
            playlist.getOwnerId(),
            playlist.getId());
        break;
    }
  }

  @Override
  public void accept(final Task.TaskCallback callback) {
    // The subscription is only checked after authentication reports onEvent; a coded failure stops
    // verification there.
    SpotifyManager.getInstance().authenticate(new StateCallback() {
      @Override
      public void onEvent() {
        SpotifyManager.getInstance().checkSubscription(new PlaybackListener() {
          @Override
          public void onPremium() {
            callback.onDone();
          }

          @Override
          public void onNotPremium() {
            // Fully qualified because task.VerificationWarning is imported under the same simple
            // name. Using onSuccess with a warning lets verification pass while flagging that
            // premium is required.
            com.cyrifen.launcher.services.verification.VerificationWarning warning = new com.cyrifen.launcher.services.verification.VerificationWarning(
                R.string.verification_error_spotify_title,
                R.string.spotify_subscription_not_premium,
                VerificationFailure.SPOTIFY_PREMIUM_REQUIRED,
                ErrorCategory.WARNING);
            callback.onSuccess(warning);
          }

          @Override
          public void onError(String message) {
            // Same failure kind and category as the not-premium case, but with the
            // verification-failed message, so a check error is also treated as a warning and not
            // as a failure.
            com.cyrifen.launcher.services.verification.VerificationWarning warning = new com.cyrifen.launcher.services.verification.VerificationWarning(
                R.string.verification_error_spotify_title,
                R.string.spotify_subscription_verification_failed,
                VerificationFailure.SPOTIFY_PREMIUM_REQUIRED,
                ErrorCategory.WARNING);
            callback.onSuccess(warning);
          }
        });
      }

      @Override
      public void onEventWithCode(int code) {
        // The authentication code goes into the slot where other actions pass a message resource,
        // under the ACTION category.
        VerificationError error = new VerificationError(R.string.verification_error_spotify_title, code, ErrorCategory.ACTION);
        callback.onError(error);
      }
    });
  }

  @Override
  public boolean isVerificationEnabled() {
    return true;
  }

  @Override
  public Set<VerificationWarning> getWarnings() {
    return requiredPermissions;
  }

  @Override
  public ApiType getApiType() {
    return ApiType.SPOTIFY;
  }
}
