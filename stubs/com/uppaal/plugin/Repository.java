// Replacement in stubs/ for the outside plug-in API interface com.uppaal.plugin.Repository,
// written from its implementer unnamed.BasicRepository.
package com.uppaal.plugin;

import java.beans.PropertyChangeListener;

/** One named value; listeners hear its changes under the ChangeType names. */
public interface Repository {
    enum ChangeType {
        REPLACED
    }

    String getName();

    Object get();

    void put(Object value);

    void addListener(PropertyChangeListener listener);

    void addListener(ChangeType type, PropertyChangeListener listener);

    void removeListener(PropertyChangeListener listener);

    void removeListener(ChangeType type, PropertyChangeListener listener);
}
