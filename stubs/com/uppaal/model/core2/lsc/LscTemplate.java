// Replacement in stubs/ for the outside class com.uppaal.model.core2.lsc.LscTemplate: a scenario
// (live sequence chart) template; same tree and properties as any template.
package com.uppaal.model.core2.lsc;

import com.uppaal.model.core2.AbstractTemplate;

public final class LscTemplate extends AbstractTemplate {
}
