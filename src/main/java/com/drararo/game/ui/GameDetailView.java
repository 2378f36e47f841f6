/*
 * Builds a full-screen game detail page entirely in code: a header bar with a back arrow, a
 * scrolling body with the game's icon, name, size, download count, score, screenshots, version,
 * system requirement and a collapsible description, and a footer that swaps between an action row
 * and a download-progress row. refreshState picks the footer state from three checks in order:
 * whether the package is installed, whether a downloaded APK file is on disk, and else the state
 * of the job in the download manager's list whose id equals the game id. Clicks reach onClick by
 * view id, where the main button launches the game, installs the APK, or starts or resumes the
 * download through startDownload. Download callbacks are turned into messages for handler. release
 * detaches this view from the jobs and drops pending messages.
 */
package com.drararo.game.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drararo.game.adapter.ImageAdapter;
import com.drararo.game.task.TaskExecutor;
import com.drararo.game.download.DownloadJob;
import com.drararo.game.download.DownloadListener;
import com.drararo.game.download.DownloadManager;
import com.drararo.game.entity.ApkInfo;
import com.drararo.game.entity.AppInfoDetail;
import com.drararo.game.util.BitmapCache;
import com.drararo.game.util.CacheManager;
import com.drararo.game.util.DebugLog;
import com.drararo.game.util.DensityUtil;
import com.drararo.game.util.ResourceLoader;
import com.drararo.game.util.StringUtil;
import com.drararo.game.util.ToastUtil;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * 应用详情视图，提供容器
 */
public final class GameDetailView extends LinearLayout implements View.OnClickListener, DownloadListener {

    /**
     * Hidden whenever refreshState or the main button finds the game installed or its APK on disk;
     * refreshState dereferences it without a check, so it must be set before the constructor
     * reaches refreshState.
     */
    ImageView installIcon;

    /**
     * 游戏基本信息。
     */
    ApkInfo gameInfo;

    /**
     * 游戏详细信息
     */
    private AppInfoDetail gameDetail;

    /**
     * 游戏截图列表相关。
     */
    private Gallery screenshotGallery;

    /**
     * 进度条。
     */
    private ProgressBar downloadProgress;

    /**
     * 进度条容器。
     */
    LinearLayout progressLayout;

    /**
     * 进度条2。
     */
    private ProgressBar secondaryProgress;

    Context context;

    /**
     * Text of the main button, set by refreshState and onClick to start game, tap to install or
     * free download; like installIcon it must be non-null by the time refreshState first runs.
     */
    TextView statusText;
    /**
     * Its tag records the fold state: "less" means capped at four lines, "more" means unlimited;
     * onClick reads the tag to decide which way to toggle.
     */
    private TextView descriptionView;
    /**
     * Arrow under the description whose image is swapped together with the description tag, so it
     * always points the way the next tap will go.
     */
    private ImageButton expandButton;
    /**
     * Receives only clicks on the back arrow (id 15); when it is null the back arrow does nothing.
     */
    private View.OnClickListener extraClickListener;
    /**
     * Reassigned to a fresh LayoutParams before each footer child is added, so no two views share
     * one instance; after the constructor it holds the params of the last share button.
     */
    LinearLayout.LayoutParams sharedParams;
    /**
     * 40dp square size of the follow button in the action row.
     */
    private LinearLayout.LayoutParams buttonParams;
    /**
     * Footer row with follow, main and share buttons; every state change sets it and
     * progressLayout to opposite visibilities so only one row shows.
     */
    LinearLayout actionLayout;

    /**
     * The main button (id 50); it is given this view when built, and that happens before
     * refreshState runs in the constructor.
     */
    private ActionButton actionButton;

    /**
     * onTaskUpdate posts messages with what 2 and onTaskStatus posts what 1, each carrying the job
     * as obj; ProgressHandler gets this view to act on them.
     */
    Handler handler = new ProgressHandler(this);

    /**
     * Jobs read once from the download manager at construction; refreshState scans it for this
     * game's job by id and release detaches from each entry.
     */
    private List taskList;

    private DownloadManager downloadManager;

    /**
     * Shown in the header while the icon isn't yet in the local cache.
     */
    private Drawable defaultIcon;

    /**
     * The job this view listens to and the main button drives; set by refreshState when a job with
     * the game's id is found or by startDownload. While it is null the next click on the main
     * button starts a fresh download.
     */
    DownloadJob currentTask;

    /**
     * Top of the scroll body with icon, name, size, download count and score; its own action view
     * is hidden because the footer holds the actions.
     */
    GameHeaderView headerView;

