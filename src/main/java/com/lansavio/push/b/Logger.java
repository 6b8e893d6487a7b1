package com.lansavio.push.b;

/**
 * Interface for logging implementations, that report diagnostic logs
 */
public interface Logger {
  /** Returns the level of this logger */
  public LogLevel getLevel();
  /** Sets the level of this logger */
  public void setLevel(LogLevel level);
  /** Logs a message */
  public void debug(String message);
  /** Logs a message */
  public void verbose(String message);
  /** Logs a message */
  public void info(String message);
  /** Logs a message */
  public void error(String message);
}
