/*
 * Gathers the app's fixed configuration into one static holder: endpoint address strings, three
 * package names, a resource-id table and two allow-lists that act as runtime gates. Loading the
 * class fills classValid with the names of the app's classes and fills lookup so each Stat ordinal
 * maps back to its constant. initOthers must run before isConnectToConnection, because only
 * initOthers fills connectionValid; until then that set is empty and every URL fails the check. A
 * failed class or URL check goes through throwException, which ends the process. Separately,
 * getEventDispatch turns a KeyEvent into a SelectEnum direction, action or color.
 */
package com.brabevik.connecttotvlauncher;

import android.view.KeyEvent;

import com.brabevik.connecttotvlauncher.connection.AddRequestChannels;
import com.brabevik.connecttotvlauncher.connection.ApiClient;
import com.brabevik.connecttotvlauncher.connection.ComparatorObject;
import com.brabevik.connecttotvlauncher.connection.Connection;
import com.brabevik.connecttotvlauncher.connection.ConnectionChangeDate;
import com.brabevik.connecttotvlauncher.connection.ConnectionConfig;
import com.brabevik.connecttotvlauncher.connection.ConnectionExistUpdeat;
import com.brabevik.connecttotvlauncher.connection.ConnectionGuide;
import com.brabevik.connecttotvlauncher.connection.ConnectionOK;
import com.brabevik.connecttotvlauncher.connection.ConnectionSearch;
import com.brabevik.connecttotvlauncher.connection.Constant;
import com.brabevik.connecttotvlauncher.connection.LoginConnection;
import com.brabevik.connecttotvlauncher.connection.PackageConnection;
import com.brabevik.connecttotvlauncher.connection.StateConnection;
import com.brabevik.connecttotvlauncher.connection.ThreadUtils;
import com.brabevik.connecttotvlauncher.connection.Varyabl;
import com.brabevik.connecttotvlauncher.connection.objects.Accounts;
import com.brabevik.connecttotvlauncher.connection.objects.AddApp;
import com.brabevik.connecttotvlauncher.connection.objects.CategoriesObject;
import com.brabevik.connecttotvlauncher.connection.objects.Channel;
import com.brabevik.connecttotvlauncher.connection.objects.ConnectionInfo;
import com.brabevik.connecttotvlauncher.connection.objects.CustomPreferences;
import com.brabevik.connecttotvlauncher.connection.objects.DayObject;
import com.brabevik.connecttotvlauncher.connection.objects.ExsitingDate;
import com.brabevik.connecttotvlauncher.connection.objects.LanguagesObject;
import com.brabevik.connecttotvlauncher.connection.objects.OnDemandFilterItem;
import com.brabevik.connecttotvlauncher.connection.objects.ResponseObj;
import com.brabevik.connecttotvlauncher.connection.objects.Schedule;
import com.brabevik.connecttotvlauncher.connection.objects.SendObject;
import com.brabevik.connecttotvlauncher.connection.objects.TimeZones;
import com.brabevik.connecttotvlauncher.connection.objects.packageobjects.AgeItem;
import com.brabevik.connecttotvlauncher.connection.objects.packageobjects.BuyChannelItem;
import com.brabevik.connecttotvlauncher.connection.objects.packageobjects.BuyPackageItem;
import com.brabevik.connecttotvlauncher.connection.objects.packageobjects.OnDemandItem;
import com.brabevik.connecttotvlauncher.connection.objects.packageobjects.RecordingsItem;
import com.brabevik.connecttotvlauncher.connection.objects.packageobjects.RecordingsResultItem;
import com.brabevik.connecttotvlauncher.connection.objects.response.RecordingsResponse;
import com.brabevik.connecttotvlauncher.connection.objects.response.RequestsResponse;
import com.brabevik.connecttotvlauncher.connection.utils.ByteStreams;
import com.brabevik.connecttotvlauncher.lokossnippety.core.Snippety;
import com.brabevik.connecttotvlauncher.lokossnippety.core.Truss;
import com.brabevik.connecttotvlauncher.lokossnippety.span.CenteredImageSpan;
import com.brabevik.connecttotvlauncher.lokossnippety.span.HorizontalLineSpan;
import com.brabevik.connecttotvlauncher.lokossnippety.span.MultiColorSpan;
import com.brabevik.connecttotvlauncher.lokossnippety.span.RoundedBackgroundSpan;
import com.brabevik.connecttotvlauncher.lokossnippety.span.TextIndentSpan;
import com.brabevik.connecttotvlauncher.lokossnippety.span.TextTypefaceSpan;
import com.brabevik.connecttotvlauncher.lokossnippety.widget.LineDrawable;
import com.brabevik.connecttotvlauncher.mediaview.listener.MediaControlAnimationListner;
import com.brabevik.connecttotvlauncher.mediaview.objects.PlayInfo;
import com.brabevik.connecttotvlauncher.mediaview.utils.MediaControllState;
import com.brabevik.connecttotvlauncher.mediaview.utils.TimeParser;
import com.brabevik.connecttotvlauncher.mediaview.utils.VideoUriParser;
import com.brabevik.connecttotvlauncher.mediaview.widget.DispatchMediaControll;
import com.brabevik.connecttotvlauncher.mediaview.widget.HoverImageView;
import com.brabevik.connecttotvlauncher.mediaview.widget.MainVideoPlayer;
import com.brabevik.connecttotvlauncher.mediaview.widget.PlayeView;
import com.brabevik.connecttotvlauncher.mediaview.widget.VideoViewCustom;
import com.brabevik.connecttotvlauncher.phonnumberpicker.Country;
import com.brabevik.connecttotvlauncher.phonnumberpicker.CountryListAdapter;
import com.brabevik.connecttotvlauncher.phonnumberpicker.CountryPicker;
import com.brabevik.connecttotvlauncher.speedtest.GetSpeedTestHostsHandler;
import com.brabevik.connecttotvlauncher.speedtest.SpeedTestLayout;
import com.brabevik.connecttotvlauncher.speedtest.test.HandlerUpload;
import com.brabevik.connecttotvlauncher.speedtest.test.HttpDownloadTest;
import com.brabevik.connecttotvlauncher.speedtest.test.HttpUploadTest;
import com.brabevik.connecttotvlauncher.speedtest.test.PingTest;
import com.brabevik.connecttotvlauncher.tableadapter.ItemAdapter;
import com.brabevik.connecttotvlauncher.tableadapter.Listener.GravitySnapHelper;
import com.brabevik.connecttotvlauncher.tableadapter.Listener.OnScrollListener;
import com.brabevik.connecttotvlauncher.tableadapter.Listener.RecyclerViewItemTouch;
import com.brabevik.connecttotvlauncher.tableadapter.Listener.SpeedyLinearLayoutManager;
import com.brabevik.connecttotvlauncher.tableadapter.MainAdapter;
import com.brabevik.connecttotvlauncher.tableadapter.Object.DisplayeRectangle;
import com.brabevik.connecttotvlauncher.tableadapter.Object.HolderObject;
import com.brabevik.connecttotvlauncher.tableadapter.Object.ObservableView;
import com.brabevik.connecttotvlauncher.tableadapter.Object.SearchSelect;
import com.brabevik.connecttotvlauncher.tableadapter.Object.SelectViewTag;
import com.brabevik.connecttotvlauncher.tableadapter.Object.ViewTag;
import com.brabevik.connecttotvlauncher.tableadapter.config.TableConfig;
import com.brabevik.connecttotvlauncher.tableadapter.widget.DispatchRecyclerView;
import com.brabevik.connecttotvlauncher.tableadapter.widget.SearchSelectView;
import com.brabevik.connecttotvlauncher.tableadapter.widget.SelectView;
import com.brabevik.connecttotvlauncher.tableadapter.widget.TableLayout;
import com.brabevik.connecttotvlauncher.tv.AppApplication;
import com.brabevik.connecttotvlauncher.tv.Listeners.AnimatorListeners;
import com.brabevik.connecttotvlauncher.tv.Listeners.CenterSmoothScroller;
import com.brabevik.connecttotvlauncher.tv.Listeners.OnClickWitdthTouch;
import com.brabevik.connecttotvlauncher.tv.Listeners.OnSwipeTouchListener;
import com.brabevik.connecttotvlauncher.tv.Listeners.OnVideoSwipeListener;
import com.brabevik.connecttotvlauncher.tv.Listeners.OnViewSwipeListener;
import com.brabevik.connecttotvlauncher.tv.Listeners.TextWatcherChange;
import com.brabevik.connecttotvlauncher.tv.Listeners.WaitTimer;
import com.brabevik.connecttotvlauncher.tv.ProviderInstallerActivity;
import com.brabevik.connecttotvlauncher.tv.Update.DownloadConnectToService;
import com.brabevik.connecttotvlauncher.tv.Update.TVDownloadManager;
import com.brabevik.connecttotvlauncher.tv.activity.SleepModeActivity;
import com.brabevik.connecttotvlauncher.tv.adapters.AcountAdapter;
import com.brabevik.connecttotvlauncher.tv.adapters.Apps;
import com.brabevik.connecttotvlauncher.tv.adapters.GuideMenuAdapter;
import com.brabevik.connecttotvlauncher.tv.adapters.OnDemandFiltersAdpater;
import com.brabevik.connecttotvlauncher.tv.adapters.PageNavigationAdapter;
import com.brabevik.connecttotvlauncher.tv.adapters.pager.PageAdapterCreator;
import com.brabevik.connecttotvlauncher.tv.adapters.pageritem.BuyChannels;
import com.brabevik.connecttotvlauncher.tv.adapters.pageritem.OnDemandAdapter;
import com.brabevik.connecttotvlauncher.tv.adapters.pageritem.RecordingAdapter;
import com.brabevik.connecttotvlauncher.tv.adapters.popup.AddRequestPopUpAdapter;
import com.brabevik.connecttotvlauncher.tv.adapters.search.SearchChannelAdapter;
import com.brabevik.connecttotvlauncher.tv.adapters.search.SearchScheduleAdapter;
import com.brabevik.connecttotvlauncher.tv.broadcast.ActionChangeBroadcast;
import com.brabevik.connecttotvlauncher.tv.broadcast.PackageChangeReceiver;
import com.brabevik.connecttotvlauncher.tv.controller.ApplicationsController;
import com.brabevik.connecttotvlauncher.tv.controller.FragmentModel;
import com.brabevik.connecttotvlauncher.tv.controller.GuideMenuController;
import com.brabevik.connecttotvlauncher.tv.controller.HelpController;
import com.brabevik.connecttotvlauncher.tv.controller.KeyboardController;
import com.brabevik.connecttotvlauncher.tv.controller.LoadAcount;
import com.brabevik.connecttotvlauncher.tv.controller.LoadGuide;
import com.brabevik.connecttotvlauncher.tv.controller.LocaleHelper;
import com.brabevik.connecttotvlauncher.tv.controller.LoginController;
import com.brabevik.connecttotvlauncher.tv.controller.PicassoLoad;
import com.brabevik.connecttotvlauncher.tv.controller.RealmMigrations;
import com.brabevik.connecttotvlauncher.tv.controller.TVBoxLayoutController;
import com.brabevik.connecttotvlauncher.tv.controller.TimeLineController;
import com.brabevik.connecttotvlauncher.tv.controller.Utility;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.AddReques;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.AllAppDevice;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.ApkVersionDialog;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.BeforePlayInfo;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.BuyChannel;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.ByReting;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.ChengeDate;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.DialogFilters;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.DownloadDialog;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.GuideRecord;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.InfoFull;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.LoadDialog;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.NoInternetDialog;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.OnDemandFilters;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.ParentalControl;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.PermissionInfo;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.SearchDialog;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.UnlockChanel;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.UnlockParentalMenu;
import com.brabevik.connecttotvlauncher.tv.fragments.AcountsPage;
import com.brabevik.connecttotvlauncher.tv.fragments.ChangeUserPasword;
import com.brabevik.connecttotvlauncher.tv.fragments.ChannelDisplaySetup;
import com.brabevik.connecttotvlauncher.tv.fragments.DeviceSerialNumberFragment;
import com.brabevik.connecttotvlauncher.tv.fragments.ForgotPassword;
import com.brabevik.connecttotvlauncher.tv.fragments.GuideFragment;
import com.brabevik.connecttotvlauncher.tv.fragments.HelpFragment;
import com.brabevik.connecttotvlauncher.tv.fragments.InfoTestFragment;
import com.brabevik.connecttotvlauncher.tv.fragments.MainManuFragment;
import com.brabevik.connecttotvlauncher.tv.fragments.MediaView;
import com.brabevik.connecttotvlauncher.tv.fragments.ParentalControlFragment;
import com.brabevik.connecttotvlauncher.tv.fragments.RemoteControllerSetup;
import com.brabevik.connecttotvlauncher.tv.fragments.ResetFragment;
import com.brabevik.connecttotvlauncher.tv.fragments.ScreenMode;
import com.brabevik.connecttotvlauncher.tv.fragments.SingInFragment;
import com.brabevik.connecttotvlauncher.tv.fragments.SleepModeTimeFragment;
import com.brabevik.connecttotvlauncher.tv.fragments.SpedTestFragment;
import com.brabevik.connecttotvlauncher.tv.fragments.SplashScreenFragment;
import com.brabevik.connecttotvlauncher.tv.fragments.TimeSystem;
import com.brabevik.connecttotvlauncher.tv.fragments.VerificationPage;
import com.brabevik.connecttotvlauncher.tv.fragments.dispatchfragments.LoginDispatch;
import com.brabevik.connecttotvlauncher.tv.fragments.dispatchfragments.LuncherAppsDispatch;
import com.brabevik.connecttotvlauncher.tv.fragments.dispatchfragments.LuncherHomeDispatch;
import com.brabevik.connecttotvlauncher.tv.fragments.tab.TabItemFragment;
import com.brabevik.connecttotvlauncher.tv.fragments.tab.TabPageFragment;
import com.brabevik.connecttotvlauncher.tv.itemdecoration.GridDividerDecoration;
import com.brabevik.connecttotvlauncher.tv.layoutmanager.CenterLayoutManager;
import com.brabevik.connecttotvlauncher.tv.objects.AppConfig;
import com.brabevik.connecttotvlauncher.tv.objects.FilterViewTag;
import com.brabevik.connecttotvlauncher.tv.objects.ObserverObject;
import com.brabevik.connecttotvlauncher.tv.objects.UserInfo;
import com.brabevik.connecttotvlauncher.tv.objects.VieweResources;
import com.brabevik.connecttotvlauncher.tv.popupdialog.AddRequestSelectPopUp;
import com.brabevik.connecttotvlauncher.tv.popupdialog.Calendar;
import com.brabevik.connecttotvlauncher.tv.popupdialog.LanguagesPopUp;
import com.brabevik.connecttotvlauncher.tv.popupdialog.SearchChanelPopup;
import com.brabevik.connecttotvlauncher.tv.popupdialog.TextMsg;
import com.brabevik.connecttotvlauncher.tv.smsverification.AppSignatureHashHelper;
import com.brabevik.connecttotvlauncher.tv.smsverification.SMSReceiver;
import com.brabevik.connecttotvlauncher.tv.smsverification.SmsParser;
import com.brabevik.connecttotvlauncher.tv.utils.ConvertingFileSize;
import com.brabevik.connecttotvlauncher.tv.utils.Device;
import com.brabevik.connecttotvlauncher.tv.utils.DrawableUtils;
import com.brabevik.connecttotvlauncher.tv.utils.EncryptionHandler;
import com.brabevik.connecttotvlauncher.tv.utils.FragmentUtils;
import com.brabevik.connecttotvlauncher.tv.utils.NumberPositionUtils;
import com.brabevik.connecttotvlauncher.tv.utils.PageUtils;
import com.brabevik.connecttotvlauncher.tv.utils.Permissions;
import com.brabevik.connecttotvlauncher.tv.utils.ResponsParser;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;
import com.brabevik.connecttotvlauncher.tv.utils.TextUtils;
import com.brabevik.connecttotvlauncher.tv.utils.TimeUtils;
import com.brabevik.connecttotvlauncher.tv.utils.UrlUtils;
import com.brabevik.connecttotvlauncher.tv.utils.ViewSelectedUtils;
import com.brabevik.connecttotvlauncher.tv.utils.ViewUtils;
import com.brabevik.connecttotvlauncher.tv.widget.AddAppLayout;
import com.brabevik.connecttotvlauncher.tv.widget.AddRequestItem;
import com.brabevik.connecttotvlauncher.tv.widget.CalendarView;
import com.brabevik.connecttotvlauncher.tv.widget.ChoseItemLayout;
import com.brabevik.connecttotvlauncher.tv.widget.CircleProgressBar;
import com.brabevik.connecttotvlauncher.tv.widget.DisableDispatchTabLayout;
import com.brabevik.connecttotvlauncher.tv.widget.DisableDispatchViewPager;
import com.brabevik.connecttotvlauncher.tv.widget.DrawableClickEditText;
import com.brabevik.connecttotvlauncher.tv.widget.GuideRightMenu;
import com.brabevik.connecttotvlauncher.tv.widget.HeightWrappingViewPager;
import com.brabevik.connecttotvlauncher.tv.widget.HelpItem;
import com.brabevik.connecttotvlauncher.tv.widget.HoverButton;
import com.brabevik.connecttotvlauncher.tv.widget.HoverEditText;
import com.brabevik.connecttotvlauncher.tv.widget.HoverMenuLayout;
import com.brabevik.connecttotvlauncher.tv.widget.HoverTextView;
import com.brabevik.connecttotvlauncher.tv.widget.InputChannalNumber;
import com.brabevik.connecttotvlauncher.tv.widget.JustifiedTextView;
import com.brabevik.connecttotvlauncher.tv.widget.KeyboardStateEditText;
import com.brabevik.connecttotvlauncher.tv.widget.LanguagePopUpLayout;
import com.brabevik.connecttotvlauncher.tv.widget.MeasureRVHeightClass;
import com.brabevik.connecttotvlauncher.tv.widget.MenuLayout;
import com.brabevik.connecttotvlauncher.tv.widget.MenuUserInfo;
import com.brabevik.connecttotvlauncher.tv.widget.MenuViewBack;
import com.brabevik.connecttotvlauncher.tv.widget.MenuViewLanguage;
import com.brabevik.connecttotvlauncher.tv.widget.PageNavigationController;
import com.brabevik.connecttotvlauncher.tv.widget.PageNavigationLayout;
import com.brabevik.connecttotvlauncher.tv.widget.ParentalControlLayout;
import com.brabevik.connecttotvlauncher.tv.widget.PopUpViewItem;
import com.brabevik.connecttotvlauncher.tv.widget.ScalableMenuView;
import com.brabevik.connecttotvlauncher.tv.widget.ScrollViewDIsableDispatch;
import com.brabevik.connecttotvlauncher.tv.widget.SearchBarGuideLayout;
import com.brabevik.connecttotvlauncher.tv.widget.SleepMode;
import com.brabevik.connecttotvlauncher.tv.widget.SleepServiceView;
import com.brabevik.connecttotvlauncher.tv.widget.TVBoxLayout;
import com.brabevik.connecttotvlauncher.tv.widget.TVBoxlayoutNumberPicker;
import com.brabevik.connecttotvlauncher.tv.widget.TabCentreRightMenu;
import com.brabevik.connecttotvlauncher.tv.widget.TimeScrollView;
import com.brabevik.connecttotvlauncher.tv.widget.TitleView;
import com.brabevik.connecttotvlauncher.tv.widget.ToastView;
import com.brabevik.connecttotvlauncher.tv.widget.holder.GuideItemHolder;
import com.brabevik.connecttotvlauncher.tv.widget.holder.GuideMainHolder;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Has no instance fields; all shared state sits in three private static collections. In the shown
 * code, those collections are written only by the static initializer and by confectionSecurity,
 * and are read by checkIsConnectToObject, isConnectToConnection and fromOrdinal.
 */
