package com.lansavio.push.b;

import com.lansavio.push.m;

/**
 * Static wrapper that forwards log messages to the current logging backend.
 */
public class a {
  private static m a;

  /**
   * Caches the first non-null result of m.a(); until one exists, every log call retries it, and
   * messages are dropped while no backend is available.
   */
  private static b a() {
    if (a == null) {
    	a = m.a();
    }

    return a != null ? a.e() : null;
  }

  public static void a(String message) {
    b backend = a();
    if (backend != null) {
      backend.a(message);
    }
  }

  public static void b(String message) {
    b backend = a();
    if (backend != null) {
      backend.b(message);
    }
  }

  public static void c(String message) {
    b backend = a();
    if (backend != null) {
      backend.c(message);
    }
  }

  public static void d(String message) {
    b backend = a();
    if (backend != null) {
      backend.d(message);
    }
  }
}
