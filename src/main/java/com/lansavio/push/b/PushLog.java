package com.lansavio.push.b;

import com.lansavio.push.PushClient;

/**
 * Static wrapper that forwards log messages to the current logging backend.
 */
public class PushLog {
  private static PushClient client;

  /**
   * Caches the first non-null result of PushClient.getInstance(); until one exists, every log call
   * retries it, and messages are dropped while no backend is available.
   */
  private static Logger logger() {
    if (client == null) {
    	client = PushClient.getInstance();
    }

    return client != null ? client.getLogger() : null;
  }

  public static void debug(String message) {
    Logger backend = logger();
    if (backend != null) {
      backend.debug(message);
    }
  }

  public static void verbose(String message) {
    Logger backend = logger();
    if (backend != null) {
      backend.verbose(message);
    }
  }

  public static void info(String message) {
    Logger backend = logger();
    if (backend != null) {
      backend.info(message);
    }
  }

  public static void error(String message) {
    Logger backend = logger();
    if (backend != null) {
      backend.error(message);
    }
  }
}
