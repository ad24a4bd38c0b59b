/*
 * Tests a version-file parser and a version checker. Parse tests feed JSON as UTF-8 bytes straight
 * to the parser. Checker tests start a local HTTP server and point the "version.base" property at
 * it, then wait up to ten seconds for the checker's result. After each test the property is
 * restored and any server is stopped. The notification test counts the dialogs a Swing timer
 * closes, and it restores Main's option entries afterwards.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sun.net.httpserver.HttpServer;
import com.uppaal.engine.protocol.ParseException;
import com.uppaal.gui.Main;

import java.awt.Window;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class VersionTest {
  private HttpServer server;

  private static VersionInfo parse(String json) {
    InputStream in = new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8));
    return new VersionInfoParser().parse(in);
  }

  /** Serves the given files from 127.0.0.1 and points the checker's base at them. */
  private void serve(Map<String, String> files) throws Exception {
    // Port 0 lets the system pick a free port, which is read back below to build the base address.
    this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    this.server.createContext("/", (exchange) -> {
      String body = files.get(exchange.getRequestURI().getPath());
      byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
      // An unknown path gets 404 with length -1, meaning no body, so the empty write sends
      // nothing. A known path gets 200 with the exact byte count.
      exchange.sendResponseHeaders(body == null ? HttpURLConnection.HTTP_NOT_FOUND : HttpURLConnection.HTTP_OK, body == null ? -1 : bytes.length);
      exchange.getResponseBody().write(bytes);
      exchange.close();
    });
    this.server.start();
    // Set only after start, since the bound port is known only once the server has been created.
    System.setProperty("version.base", "http://127.0.0.1:" + this.server.getAddress().getPort());
  }

  private static VersionInfo check() throws Exception {
    return new VersionChecker().versionInfo.get(10, TimeUnit.SECONDS);
  }

  // The build's own setting, put back so later tests do not go to the written address.
  private final String base = System.getProperty("version.base");

  @AfterEach
  void stop() {
    System.setProperty("version.base", this.base);
    if (this.server != null) {
      this.server.stop(0);
    }
  }

  @Test
  void readsEveryKnownMember() {
    VersionInfo info = parse("{\"version\": \"5.0.1\", \"message\": \"Faster\", \"releaseDate\": \"May 2024\","
        + " \"redirectVersion\": \"5.0\"}");
    assertEquals("5.0.1", info.latestVersion);
    assertEquals("Faster", info.message);
    assertEquals("May 2024", info.releaseDate);
    assertEquals("5.0", info.redirectVersion);
  }

  @Test
  void skipsUnknownKeysAndKeepsTheLastOfARepeatedKey() {
    // The unknown "colour" key is passed over, and the second "version" overwrites the first,
    // giving "2".
    VersionInfo info = parse("{\"colour\": \"red\", \"version\": \"1\", \"version\": \"2\"}");
    assertEquals("2", info.latestVersion);
  }

  @ParameterizedTest
  @ValueSource(strings = {"{}", "{\"version\": \"1\",}", "{\"version\": 5}"})
  void refusesEmptyTrailingCommaAndNonStringValues(String json) {
    // The inputs are an object with no members, a trailing comma after the last member, and a
    // number where a string is needed.
    assertThrows(ParseException.class, () -> parse(json));
  }

  @Test
  void checkerFollowsRedirects() throws Exception {
    // The second file redirects to itself, yet "5.1.0" is expected, so a self-redirect must end
    // the chain.
    this.serve(Map.of(
        "/version-4.1.20-stratego-10.txt", "{\"redirectVersion\": \"5.1\"}",
        "/version-5.1.txt", "{\"version\": \"5.1.0\", \"redirectVersion\": \"5.1\"}"));
    assertEquals("5.1.0", check().latestVersion);
  }

  @Test
  void checkerFallsBackToTheGenericFile() throws Exception {
    // No versioned file exists here, so only the generic path answers.
    this.serve(Map.of("/version.txt", "{\"version\": \"6.0\"}"));
    assertEquals("6.0", check().latestVersion);
  }

  @Test
  void checkerGivesAnEmptyResultWhenNothingCanBeFetched() throws Exception {
    this.serve(Map.of());
    // Every request gets 404, yet a result still arrives, with a null version.
    assertEquals(null, check().latestVersion);
  }

  /** Runs the action, closing each dialog it opens; gives how many it opened. */
  private static int dialogsDuring(Executable action) throws Throwable {
    AtomicInteger count = new AtomicInteger();
    // Every 50 ms on the event thread, this disposes each showing dialog and counts it. The
    // counter is atomic because the test thread reads it.
    Timer closer = new Timer(50, (event) -> {
      for (Window window : Window.getWindows()) {
        if (window instanceof JDialog && window.isShowing()) {
          window.dispose();
          count.incrementAndGet();
        }
      }
    });
    closer.start();
    try {
      action.execute();
    } finally {
      // Stopped in finally so the timer never outlives a failing action.
      closer.stop();
    }
    return count.get();
  }

  @Test
  void aNewerReleaseIsToldOnceAndNotAgain() throws Throwable {
    // Main's options keep their node, so its entries are put back rather than the node.
    Preferences node = Preferences.userRoot().node("/com/uppaal/gui/options");
    Map<String, String> entries = new HashMap<>();
    // Saves every entry so the finally block can restore the node's exact contents.
    for (String key : node.keys()) {
      entries.put(key, node.get(key, null));
    }
    String notified = Main.mainOptions.latestReleaseNotifiedDate;
    try {
      // An empty date makes the first check treat the 5.2 release as not yet told.
      Main.mainOptions.latestReleaseNotifiedDate = "";
      this.serve(Map.of("/version-4.1.20-stratego-10.txt", "{\"version\": \"5.2\", \"releaseDate\": \"May 2024\"}"));
      assertEquals(1, dialogsDuring(() -> check().tellIfNewer(null)));
      assertEquals("May 2024", Main.mainOptions.latestReleaseNotifiedDate);
      // "May 2024" sorts before the baseline "October 2022" as text, yet is later.
      assertEquals(0, dialogsDuring(() -> check().tellIfNewer(null)));
    } finally {
      Main.mainOptions.latestReleaseNotifiedDate = notified;
      // Clearing before putting back drops any keys the test added. Flush writes the restored
      // entries to the store.
      node.clear();
      entries.forEach(node::put);
      node.flush();
    }
  }
}
