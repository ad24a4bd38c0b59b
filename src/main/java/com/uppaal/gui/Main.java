package com.uppaal.gui;

import com.formdev.flatlaf.FlatDarkLaf;
import com.uppaal.engine.Engine;
import com.uppaal.engine.EngineException;
import com.uppaal.model.core2.Document;
import com.uppaal.model.io2.XMLReader;
import com.uppaal.model.system.UppaalSystem;

import java.awt.EventQueue;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

import unnamed.EngineHolder;
import unnamed.LookOptions;
import unnamed.RepositoryRegistry;
import unnamed.ThemeManager;
import unnamed.VersionChecker;

/**
 * The start: options, theme, registry and engine, then the model file of the first argument, then
 * the main window.
 */
public final class Main {
    // Hides the parts that only a full engine serves, such as the symbolic strategy panel.
    public static final boolean EXTRA_FEATURES = false;
    public static final LookOptions mainOptions = new LookOptions(Preferences.userRoot().node("/com/uppaal/gui/options"));
    // The process drawings follow the same look as the window.
    public static final LookOptions editorOptions = mainOptions;
    // Replaceable, so a test can see what would be told to the user.
    public static ErrorDialog errorDialog = new ErrorDialog();
    public static ChoiceDialog choiceDialog = new ChoiceDialog();

    private Main() {
    }

    public static void main(String[] args) {
        // The registry's repositories must be used on the event thread.
        EventQueue.invokeLater(() -> open(args));
    }

    // Does what main does, on the event thread, and returns the shown window.
    public static EngineHolder open(String[] args) {
        ThemeManager.setOptions(mainOptions);
        // The dark theme takes its process ground from the look, so it needs a dark look.
        if (mainOptions.darkMode) {
            FlatDarkLaf.setup();
        }
        ThemeManager.applyTheme(mainOptions);
        RepositoryRegistry registry = new RepositoryRegistry();
        Engine engine = new Engine();
        File file = args.length > 0 ? new File(args[0]) : null;
        boolean loaded = file != null && load(file, registry, engine);
        EngineHolder window = new EngineHolder(registry, engine);
        if (loaded) {
            window.showModelName(file);
        }
        window.setVisible(true);
        // The check runs on its own thread; its answer is told on the event thread, once per release.
        new VersionChecker().versionInfo.thenAccept((info) -> EventQueue.invokeLater(() -> info.tellIfNewer(window)));
        return window;
    }

    // Publishes the file's document and its compiled system; a failure is told and publishes
    // nothing.
    public static boolean load(File file, RepositoryRegistry registry, Engine engine) {
        try (InputStream in = new FileInputStream(file)) {
            Document document = XMLReader.read(in);
            UppaalSystem system = engine.compile(document);
            registry.getEditorDocument().put(document);
            registry.getSystemModel().put(system);
            return true;
        } catch (IOException | EngineException e) {
            errorDialog.showError(e);
            return false;
        }
    }

    public static File getExportDir() {
        return new File(System.getProperty("user.dir"));
    }

    public static class ErrorDialog {
        public void showError(Throwable error) {
            String message = error.getMessage() != null ? error.getMessage() : error.toString();
            JOptionPane.showMessageDialog(null, message, "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    public static class ChoiceDialog {
        // True when the user answers yes.
        public boolean ask(String question) {
            return JOptionPane.showConfirmDialog(null, question, "Question", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
        }
    }
}
