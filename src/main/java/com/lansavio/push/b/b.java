package com.lansavio.push.b;

/**
 * Interface for logging implementations, that report diagnostic logs
 */
public interface b {
  /** Returns the level of this logger */
  public c a();
  /** Sets the level of this logger */
  public void a(c level);
  /** Logs a message */
  public void a(String message);
  /** Logs a message */
  public void b(String message);
  /** Logs a message */
  public void c(String message);
  /** Logs a message */
  public void d(String message);
}
