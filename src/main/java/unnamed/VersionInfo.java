package unnamed;

import com.uppaal.gui.Main;

import java.awt.Component;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Locale;

import javax.swing.JOptionPane;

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
        // Returns whichever of the stored and fixed dates is later.
        return isNewer(date, baseline) ? date : baseline;
    }

    /**
     * Compares dates written like the baseline, "October 2022", by month; String order would put
     * "November 2023" before it. A date in another form is never newer.
     */
    public static boolean isNewer(String date, String than) {
        DateTimeFormatter format = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH);
        try {
            // A failed check's empty result has no date.
            return date != null && YearMonth.parse(date, format).isAfter(YearMonth.parse(than, format));
        } catch (DateTimeParseException ex) {
            return false;
        }
    }

    /**
     * Tells the user of a release newer than the last one told of, and stores its date so the
     * next start stays silent.
     */
    public void tellIfNewer(Component parent) {
        if (!isNewer(this.releaseDate, getLatestNotifiedDate())) {
            return;
        }
        Main.mainOptions.latestReleaseNotifiedDate = this.releaseDate;
        Main.mainOptions.save();
        JOptionPane.showMessageDialog(parent, "Version " + this.latestVersion + " was released in "
            + this.releaseDate + ".\n" + this.message, "New release", JOptionPane.INFORMATION_MESSAGE);
    }
}
