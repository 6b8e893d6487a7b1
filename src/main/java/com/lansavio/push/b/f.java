package com.lansavio.push.b;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Manages the persistent storage to record which message service features and settings are enabled.
 */
public class f {
  private SharedPreferences b;
  private SharedPreferences.Editor c;

  Context a;

  /**
   * One editor is created here and reused by every write.
   */
  public f(Context context) {
    this.a = context;
    b = context.getSharedPreferences("LansaVioSettings", Context.MODE_PRIVATE);
    c = b.edit();
  }

  /**
   * commit() writes synchronously; its boolean result is ignored.
   */
  public void a(String name) {
    c.putString("custom_handler", name);
    c.commit();
  }

  /**
   * A missing flag defaults to true, so the feature counts as enabled until false is stored.
   */
  public boolean a() {
    return b.getBoolean("push_enabled", true);
  }

  public String b() {
    return b.getString("reg_alias", null);
  }

  public String c() {
    return b.getString("reg_tag", null);
  }

  public boolean d() {
    return b.getBoolean("notification_enabled", true);
  }

  /**
   * Returns an empty string rather than null when no handler has been saved.
   */
  public String e() {
    return b.getString("custom_handler", "");
  }

  public boolean f() {
    return b.getBoolean("analytics_enabled", true);
  }
}
