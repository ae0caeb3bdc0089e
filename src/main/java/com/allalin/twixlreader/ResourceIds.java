/*
 * Integer resource IDs, grouped by resource type into nested holder classes that cannot be
 * instantiated. Code refers to colours, drawables, mipmaps and strings through these fields.
 */
package com.allalin.twixlreader;

public final class ResourceIds {
   private ResourceIds() {
   }

   public static final class color {
      /**
       * The fields are public static but not final, so they are not compile-time constants and any
       * code can reassign them.
       */
      public static int ic_launcher_background = 2131099778;

      private color() {
      }
   }

   public static final class drawable {
      public static int exo_styled_controls_pause = 2131231152;
      public static int exo_styled_controls_play = 2131231153;
      public static int ic_launcher = 2131231236;
      public static int ic_launcher_foreground = 2131231237;
      public static int ic_launcher_round = 2131231238;
      public static int launch_image = 2131231275;

      private drawable() {
      }
   }

   public static final class mipmap {
      public static int ic_launcher = 2131755008;
      public static int ic_launcher_foreground = 2131755009;
      public static int ic_launcher_round = 2131755010;

      private mipmap() {
      }
   }

   public static final class string {
      /**
       * These are IDs only; the string values themselves live in the app's resources and are
       * resolved through these IDs.
       */
      public static int default_web_client_id = 2131951746;
      public static int firebase_database_url = 2131951832;
      public static int gcm_defaultSenderId = 2131951932;
      public static int google_api_key = 2131951935;
      public static int google_app_id = 2131951936;
      public static int google_crash_reporting_api_key = 2131951937;
      public static int google_storage_bucket = 2131951938;
      public static int project_id = 2131952117;

      private string() {
      }
   }
}
