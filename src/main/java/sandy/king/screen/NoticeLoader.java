/*
 * Runs on the background thread that SplashScreen starts. It fetches bytes with
 * GraphicsUtil.fetchServerList, decodes them as UTF-8, splits them on newlines into screen.notices
 * and prints each line.
 */
package sandy.king.screen;

import sandy.king.gfx.GraphicsUtil;

// 加载公告信息
final class NoticeLoader implements Runnable {
  final SplashScreen screen;

  NoticeLoader(SplashScreen screen) {
    this.screen = screen;
  }

  @Override
  public void run() {
    byte[] b_data = GraphicsUtil.fetchServerList();
    try {
      // If the fetch returns null, notices is left as it was; decoding errors are caught and only
      // printed.
      if (b_data != null) {
        String n = new String(b_data, "utf8");
        screen.notices = n.split("\n");
        for (int i = 0; i < screen.notices.length; i++) {
          System.out.println(screen.notices[i]);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
