/*
 * Singleton that builds a floating panel from an icon button and a spinning flow icon, plus a menu
 * of activity-launching items, all on the application context. Bitmaps come from app assets and
 * are cached by path under one lock. Plain icons are scaled from the screen density, and the left
 * and right menu backgrounds are nine-patch drawables. restorePosition shows the panel; on its
 * first call only, it also attaches the hidden menu and moves the panel to the saved x and y.
 * snapToEdge then places the menu beside the panel on whichever side has room. Views and prefs are
 * shared with FloatClickListener and FloatHideRunnable.
 */
package com.drararo.game.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import com.drararo.game.ui.FloatMenuItem;
import com.drararo.game.ui.FloatMenuView;
import com.drararo.game.ui.FloatView;
import com.drararo.game.util.DensityUtil;
import com.drararo.game.util.DebugLog;

/**
 * 小精灵流量悬浮窗
 *
 */
public final class FloatWindowManager {

	/**
	 * Assigned by FloatClickListener on each expanding click; it holds the "actions" count in
	 * "SaveSetting".
	 */
	SharedPreferences prefs;// 记录玩家操作的次数

	/**
	 * Maps an asset path to its decoded Bitmap; both loaders lock on it, so a path decoded by
	 * either is reused by the other.
	 */
	private Map bitmapCache = new HashMap();

	/**
	 * Set on the first restorePosition, so the menu attach, the padding and the move to the saved
	 * spot happen only once.
	 */
	private boolean initialized = false;// 是否是第一次显示

	/**
	 * Stays 0 until the first createIconDrawable reads the display metrics, then is reused for
	 * every later icon.
	 */
	private int densityDpi = 0;

	private Drawable leftBackground = null;
	private Drawable rightBackground = null;

	private Context appContext;

	FloatView panel;

	FloatMenuView menuView;

	ImageView flowIcon;

	boolean visible = true;

	RotateAnimation animation;

	/**
	 * Held statically for the process; it keeps the application context, not the caller's.
	 */
	private static FloatWindowManager instance = null;

	private Handler handler = new Handler();

	private final Runnable hideRunnable = new FloatHideRunnable(this);

	private View.OnClickListener clickListener = new FloatClickListener(this);

