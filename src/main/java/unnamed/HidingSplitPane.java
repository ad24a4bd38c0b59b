package unnamed;

import javax.swing.JSplitPane;

// Layout tag class: A split pane of the layouts.
public class HidingSplitPane extends JSplitPane {
    // JSplitPane() fills both sides with placeholder buttons; this starts empty so add() fills them.
    public HidingSplitPane() {
        super(HORIZONTAL_SPLIT);
    }
}
