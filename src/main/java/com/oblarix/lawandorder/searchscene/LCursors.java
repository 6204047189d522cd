/*
 * Resolves cursor image files to absolute paths through LStaticDataFileManager. There are two
 * parallel sets, a default one and a 16-bit one, each holding four entries in the same order.
 */
package com.oblarix.lawandorder.searchscene;

import com.oblarix.lawandorder.util.LStaticDataFileManager;

public class LCursors {
   /**
    * Each of the first four constants is also the index of its file in the arrays returned below.
    * CURSOR_OFF has no file entry.
    */
   public static final int CURSOR_DEFAULT = 0;
   public static final int CURSOR_SEARCH = 1;
   public static final int CURSOR_ARROW = 2;
   public static final int CURSOR_TALK = 3;
   public static final int CURSOR_OFF = 5;

   public static String[] getCursorPaths() {
      String[] relativePaths = new String[]{"data/scenes/cursors/cursor_default.tga", "data/scenes/cursors/cursor_search.tga", "data/scenes/cursors/cursor_arrow.tga", "data/scenes/cursors/cursor_talk.tga"};
      String[] absolutePaths = new String[4];

      for(int i = 0; i < 4; ++i) {
         try {
            absolutePaths[i] = LStaticDataFileManager.getFile(relativePaths[i]).getAbsolutePath();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return absolutePaths;
   }

   public static String[] get16BitCursorPaths() {
      System.out.println("Getting 16 bit cursor paths");
      String[] relativePaths = new String[]{"data/scenes/cursors/cursor_default_16.tga", "data/scenes/cursors/cursor_search_16.tga", "data/scenes/cursors/cursor_arrow_16.tga", "data/scenes/cursors/cursor_talk_16.tga"};
      String[] absolutePaths = new String[4];

      for(int i = 0; i < 4; ++i) {
         try {
            absolutePaths[i] = LStaticDataFileManager.getFile(relativePaths[i]).getAbsolutePath();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return absolutePaths;
   }
}