public final class ConnectToProcessor {


    /**
     * Prefix for channel-change requests. The query key ends the string, so callers append the
     * date value directly. Because isConnectToConnection tests for a substring, the matching
     * connectionValid entry accepts the built URL whatever date is appended.
     */
    public static final String CHANNEL_UBDEAT = "https://backend.example/channel-changes?channelUpdateDate=";
    /**
     * Full version-check request with its query already filled in. It contains the
     * cheickNewVersion path, so the apk-version entry in connectionValid accepts it.
     */
    public static final String API_URL = "https://backend.example/apk-version/?apkName=BrabeVikBox";
    /**
     * Configuration address on a separate host. None of the connectionValid entries is a substring
     * of it.
     */
    public static final String speedtest = "https://www.speedtest.net/speedtest-config.php";


    /**
     * Crash-log upload address. Its path is not among the connectionValid entries, and no shorter
     * entry is a substring of it.
     */
    public static final String errorUrl = "https://backend.example/crash-logs/add";
    /**
     * Both this and record_request_list end with a time-zone query key, so the zone value is
     * appended straight after the equals sign. Each has its own entry in connectionValid.
     */
    public static final String all_recordings = "https://backend.example/record-list?timezone=";
    public static final String record_request_list = "https://backend.example/record-request-list?timezone=";
    /**
     * Base for one record request; the id goes after the trailing slash. Since the check tests for
     * a substring, the shorter record-request entry already accepts this address. That same entry
     * also accepts the record-request-list and record-request-update addresses, with or without
     * their own entries.
     */
    public static final String recordingById = "https://backend.example/record-request/";
    /**
     * Search prefixes for recordings and record requests. The search value is appended after
     * searchBy= with no further processing here.
     */
    public static final String recordingSearch = "https://backend.example/record-search?searchBy=";
    public static final String recordRequestSearch = "https://backend.example/record-request-list?searchBy=";
    /**
     * Delete prefix; the record id is appended after recordId=. The connectionValid entry is the
     * same text, so any id passes.
     */
    public static final String record_delete = "https://backend.example/record-delete?recordId=";
    /**
     * The three on-demand list addresses carry no query and are used as they stand. Each has an
     * exact entry in connectionValid.
     */
    public static final String ondemand_popular = "https://backend.example/ondemand-popular";
    public static final String ondemand_recommended = "https://backend.example/ondemand-recommended";
    public static final String ondemand_new = "https://backend.example/ondemand-new";

