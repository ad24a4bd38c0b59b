package unnamed;

import com.uppaal.model.lscsystem.LscProcess;

/**
 * The scenario (LSC) process of the system, when the tab shows one.
 */
final class LscProcessHolder {
    LscProcess process;
}
