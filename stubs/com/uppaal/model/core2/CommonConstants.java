// Replacement in stubs/ for the outside class com.uppaal.model.core2.CommonConstants: fixed colours
// of the drawings.
package com.uppaal.model.core2;

import java.awt.Color;

public final class CommonConstants {
    public static final Color PROCESS_FOREGROUND_COL = Color.gray;

    private CommonConstants() {
    }
}
