// Replacement in stubs/ for the outside plug-in API interface com.uppaal.plugin.Service: what a
// registry hands out by name (RepositoryRegistry.publishService/getService).
package com.uppaal.plugin;

public interface Service {
}
