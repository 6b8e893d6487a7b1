package com.lansavio.push.b;

/**
 * Log levels for {@link PushLog} to indicate the types of messages logged.
 */
public enum LogLevel {
  /** Log messages at the debug level. */
  DEBUG,
  /** Log messages at the verbose level. */
  VERBOSE,
  /** Log messages at the info level. */
  INFO,
  /** Log messages at the warning level. */
  WARNING,
  /** Log messages at the error level. */
  ERROR,
  /** Do not log messages. */
  NONE
}
