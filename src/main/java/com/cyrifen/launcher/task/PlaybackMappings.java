/*
 * Fixed table used by ProviderRegistry.mapToPlayback: PLAYLIST and TRACK tokens both map to
 * PLAYBACK, and any other type has no entry and is skipped.
 */
package com.cyrifen.launcher.task;

import com.cyrifen.launcher.condition.TokenType;

import java.util.HashMap;
import java.util.Map;

public interface PlaybackMappings {

  public static final Map<TokenType, TokenType> MAPPINGS = new HashMap<TokenType, TokenType>() {
    {
      put(TokenType.PLAYLIST, TokenType.PLAYBACK);
      put(TokenType.TRACK, TokenType.PLAYBACK);
    }
  };
}
