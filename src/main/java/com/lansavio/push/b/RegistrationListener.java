package com.lansavio.push.b;

/**
 * Callback notified when a registration task has finished.
 */
public interface RegistrationListener {
  /**
   * Called when device registration is complete. This may not have been
   * successful.
   */
  public void onRegistrationFinished();
}
