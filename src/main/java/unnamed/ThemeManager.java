/*
 * Keeps the look options in static state and turns them into theme colors, icon paths and editor
 * text defaults. applyTheme writes a dark or light palette into ThemeColor from the options it is
 * given, without storing them. getIconDirectory and getIconResource choose an icon folder from the
 * stored options and fall back to the Classic folder. getTextAreaDefaults builds the editor
 * defaults once and caches them. setOptions must run before isFlatEnabled, isDarkMode or the first
 * getTextAreaDefaults, because these read options with no null check.
 */
package unnamed;

import com.uppaal.gui.Main;
import com.uppaal.model.core2.ThemeColor;

import java.awt.Color;
import java.net.URL;

import javax.swing.UIManager;
import javax.swing.text.PlainDocument;

import org.syntax.jedit.SyntaxStyle;
import org.syntax.jedit.TextAreaDefaults;

public final class ThemeManager {
	/**
	 * Shared by every static getter and null until setOptions runs.
	 */
	private static LookOptions options;
	private static String iconPath = "com/uppaal/resource/icons/";
	private static TextAreaDefaults textAreaDefaults;

	/**
	 * Only stores the options. Colors change only when applyTheme is called.
	 */
	public static void setOptions(LookOptions options) {
		ThemeManager.options = options;
	}

	/**
	 * The three process colors are read from UIManager when this runs, so they follow whichever
	 * look and feel is installed at that moment.
	 */
	public static void applyTheme(LookOptions options) {

		if (options.darkMode) {
			
			ThemeColor.setLocationFill(new Color(111, 122, 154));
			ThemeColor.setLocationOutline(new Color(0xE8E8E8));
			ThemeColor.setEdge(new Color(0xE8E8E8));

			ThemeColor.setLabelLocationName(new Color(255, 112, 186));
			ThemeColor.setLabelInvariant(new Color(253, 83, 255));
			ThemeColor.setLabelExponentialRate(new Color(189, 104, 125));
			ThemeColor.setLabelComments(new Color(150, 150, 150));
            ThemeColor.setLabelColor(new Color(218, 98, 160));

			ThemeColor.setLabelAssign(new Color(0x8080FF));
			ThemeColor.setLabelSync(new Color(0x64F0FF));
			ThemeColor.setLabelGuard(new Color(113, 232, 120));
			ThemeColor.setLabelSelect(new Color(221, 227, 105));
			ThemeColor.setLabelProbWeight(new Color(232, 169, 93));
			ThemeColor.setOptionReset(new Color(117, 160, 244));
			
			// In dark mode the process fill is one step darker than the editor background. In
			// light mode both use the same color.
			ThemeColor.setProcessFill(UIManager.getColor("EditorPane.background").darker());
			ThemeColor.setProcessBackground(UIManager.getColor("EditorPane.background"));
			ThemeColor.setProcessHeaderBackground(UIManager.getColor("Panel.background"));
			ThemeColor.setProcessHeaderForeground(new Color(80, 160, 255));	
			
			ThemeColor.setFindTextHighlightCol(new Color(87, 154, 110, 81));


		} else {

			ThemeColor.setLocationFill(new Color(165, 175, 205));
			ThemeColor.setLocationOutline(Color.black);
			ThemeColor.setEdge(Color.black);

			ThemeColor.setLabelLocationName(new Color(140, 56, 99));
			ThemeColor.setLabelInvariant(new Color(167, 66, 168));
			ThemeColor.setLabelExponentialRate(new Color(173, 39, 80));
			ThemeColor.setLabelComments(new Color(150, 150, 150));
			ThemeColor.setLabelColor(new Color(140, 56, 99));

			ThemeColor.setLabelAssign(new Color(66, 66, 168));
			ThemeColor.setLabelSync(new Color(66, 160, 168));
			ThemeColor.setLabelGuard(new Color(66, 168, 72));
			ThemeColor.setLabelSelect(new Color(163, 168, 66));
			ThemeColor.setLabelProbWeight(new Color(168, 122, 66));
			ThemeColor.setOptionReset(new Color(55, 75, 115));
			
			ThemeColor.setProcessFill(UIManager.getColor("EditorPane.background"));
			ThemeColor.setProcessBackground(UIManager.getColor("EditorPane.background"));
			ThemeColor.setProcessHeaderBackground(UIManager.getColor("Panel.background"));	
			ThemeColor.setProcessHeaderForeground(new Color(49, 101, 255));	
			
			ThemeColor.setFindTextHighlightCol(new Color(255, 255, 0, 129));

		}


		// Runs after both branches, so any non-flat look forces the option-reset color to red in
		// dark and light mode alike. This overrides the value set above.
		if (!options.flatLook) {
			ThemeColor.setOptionReset(Color.RED);
		}
	}