    /**
     * The three search prefixes end in searchValue=, so the typed text is appended directly. The
     * channel-program one does not contain the channel-search text, so each needs its own
     * allow-list entry.
     */
    public static final String channelSearch = "https://backend.example/channel-search?searchValue=";
    public static final String channelProgramSearch = "https://backend.example/channel-program-search?searchValue=";
    public static final String programSearch = "https://backend.example/program-search?searchValue=";
    /**
     * On-demand search prefix; the searchBy value is appended.
     */
    public static final String OnDemondSearch = "https://backend.example/ondemand-search?searchBy=";
    /**
     * Shared prefix of every version-check address; API_URL begins with the same text, so one
     * allow-list entry covers both.
     */
    public static final String cheickNewVersion = "https://backend.example/apk-version/";
    /**
     * Guide-record address on the main path. GUIDE_RECORD below puts guide-record under the
     * dvr-repeating-request path, so this entry does not match that one; it relies on its own
     * entries.
     */
    public static final String recordURL = "https://backend.example/guide-record";

    /**
     * Favorite, unfavorite, block and unblock each have an exact entry in connectionValid. None of
     * the shorter ones is a substring of its un- partner, because the un- prefix sits between the
     * slash and the word.
     */
    public static final String favoritUrl = "https://backend.example/favorite";
    public static final String unfavoritUrl = "https://backend.example/unfavorite";
    public static final String blockUrl = "https://backend.example/block";
    public static final String unblockUrl = "https://backend.example/unblock";
    /**
     * Block-password check under user_rating_info. Besides its own entry, it also passes through
     * the user entry, because that text is a substring of every user_rating_info address.
     */
    public static final String retingsUnlock = "https://backend.example/user_rating_info/check-block-pwd";
    public static final String time_system = "https://backend.example/time-system";

