/*
 * Starts the main window through Main.open and checks the opened model, the published system,
 * which actions each tab enables, how a missing file is reported, and how themes set colours and
 * icon folders. open runs Main.open on the event thread, and told collects reported errors instead
 * of showing them. Tests that change shared statics, stderr or the look and feel put them back in
 * finally blocks.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.uppaal.gui.Main;
import com.uppaal.model.core2.Document;
import com.uppaal.model.core2.ThemeColor;
import com.uppaal.model.system.UppaalSystem;

import java.awt.Color;
import java.awt.EventQueue;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.Icon;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class StartTest {
    static EngineHolder open(String... args) throws Exception {
        EngineHolder[] window = new EngineHolder[1];
        // Main.open runs on the event thread; the array carries the window out of the lambda.
        EventQueue.invokeAndWait(() -> window[0] = Main.open(args));
        return window[0];
    }

    @Test
    void startOpensTheWindowOnTheModelAndPublishesIt() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // stderr is captured during the start, with autoflush on, so that binding warnings can be
        // checked; it is restored even if open throws.
        System.setErr(new PrintStream(printed, true));
        EngineHolder window;
        try {
            window = open("models/example.xml");
        } finally {
            System.setErr(err);
        }
        assertTrue(window.isVisible());
        assertTrue(window.getTitle().endsWith("example.xml"));
        assertEquals(3, window.tabs.getTabCount());
        Document document = (Document) window.registry.getEditorDocument().get();
        UppaalSystem system = assertInstanceOf(UppaalSystem.class, window.registry.getSystemModel().get());
        // The published system was compiled from the very document that the editor holds.
        assertSame(document, system.getDocument());
        // The layouts bind every field their class names.
        assertFalse(printed.toString().contains("SwiXML"), printed.toString());
        EventQueue.invokeAndWait(() -> {
            window.tabs.setSelectedIndex(1);
            // With the second tab selected there is one process view per process, and the
            // variables action is enabled.
            assertEquals(system.getNoOfProcesses(), window.symbolicSimulator.processViews.length);
            assertTrue(window.viewVariablesAction.isEnabled());
            window.tabs.setSelectedIndex(0);
            // The tab left gives the view actions up.
            assertFalse(window.viewVariablesAction.isEnabled());
            window.dispose();
        });
    }

    // What the work would tell the user, collected instead of shown; the dialog is put back after.
    static List<Throwable> told(Executable work) throws Throwable {
        List<Throwable> told = new ArrayList<>();
        Main.ErrorDialog previous = Main.errorDialog;
        // The replacement only records each error; the previous dialog is restored even when the
        // work throws.
        Main.errorDialog = new Main.ErrorDialog() {
            @Override
            public void showError(Throwable error) {
                told.add(error);
            }
        };
        try {
            work.execute();
        } finally {
            Main.errorDialog = previous;
        }
        return told;
    }

    @Test
    void missingFileIsToldAndTheWindowStillOpens() throws Throwable {
        EngineHolder[] window = new EngineHolder[1];
        // Opening a missing file reports a FileNotFoundException instead of throwing, and no
        // system is published.
        List<Throwable> told = told(() -> window[0] = open("models/missing.xml"));
        assertTrue(window[0].isVisible());
        assertInstanceOf(FileNotFoundException.class, told.get(0));
        assertNull(window[0].registry.getSystemModel().get());
        // Without a system the Gantt item, whose toggle reads the system, is off.
        assertFalse(window[0].showGanttChartItem.isEnabled());
        EventQueue.invokeAndWait(window[0]::dispose);
    }

    @Test
    void themeSetsDarkAndLightColoursAndIconFolders() throws Exception {
        // Started in dark mode, the process ground comes from a dark look. The look and the mode
        // are put back, so no other test runs dark.
        LookAndFeel look = UIManager.getLookAndFeel();
        Main.mainOptions.darkMode = true;
        try {
            EngineHolder window = open();
            EventQueue.invokeAndWait(window::dispose);
            // Read after the window is disposed, so the process background still comes from the
            // dark start.
            Color ground = ThemeColor.getProcBackground();
            // Channels that sum to less than 3 × 128 put the colour below mid-grey on average.
            assertTrue(ground.getRed() + ground.getGreen() + ground.getBlue() < 3 * 128, ground.toString());
        } finally {
            Main.mainOptions.darkMode = false;
            UIManager.setLookAndFeel(look);
        }
        // The options are kept under a preferences node named after this test.
        LookOptions options = new LookOptions(Preferences.userRoot().node("/unnamed/StartTest"));
        ThemeManager.setOptions(options);
        options.darkMode = true;
        options.flatLook = true;
        ThemeManager.applyTheme(options);
        assertEquals(new Color(111, 122, 154), ThemeColor.getLocationFill());
        assertEquals(new Color(117, 160, 244), ThemeColor.getOptionReset());
        // Dark mode with the flat look selects the DarkFlat icon folder.
        assertTrue(ThemeManager.getIconDirectory().endsWith("DarkFlat/"));
        options.darkMode = false;
        ThemeManager.applyTheme(options);
        assertEquals(Color.black, ThemeColor.getEdge());
        // In the light flat theme, the process fill matches the process background.
        assertEquals(ThemeColor.getProcBackground(), ThemeColor.getProcessFill());
        assertTrue(ThemeManager.getIconDirectory().endsWith("LightFlat/"));
        // The classic look keeps its own reset colour whatever the theme chose.
        options.flatLook = false;
        ThemeManager.applyTheme(options);
        assertEquals(Color.RED, ThemeColor.getOptionReset());
        assertTrue(ThemeManager.getIconDirectory().endsWith("Classic/"));
        // An icon no folder has is a blank one of the asked size.
        Icon icon = IconLoader.getIcon("no-such-icon.svg", 12, 20);
        // The blank icon's size comes from the width and height passed in, 12 by 20.
        assertEquals(12, icon.getIconWidth());
        assertEquals(20, icon.getIconHeight());
    }
}
