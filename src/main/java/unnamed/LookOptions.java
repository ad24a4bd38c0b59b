package unnamed;

import java.util.prefs.Preferences;

/**
 * The user's look and start options, read from and saved to one preferences node.
 */
public final class LookOptions {
    private final Preferences node;
    public boolean darkMode;
    public boolean flatLook;
    public String font_family;
    public float fontScale;
    public boolean autoOpenGanttChart;
    // The release date the user was last told of, like "October 2022"; empty when none.
    public String latestReleaseNotifiedDate;

    public LookOptions(Preferences node) {
        this.node = node;
        this.darkMode = node.getBoolean("darkMode", false);
        this.flatLook = node.getBoolean("flatLook", false);
        this.font_family = node.get("fontFamily", "Monospaced");
        this.fontScale = node.getFloat("fontScale", 1.0f);
        this.autoOpenGanttChart = node.getBoolean("autoOpenGanttChart", false);
        this.latestReleaseNotifiedDate = node.get("latestReleaseNotifiedDate", "");
    }

    public final void save() {
        this.node.putBoolean("darkMode", this.darkMode);
        this.node.putBoolean("flatLook", this.flatLook);
        this.node.put("fontFamily", this.font_family);
        this.node.putFloat("fontScale", this.fontScale);
        this.node.putBoolean("autoOpenGanttChart", this.autoOpenGanttChart);
        this.node.put("latestReleaseNotifiedDate", this.latestReleaseNotifiedDate);
    }
}
