/*
 * Tracks the app's activities in a list that doubles as a back stack. Helper methods use it to
 * finish the top entries, or everything above a named screen, and can then switch the main
 * screen's tab. The same object keeps process-wide state: the logged-in user, channel, A/B id,
 * last page name, one-shot location results and a foreground flag. In onCreate the singleton is
 * published first, then config, image loading, the background task bridge, the React Native bundle
 * path and the loan agent SDK are set up in that order. A main-thread Handler carries background
 * task results back to registered UI controllers, and a lazily rebuilt cached pool serves other
 * work.
 */
package com.wellatra.loanking.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import cn.sharesdk.framework.ShareSDK;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.shell.MainReactPackage;
import com.daldetec.loan.PPDLoanAgent;
import com.umeng.analytics.MobclickAgent;
import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.library.groups.network.task.IUIController;
import com.wellatra.library.groups.network.task.TaskManager;
import com.wellatra.library.groups.rn.manager.ReactNativeManager;
import com.wellatra.loanking.R;
import com.wellatra.loanking.database.GlobalSimpleDB;
import com.wellatra.loanking.database.UserSimpleDB;
import com.wellatra.loanking.entities.AppActionParams;
import com.wellatra.loanking.entities.UserInfo;
import com.wellatra.loanking.httpClient.PegasusRestUsage;
import com.wellatra.loanking.module.home.MDLMainActivity;
import com.wellatra.loanking.module.launch.MDLGuideActivity;
import com.wellatra.loanking.module.launch.MDLSplashActivity;
import com.wellatra.loanking.rn.module.RNReactPackage;
import com.wellatra.loanking.share_sdk.ShareSdkConfig;
import com.wellatra.loanking.share_sdk.links.Link;
import com.wellatra.loanking.share_sdk.multiImage.MultiPicture;
import com.wellatra.loanking.share_sdk.qrcode.GreenQRCode;
import com.wellatra.loanking.share_sdk.qrcode.QRCode;
import com.wellatra.loanking.task.TaskRunnable;
import com.wellatra.loanking.utils.ChannelUtil;
import com.wellatra.loanking.utils.FileHelper;
import com.wellatra.loanking.utils.ImageLoaderUtil;
import com.wellatra.loanking.utils.L;
import com.wellatra.loanking.utils.LocationUtil;
import com.wellatra.loanking.utils.Util;
import com.wellatra.loanking.webview.Model.Segue.BaseSegueParams;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VkerApplication extends BaseApplication implements ReactApplication{
    public static final String ACTION_ACTIVE_TIMEOVER = "com.wellatra.loanking.ACTIVE_TIMEOVER";
    public static final String ACTION_ACTIVE_REFRESH_TIME = "com.wellatra.loanking.ACTIVE_REFRESH_TIME";
    public static final String ACTION_SUBSCRIPTION_SYNC = "com.wellatra.loanking.SUBSCRIPTION";

    /**
     * Public and static so code outside this class can reach the React context; nothing in this
     * class assigns it.
     */
    public static ReactApplicationContext reactContext;
    private static VkerApplication instance;
    /**
     * Path of a downloaded React Native bundle, set in onCreate and read by the host's
     * getJSBundleFile.
     */
    private String bundleFile;

    /**
     * Kept apart from activities: every lookup and finish helper below works only on the
     * activities list.
     */
    private List<Activity> activitiesTop = new ArrayList<>();
    /**
     * Ordered oldest to newest, so the last index is the top of the stack.
     */
    private List<Activity> activities = new ArrayList<Activity>();

    public static VkerApplication getApplication(){
        return getInstance();
    }
    private UserInfo login = null;
    public void setLogin(UserInfo loginUser) {
        this.login = loginUser;
    }
    public UserInfo getLogin() {
        return login;
    }

    public AppActionParams getAppActionParams() {
        return appActionParams;
    }
    /**
     * An empty type clears the pending action instead of storing one without a type.
     */
    public void setAppActionParams(String type, Object log) {
        if(!Util.isEmpty(type)){
            appActionParams = new AppActionParams(type,log);
        }else{
            appActionParams = null;
        }
    }

    private AppActionParams appActionParams = null;

    public String getChannel() {
        // Resolved once from ChannelUtil and then cached; setChannel can override the cached
        // value.
        if (Util.isEmpty(channel)) {
            channel = ChannelUtil.getChannel(this);
        }
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    private String channel = null;

    private String smsLabel = null;

    public String getSmsLabel() {
        return smsLabel;
    }

    public void setSmsLabel(String smsLabel) {
        this.smsLabel = smsLabel;
    }

    public String getServiceUUID() {
        // Reads from memory first and falls back to the persisted "abtest_uuid" value.
        if(Util.isEmpty(serviceUUID)){
            serviceUUID =  UserSimpleDB.getUserString(this,"abtest_uuid");
        }
        return serviceUUID;
    }

    public void setServiceUUID(String serviceUUID) {
        // Empty ids are ignored, so a stored id is never wiped; a non-empty id is both cached and
        // persisted.
        if(!Util.isEmpty(serviceUUID)){
            this.serviceUUID = serviceUUID;
            UserSimpleDB.saveUserString(this,"abtest_uuid",this.serviceUUID);
        }
    }

    private String serviceUUID = null;

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        // Empty names and any name containing "Tool" are ignored, so the last real page name is
        // kept.
        if(!Util.isEmpty(pageName)&&pageName.lastIndexOf("Tool") == -1){
            this.pageName = pageName;
        }
    }

    private String pageName=null;

    private static final String PACKAGE_NAME = "com.wellatra.loanking";
    private void initLBS(){
        // One-shot fix: the listener destroys the location client after the first callback,
        // whether or not it succeeded.
        LocationUtil.getInstace(getApplicationContext()).startLocation(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation mapLocation) {
                // An error code of 0 means success; on failure the previous address and
                // coordinates are kept.
                if (mapLocation != null && mapLocation.getErrorCode() == 0) {
                    saveAddress(mapLocation.getProvince(), mapLocation.getCity(), mapLocation.getDistrict(), mapLocation.getRoad());
                    GlobalSimpleDB.store(getApplicationContext(),"is_location_over",true);
                    // Coordinates are stored as strings, so readers must parse them back to
                    // double.
                    GlobalSimpleDB.store(getApplicationContext(),"latitude",String.valueOf(mapLocation.getLatitude()));
                    GlobalSimpleDB.store(getApplicationContext(),"longitude",String.valueOf(mapLocation.getLongitude()));
                    tude[0]=mapLocation.getLatitude();
                    tude[1]=mapLocation.getLongitude();
                }
                LocationUtil.getInstace(getApplicationContext()).destroy();
                LocationUtil.showLocationStr(mapLocation);
            }
        });
    }

    public String province = "", city = "", district = "", street = "";

    /**
     * Index 0 holds latitude and index 1 longitude, filled by the location callback.
     */
    public double[] tude = new double[2];

    private void saveAddress(String province, String city, String district, String street) {
        // For these four municipality names, substring(0, 2) keeps the first two characters and
        // drops the trailing one; other provinces are stored unchanged.
        if (!Util.isEmpty(province) && (province.equals("北京市") || province.equals("上海市") || province.equals("天津市") || province.equals("重庆市"))) {
            province = province.substring(0, 2);
        }
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 应用退出
     */
    public void exit() {
        // Finish only asks each activity to close; entries stay in the list until remove is
        // called.
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    /**
     * 结束栈顶的length个activity
     */
    public void popStackActivity(int length) {
        // An out-of-range length does nothing. With 5 entries and length 2, indices 4 and 3 are
        // finished, top first.
        if (length > 0 && length <= activities.size()) {
            for (int i = 0; i < length; i++) {
                activities.get(activities.size() - 1 - i).finish();
            }
        }
    }

    public void popStackActivity(Class<?>[] cls) {
        if (cls != null && cls.length > 0) {
            for (Class<?> c : cls) {
                popStackActivity(c);
            }
        }
    }

    /**
     * Matches on the fully qualified class name and finishes every instance of that class, not
     * just the first.
     */
    public void popStackActivity(Class<?> cls) {
        for (Activity activity : activities) {
            String clazzName = activity.getComponentName().getClassName();
            String activityName = cls.getName();
            if (clazzName.equals(activityName)) {
                activity.finish();
            }
        }
    }

    /**
     * 结束该类在栈中第一次出现的activity
     */
    public void exitFirstAppear(Class activityCls) {
        if (activityCls != null) {
            // Matching is by simple name, which findActivityByName compares against the class name
            // minus its package.
            String name = activityCls.getSimpleName();
            int index = findActivityByName(name);
            if (index != -1 && index >= 0 && index < activities.size()) {
                activities.get(index).finish();
            }
        }
    }

    /**
     * 从该类第一次出现的位置起结束activity，直到遇到当前activity为止
     */
    public void exitClearTop(Activity activity) {
        if (activity != null) {
            String activityName = activity.getClass().getSimpleName();
            // Uses the first instance of the same class, so a duplicate lower in the stack becomes
            // the start point.
            int first = findActivityByName(activityName);
            if(first != -1){
                int size = activities.size();
                // With [Main, Detail#1, List, Detail#2] and Detail#2 passed in, Detail#1 and List
                // are finished and the loop stops at Detail#2; if the first match is the activity
                // itself, nothing is finished.
                for (int i = first; i < size; i++) {
                    try {
                        Activity _activity = activities.get(i);
                        if (_activity != activity) {
                            _activity.finish();
                        } else {
                            break;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        break;
                    }
                }
            }
        }
    }

    /**
     * 判断当前activity是否在mainpage 后面
     */
    public boolean isAfterMainPage(Activity activity){
        if(activity != null){
            String name = activity.getClass().getSimpleName();
            // Splash and guide screens, and any class whose name contains "Dialog" or "Tool",
            // count as before the main page; null counts as after.
            if(activity instanceof MDLSplashActivity||activity instanceof MDLGuideActivity||name.lastIndexOf("Dialog") != -1||name.lastIndexOf("Tool") != -1){
                return false;
            }
            return true;
        }
        return true;
    }

    public List<Activity> getActivities() {
        return activities;
    }

    public void remove(Activity activity) {
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    public List<Activity> getTopActivities(){
        return  activitiesTop;
    }
    public void addTopActivity(Activity activity){
        activitiesTop.add(activity);
    }
    public void removeTopActivity(Activity activity){
        if(activitiesTop.contains(activity)){
            activitiesTop.remove(activity);
        }
    }

    public void goToFirstTabPage() {
        // When the main activity is not tracked, finderPos is -1, so the loop guard and the index
        // check below do nothing.
        int finderPos = findActivityByName(MDLMainActivity.class.getSimpleName());
        int size = activities.size();
        // The bound reads activities.size() on each pass, while the index check below uses size
        // captured before the loop.
        for (int i = finderPos + 1; finderPos >= 0 && i < activities.size(); i++) {
            activities.get(i).finish();
        }
        if (finderPos >= 0 && finderPos < size) {
            Activity _activity = activities.get(finderPos);
            // The cast is safe because the entry was found by MDLMainActivity's own simple name.
            MDLMainActivity mainActivity = (MDLMainActivity) _activity;
            mainActivity.goToFirstTabPage();
        }
    }

    public boolean goTabWithPriority(Class<?> cls,BaseSegueParams params){
        boolean re = false;
        int finderPos = findActivityByName(cls.getSimpleName());
        int size = activities.size();
        // Entries are collected first and finished afterwards, so the indices read from the list
        // stay the ones computed before any activity closes.
        List<Activity> deletes = new ArrayList<>();
        for (int i = finderPos + 1; i < size; i++) {
            deletes.add(activities.get(i));
        }
        for(Activity activity : deletes){
            activity.finish();
        }
        deletes.clear();
        if (finderPos >= 0 && finderPos < size) {
            Activity _activity = activities.get(finderPos);
            if(_activity instanceof MDLMainActivity){
                ((MDLMainActivity)_activity).goTabWithPriority(params);
            }
            // Returns true whenever the named activity is found, even if it is not the main
            // activity and no tab is switched.
            re = true;
        }
        return re;
    }

    public void clearH5Fragment(){
        // Names the main activity as a string literal rather than via its class, unlike
        // goToFirstTabPage.
        String name = "MDLMainActivity";
        int finderPos = findActivityByName(name);
        int size = activities.size();
        List<Activity> deletes = new ArrayList<>();
        for (int i = finderPos + 1; finderPos >= 0 && i < size; i++) {
            deletes.add(activities.get(i));
        }
        for(Activity activity : deletes){
            activity.finish();
        }
        deletes.clear();
        if (finderPos >= 0 && finderPos < size) {
            Activity _activity = activities.get(finderPos);
            if(_activity instanceof MDLMainActivity){
                ((MDLMainActivity)_activity).clearH5Instance();
            }
        }
    }

    public boolean gotoSpecifidActivity(Class<?> cls, String tabcontain){
       return gotoSpecifidActivity(cls.getSimpleName(),tabcontain);
    }

    public boolean gotoSpecifidActivity(String name,String tabcontain){
        boolean re = false;
        int finderPos = findActivityByName(name);
        int size = activities.size();
        List<Activity> deletes = new ArrayList<>();
        for (int i = finderPos + 1; i < size; i++) {
            deletes.add(activities.get(i));
        }
        for(Activity activity : deletes){
            activity.finish();
        }
        deletes.clear();
        if (finderPos >= 0 && finderPos < size) {
            Activity _activity = activities.get(finderPos);
            if(_activity instanceof MDLMainActivity){
                ((MDLMainActivity)_activity).tabChange(tabcontain);
            }
            re = true;
        }
        return re;
    }

    /**
     * 按类名(不含包名)查找activity在栈中的位置，未找到返回-1
     */
    private int findActivityByName(String activityName) {
        int finderPos = -1;
        for (int i = 0; i < activities.size(); i++) {
            Activity act = activities.get(i);
            // Stripping "package." from the full name gives "Foo" for com.a.b.Foo; a nested class
            // keeps its "Outer$Inner" form and will not match a plain simple name.
            String pcName = act.getClass().getPackage().getName();
            String className = act.getClass().getName();
            className = className.replace(pcName.concat("."), "");
            if (activityName.equals(className)) {
                finderPos = i;
                break;
            }
        }
        return finderPos;
    }

    /**
     * Built with no Looper argument, so it binds to the thread that constructs the application;
     * TaskRunnable gets it in onCreate to post results back.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            if (bundle != null) {
                // Reads the task id, controller key and MSG result; the controller is looked up by
                // key, and if none is registered the result is dropped.
                int taskId = bundle.getInt("taskId");
                String identification = bundle.getString("identification");
                MSG result = (MSG) bundle.get("result");
                IUIController uiController = TaskManager.getInstance().getUIController(identification);
                if (uiController != null) {
                    uiController.refreshUI(taskId, result);
                }
            }
        }
    };
    /**
     * Starts true; activityPaused keeps it set to whether the app is now in the background.
     */
    private boolean isWeakUp = true;


    /**
     * Shared by every getPoolInstance caller; clear shuts it down and drops it.
     */
    private static ExecutorService pool = null;

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {

        @Override
        public boolean getUseDeveloperSupport() {

            // With developer support off, React Native always loads a bundle file rather than
            // asking a dev server.
            return false;

        }


        @Nullable
        @Override
        protected String getJSBundleFile() {
            if(!Util.isEmpty(bundleFile)){
                // Uses the downloaded bundle only if a sibling "unzip" path also exists:
                // ".../rn/index.android.bundle" is checked with ".../rn/unzip". Otherwise the
                // default bundle from the superclass is used.
                String bundleUnZip = bundleFile.replace("/index.android.bundle","/unzip");
                File file = new File(bundleFile);
                File fileUnZip = new File(bundleUnZip);
                return file.exists()&&fileUnZip.exists() ? bundleFile : super.getJSBundleFile();
            }
            return super.getJSBundleFile();
        }

        @Override
        protected List<ReactPackage> getPackages() {

            // RNReactPackage is registered next to the core package so the app's own native
            // modules are visible to JavaScript.
            return Arrays.asList(
                    new MainReactPackage(),
                    new RNReactPackage()
            );

        }

    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance works for anything called during the rest of start-up.
        VkerApplication.instance = this;
        globalConfig(Util.getMetaData(this, "environment"));
        initImageLoader();
        // Hands the main-thread handler to the task runner so background results reach mHandler.
        TaskRunnable.getInstance(mHandler);

        ReactNativeManager reactNativeManager = new ReactNativeManager(this, new PegasusRestUsage());

        // Must be set before the React host first builds its instance, because getJSBundleFile
        // reads this field.
        bundleFile = reactNativeManager.getJSBundleFile();

        if (getConfig().isDebugMode()){
        }
        PPDLoanAgent agent = PPDLoanAgent.getInstance();
        // The agent is bound to the application before its config call, matching the order these
        // two calls are made here.
        agent.initApplication(VkerApplication.this);
        agent.initConfig(this,"YOUR_PPD_APP_ID","YOUR_PPD_PUBLIC_KEY","YOUR_PPD_PRIVATE_KEY");
    }
    @Override
    protected void globalConfig(String environment) {
        super.globalConfig(environment);

        // Analytics and log output follow the debug flag resolved by the superclass for the chosen
        // environment.
        MobclickAgent.setDebugMode(this.getConfig().isDebugMode());

        L.writeDebugLogs(getConfig().isDebugMode());

    }

    public void initShareSDK(Context context) {
        ShareSdkConfig.getInstance(context).setEnvironment(
                Util.getMetaData(this, "environment"));
        // Adds the app's own share targets (link, QR code, multiple pictures, green QR code) to
        // ShareSDK's platform list.
        ShareSDK.registerPlatform(Link.class);
        ShareSDK.registerPlatform(QRCode.class);
        ShareSDK.registerPlatform(MultiPicture.class);
        ShareSDK.registerPlatform(GreenQRCode.class);
        saveAppLogoForShare();
    }

    private void saveAppLogoForShare() {
        // Decodes the logo resource, writes it under a fixed name for share targets to use, then
        // recycles the bitmap to free its pixels, so it must not be used after saving.
        Bitmap logo = BitmapFactory.decodeResource(getApplication().getResources(), R.drawable.app_logo);
        FileHelper.saveBitmapToFileSystem(logo, "loanking_applogo");
        logo.recycle();
    }
    /**
     * 获取线程池
     */
    public static ExecutorService getPoolInstance() {
        // A shut-down pool cannot take tasks, so it is replaced as well as a null one; each
        // replacement is a new cached pool.
        if (pool == null || (pool != null && pool.isShutdown())) {
            pool = Executors.newCachedThreadPool();
        }
        return pool;
    }

    /**
     * 关闭线程池
     */
    public static void clear() {
        if (pool != null) {
            // shutdownNow interrupts running tasks; nulling the field lets the next
            // getPoolInstance build a fresh pool.
            pool.shutdownNow();
        }
        pool = null;
    }

    /*****
     * 初始化ImageLoader
     *****/
    public void initImageLoader() {
        ImageLoaderUtil.init(getApplicationContext());
    }

    public static VkerApplication getInstance() {
        return instance;
    }

    public boolean isWeakUp() {
        return isWeakUp;
    }

    public void setWeakUp(boolean isWeakUp) {
        this.isWeakUp = isWeakUp;
    }

    public void activityPaused(){
        // Meant for a pause event: if no foreground process is found, isWeakUp becomes true.
        boolean isInBg = !isAppOnForeground();
        isWeakUp = isInBg;
    }

    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // A null process list counts as not in the foreground.
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public void runOnUiThread(Runnable runnable) {
        // Posts through mHandler, so the runnable runs on the handler's thread even when called
        // from a worker.
        mHandler.post(runnable);
    }


    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }


}
