/*
 * Static helpers for the game's rendering, local files and data handling. A single shared Paint,
 * set up in the static initializer, backs every text measurement and draw, so each text method
 * sets size and color before it uses it. Images are decoded from asset .dat files, padded to
 * power-of-two sizes and wrapped in Texture objects, and Textures and Sprites are kept in two
 * Hashtables keyed by name. loadTexture, loadSprite and createSprite reuse those entries until
 * clearTextures or clearSprites release them. Settings, accounts and per-player mail are written
 * to private storage through writeFile and read back through readFile, while the OpenGL helpers
 * set up orthographic projections and draw quads, textures and positioned sprites.
 */
package sandy.king.gfx;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.ViewGroup;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.GameView;
import sandy.king.MainActivity;
import sandy.king.model.Equipment;
import sandy.king.model.Hero;
import sandy.king.model2.GameState2;
import sandy.king.model2.UserProfile;
import sandy.king.net.ApiRequest;
import sandy.king.net2.GameResponseHandler;
import sandy.king.net2.queue.TaskRunner;
import sandy.king.net2.socket.message.OutgoingMessage;
import sandy.king.screen.MainScene;
import sandy.king.ui.TimedAnimation;

public final class GraphicsUtil
{
  private static final Integer TWO = Integer.valueOf(2);

  private static final Integer ONE = Integer.valueOf(1);

  private static final Integer FOUR = Integer.valueOf(4);

  private static final Integer SEVEN = Integer.valueOf(7);

  private static final Integer THREE = Integer.valueOf(3);

  private static final Integer SIX = Integer.valueOf(6);

  private static final Integer FIVE = Integer.valueOf(5);
  /**
   * -1 is ViewGroup.LayoutParams.MATCH_PARENT and -2 is WRAP_CONTENT, so these four shared
   * instances cover each width/height combination of the two.
   */
  public static ViewGroup.LayoutParams fillParams = new ViewGroup.LayoutParams(
    -1, -1);
  public static ViewGroup.LayoutParams fillWidthParams = new ViewGroup.LayoutParams(
    -1, -2);
  public static ViewGroup.LayoutParams fillHeightParams = new ViewGroup.LayoutParams(
    -2, -1);
  public static ViewGroup.LayoutParams wrapContentParams = new ViewGroup.LayoutParams(
    -2, -2);
  /**
   * Built in the static block from a zero-saturation ColorMatrix; a Paint using it renders in
   * grayscale.
   */
  public static ColorMatrixColorFilter grayFilter = null;
  public static BitmapFactory.Options decodeOptions = null;
  /**
   * Shared by every text method and by padBitmap; whatever size and color the last caller set stay
   * on it, which is why each text method sets them again first.
   */
  public static Paint textPaint = new Paint();

  /**
   * Height is bottom minus top of the font metrics, where top is negative: top -20 and bottom 5
   * give 25. It leaves textPaint at this size.
   */
  public static int textHeight(int fontSize)
  {
    textPaint.setTextSize(fontSize);
    return (int)(textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top);
  }

