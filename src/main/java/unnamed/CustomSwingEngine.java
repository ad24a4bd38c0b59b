/*
 * Extends the SwiXML engine with the application's custom tags and an icon converter, then checks
 * after each insert that the container's widget fields were filled. A container class lists those
 * fields in its @Widgets annotation. insert looks each field up by reflection along the class
 * chain and prints to standard error when one is missing or still null. The two render helpers
 * print and swallow load failures instead of throwing.
 */
package unnamed;

import java.awt.Container;
import java.lang.reflect.Field;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.swixml.ConverterLibrary;
import org.swixml.Parser;
import org.swixml.SwingEngine;
import org.jdom.Document;

public final class CustomSwingEngine extends SwingEngine {
    /**
     * Never changed here, so the widget check runs after every insert.
     */
    private boolean checkWidgets = true;

    public CustomSwingEngine() {
        init();
    }

    public CustomSwingEngine(Object context) {
        super(context);
        init();
    }

    private void init() {
        // Static and shared by every engine: caption attributes go through localisation like the
        // parser's other localized attributes.
        Parser.LOCALIZED_ATTRIBUTES.add("caption");
        // Maps each XML tag name to the component class SwiXML instantiates for it; the layout
        // files must use these tag strings.
        getTaglib().registerTag("modepanel", ModePanel.class);
        getTaglib().registerTag("domtextfield", DomTextField.class);
        getTaglib().registerTag("domcombobox", DomComboBox.class);
        getTaglib().registerTag("strut", Strut.class);
        getTaglib().registerTag("tab", Tab.class);
        getTaglib().registerTag("variableTree", VariableTree.class);
        getTaglib().registerTag("ganttPane", GanttScrollPane.class);
        getTaglib().registerTag("queryeditor", QueryEditor.class);
        getTaglib().registerTag("trajectoryPane", TrajectoryPane.class);
        getTaglib().registerTag("hidingSplitPane", HidingSplitPane.class);
        getTaglib().registerTag("dropdownbutton", SemanticsChooser.class);
        getTaglib().registerTag("stackbar", StackBar.class);
        getTaglib().registerTag("concretetransitionchooser", TransitionChooser.class);
        getTaglib().registerTag("finddialog", FindReplacePanel.class);

        // The converter library is a process-wide singleton, so both registrations affect every
        // engine; one converter serves both Icon and ImageIcon attributes.
        ConverterLibrary instance = ConverterLibrary.getInstance();
        IconConverter converter = new IconConverter();
        instance.register(Icon.class, converter);
        instance.register(ImageIcon.class, converter);
    }

    /**
     * Walks the class and its superclasses, stopping before Object, because getDeclaredField sees
     * only a class's own fields; returns null when no class in that chain declares the name.
     */
    private static Field findField(Class<?> clz, String fieldName) {
        Field field = null;
        while (clz != Object.class && field == null) {
            try {
                field = clz.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                clz = clz.getSuperclass();
            }
        }
        return field;
    }

    @Override
    public final void insert(Document xmlDoc, Container context) throws Exception {
        // SwiXML fills the container's fields first; the check that follows only reads them.
        super.insert(xmlDoc, context);
        if (checkWidgets) {
            final Class<?> clz = context.getClass();
            final String name = clz.getName();

            // Report the fields listed in @Widgets that SwiXML left absent or unset.
            Widgets annotation = clz.getAnnotation(Widgets.class);
            if (annotation != null) {
                for (String fieldName : annotation.fieldNames()) {
                    Field field = findField(clz, fieldName);
                    if (field == null) {
                        System.err.println("SwiXML field is absent: " + name + "." + fieldName);
                    } else {
                        // Required to read private widget fields; the value is only compared with
                        // null.
                        field.setAccessible(true);
                        try {
                            if (field.get(context) == null) {
                                System.err.println("SwiXML field is null: " + name + "." + fieldName);
                            }
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                System.err.println("Class " + name + " lacks @Widgets annotation.");
            }
        }
    }

    /**
     * Loads the layout at path into the given container; any exception is printed and swallowed.
     */
    public final void renderInto(String path, Container container) {
        try {
            insert(path, container);
        } catch (Exception e) {
            System.err.println("Exception loading SWIXML: " + path);
            e.printStackTrace();
        }
    }

    /**
     * Returns null when loading fails, so callers must check before using the result.
     */
    public final Container renderSafely(String path) {
        try {
            return render(path);
        } catch (Exception e) {
            System.err.println("Exception loading SWIXML: " + path);
            e.printStackTrace();
        }
        return null;
    }
}