    /**
     * Builds the whole view tree up front: header, then the footer with its two rows, then
     * refreshState, then the scrolling body. gameInfo and gameDetail must be non-null, as their
     * fields are read without checks here and in later methods.
     */
    public GameDetailView(Context context, ApkInfo gameInfo, AppInfoDetail gameDetail) {
        super(context);
        this.context = context;
        this.gameInfo = gameInfo;
        this.gameDetail = gameDetail;
        this.defaultIcon = ResourceLoader.loadDrawable(context, "drararo_res/default_item_icon.png");
        this.setOrientation(LinearLayout.VERTICAL);
        this.downloadManager = DownloadManager.getInstance(context);
        // This same list reference is what refreshState and release iterate later.
        this.taskList = downloadManager.getTasks();

        RelativeLayout rootLayout = new RelativeLayout(context);
        rootLayout.setBackgroundColor(Color.WHITE);

        // -1 is MATCH_PARENT, so the white root fills this view both ways.
        this.addView(rootLayout, -1, -1);

         //标题栏
        LinearLayout headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);

        RelativeLayout logoLayout = new RelativeLayout(context);
        logoLayout.setPadding(0, DensityUtil.dip2px(this.context, 14), 0, DensityUtil.dip2px(this.context, 14));
        logoLayout.setBackgroundColor(0xFFFCFCFC);
        headerLayout.addView(logoLayout, headerLayoutParams);

        ImageView logoIcon = new ImageView(this.context);
        logoIcon.setPadding(0, DensityUtil.dip2px(this.context, 5), 0, DensityUtil.dip2px(this.context, 5));
        logoIcon.setBackgroundDrawable(ResourceLoader.loadDrawable(this.context, "drararo_res/cmge_logo.png"));

        RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        logoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        logoLayout.addView(logoIcon, logoLayoutParams);

        ImageView backButton = new ImageView(this.context);
        RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        backButton.setImageDrawable(ToastUtil.getDrawable(this.context, "fanhui2_03.png", "fanhui_03.png"));
        backButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backButtonParams.leftMargin = DensityUtil.dip2px(this.context, 15);
        // Id 15 routes this arrow to the branch of onClick that forwards to extraClickListener.
        backButton.setId(15);
        backButton.setOnClickListener(this);
        logoLayout.addView(backButton, backButtonParams);

