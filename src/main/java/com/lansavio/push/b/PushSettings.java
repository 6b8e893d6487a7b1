package com.lansavio.push.b;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Manages the persistent storage to record which message service features and settings are enabled.
 */
public class PushSettings {
  private SharedPreferences preferences;
  private SharedPreferences.Editor editor;

  Context context;

  /**
   * One editor is created here and reused by every write.
   */
  public PushSettings(Context context) {
    this.context = context;
    preferences = context.getSharedPreferences("LansaVioSettings", Context.MODE_PRIVATE);
    editor = preferences.edit();
  }

  /**
   * commit() writes synchronously; its boolean result is ignored.
   */
  public void setCustomHandler(String name) {
    editor.putString("custom_handler", name);
    editor.commit();
  }

  /**
   * A missing flag defaults to true, so the feature counts as enabled until false is stored.
   */
  public boolean isPushEnabled() {
    return preferences.getBoolean("push_enabled", true);
  }

  public String getAlias() {
    return preferences.getString("reg_alias", null);
  }

  public String getTag() {
    return preferences.getString("reg_tag", null);
  }

  public boolean isNotificationEnabled() {
    return preferences.getBoolean("notification_enabled", true);
  }

  /**
   * Returns an empty string rather than null when no handler has been saved.
   */
  public String getCustomHandler() {
    return preferences.getString("custom_handler", "");
  }

  public boolean isAnalyticsEnabled() {
    return preferences.getBoolean("analytics_enabled", true);
  }
}
