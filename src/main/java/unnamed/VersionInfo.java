package unnamed;

import com.uppaal.gui.Main;

public class VersionInfo {
    public String latestVersion;
    public String message = "";
    public String releaseDate;
    String redirectVersion;

    VersionInfo() {
    }

    public static String getLatestNotifiedDate() {
        String date = Main.mainOptions.latestReleaseNotifiedDate;
        String baseline = "October 2022";
        // Returns whichever of the stored and fixed strings sorts later by String.compareTo.
        return date.compareTo(baseline) > 0 ? date : baseline;
    }
}
