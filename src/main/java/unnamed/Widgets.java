/*
 * Lists the field names that CustomSwingEngine.insert reports as absent or null after a layout is
 * loaded.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention lets that check read the annotation by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Widgets {
    String[] fieldNames();
}
