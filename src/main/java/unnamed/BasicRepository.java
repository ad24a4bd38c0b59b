/*
 * Holds one named value and notifies PropertyChangeSupport listeners when the value is replaced,
 * or when a subclass reports a change through fireChange. Listeners added without a type hear
 * every change; typed ones hear only events under that ChangeType's name.
 */
package unnamed;

import com.uppaal.plugin.Repository;
import com.uppaal.plugin.Repository.ChangeType;

import java.awt.EventQueue;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class BasicRepository implements Repository {
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private String name;
    private Object value;

    public BasicRepository(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public Object get() {
        return this.value;
    }

    @Override
    public void put(Object newValue) {
        // Checked only when assertions are enabled; then every write must come from the Swing
        // event thread.
        assert EventQueue.isDispatchThread();

        // Reference comparison: storing the same object again fires nothing, and a distinct but
        // equal object is stored, yet PropertyChangeSupport suppresses the event because old and
        // new are equal and non-null.
        if (this.value != newValue) {
            Object oldValue = this.value;
            this.value = newValue;
            this.changeSupport.firePropertyChange(ChangeType.REPLACED.name(), oldValue, this.value);
        }
    }

    @Override
    public void addListener(PropertyChangeListener listener) {
        this.changeSupport.addPropertyChangeListener(listener);
    }

    @Override
    public void addListener(ChangeType type, PropertyChangeListener listener) {
        this.changeSupport.addPropertyChangeListener(type.name(), listener);
    }

    @Override
    public void removeListener(PropertyChangeListener listener) {
        this.changeSupport.removePropertyChangeListener(listener);
    }

    @Override
    public void removeListener(ChangeType type, PropertyChangeListener listener) {
        this.changeSupport.removePropertyChangeListener(type.name(), listener);
    }

    protected final void fireChange(ChangeType type) {
        // A null old value makes PropertyChangeSupport fire even when the value is unchanged, so
        // subclasses can announce in-place edits.
        this.changeSupport.firePropertyChange(type.name(), null, this.value);
    }
}