    /**
     * The channels entry in connectionValid is also a substring of channelsList, so channelsList
     * would pass even without its own entry.
     */
    public static final String channels = "https://backend.example/channels";
    /**
     * The partition id is appended after partitionId=.
     */
    public static final String recordingChannels = "https://backend.example/all-channels?partitionId=";


    /**
     * Add and update addresses for record requests. The update address starts with the add
     * address, so the record-request entry already accepts both.
     */
    public static final String record_add_request = "https://backend.example/record-request";
    public static final String record_add_update = "https://backend.example/record-request-update";


    /**
     * The program-info, device-info and US rating-ages addresses are used as they stand.
     * device-info also has a serialNumber variant in getAccounts.
     */
    public static final String load_primaya_schedule = "https://backend.example/program-info";
    public static final String setVersion = "https://backend.example/device-info";
    public static final String rating_ages_us = "https://backend.example/rating-ages/US";


    /**
     * Base addresses of the three hosts that the public constants are built on: the main back end,
     * the login server and the stream-key server. None of the bare bases is itself in
     * connectionValid, and each is shorter than every entry, so a bare base fails
     * isConnectToConnection.
     */
    private static final String MAIN_CONNECTION = "https://backend.example/";
    private static final String MAIN_CONNECTION_OUT = "https://login-server.example/";
    private static final String MAIN_CONNECTION_OUT_TOKEN = "https://stream-keys.example/";


    /**
     * Store pages for the companion remote app on Android and iOS. Neither host appears in
     * connectionValid.
     */
    public static final String ConnectToRemoteUrlAndroid = "https://play.google.com/store/apps/details?id=com.example.remoteime";
    public static final String ConnectToRemoteUrlIos = "https://itunes.apple.com/am/app/remote-app/id0000000000?mt=8";


    /**
     * Status change on the main path. RECORD_STATUS_CHANGE below is the separate
     * dvr-repeating-request variant and is matched by different entries.
     */
    public static final String request_recording_status_change = "https://backend.example/request-status-change";
    /**
     * Under the substring rule, the dvr-repeating-request entry accepts GUIDE_RECORD,
     * RECORD_BY_ID, RECORD_REQUEST_LIST, RECORD_REQUEST_UPDATE and RECORD_STATUS_CHANGE. The
     * dvr-record entry accepts RECORDING_DELETE and RECORDING_LIST.
     */
    public static final String GUIDE_RECORD = "https://backend.example/dvr-repeating-request/guide-record";
    public static final String RECORDING_DELETE = "https://backend.example/dvr-record/";
    /**
     * The time-zone value is appended after timezone=. The dvr-record entry already matches,
     * because it is a substring of this search address.
     */
    public static final String RECORDING_LIST = "https://backend.example/dvr-record/search?timezone=";
    public static final String RECORD_BY_ID = "https://backend.example/dvr-repeating-request/";
    public static final String RECORD_REQUEST_LIST = "https://backend.example/dvr-repeating-request/record-list";
    public static final String RECORD_REQUEST_UPDATE = "https://backend.example/dvr-repeating-request/record-request-update";
    public static final String RECORD_STATUS_CHANGE = "https://backend.example/dvr-repeating-request/request-status-change";

    /**
     * ALL_SETTINGS takes the all= flag value appended. ALL_GUID_GET ends in a bare question mark,
     * so callers append whole key=value pairs.
     */
    public static final String ALL_SETTINGS = "https://backend.example/timezones?all=";
    public static final String ALL_GUID_GET = "https://backend.example/tvguide?";

    /**
     * Name searches for packages and channels; the name is appended after name=. Each has an exact
     * entry in connectionValid.
     */
    public static final String buyPackageSearch = "https://backend.example/search-package?name=";
    public static final String buyChannelSearch = "https://backend.example/search-channel?name=";

    /**
     * Add and remove addresses for single channels and packages. All four have exact entries in
     * connectionValid.
     */
    public static final String removeChannel = "https://backend.example/removeChannel";
    public static final String buyChannel = "https://backend.example/buyChannel";

    public static final String removePackage = "https://backend.example/removePackage";
    public static final String buyPackage = "https://backend.example/buyPackage";

    /**
     * List addresses with no query. channelsList also matches through the shorter channels entry.
     */
    public static final String channelsList ="https://backend.example/channelsList";
    public static final String packagesList ="https://backend.example/packagesList";
    public static final String assetsPackagesList ="https://backend.example/assetsPackagesList";

    /**
     * The package id is appended after packageId=. ondemand_categories likewise takes its locale
     * value appended.
     */
    public static final String include_package_channels ="https://backend.example/package-channels?packageId=";
    /**
     * Same text as ACTIVATE further down, so either name gives the same address.
     */
    public static final String user_activate = "https://backend.example/user/activate";
    public static final String ondemand_categories = "https://backend.example/ondemand-categories?localeType=";


    /**
     * Only public constant on the stream-key host; a channel id goes after the trailing slash. The
     * matching connectionValid entry is the only one on that host.
     */
    public static final String unavalaible_channel_test = "https://stream-keys.example/channel/";

    /**
     * Token request on the login host. It is the only public constant on that host, and its
     * connectionValid entry is the only one there.
     */
    public static final String LOGIN = "https://login-server.example/oauth/token";
    /**
     * SIGIN_UP and sign_up hold identical text, and ACTIVATE repeats user_activate, so code using
     * either name reaches the same address.
     */
    public static final String SIGIN_UP = "https://backend.example/user/sign-up";
    public static final String sign_up = "https://backend.example/user/sign-up";
    public static final String ACTIVATE = "https://backend.example/user/activate";

