/*
 * Keeps the plugin-facing maps of named repositories and services, and tells listeners whenever a
 * repository is published or retracted. The constructor publishes one BasicRepository per
 * RepositoryKind, and the typed getters fetch them back by the enum name. Repository events go
 * through PropertyChangeSupport with the repository name as the property name; service changes
 * fire nothing.
 */
package unnamed;

import com.uppaal.plugin.Registry;
import com.uppaal.plugin.Repository;
import com.uppaal.plugin.Service;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class RepositoryRegistry implements Registry {

    private PropertyChangeSupport changeSupport;
    /**
     * TreeMap keeps the names sorted, so getRepositoryNames iterates them alphabetically.
     */
    private Map<String, Repository> repositories;
    private Map<String, Service> services;

    public RepositoryRegistry() {
        this.changeSupport = new PropertyChangeSupport(this);
        this.repositories = new TreeMap<>();
        this.services = new TreeMap<>();
        this.publish(new BasicRepository(RepositoryKind.EditorDocument.name()));
        this.publish(new BasicRepository(RepositoryKind.EditorProblems.name()));
        // put asserts that it runs on the Swing event thread, so with assertions on, the registry
        // must be built there; EditorProblems starts as an empty list rather than null.
        this.getEditorProblems().put(new ArrayList());
        this.publish(new BasicRepository(RepositoryKind.SystemModel.name()));
        this.publish(new BasicRepository(RepositoryKind.SymbolicTrace.name()));
        this.publish(new BasicRepository(RepositoryKind.ConcreteTrace.name()));
        this.publish(new BasicRepository(RepositoryKind.ZoneStrategyList.name()));
        this.publish(new BasicRepository(RepositoryKind.StrategyList.name()));
    }

    @Override
    public final Repository publish(final Repository repository) {
        if (repository == null) {
            return null;
        } else {
            // Replaces any repository of the same name and hands the old one back.
            final Repository previous = this.repositories.put(repository.getName(), repository);
            // Publishing the same instance again fires nothing, since PropertyChangeSupport drops
            // equal non-null old and new values; listeners on that name, or on all names, hear
            // every other publish.
            this.changeSupport.firePropertyChange(repository.getName(), previous, repository);
            return previous;
        }
    }

    @Override
    public final Repository retract(final String name) {
        final Repository removed = this.repositories.remove(name);
        // Fires even for an unknown name, with old and new both null, because
        // PropertyChangeSupport suppresses only equal non-null pairs.
        this.changeSupport.firePropertyChange(name, removed, null);
        return removed;
    }

    @Override
    public final Repository getRepository(final String name) {
        return this.repositories.get(name);
    }

    @Override
    public final Set getRepositoryNames() {
        // This is a live view of the map's keys, so later publishes and retracts show through it.
        return this.repositories.keySet();
    }

    @Override
    public final void addListener(final PropertyChangeListener listener) {
        this.changeSupport.addPropertyChangeListener(listener);
    }

    @Override
    public final void addListener(final String name, final PropertyChangeListener listener) {
        this.changeSupport.addPropertyChangeListener(name, listener);
    }

    @Override
    public final void removeListener(final PropertyChangeListener listener) {
        this.changeSupport.removePropertyChangeListener(listener);
    }

    @Override
    public final void removeListener(final String name, final PropertyChangeListener listener) {
        this.changeSupport.removePropertyChangeListener(name, listener);
    }

    @Override
    public final void publishService(final String name, final Service service) {
        // A null service unregisters the name; no listener is told in either case.
        if (service == null) {
            this.services.remove(name);
        } else {
            this.services.put(name, service);
        }

    }

    @Override
    public final Service getService(final String name) {
        return this.services.get(name);
    }

    /**
     * Each typed getter throws ClassCastException if a different Repository type has been
     * published under its name.
     */
    public final BasicRepository getEditorDocument() {
        return (BasicRepository) this.getRepository(RepositoryKind.EditorDocument.name());
    }

    public final BasicRepository getEditorProblems() {
        return (BasicRepository) this.getRepository(RepositoryKind.EditorProblems.name());
    }

    public final BasicRepository getSystemModel() {
        return (BasicRepository) this.getRepository(RepositoryKind.SystemModel.name());
    }

    public final BasicRepository getSymbolicTrace() {
        return (BasicRepository) this.getRepository(RepositoryKind.SymbolicTrace.name());
    }

    public final BasicRepository getConcreteTrace() {
        return (BasicRepository) this.getRepository(RepositoryKind.ConcreteTrace.name());
    }

    public final BasicRepository getZoneStrategyList() {
        return (BasicRepository) this.getRepository(RepositoryKind.ZoneStrategyList.name());
    }

    public final BasicRepository getStrategyList() {
        return (BasicRepository) this.getRepository(RepositoryKind.StrategyList.name());
    }
}