	/**
	 * Unboxes a field of options, so it throws NullPointerException if setOptions has not been
	 * called yet.
	 */
	public static Boolean isFlatEnabled() {
		return options.flatLook;
	}
	
	public static Boolean isDarkMode() {
		return options.darkMode;
	}

	/**
	 * Null options or a non-flat look give Classic; a flat look picks by dark mode. Example:
	 * flatLook true and darkMode false give "com/uppaal/resource/icons/LightFlat/".
	 */
	public static String getIconDirectory() {
		if (options == null || !options.flatLook) {
			return iconPath + "Classic/";
		} else {
			if (options.darkMode) {
				return iconPath + "DarkFlat/";
			} else {
				return iconPath + "LightFlat/";
			}
		}
		
	}

	public static String getClassicIconDirectory() {
		return iconPath + "Classic/";
	}
	
	public static URL getIconResource(String name) {
		// Uses the system class loader, so icons must be on the application class path.
		URL url = ClassLoader.getSystemResource(getIconDirectory() + name);
		
		// Retries in the Classic folder when the themed folder lacks the icon. Returns null if
		// neither folder has it.
		if (url == null) {
			url = ClassLoader.getSystemResource(getClassicIconDirectory() + name);
		}

		
		return url;
	}

	public static TextAreaDefaults getTextAreaDefaults() {

		// Built only on the first call. Later changes to the options, such as switching dark mode,
		// leave the cached defaults as they are.
		if (textAreaDefaults == null) {

			textAreaDefaults = TextAreaDefaults.getDefaults();

			// Dark mode changes only the selection, line highlight and caret colors. Light mode
			// keeps the library's defaults for these.
			if (options.darkMode) {
				textAreaDefaults.selectionColor = new Color(0x4D4D4D);
				textAreaDefaults.lineHighlightColor = new Color(0x454545);
				textAreaDefaults.caretColor = new Color(0xEFEFEF);
			}

			// syntax styles indexed by jEdit token id
			SyntaxStyle[] styles = new SyntaxStyle[11];
			// Slot 0 stays null. Slots 1 to 10 each get a color and two style flags, with a
			// separate palette for each mode.
			if (options.darkMode) {
				styles[1] = new SyntaxStyle(new Color(0xF79CC4), true, false);
				styles[2] = new SyntaxStyle(new Color(0xF79CC4), true, true);
				styles[6] = new SyntaxStyle(new Color(0xEDEDED), false, true);
				styles[7] = new SyntaxStyle(new Color(0xEDEDED), true, false);
				styles[8] = new SyntaxStyle(new Color(0x47CC6D), false, false);
				styles[3] = new SyntaxStyle(new Color(0x8C43FA), false, true);
				styles[4] = new SyntaxStyle(new Color(0x8C43FA), false, false);
				styles[5] = new SyntaxStyle(new Color(0xE81A25), false, true);
				styles[9] = new SyntaxStyle(new Color(0xEDEDED), false, true);
				styles[10] = new SyntaxStyle(new Color(0xE81A25), false, true);
			} else {
				styles[1] = new SyntaxStyle(new Color(0x990033), true, false);
				styles[2] = new SyntaxStyle(new Color(0x990033), true, true);
				styles[6] = new SyntaxStyle(Color.black, false, true);
				styles[7] = new SyntaxStyle(Color.black, true, false);
				styles[8] = new SyntaxStyle(new Color(0x009600), false, false);
				styles[3] = new SyntaxStyle(new Color(0x650099), false, true);
				styles[4] = new SyntaxStyle(new Color(0x650099), false, false);
				styles[5] = new SyntaxStyle(new Color(0x990033), false, true);
				styles[9] = new SyntaxStyle(Color.black, false, true);
				styles[10] = new SyntaxStyle(Color.red, false, true);
			}
			textAreaDefaults.styles = styles;
			// These settings apply in both modes: a three-row height, a tab width of 4 and the
			// font family from the main options.
			textAreaDefaults.rows = 3;
			textAreaDefaults.document.putProperty(PlainDocument.tabSizeAttribute, 4);
			textAreaDefaults.fontFamily = Main.mainOptions.font_family;

		}

		return textAreaDefaults;
	}


}
