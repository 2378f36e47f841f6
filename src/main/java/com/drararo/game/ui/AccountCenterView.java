/*
 * Builds a two-tab account center: a header row with account and service tabs above a ViewPager
 * holding three pages. Page 0 is account management, page 1 is customer service, and page 2 is a
 * server list that has no tab. Tab clicks (TabClickListener) and page changes (PageChangeHandler)
 * both route through loadTabContent, which starts ServerListLoader the first time page 2 is
 * requested. Menu rows on pages 0 and 1 carry numeric view ids and report clicks through this
 * view's onClick to the one listener given to setClickListener. The order of the pages list must
 * match the indices used by the tabs, by startMode and by loadTabContent.
 */
package com.drararo.game.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drararo.game.sdk.DrararoAppService;
import com.drararo.game.util.DensityUtil;
import com.drararo.game.util.ResourceLoader;
import com.drararo.game.util.StringUtil;
import com.drararo.game.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public final class AccountCenterView extends LinearLayout implements View.OnClickListener {
    public Context           context;
    /**
     * Receives every menu-row click that onClick forwards; it is null until setClickListener is
     * called, and clicks are dropped while it is null.
     */
    private View.OnClickListener externalClickListener;         // 外部设置的按钮点击监听器

    public ViewPager         viewPager;                         // 标签页容器
    public TextView          accountTab;                       // 标签: 帐号管理
    public TextView          serviceTab;                       // 标签: 游戏客服
    LinearLayout      tabBar;                            // 渐变背景栏

    /**
     * Page views in pager order: index 0 is the account page, 1 the service page, 2 the server
     * list page; TabPagerAdapter reads from this same list.
     */
    public List pages;                               // 页面列表
    /**
     * Holds only two entries, for pages 0 and 1, so no tab exists for index 2 and a loop over this
     * list never highlights one for the server list.
     */
    public List tabViews;                            // 标签列表

    /**
     * Index of the shown page; it is set from startMode in the constructor and updated by
     * PageChangeHandler on each page change.
     */
    public int    currentPage;                   // 当前选择的页
    public PagerAdapter pagerAdapter;              // 标签页适配器

    /**
     * Kept as fields so refreshBindButtons can toggle their visibility after the account's phone
     * state changes.
     */
    private LinearLayout     bindPhoneItem;                // 手机绑定菜单项
    private LinearLayout     changeBindItem;               // 更换绑定菜单项
    private LinearLayout     unbindPhoneItem;              // 解除绑定菜单项

    LoadingView loadingView;                 // 加载页
    ListView         serverList;                  // 游戏列表

    /**
     * Values other than 1, 2 or 3 leave currentPage at its default 0, the account page.
     */
    private int              startMode;                    // 视图显示模式（1: 游戏列表页 2: 游戏客服页 3: 帐号管理页）

    /**
     * Set when the first load starts and never cleared, so later visits to page 2 do not refetch;
     * retries go through RetryClickListener instead.
     */
    private boolean          serversRequested = false;     // 是否已经请求过服务器列表

    /**
     * Builds the views in a fixed order: tab header, pager, pages, adapter, and finally the start
     * page; pages must be filled before TabPagerAdapter is created because the adapter reads its
     * size.
     */
    public AccountCenterView(Context context, int startMode) {
        super(context);
        this.context = context;
        this.startMode = startMode;
        setOrientation(VERTICAL);

        // 创建选项卡按钮部分
        LinearLayout tabBarArea = new LinearLayout(this.context);
        tabBarArea.setOrientation(VERTICAL);
        tabBarArea.setGravity(Gravity.LEFT);
        addView(tabBarArea, new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout tabRow = new LinearLayout(this.context);
        tabRow.setOrientation(HORIZONTAL);
        tabRow.setGravity(Gravity.LEFT);
        LayoutParams param = new LayoutParams(
                LayoutParams.FILL_PARENT, DensityUtil.dip2px(this.context, 40));
        // Thin blue rule above the tab row; setMaxHeight(1) caps this empty TextView at one pixel.
        TextView topSep = new TextView(this.context);
        topSep.setMaxHeight(1);
        topSep.setBackgroundColor(0xff007aff);
        tabBarArea.addView(topSep);
        tabBarArea.addView(tabRow, param);

        // 添加两个 tab 按钮
        accountTab = createTabView("帐号管理");

        // Equal weights split the row width evenly between the two tabs.
        param = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        param.weight = 1;
        tabRow.addView(accountTab, param);

        serviceTab = createTabView("游戏客服");
        param = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        param.weight = 1;
        tabRow.addView(serviceTab, param);

        tabBar = new LinearLayout(this.context);
        tabBar.setOrientation(HORIZONTAL);
        tabBar.setGravity(Gravity.CENTER_HORIZONTAL);
        tabBar.setBackgroundDrawable(new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xfff6f6f6,
                0xffffffff }));

        ImageView recommend = new ImageView(this.context);
        recommend.setBackgroundDrawable(ResourceLoader.loadDrawable(this.context,
                "drararo_res/recommend.png"));

        param = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        param.topMargin = DensityUtil.dip2px(this.context, 10);
        param.leftMargin = DensityUtil.dip2px(this.context, 3);

        param = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        param.weight = 1;

        // 创建分隔条
        TextView separator = new TextView(this.context);
        separator.setMaxHeight(1);
        separator.setBackgroundColor(0xff007aff);
        tabBarArea.addView(separator);

        // 创建页面视图
        viewPager = new ViewPager(this.context);
        addView(viewPager);

        // 创建标签列表
        tabViews = new ArrayList();
        // Tab order must match the indices 0 and 1 given to the TabClickListener instances below.
        tabViews.add(accountTab);
        tabViews.add(serviceTab);

        pages = new ArrayList();
        // Insertion order defines the page indices: account 0, service 1, server list 2.
        pages.add(createAccountCenterPage());
        pages.add(createServicePage());
        pages.add(createServerListPage());

        // 创建适配器
        pagerAdapter = new TabPagerAdapter(this, pages);
        viewPager.setAdapter(pagerAdapter);
        // //////////////////////////控制开始视图内容/////////////
        accountTab.setOnClickListener(new TabClickListener(this, 0));
        serviceTab.setOnClickListener(new TabClickListener(this, 1));

        viewPager.setOnPageChangeListener(new PageChangeHandler(this));
        // Maps startMode to a page index: 1 → 2, 2 → 1, 3 → 0.
        if (this.startMode == 1) {
            currentPage = 2;
        }
        if (this.startMode == 2) {
            currentPage = 1;
        }
        if (this.startMode == 3) {
            currentPage = 0;
        }
        // The tab highlight below is applied by hand, using the same white-on-blue look
        // PageChangeHandler gives a selected tab; for startMode 1, currentPage is 2, the check 2 <
        // 2 fails, and both tabs keep their plain style.
        viewPager.setCurrentItem(currentPage);

        // 游戏列表页没有对应的标签按钮
        if (currentPage < tabViews.size()) {
            ((TextView) tabViews.get(currentPage)).setTextColor(0xffffffff);
            ((TextView) tabViews.get(currentPage))
                    .setBackgroundDrawable(new GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                                    0xff007aff, 0xff007aff }));
        }
    }

    /**
     * Stacks four rows in a vertical column inside a ScrollView, then sets which bind rows are
     * visible. The single firstLP object is passed to every addView call, so all rows share it and
     * changing its margins would move all of them.
     */
    private ScrollView createAccountCenterPage() {
        // 创建ScrollView页面
        ScrollView accountPage = new ScrollView(this.context);
        accountPage.setBackgroundColor(0xe9e9e9);

        // 创建内容
        LinearLayout content = new LinearLayout(this.context);

        // 创建菜单项
        LayoutParams firstLP = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        firstLP.bottomMargin = DensityUtil.dip2px(this.context, 5);
        firstLP.topMargin = DensityUtil.dip2px(this.context, 5);
        firstLP.rightMargin = DensityUtil.dip2px(this.context, 12);
        firstLP.leftMargin = DensityUtil.dip2px(this.context, 12);
        firstLP.weight = 1;

        LinearLayout accountPageContent = new LinearLayout(this.context);
        accountPageContent.setOrientation(VERTICAL);
        // Row ids 1 to 4 identify change password, bind phone, change binding and unbind phone to
        // the external click listener.
        View item = createMenuItem("修改密码", "chargebackgrd.9.png",
                1);
        accountPageContent.addView(item, firstLP);

        // 绑定手机
        bindPhoneItem = (LinearLayout) createMenuItem("绑定手机",
                "chargebackgrd.9.png",
                2);
        accountPageContent.addView(bindPhoneItem, firstLP);

        // 换绑手机
        changeBindItem = (LinearLayout) createMenuItem("更换绑定手机",
                "chargebackgrd.9.png", 3);
        accountPageContent.addView(changeBindItem, firstLP);

        // 解绑手机
        unbindPhoneItem = (LinearLayout) createMenuItem("解除手机绑定",
                "chargebackgrd.9.png", 4);
        accountPageContent.addView(unbindPhoneItem, firstLP);

        // Must run after the bind rows are assigned, because it returns early while bindPhoneItem
        // or changeBindItem is still null.
        refreshBindButtons();
        content.addView(accountPageContent, firstLP);

        accountPage.addView(content);
        return accountPage;
    }

    /**
     * Builds the service page the same way as the account page, with five rows sharing the layout
     * object p and wider side margins of 25 dp.
     */
    private ScrollView createServicePage() {
        ScrollView servicePage = new ScrollView(this.context);


        // 创建内容
        LinearLayout content = new LinearLayout(this.context);
        // 创建菜单项
        LayoutParams firstLP = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        firstLP.topMargin = DensityUtil.dip2px(this.context, 5);

        LayoutParams p = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        p.bottomMargin = DensityUtil.dip2px(this.context, 5);
        p.topMargin = DensityUtil.dip2px(this.context, 5);
        p.rightMargin = DensityUtil.dip2px(this.context, 25);
        p.leftMargin = DensityUtil.dip2px(this.context, 25);
        p.weight = 1;

        LinearLayout servicePageContent= new LinearLayout(this.context);
        servicePageContent.setOrientation(VERTICAL);
        // The ids here are 11, 5, 9, 7 and 8, for online support, contact us, official site, forum
        // and guides; they differ from the account page ids 1 to 4, so the one shared listener can
        // tell any row apart by getId().
        servicePageContent
                .addView(
                        createMenuItem("在线客服", "chargebackgrd.9.png",
                                11), p);
        servicePageContent.addView(createMenuItem(
                "联系我们",
                "chargebackgrd.9.png",
                5), p);
        servicePageContent.addView(createMenuItem(
                "游戏官网",
                "chargebackgrd.9.png",
                9), p);
        servicePageContent.addView(createMenuItem(
                "游戏论坛",
                "chargebackgrd.9.png",
                7), p);
        servicePageContent.addView(createMenuItem(
                "游戏攻略",
                "chargebackgrd.9.png",
                8), p);
        content.addView(servicePageContent, firstLP);
        servicePage.addView(content);
        return servicePage;
    }

    /**
     * Places a loading view and an empty list side by side at full size in a horizontal
     * LinearLayout; the list only gets room once ServerListLoader hides the loading view after a
     * successful fetch.
     */
    private LinearLayout createServerListPage() {
        LinearLayout serverListPage = new LinearLayout(this.context);

        loadingView = new LoadingView(context);
        // Shown from the start, because the fetch itself waits until page 2 is first requested
        // through loadTabContent.
        loadingView.showLoading();
        serverListPage.addView(loadingView, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);

        serverList = new ListView(this.context);
        serverList.setFadingEdgeLength(0);
        serverList.setDivider(ResourceLoader.loadDrawable(this.context,
                "listview_divide.9.png"));
        serverList.setDividerHeight(DensityUtil.dip2px(this.context, 1));
        serverList.setBackgroundDrawable(null);
        GradientDrawable bgColors = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xff15a6ef,
                0xff48b8f2, 0xff6bc7f8 });
        // The gradient is used as the list selector, the highlight drawn behind a pressed or
        // focused row.
        serverList.setSelector(bgColors);
        serverListPage.addView(serverList, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        return serverListPage;
    }

    // 创建左边文字、右边箭头的菜单项
    private View createMenuItem(String itemText, String bgUrl, int id) {
        LayoutParams params = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        LinearLayout menuItem = new LinearLayout(this.context);
        menuItem.setOnClickListener(this);

        menuItem.setOrientation(LinearLayout.HORIZONTAL);
        menuItem.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout mainContent = new LinearLayout(context);
        mainContent.setGravity(Gravity.CENTER_VERTICAL);

        TextView tvContent = new TextView(this.context);
        tvContent.setText(itemText);

        tvContent.setSingleLine(true);

        menuItem.setId(id);

        tvContent.setTextColor(0xff4e4d4d);
        tvContent.setTextSize(18);
        tvContent.setGravity(Gravity.CENTER_VERTICAL);
        tvContent.setPadding(DensityUtil.dip2px(context, 5),
                DensityUtil.dip2px(context, 5), 0, DensityUtil.dip2px(context, 5));
        menuItem.setBackgroundDrawable(ToastUtil.getDrawable(this.context,
                "chargebackgrdpre.9.png", bgUrl));
        // Weight 1 gives the text area all the width the arrow leaves free, which pushes the arrow
        // to the right edge.
        params.weight = 1;
        menuItem.addView(mainContent, params);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtil.dip2px(this.context, 20);

        mainContent.addView(tvContent, params);

        ImageView rightJT = new ImageView(this.context);
        rightJT.setBackgroundDrawable(ResourceLoader
                .loadDrawable(this.context, "drararo_res/right_jt.png"));
        params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.rightMargin = DensityUtil.dip2px(this.context, 5);

        menuItem.addView(rightJT, params);

        return menuItem;
    }

    // 创建标签按钮
    private TextView createTabView(String text) {
        TextView tab = new TextView(this.context);
        tab.setText(text);
        tab.setTextSize(16);
        tab.setTextColor(0xff0074bd);
        tab.setBackgroundDrawable(new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                        0xfff6f6f6, 0xffffffff }));
        tab.setGravity(Gravity.CENTER);
        return tab;
    }

    /**
     * 根据绑定情况显示相应按钮.
     */
    public final void refreshBindButtons() {
        // Lets the method be called before the account page has built the rows, in which case it
        // does nothing.
        if (bindPhoneItem == null || changeBindItem == null) {
            return;
        }

        // No account or an empty phone means nothing is bound, so only the bind row shows;
        // otherwise the change and unbind rows show and the bind row is hidden.
        if (DrararoAppService.currentAccount == null
                || StringUtil.isEmpty(DrararoAppService.currentAccount.phone)) {
            bindPhoneItem.setVisibility(VISIBLE);
            changeBindItem.setVisibility(GONE);
            unbindPhoneItem.setVisibility(GONE);
        } else {
            bindPhoneItem.setVisibility(GONE);
            changeBindItem.setVisibility(VISIBLE);
            unbindPhoneItem.setVisibility(VISIBLE);
        }
    }

    /**
     * Called from both TabClickListener and PageChangeHandler. Only index 2 does any work, and
     * serversRequested lets just the first such call show the loading view and start
     * ServerListLoader.
     */
    public final void loadTabContent(int tabIndex) {
        switch (tabIndex) {
            case 2:
                if (!serversRequested) {
                    serversRequested = true;
                    loadingView.showLoading();
                    new ServerListLoader(this).execute();
                }
                break;
        }
    }

    /**
     * Replaces any earlier listener; passing null stops menu clicks from being forwarded.
     */
    public final void setClickListener(View.OnClickListener l) {
        externalClickListener = l;
    }

    /**
     * 设置游戏列表项点击事件.
     * 
     * @param listener
     *            游戏列表项点击事件.
     */
    public final void setOnServerItemClickListener(
            AdapterView.OnItemClickListener listener) {
        // serverList exists from construction onward, so this listener can be set before the list
        // has any data.
        serverList.setOnItemClickListener(listener);
    }

    /**
     * 获取服务器列表数据Adapter对象.
     * 
     * @return 服务器列表数据Adapter对象.
     */
    public final BaseAdapter getServerAdapter() {
        // Returns null until ServerListLoader has set an adapter, because the ListView has none
        // before then.
        if (serverList != null) {
            return (BaseAdapter) serverList.getAdapter();
        } else {
            return null;
        }
    }

    @Override
    public final void onClick(View v) {

        // Only menu rows register this view as their listener, so v is a row whose id tells which
        // one was tapped.
        if (externalClickListener != null) {
            externalClickListener.onClick(v);
        }
    }
}