    /**
     * Password and verification addresses under user. The user entry in connectionValid is a
     * substring of all of them, including resend_verification_code, which has no entry of its own.
     */
    public static final String change_password = "https://backend.example/user/change-password";
    public static final String forgot_password_user = "https://backend.example/user/forgot-password";
    public static final String forgot_block_password = "https://backend.example/user_rating_info/forgot-block-password";
    /**
     * change_age_limit takes the limit id appended after ageLimitId=. change_block_password ends
     * in a question mark, so its parameters are appended as key=value pairs.
     */
    public static final String change_age_limit = "https://backend.example/user_rating_info/change-age-limit?ageLimitId=";
    public static final String change_block_password = "https://backend.example/user_rating_info/change-block-password?";
    public static final String resend_verification_code = "https://backend.example/user/resend-verification-code";

    /**
     * Same text as the user entry in connectionValid. That entry accepts every address that starts
     * with it, including those under user_rating_info.
     */
    public static final String USER_INFO = "https://backend.example/user";
    /**
     * The language code is appended after lng=.
     */
    public static final String speedTestUrl = "https://bandwidth.example/iframe_new?lng=";

    /**
     * The serial number is appended after serialNumber=. The plain device-info entry already
     * matches it as a substring.
     */
    public static final String getAccounts = "https://backend.example/device-info?serialNumber=";




    /**
     * Three application package names. tvBoxPackage equals the Java package this class is declared
     * in.
     */
    public static final String tvPackage ="com.connectTo.connecttosmarttv";
    public static final String mobilePackage ="com.connectTo.brabevik";
    public static final String tvBoxPackage ="com.brabevik.connecttotvlauncher";



    /**
     * Two groups of three ints: a view id followed by two drawable ids, first for the locker view
     * and then for the favorite view. Indexes 0 to 2 belong to the locker view and 3 to 5 to the
     * favorite view.
     */
    public static final int[] IDSCHANGE = {R.id.locker, R.drawable.locker, R.drawable.unlocker, R.id.favorite, R.drawable.favorite, R.drawable.unfavorite};

    /**
     * Filled once in the static initializer with one entry per Stat constant, keyed by ordinal.
     */
    private static final Map<Integer, Stat> lookup = new HashMap<Integer, Stat>();
    /**
     * Holds names in the form Class.getName returns, which is the form checkIsConnectToObject
     * compares against. It is filled during class loading, so the check works before any other
     * method is called.
     */
    private static final HashSet<String> classValid = new HashSet<>();
    /**
     * Holds allowed URL fragments. It stays empty until initOthers calls confectionSecurity.
     */
    private static final HashSet<String> connectionValid = new HashSet<>();
    private static final String exexptionMSG = "Your class must be to VistaboxObject";

