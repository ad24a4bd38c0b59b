// Replacement in stubs/ for the outside plug-in API interface com.uppaal.plugin.Registry,
// written from its implementer unnamed.RepositoryRegistry.
package com.uppaal.plugin;

import java.beans.PropertyChangeListener;
import java.util.Set;

/** Repositories and services by name; listeners hear publish and retract by repository name. */
public interface Registry {
    Repository publish(Repository repository);

    Repository retract(String name);

    Repository getRepository(String name);

    Set getRepositoryNames();

    void addListener(PropertyChangeListener listener);

    void addListener(String name, PropertyChangeListener listener);

    void removeListener(PropertyChangeListener listener);

    void removeListener(String name, PropertyChangeListener listener);

    void publishService(String name, Service service);

    Service getService(String name);
}