  /**
   * Returns -1 for null or unparsable input and logs the parse error; "ff" gives 255.
   */
  public static int parseHex(String str)
  {
    int r = -1;
    try {
      if (str != null)
        r = Integer.parseInt(str, 16);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return r;
  }

  /**
   * Returns 0 for null; otherwise the float width at this size, truncated to int.
   */
  public static int measureText(String content, int fontSize)
  {
    if (content == null)
      return 0;
    textPaint.setTextSize(fontSize);
    return (int)textPaint.measureText(content);
  }

  /**
   * Grows each side to nextPowerOfTwo with the source drawn at the top-left: 100x64 becomes
   * 128x64. A null input gives null.
   */
  public static Bitmap padBitmap(Bitmap bitmap)
  {
    if (bitmap == null) {
      return null;
    }
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    int newWidth = nextPowerOfTwo(width);
    int newHeight = nextPowerOfTwo(height);
    // A bitmap that already has power-of-two sides is returned as the same object and is not
    // recycled.
    if ((newWidth != width) || (newHeight != height)) {
      Bitmap padded = Bitmap.createBitmap(newWidth, newHeight, 
        Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(padded);
      canvas.drawBitmap(bitmap, 0.0F, 0.0F, textPaint);
      // The source is recycled here, so callers must use only the returned bitmap from then on.
      bitmap.recycle();
      bitmap = padded;
    }
    return bitmap;
  }

  /**
   * Inflates the whole stream into memory and decodes it with the charset named by gbk. On success
   * it closes the caller's stream too.
   */
  public static String readGzipString(InputStream inputStream, String gbk)
    throws IOException
  {
    GZIPInputStream gzipInputStream = new GZIPInputStream(inputStream);
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    byte[] bytes = new byte[1024];
    int offset;
    while ((offset = gzipInputStream.read(bytes)) != -1) {
      baos.write(bytes, 0, offset);
    }
    bytes = baos.toByteArray();
    baos.close();
    gzipInputStream.close();
    inputStream.close();
    return new String(bytes, gbk);
  }

  /**
   * Returns null when the content does not match; the format uses the default locale and time
   * zone.
   */
  public static Date parseDate(String content, String pattern)
  {
    Date date = null;
    try {
      date = new SimpleDateFormat(pattern).parse(content);
    } catch (ParseException ex) {
      ex.printStackTrace();
    }
    return date;
  }

  /**
   * Builds a new Vector of the heroes whose isOverPowered is false, in their original order, and
   * leaves the input unchanged. Every element must be a Hero.
   */
  public static Vector removeHidden(Vector allHeros)
  {
    Vector vector = new Vector();
    for (int i = 0; i < allHeros.size(); i++) {
      Hero hero = (Hero)allHeros.elementAt(i);
      if (!hero.isOverPowered())
        vector.add(hero);
    }
    return vector;
  }

  /**
   * Filled with 256 entries by the static block.
   */
  static long[] crcTable = new long[256];

  public static Random random;

  /**
   * Runs once at class load and sets up decode options, the gray filter, the text paint (default
   * typeface, fake bold, anti-aliased, bitmap filtering) and the CRC table before any method uses
   * them.
   */
  static
  {
    decodeOptions = new BitmapFactory.Options();
    decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
    ColorMatrix matrix = new ColorMatrix();
    matrix.setSaturation(0.0F);
    grayFilter = new ColorMatrixColorFilter(matrix);
    textPaint.setTypeface(Typeface.DEFAULT);
    textPaint.setFakeBoldText(true);
    textPaint.setAntiAlias(true);
    textPaint.setFilterBitmap(true);
    // CRC-32 lookup table for the reflected polynomial 0xEDB88320
    for (int i = 0; i < 256; i++) {
      long crc = i;
      // Each entry takes eight right shifts, and the polynomial is xored in whenever the dropped
      // low bit was 1, so entry 0 stays 0.
      for (int bit = 0; bit < 8; bit++) {
        if ((1L & crc) != 0L)
          crc = crc >> 1 ^ 0xedb88320L;
        else
          crc >>= 1;
      }
      crcTable[i] = crc;
    }
    // Seeded from the clock, so the sequence differs from one launch to the next.
    random = new Random(System.currentTimeMillis());
  }

  /**
   * The bitmap is sized up to powers of two, e.g. 100x20 becomes 128x32, and the text's top edge
   * is drawn at the top-left. The texture gets a null name and is not put into the cache.
   */
  public static Texture createTextTexture(String text, int fontSize, int color, int textWidth, int textHeight)
  {
    int width = nextPowerOfTwo(textWidth);
    int height = nextPowerOfTwo(textHeight);
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    drawText(canvas, text, fontSize, color, 0, 0);
    return new Texture(GameView.gl, bitmap, null);
  }

  /**
   * The layout is two booleans, music then sound, as saveSettings writes them. With no file both
   * are enabled; if a read fails, whatever was already applied stays.
   */
  public static void loadSettings()
  {
    byte[] data = readFile("other.dat");
    DataInputStream bais;
    if (data == null) {
      Feedback.setMusicEnabled(true);
      Feedback.setSoundEnabled(true);
    }
    else {
      bais = null;
      ByteArrayInputStream bais2 = null;
      try {
        bais2 = new ByteArrayInputStream(data);
        bais = new DataInputStream(bais2);
        Feedback.setMusicEnabled(bais.readBoolean());
        Feedback.setSoundEnabled(bais.readBoolean());
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Values of zero or less return at once. An interrupt is logged and ends the sleep early.
   */
  public static void sleepMillis(long millis) {
    if (millis > 0L)
      try {
        Thread.sleep(millis);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
  }

  /**
   * Builds each line by measuring a growing substring from startX and starts a new line once that
   * substring reaches screenWidth; lines are lineHeight apart, starting at y 0.
   */
  public static void drawWrappedText(Canvas canvas, String text, int fontSize, int color, int screenWidth)
  {
    textPaint.setTextSize(fontSize);
    textPaint.setColor(color);
    int lineHeight = textHeight(fontSize);
    int tmp = 0; int i = 0; int startX = 0; int lineY = 0;
    while (i < text.length())
    {
      tmp = measureText(text.substring(startX, i), fontSize);
      // For example, if "abcd" is the first substring to reach the width, the line drawn is "abc"
      // and the next line starts at "d".
      if (tmp >= screenWidth) {
        String line = text.substring(startX, i - 1);
        drawText(canvas, line, fontSize, color, 0, lineY);
        startX = i - 1;
        lineY += lineHeight;
      }
      i++;
    }
    // Draws whatever is left after the last break, which for short text is the whole string on one
    // line.
    if (startX < text.length()) {
      String str = text.substring(startX, text.length());
      drawText(canvas, str, fontSize, color, 0, lineY);
    }
  }

  /**
   * y is the top of the text box, not the baseline. Null text draws nothing.
   */
  public static void drawText(Canvas canvas, String text, int fontSize, int color, int x, int y)
  {
    if (text != null) {
      textPaint.setTextSize(fontSize);
      textPaint.setColor(color);
      // top is negative, so the baseline goes below y: top -20 puts it at y+20.
      canvas.drawText(text, x, (int)(y - textPaint.getFontMetrics().top), textPaint);
    }
  }

  /**
   * Ignores null. A failure to close is only logged.
   */
  public static void closeInputStream(InputStream inputStream)
  {
    if (inputStream != null)
      try {
        inputStream.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
  }

  /**
   * Ignores null and discards any failure to close without logging it.
   */
  public static void closeOutputStream(OutputStream os)
  {
    if (os != null)
      try {
        os.close();
      } catch (Exception e) {
      }
  }

  /**
   * Mode 0 is Context.MODE_PRIVATE, which replaces any earlier content of the file. Null content
   * writes nothing, and errors are logged.
   */
  private static void writeFile(String fileName, byte[] content) {
    if (content == null)
      return;
    try {
      MainActivity.context.openFileOutput(fileName, 0).write(content);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Fixed-point black with zero alpha; it only sets the color that later clears use.
   */
  public static void clearScreen(GL10 gl)
  {
    gl.glClearColorx(0, 0, 0, 0);
  }

  /**
   * Draws a black rectangle of dw by dh with the given alpha. x and y are measured from the
   * screen's top-left with y going down.
   */
  public static void drawFadeQuad(GL10 gl, float alpha, int x, int y, int dw, int dh)
  {
    float[] vertices = { 0.0F, 0.0F, 0.0F, dw, 0.0F, 0.0F, 
      0.0F, dh, 0.0F, dw, dh, 0.0F };
    // GL reads vertices from a direct, native-ordered buffer, 4 bytes per float.
    ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
    vbb.order(ByteOrder.nativeOrder());
    FloatBuffer fb = vbb.asFloatBuffer();
    fb.put(vertices);
    fb.position(0);

    // 3553 is GL_TEXTURE_2D; texturing is off so the quad is a flat color, and it is turned back
    // on at the end for later textured draws.
    gl.glDisable(3553);
    gl.glLoadIdentity();
    // Moves the quad's bottom-left corner so its top edge sits y below the screen top: with
    // screenHeight 800, y 0 and dh 800, the vertical offset is -400.
    gl.glTranslatef(-(GameView.screenWidth / 2) + x, GameView.screenHeight / 2 - dh - y, 0.0F);

    gl.glColor4f(0.0F, 0.0F, 0.0F, alpha);
    gl.glVertexPointer(3, 5126, 0, fb);
    // 5126 is GL_FLOAT and 5 is GL_TRIANGLE_STRIP, so four vertices make the rectangle.
    gl.glDrawArrays(5, 0, 4);
    // Restores opaque white so later textured draws are not tinted.
    gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    gl.glEnable(3553);
  }

  /**
   * The vertices are centered on the origin; the translation puts the w by h quad's top-left at
   * the screen's top-left, and it is drawn opaque white.
   */
  public static void drawQuad(GL10 gl, int w, int h)
  {
    float[] vertices = { -w / 2, -h / 2, 0.0F, w / 2, -h / 2, 0.0F, 
      -w / 2, h / 2, 0.0F, w / 2, h / 2, 0.0F };
    ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
    vbb.order(ByteOrder.nativeOrder());
    FloatBuffer fb = vbb.asFloatBuffer();
    fb.put(vertices);
    fb.position(0);

    gl.glDisable(3553);

    gl.glLoadIdentity();
    int x = 0; int y = 0;
    gl.glTranslatef(-(GameView.screenWidth / 2) + w / 2 + x, GameView.screenHeight / 2 - h / 2 + y, 
      0.0F);

    gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    gl.glVertexPointer(3, 5126, 0, fb);

    gl.glDrawArrays(5, 0, 4);

    // This only sets the clear color and does not clear.
    gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
    gl.glEnable(3553);
  }

  /**
   * x, y, w and h are a rectangle in design units from the top-left with y going down. The
   * viewport is scaled to pixels by scaleX and scaleY, and the ortho volume covers the same
   * rectangle relative to centerX and centerY.
   */
  public static void setOrthoViewport(GL10 gl, int x, int y, int w, int h)
  {
    gl.glMatrixMode(5889);
    gl.glLoadIdentity();
    // GL viewports start at the bottom-left, so the bottom edge is screenHeight minus (y+h):
    // height 800, y 100 and h 200 give 500.
    gl.glViewport((int)(x * GameView.scaleX), (int)((GameView.screenHeight - (y + h)) * GameView.scaleY), 
      (int)(w * GameView.scaleX), (int)(h * GameView.scaleY));

    gl.glOrthof(-GameView.centerX + x, -GameView.centerX + x + w, 
      -GameView.centerY + (GameView.screenHeight - (y + h)), -GameView.centerY + (GameView.screenHeight - (y + h)) + h, 
      -1.0F, 1.0F);
    // 5889 is GL_PROJECTION and 5888 is GL_MODELVIEW. The modelview stack is left active and reset
    // so later draws start untransformed.
    gl.glMatrixMode(5888);
    gl.glLoadIdentity();
  }

  /**
   * The order prepare, update, re-upload if dirty, then draw ensures the GPU copy matches before
   * it is drawn. Null is ignored.
   */
  public static void drawTexture(GL10 gl, Texture texture, int x, int y)
  {
    if (texture != null) {
      texture.prepare();
      texture.update();
      if (texture.isDirty()) {
        texture.upload(gl);
      }
      texture.draw(gl, x, y);
    }
  }

  /**
   * Skips a null sprite; otherwise it passes position, rotation, offset and scale to
   * drawTransformed.
   */
  public static void drawSprite(GL10 gl, Sprite sprite, int x, int y, float rotx, int dx, int dy, float scalex, float scaley)
  {
    if (sprite != null) {
      sprite.drawTransformed(gl, x, y, rotx, dx, dy, scalex, scaley);
    }
  }

  /**
   * Anchor bits: 0x8 moves x left by the full width and 0x1 by half; 0x20 moves y up by the full
   * height and 0x2 by half. The horizontal and vertical checks each take the first bit that
   * matches.
   */
  public static void drawSpriteAligned(GL10 gl, Sprite sprite, int x, int y, int anchor)
  {
    if (sprite != null) {
      int frameWidth = sprite.getWidth();
      int frameHeight = sprite.getHeight();

      // 20 sets none of the four bits tested below, so a zero anchor draws at x,y unchanged.
      if (anchor == 0) {
        anchor = 20;
      }

      // For example, anchor 0x1|0x2 with a 40x20 frame at (100,100) draws at (80,90).
      if ((anchor & 0x8) != 0)
        x -= frameWidth;
      else if ((anchor & 0x1) != 0) {
        x -= frameWidth >> 1;
      }

      if ((anchor & 0x20) != 0)
        y -= frameHeight;
      else if ((anchor & 0x2) != 0) {
        y -= frameHeight >> 1;
      }

      sprite.draw(gl, x, y);
    }
  }

  /**
   * Passes dy minus half of y, using integer division, as the vertical offset.
   */
  public static void drawSpriteAnchored(GL10 gl, Sprite sprite, int x, int y, int dx, int dy)
  {
    if (sprite != null)
      sprite.drawOffset(gl, x, y, dx, dy - y / 2);
  }

  /**
   * Passes the request straight to GameResponseHandler.submitRequest.
   */
  public static void sendRequest(ApiRequest request)
  {
    GameResponseHandler.submitRequest(request);
  }

  /**
   * Queues the message on TaskRunner.
   */
  public static void sendMessage(OutgoingMessage connection)
  {
    TaskRunner.submit(connection);
  }

  /**
   * Starts the main scene's background animation, then sets a SceneTask that wraps the new scene
   * as its callback.
   */
  public static void replaceScene(TimedAnimation scene)
  {
    TimedAnimation background = MainScene.instance.getBackground();
    background.start();
    background.setCallback(new SceneTask(scene));
  }

  /**
   * Stored under the texture's name, which replaces any entry with that name. Hashtable rejects
   * null keys, so the name must be non-null.
   */
  public static void cacheTexture(Texture texture) {
    if (texture != null)
      textureCache.put(texture.getName(), texture);
  }

  /**
   * Stored under the sprite's name, which replaces any earlier entry. The name must be non-null
   * for the Hashtable.
   */
  public static void cacheSprite(Sprite sprite) {
    if (sprite != null)
      spriteCache.put(sprite.getName(), sprite);
  }

  /**
   * Writes two booleans, music then sound, in the order loadSettings reads them.
   */
  public static void saveSettings(boolean music, boolean sound)
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(baos);
    try {
      dos.writeBoolean(music);
      dos.writeBoolean(sound);
      writeFile("other.dat", baos.toByteArray());
    } catch (IOException e) {
      closeOutputStream(baos);
      closeOutputStream(dos);
    }
  }

  /**
   * Both edges are inclusive: a box at 10,10 of size 20x20 contains (30,30).
   */
  public static boolean inRect(int boxX, int boxY, int boxW, int boxH, int targetX, int targetY)
  {
    return (targetX >= boxX) && (targetX <= boxX + boxW) && (targetY >= boxY) && (targetY <= boxY + boxH);
  }

  /**
   * The search starts at 2^1, so the smallest result is 2. Examples: 1 gives 2, 64 gives 64, and
   * 100 gives 128.
   */
  public static int nextPowerOfTwo(int value)
  {
    int exp = 1;
    while (Math.pow(2.0D, exp) < value) {
      exp++;
    }
    return (int)Math.pow(2.0D, exp);
  }

  /**
   * Returns null and logs the error when the asset cannot be opened.
   */
  public static InputStream openAsset(String name)
  {
    InputStream is = null;
    AssetManager assetManager = MainActivity.instance.getAssets();
    try {
      is = assetManager.open(name);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return is;
  }

  /**
   * Picks one of nine labels: zero has its own label, then the thresholds are 3600000 times 1, 3,
   * 5, 24, 168, 720 and 2160. 7200000 falls in the second bucket.
   */
  public static String timeRangeLabel(long delta)
  {
    return delta == 0L ? "\u672a\u77e5" : delta < 3600000L ? "1\u5c0f\u65f6\u5185" : delta < 10800000L ? "3\u5c0f\u65f6\u5185" : delta < 18000000L ? "5\u5c0f\u65f6\u5185" : 
      delta < 86400000L ? "1\u5929\u5185" : delta < 604800000L ? "1\u5468\u5185" : delta < 2592000000L ? "1\u4e2a\u6708\u5185" : delta < 7776000000L ? "3\u4e2a\u6708\u5185" : "3\u4e2a\u6708\u524d";
  }

  /**
   * Draws one character per row, each row textHeight below the last, so the text reads down the
   * bitmap. The texture is not cached.
   */
  public static Texture createLabelTexture(String text, int fontSize, int color, int textWidth, int textHeight)
  {
    int width = nextPowerOfTwo(textWidth);
    int height = nextPowerOfTwo(textHeight);
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    for (int i = 0; i < text.length(); i++) {
      drawText(canvas, text.substring(i, i + 1), fontSize, color, 0, 0 + textHeight(fontSize) * i);
    }
    return new Texture(GameView.gl, bitmap, null);
  }

  /**
   * Releases every cached sprite before emptying the cache; any reference still held elsewhere
   * points to a released sprite.
   */
  public static void clearSprites()
  {
    Enumeration enumeration = spriteCache.keys();
    String key = null;
    Sprite sprite = null;
    while (enumeration.hasMoreElements()) {
      key = (String)enumeration.nextElement();
      sprite = (Sprite)spriteCache.get(key);
      sprite.release();
    }
    spriteCache.clear();
  }

  /**
   * Entries are stored as name@password. An entry identical to the new one is dropped and the new
   * one appended, so the most recent is last; the same name with another password is kept.
   */
  public static void saveAccount(String name, String password)
  {
    String[] accounts = loadAccounts();
    Vector vector = new Vector();
    if (accounts != null) {
      for (int i = 0; i < accounts.length; i++) {
        if (!accounts[i].equals(name + "@" + password))
          vector.add(accounts[i]);
      }
    }
    vector.add(name + "@" + password);
    ByteArrayOutputStream baos = null;
    DataOutputStream dos = null;
    try {
      baos = new ByteArrayOutputStream();
      dos = new DataOutputStream(baos);
      // The count is stored in a single byte, followed by each entry in modified UTF-8.
      dos.writeByte(vector.size());
      for (int i = 0; i < vector.size(); i++) {
        dos.writeUTF((String)vector.elementAt(i));
      }
      writeFile("pas.dat", baos.toByteArray());
    } catch (IOException e) {
      closeOutputStream(baos);
      closeOutputStream(dos);
    }
  }

  /**
   * Sorts the Vector in place by exchanging pairs, highest level first and, on equal level,
   * highest quality first.
   */
  public static void sortScoreRecords(Vector records)
  {
    for (int i = 0; i < records.size() - 1; i++) {
      for (int j = i + 1; j < records.size(); j++) {
        Hero tmp = null;
        if (((Hero)records.get(i)).getLevel() < ((Hero)records.get(j)).getLevel()) {
          tmp = (Hero)records.get(i);
          records.setElementAt((Hero)records.get(j), i);
          records.setElementAt(tmp, j);
        }
        else if (((Hero)records.get(i)).getLevel() == ((Hero)records.get(j)).getLevel()) {
          if (((Hero)records.get(i)).getQuality() < ((Hero)records.get(j)).getQuality()) {
            tmp = (Hero)records.get(i);
            records.setElementAt((Hero)records.get(j), i);
            records.setElementAt(tmp, j);
          }
          else if ((((Hero)records.get(i)).getQuality() == ((Hero)records.get(j)).getQuality()) && 
            (((Hero)records.get(i)).getQuality() > ((Hero)records.get(j)).getQuality())) {
            tmp = (Hero)records.get(i);
            records.setElementAt((Hero)records.get(j), i);
            records.setElementAt(tmp, j);
          }
        }
      }
    }
  }

  /**
   * The viewport spans designWidth by designHeight, and the ortho volume spans x -240..240 and y
   * -400..400, centered on the origin.
   */
  public static void setupProjection(GL10 gl)
  {
    gl.glMatrixMode(5889);
    gl.glLoadIdentity();
    gl.glViewport(0, 0, GameView.designWidth, GameView.designHeight);
    float high = 400.0F;
    float width = 480.0F;
    gl.glOrthof(-width / 2.0F, width / 2.0F, -high, high, -1.0F, 1.0F);
    gl.glMatrixMode(5888);
    gl.glLoadIdentity();
  }

  /**
   * Returns null when the file is absent or a read fails. Otherwise it reads a byte count followed
   * by that many UTF strings.
   */
  private static String[] loadAccounts() {
    byte[] buffer = readFile("pas.dat");
    String[] accounts = null;

    if (buffer != null) {
      ByteArrayInputStream bais = null;
      DataInputStream dis = null;
      try {
        bais = new ByteArrayInputStream(buffer);
        dis = new DataInputStream(bais);
        accounts = new String[dis.readByte()];
        for (int i = 0; i < accounts.length; i++)
          accounts[i] = dis.readUTF();
      }
      catch (IOException e)
      {
        e.printStackTrace();
        accounts = null;
      }
    }

    return accounts;
  }

  /**
   * Drops the texture from the cache only; it does not release its GL data.
   */
  public static void removeTexture(Texture texture) {
    if ((texture == null) || (texture.getName() == null))
      return;
    textureCache.remove(texture.getName());
  }

  /**
   * Does nothing for a null or empty name or a sprite that is not cached, and it does not release
   * the sprite.
   */
  public static void removeSprite(Sprite sprite) {
    if ((sprite == null) || (sprite.getName() == null) || ("".equals(sprite.getName())) || (!spriteCache.containsKey(sprite.getName())))
      return;
    spriteCache.remove(sprite.getName());
  }

  /**
   * Halves and rounds odd values up: 7 gives 4 and 8 gives 4.
   */
  public static int halfRoundUp(int val)
  {
    return val / 2 + (val % 2 != 0 ? 1 : 0);
  }

  /**
   * The suffix comes first: keyFor("a", "b") gives "ba#".
   */
  public static String keyFor(String resource, String suffix) {
    return suffix + resource + "#";
  }

  /**
   * A cache hit skips decoding. On a miss it decodes the .dat image, pads it, wraps it and caches
   * it; a failed decode returns null and caches nothing.
   */
  public static Texture loadTexture(String resource)
  {
    Texture texture;
    if (textureCache.containsKey(resource)) {
      texture = (Texture)textureCache.get(resource);
    }
    else {
      Bitmap bitmap = decodeDatBitmap(resource);
      Bitmap paddedBitmap = padBitmap(bitmap);
      if (bitmap == null) {
        texture = null;
      } else {
        texture = new Texture(GameView.gl, paddedBitmap, resource);
        cacheTexture(texture);
      }
    }
    return texture;
  }

  /**
   * Each texture's GL data is released before the cache is emptied.
   */
  public static void clearTextures()
  {
    Enumeration enumeration = textureCache.keys();
    String key = null;
    Texture texture = null;
    while (enumeration.hasMoreElements()) {
      key = (String)enumeration.nextElement();
      texture = (Texture)textureCache.get(key);
      texture.release(GameView.gl);
    }
    textureCache.clear();
  }

  public static void noOpInit()
  {
  }

  /**
   * Sorts the Vector in place by exchanging pairs: ascending getKind2 from the config, then
   * ascending quality, and on both equal, highest level first.
   */
  public static void sortRankRecords(Vector records)
  {
    for (int i = 0; i < records.size() - 1; i++) {
      for (int j = i + 1; j < records.size(); j++) {
        Equipment tmp = null;
        if (((Equipment)records.get(i)).getConfig().getKind2() > ((Equipment)records.get(j)).getConfig().getKind2()) {
          tmp = (Equipment)records.get(i);
          records.setElementAt((Equipment)records.get(j), i);
          records.setElementAt(tmp, j);
        }
        else if (((Equipment)records.get(i)).getConfig().getKind2() == ((Equipment)records.get(j)).getConfig().getKind2()) {
          if (((Equipment)records.get(i)).getQuality() > ((Equipment)records.get(j)).getQuality()) {
            tmp = (Equipment)records.get(i);
            records.setElementAt((Equipment)records.get(j), i);
            records.setElementAt(tmp, j);
          }
          else if ((((Equipment)records.get(i)).getQuality() == ((Equipment)records.get(j)).getQuality()) && 
            (((Equipment)records.get(i)).getLevel() < ((Equipment)records.get(j)).getLevel())) {
            tmp = (Equipment)records.get(i);
            records.setElementAt((Equipment)records.get(j), i);
            records.setElementAt(tmp, j);
          }
        }
      }
    }
  }

  /**
   * A cache hit returns the shared instance. When SpriteData.load finds nothing, it returns null
   * and caches nothing.
   */
  public static Sprite loadSprite(String resource)
  {
    Sprite sprite;
    if (spriteCache.containsKey(resource)) {
      sprite = (Sprite)spriteCache.get(resource);
    }
    else {
      SpriteData data = SpriteData.load(resource);
      if (data == null)
        return null;
      sprite = new Sprite(data);
      cacheSprite(sprite);
    }
    return sprite;
  }

  /**
   * For a non-blank name this builds a sprite whose single frame is the whole image, making sure
   * its texture is cached first.
   */
  public static Sprite createSprite(String resource)
  {
    if ("".equals(resource))
      return loadSprite(resource); // the atlas holds the placeholder for a blank name
    int width = 0;
    int height = 0;
    Sprite sprite;
    if (spriteCache.containsKey(resource))
    {
      sprite = (Sprite)spriteCache.get(resource);
    } else {
      Bitmap bitmap = decodeDatBitmap(resource);
      if (bitmap != null) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
      }

      // A texture already cached under this name is reused, and the freshly decoded bitmap was
      // only needed for its size.
      if (textureCache.containsKey(resource)) {
        Texture texture = (Texture)textureCache.get(resource);
        bitmap.recycle();
      }
      else
      {
        Bitmap paddedBitmap = padBitmap(bitmap);
        if (bitmap == null) {
          return null;
        }
        Texture texture = new Texture(GameView.gl, paddedBitmap, resource);
        cacheTexture(texture);
      }
      // The frame uses the unpadded size, so a 100x64 image gives a 100x64 frame on a 128x64
      // texture.
      SpriteData data = new SpriteData();
      data.setX(0);
      data.setY(0);
      data.setWidth(width);
      data.setHeight(height);
      data.setName(resource);
      data.setImageName(resource);
      sprite = new Sprite(data);
      cacheSprite(sprite);
    }
    return sprite;
  }

  private static Hashtable textureCache = new Hashtable();
  private static Hashtable spriteCache = new Hashtable();

  /**
   * Returns null and logs the error if the file is missing, truncated or undecodable. Every stream
   * is closed in finally.
   */
  public static Bitmap decodeDatBitmap(String resource)
  {
    Bitmap bitmap = null;
    InputStream inputStream = null;
    DataInputStream dis = null;
    ByteArrayOutputStream baos = null;
    DataOutputStream dos = null;
    // Everything before the first dot, plus ".dat": "ui/btn.png" becomes "ui/btn.dat". This runs
    // outside the try, so a name with no dot throws.
    String datPath = resource.substring(0, resource.indexOf("."));
    datPath = datPath + ".dat";
    byte[] alphaData = null;
    byte[] rgbData = null;
    try
    {
      // .dat layout: 4-byte header, then two length-prefixed chunks that are joined in reverse order
      inputStream = openAsset(datPath);
      // Drops the 4-byte header before the length fields.
      inputStream.skip(4L);

      dis = new DataInputStream(inputStream);

      // readInt reads a big-endian 4-byte length.
      int alphaLength = dis.readInt();
      alphaData = new byte[alphaLength];
      dis.readFully(alphaData, 0, alphaData.length);

      int rgbLength = dis.readInt();
      rgbData = new byte[rgbLength];
      dis.readFully(rgbData, 0, rgbData.length);

      baos = new ByteArrayOutputStream();
      dos = new DataOutputStream(baos);
      dos.write(rgbData, 0, rgbData.length);
      dos.write(alphaData, 0, alphaData.length);

      byte[] buffer = baos.toByteArray();
      // BitmapFactory returns null when the joined bytes are not a valid image.
      bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
      if (dis != null) {
        try {
          dis.close();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
      if (baos != null) {
        try {
          baos.close();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
      if (dos != null) {
        try {
          dos.close();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }
    return bitmap;
  }

  public static void noOpRelease()
  {
  }

  /**
   * Per mail it writes the read flag, sender id, the Date's year, month and day as Date's getters
   * return them, then the content in UTF. The whole list goes to one file per playerId.
   */
  public static void saveMail()
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(baos);
    try {
      dos.writeInt(GameState2.mails.size());
      for (int i = 0; i < GameState2.mails.size(); i++) {
        UserProfile mail = (UserProfile)GameState2.mails.elementAt(i);
        dos.writeBoolean(mail.isRead());
        dos.writeInt(mail.getSenderId());
        dos.writeInt(mail.getDate().getYear());
        dos.writeInt(mail.getDate().getMonth());
        dos.writeInt(mail.getDate().getDate());
        dos.writeUTF(mail.getContent());
      }
      writeFile("mail" + GameState2.playerId, baos.toByteArray());
    } catch (IOException e) {
      closeOutputStream(baos);
      closeOutputStream(dos);
    }
  }

  /**
   * Returns 0 for null, empty or unparsable input, so the string "0" and bad input give the same
   * result.
   */
  public static int parseIntSafe(String str) {
    int n = 0;
    if ((str == null) || ("".equals(str))) {
      n = 0;
    } else {
      try {
        n = Integer.valueOf(str).intValue();
      } catch (Exception e1) {
        n = 0;
      }
    }
    return n;
  }

  /**
   * Reads the mail count, then lets UserProfile.load read each record and appends them to
   * GameState2.mails. Entries already in the list stay, and on a read error the ones added so far
   * remain.
   */
  public static void loadMail() {
    byte[] buffer = readFile("mail" + GameState2.playerId);
    if (buffer != null) {
      ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
      DataInputStream dis = new DataInputStream(bais);
      try {
        int size = dis.readInt();
        for (int i = 0; i < size; i++) {
          UserProfile emailData = new UserProfile();
          emailData.load(dis);
          GameState2.mails.add(emailData);
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Returns null if the text does not match yyyy-MM-dd HH:mm:ss.
   */
  public static Date parseTimestamp(String content) {
    return parseDate(content, "yyyy-MM-dd HH:mm:ss");
  }

  /**
   * Blocks the calling thread until the whole response body is in memory. Any failure returns
   * null.
   */
  public static byte[] fetchServerList() {
    byte[] buffer = null;
    try {
      // The system property game.notice.url overrides the built-in address.
      URL url = new URL(System.getProperty("game.notice.url", "http://api.server-list.example/server.txt"));
      URLConnection conn = url.openConnection();
      InputStream is = conn.getInputStream();
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      byte[] tmp = new byte[1204];
      int len = -1;
      int c = 0;
      while ((len = is.read(tmp)) != -1) {
        c += len;
        // Prints the running byte total after each chunk.
        System.out.println(c);
        baos.write(tmp, 0, len);
      }
      buffer = baos.toByteArray();
    } catch (Exception e) {
      e.printStackTrace();
      buffer = null;
    }
    return buffer;
  }

  /**
   * Scratch buffer shared by every readFile call.
   */
  private static byte[] readBuffer = new byte[1024];

  /**
   * Returns null for a null or blank name, a missing file or a read error; otherwise it returns
   * the file's full contents.
   */
  private static byte[] readFile(String fileName) {
    byte[] buffer = null;
    if (fileName == null || "".equals(fileName.trim()))
      return buffer;

    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    FileInputStream cis = null;
    try {
      cis = MainActivity.context.openFileInput(fileName);
      int length = 0;
      // Copies chunks until read returns zero or less, i.e. end of file.
      while ((length = cis.read(readBuffer)) > 0) {
        baos.write(readBuffer, 0, length);
      }
      buffer = baos.toByteArray();
    }
    catch (Exception e) {
      e.printStackTrace();
      closeInputStream(cis); closeOutputStream(baos); return buffer;
    }
    finally
    {
      closeInputStream(cis);
      closeOutputStream(baos);
    }
    return buffer;
  }
}