    static {
        // Counter for the Stat loop at the end of this block. It matches each constant's ordinal
        // because EnumSet iterates in declaration order.
        int i = 0;
        // Response and package item model classes come first. Any class left out of these adds
        // makes checkIsConnectToObject end the process when it is checked.
        classValid.add(AgeItem.class.getName());
        classValid.add(BuyChannelItem.class.getName());
        classValid.add(BuyPackageItem.class.getName());
        classValid.add(OnDemandItem.class.getName());
        classValid.add(RecordingsItem.class.getName());
        classValid.add(RecordingsResponse.class.getName());
        classValid.add(RecordingsResultItem.class.getName());
        classValid.add(RequestsResponse.class.getName());

        classValid.add(Accounts.class.getName());
        classValid.add(AddApp.class.getName());
        classValid.add(CategoriesObject.class.getName());
        classValid.add(Channel.class.getName());
        classValid.add(ConnectionInfo.class.getName());
        classValid.add(CustomPreferences.class.getName());
        classValid.add(DayObject.class.getName());
        classValid.add(ExsitingDate.class.getName());
        classValid.add(LanguagesObject.class.getName());
        classValid.add(OnDemandFilterItem.class.getName());
        classValid.add(ResponseObj.class.getName());
        classValid.add(Schedule.class.getName());
        classValid.add(SendObject.class.getName());
        classValid.add(TimeZones.class.getName());

        // Connection helpers, span and media classes, followed by adapters, controllers,
        // fragments, dialogs and widgets. Order does not matter, since membership is the only
        // thing tested.
        classValid.add(AddRequestChannels.class.getName());
        classValid.add(ApiClient.class.getName());
        classValid.add(ComparatorObject.class.getName());
        classValid.add(Connection.class.getName());
        classValid.add(ByteStreams.class.getName());
        classValid.add(ConnectionChangeDate.class.getName());
        classValid.add(ConnectionConfig.class.getName());
        classValid.add(ConnectionExistUpdeat.class.getName());
        classValid.add(ConnectionGuide.class.getName());
        classValid.add(ConnectionOK.class.getName());

        classValid.add(ConnectionSearch.class.getName());
        classValid.add(Constant.class.getName());
        classValid.add(LoginConnection.class.getName());
        classValid.add(PackageConnection.class.getName());
        classValid.add(StateConnection.class.getName());
        classValid.add(Varyabl.class.getName());
        classValid.add(Snippety.class.getName());
        classValid.add(Truss.class.getName());
        classValid.add(CenteredImageSpan.class.getName());
        classValid.add(HorizontalLineSpan.class.getName());
        classValid.add(MultiColorSpan.class.getName());
        classValid.add(RoundedBackgroundSpan.class.getName());
        classValid.add(TextIndentSpan.class.getName());
        classValid.add(TextTypefaceSpan.class.getName());
        classValid.add(LineDrawable.class.getName());
        classValid.add(MediaControlAnimationListner.class.getName());
        classValid.add(PlayInfo.class.getName());
        classValid.add(MediaControllState.class.getName());
        classValid.add(TimeParser.class.getName());
        classValid.add(VideoUriParser.class.getName());
        classValid.add(DispatchMediaControll.class.getName());
        classValid.add(HoverImageView.class.getName());
        classValid.add(MainVideoPlayer.class.getName());
        classValid.add(PlayeView.class.getName());
        classValid.add(VideoViewCustom.class.getName());
        classValid.add(Country.class.getName());
        classValid.add(CountryListAdapter.class.getName());
        classValid.add(CountryPicker.class.getName());
        classValid.add(HandlerUpload.class.getName());
        classValid.add(HttpDownloadTest.class.getName());
        classValid.add(HttpUploadTest.class.getName());
        classValid.add(PingTest.class.getName());
        classValid.add(GetSpeedTestHostsHandler.class.getName());
        classValid.add(SpeedTestLayout.class.getName());
        classValid.add(TableConfig.class.getName());
        classValid.add(GravitySnapHelper.class.getName());
        classValid.add(OnScrollListener.class.getName());
        classValid.add(RecyclerViewItemTouch.class.getName());
        classValid.add(SpeedyLinearLayoutManager.class.getName());
        classValid.add(DisplayeRectangle.class.getName());
        classValid.add(HolderObject.class.getName());
        classValid.add(ObservableView.class.getName());
        classValid.add(SearchSelect.class.getName());
        classValid.add(SelectViewTag.class.getName());
        classValid.add(ViewTag.class.getName());
        classValid.add(DispatchRecyclerView.class.getName());
        classValid.add(SearchSelectView.class.getName());
        classValid.add(SelectView.class.getName());
        classValid.add(TableLayout.class.getName());
        classValid.add(MainAdapter.class.getName());
        classValid.add(ItemAdapter.class.getName());
        classValid.add(PageAdapterCreator.class.getName());
        classValid.add(BuyChannels.class.getName());
        classValid.add(OnDemandAdapter.class.getName());
        classValid.add(RecordingAdapter.class.getName());
        classValid.add(AddRequestPopUpAdapter.class.getName());
        classValid.add(SearchChannelAdapter.class.getName());
        classValid.add(SearchScheduleAdapter.class.getName());
        classValid.add(AcountAdapter.class.getName());

        classValid.add(Apps.class.getName());
        classValid.add(OnDemandFiltersAdpater.class.getName());
        classValid.add(PageNavigationAdapter.class.getName());
        classValid.add(ActionChangeBroadcast.class.getName());
        classValid.add(PackageChangeReceiver.class.getName());
        classValid.add(ApplicationsController.class.getName());
        classValid.add(FragmentModel.class.getName());
        classValid.add(HelpController.class.getName());
        classValid.add(KeyboardController.class.getName());
        classValid.add(LoadAcount.class.getName());
        classValid.add(LoadGuide.class.getName());
        classValid.add(LocaleHelper.class.getName());
        classValid.add(LoginController.class.getName());
        classValid.add(PicassoLoad.class.getName());
        classValid.add(RealmMigrations.class.getName());
        classValid.add(TimeLineController.class.getName());
        classValid.add(LuncherHomeDispatch.class.getName());
        classValid.add(LuncherAppsDispatch.class.getName());
        classValid.add(SplashScreenFragment.class.getName());
        classValid.add(DeviceSerialNumberFragment.class.getName());
        classValid.add(AcountsPage.class.getName());
        classValid.add(LoginDispatch.class.getName());
        classValid.add(SingInFragment.class.getName());
        classValid.add(VerificationPage.class.getName());
        classValid.add(InfoTestFragment.class.getName());
        classValid.add(ForgotPassword.class.getName());
        classValid.add(ChangeUserPasword.class.getName());
        classValid.add(MainManuFragment.class.getName());
        classValid.add(TabPageFragment.class.getName());
        classValid.add(GuideFragment.class.getName());
        classValid.add(ParentalControlFragment.class.getName());
        classValid.add(RemoteControllerSetup.class.getName());
        classValid.add(SpedTestFragment.class.getName());
        classValid.add(ResetFragment.class.getName());
        classValid.add(ScreenMode.class.getName());
        classValid.add(TimeSystem.class.getName());
        classValid.add(ChannelDisplaySetup.class.getName());
        classValid.add(MediaView.class.getName());
        classValid.add(HelpFragment.class.getName());
        classValid.add(TabItemFragment.class.getName());
        classValid.add(AddReques.class.getName());
        classValid.add(AllAppDevice.class.getName());
        classValid.add(ApkVersionDialog.class.getName());
        classValid.add(BeforePlayInfo.class.getName());
        classValid.add(BuyChannel.class.getName());
        classValid.add(ByReting.class.getName());
        classValid.add(ChengeDate.class.getName());
        classValid.add(DialogFilters.class.getName());
        classValid.add(DownloadDialog.class.getName());
        classValid.add(GuideRecord.class.getName());
        classValid.add(InfoFull.class.getName());
        classValid.add(LoadDialog.class.getName());
        classValid.add(NoInternetDialog.class.getName());
        classValid.add(OnDemandFilters.class.getName());
        classValid.add(PermissionInfo.class.getName());
        classValid.add(UnlockChanel.class.getName());
        classValid.add(SearchDialog.class.getName());
        classValid.add(ParentalControl.class.getName());
        classValid.add(SleepModeTimeFragment.class.getName());
        classValid.add(UnlockParentalMenu.class.getName());
        classValid.add(AnimatorListeners.class.getName());
        classValid.add(OnSwipeTouchListener.class.getName());
        classValid.add(OnClickWitdthTouch.class.getName());
        classValid.add(OnViewSwipeListener.class.getName());
        classValid.add(TextWatcherChange.class.getName());
        classValid.add(WaitTimer.class.getName());
        classValid.add(AppConfig.class.getName());
        classValid.add(FilterViewTag.class.getName());
        classValid.add(ObserverObject.class.getName());
        classValid.add(UserInfo.class.getName());
        classValid.add(AddRequestSelectPopUp.class.getName());
        classValid.add(Calendar.class.getName());
        classValid.add(LanguagesPopUp.class.getName());
        classValid.add(TextMsg.class.getName());
        classValid.add(ProviderInstallerActivity.class.getName());
        classValid.add(SleepModeActivity.class.getName());
        classValid.add(GridDividerDecoration.class.getName());
        classValid.add(AppSignatureHashHelper.class.getName());
        classValid.add(SmsParser.class.getName());
        classValid.add(SMSReceiver.class.getName());
        classValid.add(DownloadConnectToService.class.getName());
        classValid.add(ConvertingFileSize.class.getName());
        classValid.add(Device.class.getName());
        classValid.add(DrawableUtils.class.getName());
        classValid.add(EncryptionHandler.class.getName());
        classValid.add(FragmentUtils.class.getName());
        classValid.add(NumberPositionUtils.class.getName());
        classValid.add(PageUtils.class.getName());
        classValid.add(Permissions.class.getName());
        classValid.add(ResponsParser.class.getName());
        classValid.add(TextUtils.class.getName());
        // Written with its full package because the simple name TimeParser is already imported
        // from mediaview. The two classes have different full names, so both are stored.
        classValid.add(com.brabevik.connecttotvlauncher.tv.utils.TimeParser.class.getName());
        classValid.add(TimeUtils.class.getName());
        classValid.add(TVLog.class.getName());
        classValid.add(UrlUtils.class.getName());
        classValid.add(ViewSelectedUtils.class.getName());
        classValid.add(ViewUtils.class.getName());
        classValid.add(AddRequestItem.class.getName());
        classValid.add(GuideItemHolder.class.getName());
        classValid.add(GuideMainHolder.class.getName());
        classValid.add(AddAppLayout.class.getName());
        classValid.add(CalendarView.class.getName());
        classValid.add(ChoseItemLayout.class.getName());
        classValid.add(CircleProgressBar.class.getName());
        classValid.add(DrawableClickEditText.class.getName());
        classValid.add(DisableDispatchTabLayout.class.getName());
        classValid.add(DisableDispatchViewPager.class.getName());
        classValid.add(GuideRightMenu.class.getName());
        classValid.add(SearchBarGuideLayout.class.getName());
        classValid.add(HeightWrappingViewPager.class.getName());
        classValid.add(HelpItem.class.getName());
        classValid.add(HoverButton.class.getName());
        classValid.add(HoverEditText.class.getName());
        classValid.add(KeyboardStateEditText.class.getName());
        classValid.add(KeyboardStateEditText.class.getName());
        classValid.add(KeyboardStateEditText.class.getName());
        classValid.add(HoverTextView.class.getName());
        classValid.add(HoverMenuLayout.class.getName());
        classValid.add(InputChannalNumber.class.getName());
        classValid.add(JustifiedTextView.class.getName());
        classValid.add(LanguagePopUpLayout.class.getName());
        classValid.add(MenuLayout.class.getName());
        classValid.add(MenuUserInfo.class.getName());
        classValid.add(MenuViewBack.class.getName());
        classValid.add(MenuViewLanguage.class.getName());
        classValid.add(PageNavigationController.class.getName());
        classValid.add(PageNavigationLayout.class.getName());
        classValid.add(ParentalControlLayout.class.getName());
        classValid.add(MeasureRVHeightClass.class.getName());
        classValid.add(PopUpViewItem.class.getName());
        classValid.add(ScalableMenuView.class.getName());
        classValid.add(ScrollViewDIsableDispatch.class.getName());
        classValid.add(SleepMode.class.getName());
        classValid.add(SleepServiceView.class.getName());
        classValid.add(TabCentreRightMenu.class.getName());
        classValid.add(TimeScrollView.class.getName());
        classValid.add(TitleView.class.getName());
        classValid.add(ToastView.class.getName());
        classValid.add(TVBoxLayout.class.getName());
        classValid.add(AppApplication.class.getName());
        // Registers this class itself, so checkIsConnectToObject passes for
        // ConnectToProcessor.class.
        classValid.add(ConnectToProcessor.class.getName());
        classValid.add(GuideMenuController.class.getName());
        classValid.add(CenterSmoothScroller.class.getName());
        classValid.add(GuideMenuAdapter.class.getName());
        classValid.add(TVBoxLayoutController.class.getName());
        classValid.add(CenterLayoutManager.class.getName());
        classValid.add(VieweResources.class.getName());
        classValid.add(TVBoxlayoutNumberPicker.class.getName());
        classValid.add(GravitySnapHelper.class.getName());
        classValid.add(ThreadUtils.class.getName());
        classValid.add(OnVideoSwipeListener.class.getName());
        classValid.add(SearchChanelPopup.class.getName());
        classValid.add(Utility.class.getName());
        classValid.add(TVDownloadManager.class.getName());

        // maps each Stat ordinal to its constant for fromOrdinal
        for (Stat state : EnumSet.allOf(Stat.class)) {
            // For example, PAGE_LAUNCHER is stored under 0, PAGE_TV under 12 and the last
            // constant, UNKNOWN, under 88, which gives 89 entries.
            lookup.put(i, state);
            i++;
        }
    }



