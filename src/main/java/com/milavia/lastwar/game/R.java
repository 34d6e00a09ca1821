package com.milavia.lastwar.game;

public final class R {
   private R() {
   }

   public static final class id {
      public static int unitySurfaceView = 2131232003;

      private id() {
      }
   }

   public static final class mipmap {
      public static int app_icon = 2131558400;
      public static int app_icon_round = 2131558401;

      private mipmap() {
      }
   }

   public static final class string {
      public static int FreeformWindowOrientation_landscape = 2131755009;
      public static int FreeformWindowOrientation_portrait = 2131755010;
      public static int FreeformWindowSize_maximize = 2131755011;
      public static int FreeformWindowSize_phone = 2131755012;
      public static int FreeformWindowSize_tablet = 2131755013;
      public static int app_name = 2131755124;
      public static int game_view_content_description = 2131755179;
      public static int gcm_defaultSenderId = 2131755180;
      public static int google_api_key = 2131755181;
      public static int google_app_id = 2131755182;
      public static int google_crash_reporting_api_key = 2131755183;
      public static int google_storage_bucket = 2131755184;
      public static int project_id = 2131755690;

      private string() {
      }
   }

   public static final class style {
      public static int BaseUnityTheme = 2131820773;
      public static int UnityThemeSelector = 2131821078;
      public static int UnityThemeSelector_Translucent = 2131821079;

      private style() {
      }
   }
}