	/**
	 * Private, so getInstance is the only way in; every view here is built on the application
	 * context.
	 */
	private FloatWindowManager(Context context) {

		this.appContext = context.getApplicationContext();

		this.panel = new FloatView(this.appContext);

		ImageButton image = new ImageButton(this.appContext);
		image.setBackgroundDrawable(this.createIconDrawable(appContext,
				"drararo_res/float_icon.png"));
		this.panel.addView(image);

		this.flowIcon = new ImageView(this.appContext);

		this.flowIcon.setBackgroundDrawable(this.createIconDrawable(appContext,
				"drararo_res/flow_gif.png"));

		// A pivot at 0.5, 0.5 of the icon spins it about its centre, endlessly, 2 s per turn.
		this.animation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		LinearInterpolator interpolator = new LinearInterpolator();

		this.animation.setFillEnabled(false);
		this.animation.setDuration(2000L);
		this.animation.setRepeatMode(Animation.RESTART);
		this.animation.setRepeatCount(Animation.INFINITE);
		this.animation.setInterpolator(interpolator);
		this.flowIcon.startAnimation(this.animation);

		this.panel.addView(this.flowIcon);

		// The icon button and the menu view share one listener, so a click on either toggles the
		// panel.
		image.setOnClickListener(this.clickListener);

		this.menuView = new FloatMenuView(this.appContext);
		this.menuView.setOnClickListener(this.clickListener);

		// Either background is null when its asset fails to load or lacks a nine-patch chunk.
		leftBackground = this.createNinePatchDrawable(appContext,
				"drararo_res/float_left_bg.9.png");

		rightBackground = this.createNinePatchDrawable(appContext,
				"drararo_res/float_right_bg.9.png");

		Intent i = new Intent(appContext, PersonalcenterActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-Activity context.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("type", 1);
		new FloatMenuItem(i, this.createIconDrawable(appContext,"drararo_res/float_more.png"),"更多游戏");
		
		i = new Intent(appContext, ServiceSystemActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		FloatMenuItem processview = new FloatMenuItem(i,this.createIconDrawable(appContext,"drararo_res/float_online.png"),"在线客服");
		this.menuView.addItem(processview);
		
		i = new Intent(appContext, PersonalcenterActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("type", 3);
		processview = new FloatMenuItem(i,this.createIconDrawable(appContext,"drararo_res/float_setting.png"),"帐号管理");
		this.menuView.addItem(processview);
		
		i = new Intent(appContext, PersonalcenterActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("type",6);
        new FloatMenuItem(i,this.createIconDrawable(appContext,"drararo_res/flow_cmge.png"),"中国手游");
		
	}

	/**
	 * On a cache miss it decodes the asset and caches the result. If opening fails, a blank 50 by
	 * 50 RGB_565 bitmap is returned but not cached, so the next call tries again. A null from
	 * decodeStream is cached and returned as is.
	 */
	private Bitmap loadBitmap(Context context, String assets) {
		synchronized (this.bitmapCache) {
			Bitmap bitmap;
			if (!this.bitmapCache.containsKey(assets)) {

				InputStream is = null;
				try {
					is = context.getAssets().open(assets);
					bitmap = BitmapFactory.decodeStream(is);
					this.bitmapCache.put(assets, bitmap);
				} catch (IOException e) {
					bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.RGB_565);
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				bitmap = (Bitmap) this.bitmapCache.get(assets);
			}
			return bitmap;
		}

	}

	/**
	 * Synchronized so concurrent first calls build a single instance; later calls ignore the
	 * context they pass.
	 */
	public static synchronized FloatWindowManager getInstance(Context context) {
		if (instance == null) {
			instance = new FloatWindowManager(context);
		}
		return instance;

	}

	/**
	 * @param context
	 * @param asset
	 * @return
	 */
	private Drawable createIconDrawable(Context context, String asset) {
		Bitmap bitmapImg = this.loadBitmap(context, asset);

		if (this.densityDpi == 0) {
			DisplayMetrics metrics = new DisplayMetrics();
			((WindowManager) context.getSystemService("window"))
					.getDefaultDisplay().getMetrics(metrics);
			this.densityDpi = metrics.densityDpi;
		}

		BitmapDrawable drawable = new BitmapDrawable(bitmapImg);
		// The target density is densityDpi squared over 240: 240 stays 240, 480 becomes 960, and
		// 160 gives 106 (160 × 0.667 = 106.67, truncated).
		drawable.setTargetDensity((int) (this.densityDpi * (this.densityDpi * 1.0F / 240.0F)));
		return drawable;
	}

	/**
	 * @param context
	 * @param asset
	 * @return
	 */
	private NinePatchDrawable createNinePatchDrawable(Context context,
			String asset) {
		// Uses the same cache and lock as loadBitmap. Any exception, or a bitmap whose chunk is
		// not a nine-patch chunk, returns null, and a failed open caches nothing.
		synchronized (this.bitmapCache) {
			Bitmap bitmap;
			byte[] data;
			NinePatchDrawable drawable;
			try {
				if (this.bitmapCache.containsKey(asset)) {
					bitmap = (Bitmap) this.bitmapCache.get(asset);
				} else {
					bitmap = BitmapFactory.decodeStream(context.getAssets()
							.open(asset));
					this.bitmapCache.put(asset, bitmap);

				}
				data = bitmap.getNinePatchChunk();
				if (NinePatch.isNinePatchChunk(data)) {
					Rect padding = new Rect();
					NinePatchChunk chunk = NinePatchChunk.parse(data);
					// The padding parsed from the chunk becomes the drawable's padding.
					drawable = new NinePatchDrawable(bitmap, data,
							chunk.padding, null);
					drawable.getPadding(padding);

				} else {
					drawable = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				drawable = null;
			}
			return drawable;
		}
	}

	/**
	 * Reads x and y from "savaXY", defaulting each to 10. On the first call it attaches the
	 * still-hidden menu with an 18 dp left padding and the left background, then moves the panel
	 * there. Every call makes the panel visible and shows it.
	 */
	protected final void restorePosition(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"savaXY", 0);
		int x = sharedPreferences.getInt("x", 10);
		int y = sharedPreferences.getInt("y", 10);
		DebugLog.logValue("上次退出的位置为： --x:" + x + "--y:" + y);
		if(!this.initialized){
			this.initialized = true;
			this.menuView.setVisibility(View.GONE);
			this.menuView.attachToWindow();
			
			FloatMenuView.contentLayout.setPadding(DensityUtil.dip2px(context, 18), 0, 0, 0);
			this.menuView.setBackgroundDrawable(this.leftBackground);

			this.panel.moveTo(x, y);
		}
		
		this.panel.setVisibility(View.VISIBLE);
		this.panel.show(context);

	}

	protected final void snapToEdge(Context context) {
		
			WindowManager.LayoutParams params = this.panel.getWindowParams();
			int menuX;
			// On the right half, x is clamped to screen width minus panel width and the menu sits
			// left of it. E.g. screen 1080, panel 100, menu 700, x 600: menuX would be −100, so
			// the panel moves to 700 plus 2 dp and the menu to 0.
			if (params.x > this.panel.getScreenWidth() / 2) {// 靠近右边
		
				FloatMenuView.contentLayout.setPadding(DensityUtil.dip2px(context, 10), 0,
						DensityUtil.dip2px(context, 10), 0);
				this.menuView.setBackgroundDrawable(this.rightBackground);
				params.x = (params.x > this.panel.getScreenWidth() - this.panel
						.getWidth()) ? (this.panel.getScreenWidth() - this.panel.getWidth())
						: params.x;
				menuX = params.x - this.menuView.getWidth();
				if (menuX < 0) {// 溢出屏幕，需要调整
					params.x = this.menuView.getWidth()
							+ DensityUtil.dip2px(context, 2);
					menuX = 0;
				}
			} else {
				// On the left half a negative x becomes 0 and the menu goes right of the panel. If
				// the menu would end past 2 dp from the right edge, panel and menu shift left so
				// the menu's right edge sits 2 dp inside the screen.
				FloatMenuView.contentLayout.setPadding(DensityUtil.dip2px(context, 10), 0,
						DensityUtil.dip2px(context, 10), 0);
				this.menuView.setBackgroundDrawable(this.leftBackground);
				params.x = (params.x < 0) ? 0 : params.x;
				menuX = params.x + this.panel.getWidth();
				if (this.panel.getScreenWidth() - this.menuView.getWidth()
						- DensityUtil.dip2px(context, 2) < menuX) {// 溢出屏幕，需要调整
					params.x = this.panel.getScreenWidth() - this.menuView.getWidth()
							- DensityUtil.dip2px(context, 2) - this.panel.getWidth();
					menuX = this.panel.getScreenWidth() - this.menuView.getWidth()
							- DensityUtil.dip2px(context, 2);
				}
			}

			// Centres the menu vertically on the panel: a 120-pixel panel and an 80-pixel menu at
			// y 300 give menuY = 300 + 20 = 320.
			int menuY = params.y + (this.panel.getHeight() - this.menuView.getHeight()) / 2;
			this.menuView.updatePosition(menuX, menuY);

			
		
	}

}