    /**
     * Maps a key event to a SelectEnum using only its key code, so a key press and its release
     * give the same value. Several key codes share a result: DPAD_CENTER and ENTER both give
     * CENTER, and F10 or SOFT_RIGHT give GREEN. A key outside every branch, such as PROG_BLUE,
     * gives UNKNOWN. UNSELECT, SELECT and BLUE are never returned here. A null event throws
     * NullPointerException at the first getKeyCode call.
     */
    public static SelectEnum getEventDispatch(KeyEvent event){

        // Each key code appears in one branch only, so the order of the checks never changes the
        // result; reordering them only affects how many comparisons run.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)
            return SelectEnum.LEFT;
        else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)
            return SelectEnum.RIGHT;
        else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)
            return SelectEnum.UP;
        else if (event.getKeyCode() == KeyEvent.KEYCODE_CHANNEL_UP || event.getKeyCode() == KeyEvent.KEYCODE_PAGE_UP)
            return SelectEnum.CHANNEL_UP;
        else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)
            return SelectEnum.DOWN;
        else if (event.getKeyCode() == KeyEvent.KEYCODE_CHANNEL_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_PAGE_DOWN)
            return SelectEnum.CHANNEL_DOWN;
        else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
            return SelectEnum.CENTER;
        else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
            return SelectEnum.BACK;
        else if (event.getKeyCode() == KeyEvent.KEYCODE_PROG_RED || event.getKeyCode() == KeyEvent.KEYCODE_F9 || event.getKeyCode() == KeyEvent.KEYCODE_SOFT_LEFT)
            return SelectEnum.RED;
        else if (event.getKeyCode() == KeyEvent.KEYCODE_PROG_GREEN || event.getKeyCode() == KeyEvent.KEYCODE_F10 || event.getKeyCode() == KeyEvent.KEYCODE_SOFT_RIGHT)
            return SelectEnum.GREEN;
        else if (event.getKeyCode() == KeyEvent.KEYCODE_PROG_YELLOW || event.getKeyCode() == KeyEvent.KEYCODE_F11 || event.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK)
            return SelectEnum.YELLOW;
        else if (event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_9 || event.getKeyCode() == KeyEvent.KEYCODE_NOTIFICATION || event.getKeyCode() == KeyEvent.KEYCODE_F3 || event.getKeyCode() == KeyEvent.KEYCODE_INFO)
            return SelectEnum.INFO;
        else
            return SelectEnum.UNKNOWN;
    }


    /**
     * Sixteen values. getEventDispatch produces thirteen of them; UNSELECT, SELECT and BLUE must
     * come from other code.
     */
    public enum SelectEnum{
        LEFT, RIGHT, UP, CHANNEL_UP, DOWN, CHANNEL_DOWN, UNSELECT, SELECT, UNKNOWN, CENTER, BACK, RED, YELLOW, GREEN, BLUE, INFO
    }


    /**
     * Looks up the class by getName but reports it by getCanonicalName, so the message shows the
     * dotted source name. A class not in classValid ends the process, and a null argument throws
     * NullPointerException at getName.
     */
    static public void checkIsConnectToObject(Class classs){
       if (!classValid.contains(classs.getName()))
           throwException("Class Not found : " + classs.getCanonicalName());
    }

    // accepts only URLs that contain one of the allowed endpoint prefixes
    public static void isConnectToConnection(String url){
        // Tests with contains, not equality or startsWith. So query values, ids or extra path
        // segments after an allowed fragment still pass; for example, an address built from
        // record_delete plus an id matches the record-delete entry.
        Iterator<String> iterator = connectionValid.iterator();
        while (iterator.hasNext()){
            // HashSet iteration order is unspecified. That does not affect the result, because any
            // single match returns at once.
            if (url.contains(iterator.next())){
                return;
            }
        }
        // Reached when no entry matches, which includes every call made before initOthers. Then
        // the set is empty, the loop body never runs, and a null url is simply concatenated into
        // the message.
        throwException("Url isn't Not Vistabox url  : " + url);
    }


    // logs the failure and terminates the process
    private static void throwException(final String message){
        // The Exception is created only to print its stack trace to standard error and is never
        // thrown, so no caller's catch block sees it.
        new Exception(message).printStackTrace();
        // Ends the virtual machine with status 0, so code after a failed check in the calling
        // method never runs.
        System.exit(0);
    }

    static public void classCounts(){
    }


    /**
     * Must be called before the first isConnectToConnection. Calling it again adds nothing new,
     * since HashSet keeps one copy of each string.
     */
    public static void initOthers(){
        confectionSecurity();
    }

    /**
     * PAGE_TV has ordinal 12, so fromOrdinal(12) returns this same constant.
     */
    public static final Stat statAfterLogin = Stat.PAGE_TV;

    /**
     * Only reachable through initOthers. Many entries overlap under substring matching; for
     * example, the record-request entry already covers record-request-list and
     * record-request-update, so removing a longer entry may leave its addresses accepted.
     */
    private static void confectionSecurity(){
        // The one entry for the login host. Every other login-host address fails the check.
        connectionValid.add("https://login-server.example/oauth/token");
        connectionValid.add("https://backend.example/user");
        connectionValid.add("https://backend.example/program-info");
        connectionValid.add("https://backend.example/guide-record");
        connectionValid.add("https://backend.example/favorite");
        connectionValid.add("https://backend.example/unfavorite");
        connectionValid.add("https://backend.example/block");
        connectionValid.add("https://backend.example/unblock");
        connectionValid.add("https://backend.example/user_rating_info/check-block-pwd");
        connectionValid.add("https://backend.example/apk-version/");
        connectionValid.add("https://backend.example/channel-search?searchValue=");
        connectionValid.add("https://backend.example/channel-program-search?searchValue=");
        connectionValid.add("https://backend.example/program-search?searchValue=");
        connectionValid.add("https://backend.example/timezones?all=");
        connectionValid.add("https://backend.example/tvguide?");
        connectionValid.add("https://backend.example/channel-changes?channelUpdateDate=");
        // Also matches channelsList, because this text is a substring of it.
        connectionValid.add("https://backend.example/channels");
        connectionValid.add("https://backend.example/all-channels?partitionId=");
        connectionValid.add("https://backend.example/record-request");
        connectionValid.add("https://backend.example/record-request-update");
        connectionValid.add("https://backend.example/record-list?timezone=");
        connectionValid.add("https://backend.example/record-request-list?timezone=");
        connectionValid.add("https://backend.example/dvr-record/search?timezone=");
        connectionValid.add("https://backend.example/ondemand-popular");
        connectionValid.add("https://backend.example/ondemand-recommended");
        connectionValid.add("https://backend.example/ondemand-new");
        connectionValid.add("https://backend.example/channelsList");
        connectionValid.add("https://backend.example/packagesList");
        connectionValid.add("https://backend.example/assetsPackagesList");
        connectionValid.add("https://backend.example/package-channels?packageId=");
        connectionValid.add("https://backend.example/user_rating_info/forgot-block-password");
        connectionValid.add("https://backend.example/rating-ages/US");
        connectionValid.add("https://backend.example/user_rating_info/change-age-limit?ageLimitId=");
        connectionValid.add("https://backend.example/user_rating_info/change-block-password?");
        connectionValid.add("https://backend.example/time-system");
        connectionValid.add("https://backend.example/removeChannel");
        connectionValid.add("https://backend.example/buyChannel");
        connectionValid.add("https://backend.example/removePackage");
        connectionValid.add("https://backend.example/buyPackage");
        connectionValid.add("https://backend.example/request-status-change");
        connectionValid.add("https://backend.example/record-delete?recordId=");
        // The one entry for the stream-key host; it accepts any channel id appended after the
        // slash.
        connectionValid.add("https://stream-keys.example/channel/");
        connectionValid.add("https://backend.example/user/sign-up");
        connectionValid.add("https://backend.example/user/activate");
        connectionValid.add("https://backend.example/ondemand-categories?localeType=");
        connectionValid.add("https://backend.example/user/change-password");
        connectionValid.add("https://backend.example/user/forgot-password");
        connectionValid.add("https://backend.example/search-channel?name=");
        connectionValid.add("https://backend.example/search-package?name=");
        connectionValid.add("https://backend.example/ondemand-search?searchBy=");
        connectionValid.add("https://backend.example/record-request-list?searchBy=");
        connectionValid.add("https://backend.example/record-search?searchBy=");
        // The trailing slash keeps this entry from matching record-request-list, although the
        // shorter record-request entry matches it anyway.
        connectionValid.add("https://backend.example/record-request/");
        connectionValid.add("https://backend.example/device-info?serialNumber=");
        connectionValid.add("https://backend.example/device-info");
        connectionValid.add("https://bandwidth.example/iframe_new?lng=");
        connectionValid.add("https://backend.example/dvr-repeating-request/guide-record");
        // Covers RECORDING_DELETE with an id appended and the dvr-record search address used by
        // RECORDING_LIST.
        connectionValid.add("https://backend.example/dvr-record/");
        connectionValid.add("https://backend.example/dvr-repeating-request/record-list");
        connectionValid.add("https://backend.example/dvr-repeating-request/record-request-update");
        connectionValid.add("https://backend.example/dvr-repeating-request/request-status-change");
        // Substring of every dvr-repeating-request address above, so those five entries are
        // already covered by this one.
        connectionValid.add("https://backend.example/dvr-repeating-request/");

    }

    /**
     * Autoboxes the int and reads lookup. Any ordinal outside 0 to 88, such as -1 or 89, has no
     * key, so HashMap.get returns null and callers must handle null.
     */
    public static Stat fromOrdinal(int ordinal) {
        // The map gives the same result as Stat.values()[ordinal] for valid input. The difference
        // is that out-of-range input returns null here, where the array would throw.
        return lookup.get(ordinal);
    }

    /**
     * Ordinals are position-based, so inserting or reordering a constant shifts every later
     * ordinal. Any ordinal stored elsewhere and passed back to fromOrdinal would then resolve to a
     * different constant.
     */
    public enum Stat{
        /**
         * The page constants take ordinals 0 to 25, ending with PAGE_SCREEN_MODE.
         */
        PAGE_LAUNCHER, PAGE_LAUNCHER_APP,  PAGE_DEVICE_SERIAL_NUMBER, PAGE_SPLASH_SCREEN, PAGE_ACCOUNT, PAGE_LOGIN, PAGE_SIGN_UP, PAGE_VERIFICATION, PAGE_FORGOT_PASSWORD, PAGE_CARNAGE_PASSWORD, PAGE_MAIN_MENU, PAGE_ON_DEMAND, PAGE_TV, PAGE_SETTINGS, PAGE_PARENTAL_CONTROL, PAGE_REMOTE_CONTROL_SETUP, PAGE_INFO_TEST, PAGE_BUY_PACKAGES_CHANNELS, PAGE_RESET_GUIDE, PAGE_TIME_SYSTEM,PAGE_CHANNELS_TYPE, PAGE_SLEEP_TIME, PAGE_RECORDINGS, PAGE_HELP, PAGE_NONE, PAGE_SCREEN_MODE,
        /**
         * Some names here, such as BACK and UNKNOWN, also exist in SelectEnum, but the two enums
         * are separate types and their constants never compare equal.
         */
        INTERNET_DIALOG, VIDEO_INFO_DIALOG, MENU_VIEW, NAVIGATION_VIEW, TV_RIGHT_MENU, ACCOUNTS, BACK, LANGUAGE, SIGN_OUT, HELP, ENGLISH, RUSSIAN, ARMENIAN, CHANNELS
        , PACKAGES, VOD_PACKAGES, POPULAR, RECOMMENDED, NEW, ALL_RECORDINGS, ALL_REQUESTS, NONE, ALL_APP, LOADING, APK_VERSION, BUY_CHANNEL, CHANGE_DATE, INTERNET, RATING, PARENTAL, PARENTAL_UNLOCK, PARENTAL_MENU, PASSWORD_UNLOCK,
        PASSWORD_UNLOCK_RECORDING, AGE_LIMIT, LOCK_CHANNEL, MENU, FILTER_GUIDE, PARENTAL_CONTROL, HOME, SEARCH_PROGRAM, ADD_REQUEST_RECORD, GUIDE_RECORD, FILTERS_ONDEMAND,
        /**
         * UNKNOWN is the last declared constant, so its ordinal, 88, is the highest key in lookup.
         */
        ONDEMAND_FILTER, LANGUAGE_CHOOSE, FREQUQNCY, CHANNELS_NAME, HOUR, MINUTES, DURATION_MINUTES, CALENDAR,TEXT_POPUP, RATING_AGES, SLEEP_TIME, SELECTED, SEARCH, VIDEO_VIEW, VIDEO_INFO,USER_ACCOUNT_LOCKED,USER_DISABLED,BAD_CREDENTIALS, UNKNOWN
    }



}