        // A TextView capped at one pixel high with a blue fill draws the line under the header.
        TextView divider = new TextView(this.context);
        divider.setMaxHeight(1);
        divider.setBackgroundColor(0xFF007AFF);
        headerLayout.addView(divider, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));

        // Ids 100 and 101 on header and footer let the scroll view be placed between them with
        // BELOW and ABOVE rules at the end of the constructor.
        headerLayout.setId(100);
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rootLayout.addView(headerLayout, headerParams);


        //脚部布局
        /** 操作按钮容器 */
        LinearLayout footerLayout = new LinearLayout(this.context);
        footerLayout.setBackgroundDrawable(ResourceLoader.loadDrawable(this.context, "drararo_res/gameinfo_brief_footer_bg.png"));
        footerLayout.setOrientation(LinearLayout.HORIZONTAL);
        footerLayout.setGravity(Gravity.CENTER_VERTICAL);

        this.actionLayout = new LinearLayout(this.context);
        this.actionLayout.setGravity(Gravity.CENTER_VERTICAL);
        this.actionLayout.setOrientation(LinearLayout.HORIZONTAL);
        
        this.sharedParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        this.sharedParams.rightMargin = DensityUtil.dip2px(this.context, 10);
        this.sharedParams.leftMargin = DensityUtil.dip2px(this.context, 10);
        footerLayout.addView(this.actionLayout, this.sharedParams);

        // Second footer row, shown instead of actionLayout while a download runs; it repeats the
        // follow and share buttons so swapping rows keeps them in place.
        this.progressLayout = new LinearLayout(this.context);
        this.progressLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.progressLayout.setGravity(Gravity.CENTER_VERTICAL);
        this.sharedParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        this.sharedParams.rightMargin = DensityUtil.dip2px(this.context, 10);
        this.sharedParams.leftMargin = DensityUtil.dip2px(this.context, 10);
        footerLayout.addView(this.progressLayout, this.sharedParams);

        // This follow button and the one in progressLayout both use id 30, so onClick treats them
        // the same.
        ImageButton followButton = new ImageButton(this.context);
        followButton.setScaleType(ScaleType.FIT_CENTER);
        followButton.setId(30);
        followButton.setOnClickListener(this);
        followButton.setBackgroundDrawable(ToastUtil.getDrawable(this.context, "btn_grey_pressed.9.png",
                "btn_grey_normal.9.png"));
        followButton.setImageDrawable(ToastUtil.getDrawable(this.context, "gameinfo_icon_follow1.png",
                "gameinfo_icon_follow.png"));
        this.buttonParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(this.context, 40),
                DensityUtil.dip2px(this.context, 40));
        this.actionLayout.addView(followButton, this.buttonParams);

        ImageButton followButtonCompact = new ImageButton(this.context);
        followButtonCompact.setScaleType(ScaleType.FIT_CENTER);
        followButtonCompact.setId(30);
        followButtonCompact.setOnClickListener(this);
        followButtonCompact.setBackgroundDrawable(ToastUtil.getDrawable(this.context, "btn_grey_pressed.9.png",
                "btn_grey_normal.9.png"));
        followButtonCompact.setImageDrawable(ToastUtil.getDrawable(this.context, "gameinfo_icon_follow1.png",
                "gameinfo_icon_follow.png"));
        this.sharedParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(this.context, 40),
                DensityUtil.dip2px(this.context, 40));
        this.progressLayout.addView(followButtonCompact, this.sharedParams);

        // Created before refreshState runs.
        this.actionButton = new ActionButton(this, this.context);
        this.actionButton.setGravity(Gravity.CENTER);
        this.actionButton.setPadding(0, DensityUtil.dip2px(this.context, 5), 0, DensityUtil.dip2px(this.context, 5));
        this.actionButton.setBackgroundDrawable(ToastUtil.getDrawable(this.context, "btn_green_pressed.9.png",
                "btn_green_normal.9.png"));
        this.actionButton.setGravity(Gravity.CENTER);
        this.actionButton.setId(50);
        this.actionButton.setOnClickListener(this);
        this.sharedParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                DensityUtil.dip2px(this.context, 40));
        // Weight 1 lets the main button take the width left over after the two 40dp buttons and
        // their margins.
        this.sharedParams.weight = 1;
        this.sharedParams.leftMargin = DensityUtil.dip2px(this.context, 10);
        this.actionLayout.addView(this.actionButton, this.sharedParams);
        
        ImageButton shareButton = new ImageButton(this.context);
        shareButton.setId(31);
        shareButton.setOnClickListener(this);
        shareButton.setScaleType(ScaleType.FIT_CENTER);
        shareButton.setBackgroundDrawable(ToastUtil.getDrawable(this.context, "btn_grey_pressed.9.png",
                "btn_grey_normal.9.png"));
        shareButton.setImageDrawable(ToastUtil.getDrawable(this.context, "gameinfo_icon_share1.png",
                "gameinfo_icon_share.png"));
        this.sharedParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(this.context, 40),
                DensityUtil.dip2px(this.context, 40));
        this.sharedParams.leftMargin = DensityUtil.dip2px(this.context, 10);
        this.actionLayout.addView(shareButton, this.sharedParams);

        // Horizontal, non-indeterminate style so the bar shows a fixed fraction set through
        // setProgress.
        this.downloadProgress = new ProgressBar(this.context, null, android.R.attr.progressBarStyleHorizontal);
        this.downloadProgress.setIndeterminate(false);

        ClipDrawable progressDrawable = new ClipDrawable(ResourceLoader.loadDrawable(this.context, "bg_download2.9.png"),
                Gravity.LEFT, ClipDrawable.HORIZONTAL);
        Drawable[] drawables = { ResourceLoader.loadDrawable(this.context, "bg_download.9.png"), progressDrawable };

        // Layer ids background and progress let ProgressBar clip the second layer by its progress;
        // with max 100, setProgress(35) reveals the left 35% of the fill image over the full
        // track.
        LayerDrawable layers = new LayerDrawable(drawables);
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.progress);
        this.downloadProgress.setProgressDrawable(layers);
        this.downloadProgress.setMax(100);
        this.sharedParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                DensityUtil.dip2px(this.context, 40));
        this.sharedParams.weight = 1;
        this.sharedParams.leftMargin = DensityUtil.dip2px(this.context, 10);
        this.progressLayout.addView(this.downloadProgress, this.sharedParams);

        // Same track with a different fill image; updateProgress shows only one of the two bars at
        // a time.
        this.secondaryProgress = new ProgressBar(this.context, null, android.R.attr.progressBarStyleHorizontal);
        this.secondaryProgress.setIndeterminate(false);
        ClipDrawable secondaryProgressDrawable = new ClipDrawable(ResourceLoader.loadDrawable(this.context, "bg_download3.9.png"),
                Gravity.LEFT, ClipDrawable.HORIZONTAL);
        Drawable[] secondaryProgressDrawables = { ResourceLoader.loadDrawable(this.context, "bg_download.9.png"),
                secondaryProgressDrawable };

        LayerDrawable secondaryProgressLayers = new LayerDrawable(secondaryProgressDrawables);
        secondaryProgressLayers.setId(0, android.R.id.background);
        secondaryProgressLayers.setId(1, android.R.id.progress);
        this.secondaryProgress.setProgressDrawable(secondaryProgressLayers);
        this.secondaryProgress.setMax(100);
        this.sharedParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                DensityUtil.dip2px(this.context, 40));
        this.sharedParams.weight = 1;
        this.sharedParams.leftMargin = DensityUtil.dip2px(this.context, 10);
        this.progressLayout.addView(this.secondaryProgress, this.sharedParams);
        
        // Shares id 31 with the share button in the action row.
        ImageButton shareButton2 = new ImageButton(this.context);
        shareButton2.setId(31);
        shareButton2.setOnClickListener(this);
        shareButton2.setScaleType(ScaleType.FIT_CENTER);
        shareButton2.setBackgroundDrawable(ToastUtil.getDrawable(this.context, "btn_grey_pressed.9.png",
                "btn_grey_normal.9.png"));
        shareButton2.setImageDrawable(ToastUtil.getDrawable(this.context, "gameinfo_icon_share1.png",
                "gameinfo_icon_share.png"));
        this.sharedParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(this.context, 40),
                DensityUtil.dip2px(this.context, 40));
        this.sharedParams.leftMargin = DensityUtil.dip2px(this.context, 10);
        this.progressLayout.addView(shareButton2, this.sharedParams);

        // Starts hidden; refreshState right after decides which row is shown.
        this.progressLayout.setVisibility(View.INVISIBLE);

        // Runs before the scroll body exists and touches only footer views and the task list,
        // which are all built by this point.
        refreshState();

        footerLayout.setId(101);
        RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(footerLayout, footerParams);

        ScrollView scrollView = new ScrollView(this.context);

        LinearLayout contentViewGroup = new LinearLayout(this.context);
        contentViewGroup.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(contentViewGroup, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));

        // Filled from gameInfo only; downloadCount is turned into a string and the score is cut to
        // an int.
        headerView = new GameHeaderView(this.context);
        headerView.actionView.setVisibility(View.GONE);
        headerView.setName(this.gameInfo.name);
        headerView.setInfo(this.gameInfo.fileSize, "" + this.gameInfo.downloadCount);
        headerView.setScore((int) this.gameInfo.score);
        // Returns null when no cached bitmap can be read for this id and URL.
        Drawable iconDrawable = loadIcon(this.gameInfo.id, this.gameInfo.iconUrl);

        // On a miss the default icon is shown and the icon is fetched into the same cache file
        // loadIcon reads, with IconLoadListener given this view for the result; nothing is fetched
        // when the URL is null or no cache file can be given.
        if (iconDrawable == null) {
            iconDrawable = defaultIcon;

            int gameId = this.gameInfo.id;
            String iconUrl = this.gameInfo.iconUrl;
            if (iconUrl != null) {
                File localIcon = CacheManager.getCacheFile(gameId, iconUrl);
                if (localIcon != null) {
                    // Last argument is 0 here, while startDownload passes 1 for the APK job.
                    DownloadJob downloadJob = new DownloadJob(this.context, iconUrl, localIcon, 0);
                    downloadJob.addListener(new IconLoadListener(this));
                    downloadJob.start();
                }
            }
        }

        headerView.setIcon(iconDrawable);

        LinearLayout.LayoutParams headerViewParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        headerViewParams.topMargin = 0;
        contentViewGroup.addView(headerView, headerViewParams);

        LinearLayout gameInfoLayout = new LinearLayout(this.context);
        gameInfoLayout.setOrientation(LinearLayout.VERTICAL);
        gameInfoLayout.setPadding(DensityUtil.dip2px(this.context, 10), DensityUtil.dip2px(this.context, 10),
                DensityUtil.dip2px(this.context, 10), DensityUtil.dip2px(this.context, 10));
        contentViewGroup.addView(gameInfoLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));

        // 游戏截图布局
        LinearLayout screenShotLayout = new LinearLayout(this.context);
        screenShotLayout.setOrientation(LinearLayout.VERTICAL);
        gameInfoLayout.addView(screenShotLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));

        {
            // 游戏截图标题布局
            LinearLayout gameInfoTitleLayout = new LinearLayout(this.context);
            gameInfoTitleLayout.setOrientation(LinearLayout.HORIZONTAL);
            gameInfoTitleLayout.setGravity(Gravity.CENTER_VERTICAL);
            screenShotLayout.addView(gameInfoTitleLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT));

            TextView gameInfoTitleTextView = new TextView(this.context);
            gameInfoTitleTextView.setText("游戏截图");
            gameInfoTitleTextView.setTextSize(16.0f);
            gameInfoTitleTextView.setTextColor(Color.BLACK);
            gameInfoTitleLayout.addView(gameInfoTitleTextView);

            ImageView gameInfoTitleTimeLine = new ImageView(this.context);
            gameInfoTitleTimeLine.setBackgroundDrawable(ResourceLoader.loadDrawable(this.context,
                    "drararo_res/listview_divide.9.png"));
            gameInfoTitleTimeLine.setScaleType(ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams titleTimeLineParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT);
            titleTimeLineParams.weight = 1.0f;
            titleTimeLineParams.leftMargin = DensityUtil.dip2px(this.context, 10);
            gameInfoTitleLayout.addView(gameInfoTitleTimeLine, titleTimeLineParams);
        }

        {
            // Screenshots arrive later through setAdapter; until then the gallery is empty.
            this.screenshotGallery = new ScreenshotGallery(this.context);
            this.screenshotGallery.setSpacing(DensityUtil.dip2px(this.context, 5));
            this.screenshotGallery.setPadding(0, DensityUtil.dip2px(this.context, 20), 0,
                    DensityUtil.dip2px(this.context, 30));
            screenShotLayout.addView(this.screenshotGallery);
        }

        // 游戏信息布局
        LinearLayout gameInfoMainLayout = new LinearLayout(this.context);
        gameInfoMainLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams gameInfoMainLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        gameInfoMainLayoutParams.topMargin = DensityUtil.dip2px(this.context, 10);
        gameInfoLayout.addView(gameInfoMainLayout, gameInfoMainLayoutParams);

        {
            // 游戏信息标题布局
            LinearLayout gameInfoTitleLayout = new LinearLayout(this.context);
            gameInfoTitleLayout.setOrientation(LinearLayout.HORIZONTAL);
            gameInfoTitleLayout.setGravity(Gravity.CENTER_VERTICAL);
            gameInfoMainLayout.addView(gameInfoTitleLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT));

            TextView gameInfoTitleTextView = new TextView(this.context);
            gameInfoTitleTextView.setText("游戏介绍");
            gameInfoTitleTextView.setTextColor(Color.BLACK);
            gameInfoTitleTextView.setTextSize(16.0f);
            gameInfoTitleLayout.addView(gameInfoTitleTextView);

            ImageView gameInfoTitleTimeLine = new ImageView(this.context);
            gameInfoTitleTimeLine.setBackgroundDrawable(ResourceLoader.loadDrawable(this.context,
                    "drararo_res/listview_divide.9.png"));
            gameInfoTitleTimeLine.setScaleType(ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams titleTimeLineParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT);
            titleTimeLineParams.weight = 1.0f;
            titleTimeLineParams.leftMargin = DensityUtil.dip2px(this.context, 10);
            gameInfoTitleLayout.addView(gameInfoTitleTimeLine, titleTimeLineParams);
        }

        TextView gameBriefInfo = new TextView(this.context);
        // Version and system requirement are concatenated directly into their labels.
        gameBriefInfo.setText("游戏版本：  " + this.gameInfo.version);
        gameBriefInfo.setTextSize(14.0f);
        gameBriefInfo.setTextColor(Color.BLACK);
        LayoutParams briefPrarams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        gameInfoMainLayout.addView(gameBriefInfo);

        TextView systemRequire = new TextView(this.context);
        systemRequire.setTextSize(14.0f);
        systemRequire.setTextColor(Color.BLACK);
        systemRequire.setText("系统要求：  " + gameDetail.systemRequirement);
        gameInfoMainLayout.addView(systemRequire);

        TextView gameDescriptionTitle = new TextView(this.context);
        gameDescriptionTitle.setText("游戏介绍:");
        gameDescriptionTitle.setTextColor(Color.BLACK);
        gameDescriptionTitle.setTextSize(14.0f);
        gameInfoMainLayout.addView(gameDescriptionTitle);

        this.descriptionView = new TextView(this.context);
        this.descriptionView.setText(gameDetail.description);
        this.descriptionView.setTextSize(14.0f);
        // Four lines and the "less" tag together form the folded start state that onClick toggles.
        this.descriptionView.setMaxLines(4);
        this.descriptionView.setTag("less");
        // Id 16 lets a tap on the text itself fold or unfold it, the same as the arrow (id 17).
        this.descriptionView.setId(16);
        this.descriptionView.setTextColor(Color.BLACK);
        this.descriptionView.setOnClickListener(this);
        gameInfoMainLayout.addView(this.descriptionView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        this.expandButton = new ImageButton(this.context);
        this.expandButton.setBackgroundDrawable(ResourceLoader.loadDrawable(this.context, "drararo_res/jiantou_more.png"));
        LinearLayout.LayoutParams expandButtonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        expandButtonParams.gravity = Gravity.RIGHT;
        this.expandButton.setId(17);
        this.expandButton.setOnClickListener(this);
        gameInfoMainLayout.addView(this.expandButton, expandButtonParams);

        RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        // Places the scroll body between header (100) and footer (101), so only it scrolls while
        // both bars stay fixed.
        bodyParams.addRule(RelativeLayout.BELOW, 100);
        bodyParams.addRule(RelativeLayout.ABOVE, 101);
        bodyParams.topMargin = 0;
        rootLayout.addView(scrollView, bodyParams);
    }

    /**
     * Starts a background download of the APK, links it to this view and makes it currentTask; on
     * failure to get a target file nothing is started.
     */
    private void startDownload(ApkInfo gameItem) {
        File stoneFile = CacheManager.getApkFile(gameItem, gameItem.downloadUrl);

        // A null file means there is nowhere to save the APK: the action row is restored, a toast
        // says storage is unavailable, and currentTask stays as it was.
        if (stoneFile == null) {
            this.actionLayout.setVisibility(View.VISIBLE);
            this.progressLayout.setVisibility(View.GONE);
            ToastUtil.showToast(
                            this.getContext(),
                            "您手机没有挂载SDcard，没法保存下载内容！\n如果您手机正在连接着USB，可以试试断开USB连接，然后重新下载！");
            return;
        }

        DebugLog.logValue("APKFile path" + stoneFile.getAbsolutePath());

        // The job carries the game id so refreshState can later match it in the manager's list,
        // plus name, icon URL and package name.
        DownloadJob task = new DownloadJob(context, gameItem.downloadUrl, stoneFile, 1);
        task.addListener(this);
        task.setId(gameItem.id);
        task.useBackgroundMode();
        task.setName(gameItem.name);
        task.setAttach1(gameItem.iconUrl);
        task.setPackageName(gameItem.packageName);
        task.start();

        // Set after start so later clicks on the main button drive this job.
        currentTask = task;

        // Queued on TaskExecutor with the game after the job has started.
        TaskExecutor.getInstance().execute(new DownloadStartRunnable(this, gameItem));
    }

    /**
     * Shows one of the two bars at value out of 100 and hides the other; for example
     * updateProgress(false, 40) hides the main bar and shows the second bar 40% filled.
     */
    void updateProgress(boolean isPrimary, int value) {
        if (isPrimary) {
            this.downloadProgress.setVisibility(View.VISIBLE);
            this.downloadProgress.setProgress(value);
            this.secondaryProgress.setVisibility(View.GONE);
        } else {
            this.downloadProgress.setVisibility(View.GONE);
            this.secondaryProgress.setProgress(value);
            this.secondaryProgress.setVisibility(View.VISIBLE);
        }
    }

    /** 从本地缓存加载图标，并按屏幕密度缩放 */
    public final Drawable loadIcon(int paramInt, String iconUrl) {
        BitmapDrawable drawable = null;
        // No cache file for this id and URL means no icon.
        File localIcon = CacheManager.getCacheFile(paramInt, iconUrl);
        if (localIcon == null || localIcon == null) {
            return null;
        }

        // The bitmap cache is keyed by file path, so each icon file is decoded once while it stays
        // cached.
        Bitmap bitmap = BitmapCache.getInstance(context).getBitmap(localIcon.getPath());
        // Decodes only on a cache miss when the file exists as a regular file; a miss with no such
        // file returns null.
        if (bitmap == null && localIcon.exists() && localIcon.isFile()) {
            if (localIcon == null || !localIcon.exists() || localIcon.isDirectory()) {
                bitmap = null;
            } else {
                bitmap = BitmapFactory.decodeFile(localIcon.getPath());
                BitmapCache.getInstance(context).putBitmap(localIcon.getPath(), bitmap);
            }
        } else if (bitmap == null) {
            return null;
        }

        if (bitmap != null) {
            DisplayMetrics localDisplayMetrics = new DisplayMetrics();
            WindowManager localWindowManager = (WindowManager) context.getSystemService("window");
            localWindowManager.getDefaultDisplay().getMetrics(localDisplayMetrics);
            // Target density is densityDpi squared over 240; at 240 dpi it is 240, at 320 dpi it
            // is 426 (320 × 320 / 240, truncated), at 160 dpi it is 106.
            int targetDensity = (int) (1.0F * localDisplayMetrics.densityDpi / 240.0F * localDisplayMetrics.densityDpi);
            drawable = new BitmapDrawable(bitmap);
            drawable.setTargetDensity(targetDensity);
        }
        return drawable;
    }

    /**
     * Decides the button label and which footer row shows; installed beats downloaded, and only
     * when neither holds is the download list consulted.
     */
    public final void refreshState() {
        if (ToastUtil.isAppInstalled(context, gameInfo.packageName)) {
            this.statusText.setText("开始游戏");
            this.installIcon.setVisibility(View.GONE);
            this.actionLayout.setVisibility(View.VISIBLE);
            this.progressLayout.setVisibility(View.GONE);

        } else if (CacheManager.isApkFile(CacheManager.getApkFile(gameInfo, gameInfo.downloadUrl))) {
            this.statusText.setText("点击安装");
            this.installIcon.setVisibility(View.GONE);
            this.actionLayout.setVisibility(View.VISIBLE);
            this.progressLayout.setVisibility(View.GONE);
        } else {
            // The label stays free download unless case 4 below finds the APK after all.
            this.statusText.setText("免费下载");

            // With no job for this game in the list, the label is the only change and the rows
            // stay as they are.
            Iterator iter = taskList.iterator();

            while (iter.hasNext()) {
                DownloadJob task = (DownloadJob) iter.next();
                // Jobs are matched by the game id set in startDownload.
                if (task.getId() == this.gameInfo.id) {
                    // Listens to the matching job and adopts it as currentTask so the main button
                    // acts on it.
                    task.addListener(this);
                    currentTask = task;
                    // States 0 to 2 show the progress row with the main bar; 3 and 5 show the
                    // action row and set the second bar; 4 shows the install label if the APK is
                    // valid; 6 and any other value just show the action row.
                    switch (task.getState()) {
                        case 0:
                        case 1:
                        case 2: {
                            this.actionLayout.setVisibility(View.GONE);
                            this.progressLayout.setVisibility(View.VISIBLE);
                            this.updateProgress(true, task.getProgress());
                            break;
                        }

                        case 3:
                        case 5: {
                            this.actionLayout.setVisibility(View.VISIBLE);
                            this.progressLayout.setVisibility(View.GONE);
                            this.updateProgress(false, task.getProgress());
                            break;
                        }
                        case 4: {
                            this.actionLayout.setVisibility(View.VISIBLE);
                            this.progressLayout.setVisibility(View.GONE);
                            // A job in state 4 counts as installable only if the APK file on disk
                            // passes the check.
                            if (CacheManager.isApkFile(CacheManager.getApkFile(gameInfo, gameInfo.downloadUrl))) {
                                this.statusText.setText("点击安装");
                                this.installIcon.setVisibility(View.INVISIBLE);
                            }
                            break;
                        }
                        case 6: {
                            this.actionLayout.setVisibility(View.VISIBLE);
                            this.progressLayout.setVisibility(View.GONE);
                            break;
                        }
                        default: {
                            this.actionLayout.setVisibility(View.VISIBLE);
                            this.progressLayout.setVisibility(View.GONE);
                        }
                    }

                    // Scanning goes on after a match, so every matching job gets this listener and
                    // the last one becomes currentTask.
                    continue;
                }
            }
        }
    }

    /** Stops listening to the game's download jobs, once the page is closed. */
    public final void release() {
        Iterator iter = taskList.iterator();
        while (iter.hasNext()) {
            ((DownloadJob) iter.next()).removeListener(this);
        }
        // currentTask is detached on its own as well, since startDownload can set it to a job
        // created after taskList was read.
        if (currentTask != null) {
            currentTask.removeListener(this);
        }
        // A null token removes every pending message and callback, so no update reaches this view
        // after release.
        handler.removeCallbacksAndMessages(null);
    }

    public final void setClickListener(View.OnClickListener clickListener) {
        this.extraClickListener = clickListener;
    }

    /**
     * Hooks screenshots into the gallery; with more than two items and screenshot type 1 it opens
     * on the third item, for example index 2 of 5.
     */
    public final void setAdapter(BaseAdapter adapter) {
        this.screenshotGallery.setAdapter(adapter);

        if (adapter.getCount() > 2 && this.gameDetail.screenshotType == 1) {
            this.screenshotGallery.setSelection(2);
        }
    }

    /**
     * 任务更新事件，交给 handler 在主线程处理。
     * 
     * @param task
     *            任务
     */
    @Override
    public final void onTaskUpdate(DownloadJob task) {
        // Only the job is passed on; the handler reads its state and progress itself.
        handler.obtainMessage(2, task).sendToTarget();
    }

    /**
     * 任务状态变更事件，交给 handler 在主线程处理。
     * 
     * @param task
     *            任务
     */
    @Override
    public final void onTaskStatus(DownloadJob task, int oldStatus) {
        // oldStatus is dropped; the message carries only the job.
        handler.obtainMessage(1, task).sendToTarget();
    }

    public final void refreshScreenshots() {

        // The gallery's adapter must be an ImageAdapter when one is set, since it is cast without
        // a check.
        if (this.screenshotGallery != null && this.screenshotGallery.getAdapter() != null) {
            ((ImageAdapter) this.screenshotGallery.getAdapter()).refresh();
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case 15:
                if (this.extraClickListener != null) {
                    this.extraClickListener.onClick(v);
                }
                break;

            // No break: a tap on the description text runs the same fold toggle as the arrow.
            case 16:
                System.out.println("16");
            case 17: {
                System.out.println("17");

                // A missing or empty tag leaves the description as it is.
                String tag = (String) this.descriptionView.getTag();

                if (!StringUtil.isEmpty(tag)) {
                    if ("less".equals(tag)) {
                        this.descriptionView.setTag("more");
                        // Integer.MAX_VALUE lifts the line cap so the full text shows.
                        this.descriptionView.setMaxLines(Integer.MAX_VALUE);
                        expandButton.setBackgroundDrawable(ResourceLoader.loadDrawable(this.context,
                                "drararo_res/jiantou_less.png"));
                    } else if ("more".equals(tag)) {
                        this.descriptionView.setTag("less");
                        this.descriptionView.setMaxLines(4);
                        expandButton.setBackgroundDrawable(ResourceLoader.loadDrawable(this.context,
                                "drararo_res/jiantou_more.png"));
                    }
                }

                break;
            }
                
            case 30:
                ToastUtil.showToast(this.context, "感谢您对【" + this.gameInfo.name + "】支持！");
                break;
                
            // Sends the game name and download URL as plain text through the system chooser.
            case 31:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "HI，我正在玩" + this.gameInfo.name + "，强烈推荐你也一起来玩哦！高品质游戏尽在星河游戏坊!" + this.gameInfo.downloadUrl);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "标题");
                shareIntent.setType("text/*");
                context.startActivity(Intent.createChooser(shareIntent, "分享"));
                break;

            case 50: {
                // 已安装则启动，已下载则安装，否则开始或继续下载
                if (this.gameInfo != null && ToastUtil.isAppInstalled(this.context, this.gameInfo.packageName)) {
                    ToastUtil.launchApp(this.context, this.gameInfo.packageName);
                } else if (CacheManager.isApkFile(CacheManager.getApkFile(this.gameInfo, this.gameInfo.downloadUrl))) {
                    ToastUtil.installApk(context, CacheManager.getApkFile(this.gameInfo, this.gameInfo.downloadUrl));
                } else {
                    this.actionLayout.setVisibility(View.GONE);
                    this.progressLayout.setVisibility(View.VISIBLE);

                    // With no known job a new download starts and the bar is shown empty at 0.
                    if (currentTask == null) {
                        this.startDownload(this.gameInfo);
                        updateProgress(true, 0);
                    } else {
                        // Only states 3 to 6 act here; in states 0 to 2 the click just swaps the
                        // rows above.
                        switch (currentTask.getState()) {
                            case 3:
                            case 5: {
                                // States 3 and 5 restart the same job and show its saved progress
                                // in the main bar.
                                currentTask.restart2();
                                this.updateProgress(true, currentTask.getProgress());
                                break;
                            }

                            // State 4 installs when the APK file is valid; otherwise a new
                            // download starts, and since startDownload replaces currentTask the
                            // progress shown is that of the new job.
                            case 4: {
                                if (CacheManager.isApkFile(CacheManager.getApkFile(this.gameInfo, this.gameInfo.downloadUrl))) {
                                    this.statusText.setText("点击安装");
                                    this.installIcon.setVisibility(View.GONE);
                                    ToastUtil
                                    .installApk(context, CacheManager.getApkFile(this.gameInfo, this.gameInfo.downloadUrl));
                                } else {
                                    this.startDownload(this.gameInfo);
                                    this.updateProgress(true, currentTask.getProgress());
                                }
                                break;
                            }

                            // State 6 starts a new job through startDownload, which becomes
                            // currentTask.
                            case 6: {
                                this.startDownload(this.gameInfo);
                                this.updateProgress(true, currentTask.getProgress());
                                break;
                            }
                        }
                    }
                }
                break;
            }

            // Id 52 asks for confirmation before deleting the download; ConfirmListener and
            // CancelListener are given this view to act on the answer.
            case 52: {
                new AlertDialog.Builder(context).setTitle("提示")
                        .setMessage("您确定删除该下载？").setPositiveButton("确定", new ConfirmListener(this))
                        .setNegativeButton("取消", new CancelListener(this)).create().show();

                break;
            }
        }
    }
}
