/*
 * Fetches release information on a background daemon thread started by the constructor and hands
 * the result over through the versionInfo future. The first fetch falls back to a default result
 * on I/O failure. Redirects are then followed until none is given or one names the version just
 * fetched. Parse errors complete the future exceptionally, and I/O errors during redirects
 * complete it with an empty VersionInfo.
 */
package unnamed;

import com.uppaal.engine.protocol.JsonLexicalError;
import com.uppaal.engine.protocol.ParseException;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.CompletableFuture;

public final class VersionChecker {
    private VersionInfoParser parser = new VersionInfoParser();
    /**
     * Completed once, from the worker thread, so dependent actions attached before completion run
     * on that thread.
     */
    public final CompletableFuture<VersionInfo> versionInfo = new CompletableFuture<>();
    private Thread thread;

    private static URL buildUrl(String version) throws MalformedURLException {
        // An empty version selects the unversioned file; any other version is put into the file
        // name.
        URL url = version.isEmpty() ? new URL("https://updates.example/version.txt") : new URL("https://updates.example/version-" + version + ".txt");
        // The property version.base may point the base at another server for a run, such as one
        // on this machine; the written address stays the default.
        String base = System.getProperty("version.base");
        return base == null ? url : new URL(base + url.getPath());
    }

    public VersionChecker() {
        this.thread = new Thread(this::retrieveVersion, "VersionInformationRetriever");
        // Daemon, so a slow or hanging fetch does not keep the JVM from exiting.
        this.thread.setDaemon(true);
        this.thread.start();
    }

    private void retrieveVersion() {
        try {
            String version = "4.1.20-stratego-10";
            // A failed first fetch yields a default VersionInfo whose redirect is empty, so the
            // loop below tries once more with an empty version, which is the unversioned file.
            VersionInfo info = this.fetchOrDefault(version);

            // Follow redirects until none is given or one points back to the current version.
            while (info.redirectVersion != null && !info.redirectVersion.equals(version)) {
                version = info.redirectVersion;
                // Unlike the first fetch, an IOException here ends the whole retrieval, and the
                // catch below completes the future with an empty result.
                info = this.fetchVersionInfo(version);
            }

            this.versionInfo.complete(info);
        } catch (JsonLexicalError | ParseException ex) {
            this.versionInfo.completeExceptionally(ex);
        } catch (IOException ex) {
            System.err.println("Failed to fetch new version info: " + ex);
            this.versionInfo.complete(new VersionInfo());
        }
    }

    private VersionInfo fetchOrDefault(String version) {
        VersionInfo info;
        try {
            info = this.fetchVersionInfo(version);
        } catch (IOException e) {
            info = new VersionInfo();
            info.redirectVersion = "";
        }

        return info;
    }

    private VersionInfo fetchVersionInfo(String version) throws IOException {
        URL url = buildUrl(version);
        // try-with-resources closes the stream whether parsing returns or throws.
        try (InputStream stream = url.openStream()) {
            return this.parser.parse(stream);
        }
    }
}
