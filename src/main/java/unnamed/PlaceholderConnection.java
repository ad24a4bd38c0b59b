package unnamed;

import com.uppaal.engine.connection.LocalConnection;

import java.io.File;

/**
 * The default local engine. Its path follows where the program runs, so Save never stores it and
 * the defaults bring it back each time.
 */
final class PlaceholderConnection extends LocalConnection {
  PlaceholderConnection() {
    super("Default", new File(System.getProperty("user.dir"), "bin" + File.separator + "server"));
  }
}
