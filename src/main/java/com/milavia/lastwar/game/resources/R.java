package com.milavia.lastwar.game.resources;

public final class R {
   private R() {
   }

   public static final class style {
      public static int BaseUnityTheme = 2131820773;
      public static int UCropActivityTheme = 2131821076;
      public static int UnityPlayerTheme = 2131821077;

      private style() {
      }
   }
}
