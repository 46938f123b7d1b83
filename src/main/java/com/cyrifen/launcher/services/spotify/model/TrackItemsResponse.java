package com.cyrifen.launcher.services.spotify.model;

import java.util.List;

/**
 * The Web API's answer to `users/{u}/playlists/{id}/tracks`: a page of playlist items, of which the
 * app reads the items.
 */
public class TrackItemsResponse {
    /**
     * Only items is mapped. The answer's paging fields are skipped when it is read.
     */
    public List<TrackItem> items;
}
