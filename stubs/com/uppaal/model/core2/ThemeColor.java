// Replacement in stubs/ for the outside class com.uppaal.model.core2.ThemeColor: the colours of the
// current theme, set by ThemeManager and read by the painters; the light theme's until set.
package com.uppaal.model.core2;

import java.awt.Color;

public final class ThemeColor {
    private static Color locationFill = new Color(165, 175, 205);
    private static Color locationOutline = Color.black;
    private static Color edge = Color.black;
    private static Color labelLocationName = new Color(140, 56, 99);
    private static Color labelInvariant = new Color(167, 66, 168);
    private static Color labelAssign = new Color(66, 66, 168);
    private static Color labelSync = new Color(66, 160, 168);
    private static Color labelGuard = new Color(66, 168, 72);
    private static Color labelSelect = new Color(163, 168, 66);
    private static Color optionReset = Color.red;
    private static Color processFill = Color.white;
    private static Color processBackground = Color.white;
    private static Color findTextHighlightCol = new Color(255, 255, 0, 129);

    private ThemeColor() {
    }

    public static Color getLocationFill() {
        return locationFill;
    }

    public static void setLocationFill(Color c) {
        locationFill = c;
    }

    public static Color getLocationOutline() {
        return locationOutline;
    }

    public static void setLocationOutline(Color c) {
        locationOutline = c;
    }

    public static Color getEdge() {
        return edge;
    }

    public static void setEdge(Color c) {
        edge = c;
    }

    public static Color getLabelLocationName() {
        return labelLocationName;
    }

    public static void setLabelLocationName(Color c) {
        labelLocationName = c;
    }

    public static Color getLabelInvariant() {
        return labelInvariant;
    }

    public static void setLabelInvariant(Color c) {
        labelInvariant = c;
    }

    public static Color getLabelAssign() {
        return labelAssign;
    }

    public static void setLabelAssign(Color c) {
        labelAssign = c;
    }

    public static Color getLabelSync() {
        return labelSync;
    }

    public static void setLabelSync(Color c) {
        labelSync = c;
    }

    public static Color getLabelGuard() {
        return labelGuard;
    }

    public static void setLabelGuard(Color c) {
        labelGuard = c;
    }

    public static Color getLabelSelect() {
        return labelSelect;
    }

    public static void setLabelSelect(Color c) {
        labelSelect = c;
    }

    public static Color getOptionReset() {
        return optionReset;
    }

    public static void setOptionReset(Color c) {
        optionReset = c;
    }

    public static Color getProcessFill() {
        return processFill;
    }

    public static void setProcessFill(Color c) {
        processFill = c;
    }

    public static Color getProcBackground() {
        return processBackground;
    }

    public static void setProcessBackground(Color c) {
        processBackground = c;
    }

    public static Color getFindTextHighlightCol() {
        return findTextHighlightCol;
    }

    public static void setFindTextHighlightCol(Color c) {
        findTextHighlightCol = c;
    }

    // Nothing draws these, so the theme's values for them are dropped.
    public static void setLabelExponentialRate(Color c) {
    }

    public static void setLabelComments(Color c) {
    }

    public static void setLabelColor(Color c) {
    }

    public static void setLabelProbWeight(Color c) {
    }

    public static void setProcessHeaderBackground(Color c) {
    }

    public static void setProcessHeaderForeground(Color c) {
    }
}
