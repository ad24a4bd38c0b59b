package unnamed;

/**
 * One choice of a SemanticsChooser: the label shown, the value the simulation reads, and whether
 * the loaded system supports it.
 */
final class SemanticsEntry {
    final String label;
    final String value;
    final boolean enabled;

    SemanticsEntry(String label, String value, boolean enabled) {
        this.label = label;
        this.value = value;
        this.enabled = enabled;
    }
}
