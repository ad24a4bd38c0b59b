/*
 * Checks change events: publishing and retracting on the registry notify the listeners of the
 * repository's name, and a repository fires REPLACED only when put receives a different object.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.uppaal.plugin.Repository;
import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class RegistryTest {
    @Test
    void publishAndRetractFireUnderTheRepositoryName() throws Exception {
        List<PropertyChangeEvent> events = new ArrayList<>();
        RepositoryRegistry[] holder = new RepositoryRegistry[1];
        // The constructor puts a value, which must happen on the event thread.
        EventQueue.invokeAndWait(() -> holder[0] = new RepositoryRegistry());
        RepositoryRegistry registry = holder[0];
        registry.addListener("Extra", events::add);
        BasicRepository extra = new BasicRepository("Extra");
        // Nothing was published under Extra before, so null comes back; the event carries extra as
        // its new value.
        assertNull(registry.publish(extra));
        registry.publish(extra); // same instance: no event
        // Retract hands back the removed repository and fires it as the old value.
        assertSame(extra, registry.retract("Extra"));
        assertEquals(2, events.size());
        assertSame(extra, events.get(0).getNewValue());
        assertSame(extra, events.get(1).getOldValue());
        // The built-in repositories are named after RepositoryKind, and the editor problems start
        // as an empty list.
        assertEquals(RepositoryKind.SystemModel.name(), registry.getSystemModel().getName());
        assertEquals(List.of(), registry.getEditorProblems().get());
    }

    @Test
    void replacedFiresOnlyForAnotherObject() throws Exception {
        BasicRepository repository = new BasicRepository("r");
        List<Object> seen = new ArrayList<>();
        repository.addListener(Repository.ChangeType.REPLACED, event -> seen.add(event.getNewValue()));
        List<String> value = new ArrayList<>();
        EventQueue.invokeAndWait(() -> {
            repository.put(value);
            value.add("changed");
            repository.put(value); // the same object, even mutated: no event
            repository.put(List.of("other"));
        });
        // Only the first put and the put of the other list fire.
        assertEquals(2, seen.size());
    }
}
