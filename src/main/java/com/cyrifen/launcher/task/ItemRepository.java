package com.cyrifen.launcher.task;

import java.util.List;

import rx.Observable;

/**
 * Persistent storage of the agents.
 */
public interface ItemRepository {
    void addItem(Agent item);

    void updateItem(Agent item);

    void removeItem(Agent item);

    /**
     * Emits the stored agents once, newest first.
     */
    Observable<List<Agent>> observeItems();
}
