/*
 * Shows other devices on the local network, lets the user send this app's data to one of them, and
 * installs data received from one. Binding to the heart-beat service fills chatService, and the
 * service's replies come back as broadcasts on ACTION_NAME whose "BROADCAST_ACK" byte chooses a
 * branch in mBroadcastReceiver. Tapping a row sets shareTail; confirming calls
 * readyToSendNeighbour, and READY_RECEIVE then starts the TCP send. On code 30 the received copies
 * of the two databases are checked, renamed over SmartHome.db and SmartHomeIMAGE.db, and reopened
 * into GlobalVars. Component positions are then rescaled on a worker thread, and mHandler reports
 * success and tells the main screen to reload.
 */
package com.tordanor.smart;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordanor.smart.custom.CustomAlertDialog;
import com.tordanor.smart.custom.Tools;
import com.tordanor.smart.p2pcam264.DatabaseManager;
import com.tordanor.smart.services.IChatService;
import com.tordanor.smart.tusi.ProgressTool;
import com.tordanor.smart.tusi.ProgressToolOption;
import com.tordanor.smart.util.CameraInfo;
import com.tordanor.smart.util.CameraRawInfo;
import com.tordanor.smart.util.ComponentData;
import com.tordanor.smart.util.DBHelper;
import com.tordanor.smart.util.GlobalVars;
import com.tordanor.smart.util.IMGDBHelper;
import com.tordanor.smart.util.LeftItemData;
import com.tordanor.smart.util.NeighboursCheckbox;
import com.tordanor.smart.util.ScreenInfo;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The list shows ips directly through listItemAdapter, so every change to ips here is followed by
 * notifyDataSetChanged.
 */
public class NeighboursList extends Activity implements View.OnClickListener {

    private ListView list;
    /**
     * Rows take two shapes: a bare address added by FIND_ACK, or a label "user N(address)" built
     * for GET_ALL_IPS_ACK.
     */
    private List<String> ips = new ArrayList<String>();
    NeighboursCheckbox listItemAdapter;
    /**
     * Address of the neighbour picked in the list; it is used in the share dialog, in
     * readyToSendNeighbour and in notifySenFile after READY_RECEIVE.
     */
    String shareTail;
    private Timer localTimer;
    /**
     * Counts timer runs; because the task cancels the timer once this reaches 1, the automatic
     * refresh runs at most once.
     */
    private int tickCount;

    /**
     * Address taken from a code 24 broadcast; the buttons of dialog 19 read it when clicked to
     * answer that sender.
     */
    private String ackIP;

    public ProgressTool progressTool;
    final byte DIALOG_ASK_SHARE = 1, DIALOG_ASK_RECEIVE = 2;
    /**
     * Compared against the byte stored under "BROADCAST_ACK" in each broadcast on ACTION_NAME.
     */
    private final byte FIND = 17, FIND_ACK = 18, READY_SEND = 19,
            READY_RECEIVE = 20, REFUSE_RECEIVE = 21, PROGRESS_ACK = 22,
            GET_ALL_IPS_ACK = 37, SEND_FILE_DONE = 23;

    public IChatService chatService;
    /**
     * chatService stays null until the service connects and again after it disconnects; the
     * refresh button and the timer task check for null before calling it.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            chatService = (IChatService) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            chatService = null;
        }

    };

    /**
     * Stores this device's full display size and the height left below the status bar and the main
     * screen's header in Configure and in the open database. Example: a 1080x1920 display with a
     * 60-pixel status bar and a 150-pixel header gives realScreenHeight 1920-150-60 = 1710, and
     * realScreenWidth stays 1080.
     */
    private void calculateScreen() {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        // Needs the main activity and its view-pager fragment to exist, since the header height is
        // read from them.
        int mHeaderHeight = GlobalVars.mContext.viewPageFragment.header.getHeight();

        DisplayMetrics dm = new DisplayMetrics();
        GlobalVars.mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;

        Configure.screenWidth = screenWidth;
        Configure.screenHeight = screenHeight;
        Configure.realScreenWidth = Configure.screenWidth;
        Configure.realScreenHeight = Configure.screenHeight - mHeaderHeight - statusBarHeight;

        // Writes into whatever database GlobalVars.d points to at the time of the call.
        GlobalVars.d.updateInfo(Configure.screenWidth, Configure.screenHeight, Configure.realScreenWidth, Configure.realScreenHeight);
    }

    /**
     * Reads the camera rows from the "device" table through its own database handle, keeping only
     * the nickname, uid, view account and view password; the handle and cursor are closed before
     * returning.
     */
    public List<CameraRawInfo> getAllCameraInfomation(){
        DatabaseManager mgr = new DatabaseManager(this);
        SQLiteDatabase db = mgr.getReadableDatabase();
        List<CameraRawInfo> contactList;
        // The order-by text is appended after ORDER BY, so the rows come sorted by _id and capped
        // at 128.
        Cursor cursor = db.query("device", new String[]{
        		"_id", "dev_nickname", "dev_uid", "dev_name", "dev_pwd", "view_acc",
        		"view_pwd", "event_notification", "camera_channel", "snapshot", "ask_format_sdcard"
                }, null, null, null, null, "_id LIMIT 128");
        contactList = new ArrayList<CameraRawInfo>();
        while (cursor.moveToNext()) {
            String dev_nickname = cursor.getString(1);
            String dev_uid = cursor.getString(2);
            String view_acc = cursor.getString(5);
            String view_pwd = cursor.getString(6);

            CameraRawInfo cameraRawInfo = new CameraRawInfo();
            cameraRawInfo.nickName = dev_nickname;
            cameraRawInfo.uid = dev_uid;
            cameraRawInfo.account = view_acc;
            cameraRawInfo.password = view_pwd;
            contactList.add(cameraRawInfo);
        }
        cursor.close();
        db.close();
        return contactList;
    }
    //更新所有的组件位置信息和是否存在的camera信息
    public void updataAllPositions(){
        //检查所有Camera是否存在 按现在存在的camera信息
        List<CameraRawInfo> rawinfos = getAllCameraInfomation();
        // With no cameras left, the whole CAMERA_DATA table is dropped; otherwise each stored
        // CameraInfo whose uid matches no row of "device" is deleted.
        if(rawinfos.size()<=0){
            if(GlobalVars.d.isTableExist("CAMERA_DATA"))
                GlobalVars.d.deleteATable("CAMERA_DATA");
        }else{
            List<CameraInfo> mCamera = GlobalVars.d.getAllCameraInfo();
            for(int i=0;i<mCamera.size();i++){
                CameraInfo cameraInfo = mCamera.get(i);
                boolean isExist = false;
                for(int j=0;j<rawinfos.size();j++){
                    CameraRawInfo cameraRawInfo = rawinfos.get(j);
                    if(cameraRawInfo.uid.equals(cameraInfo.uid)){
                        isExist = true;
                        break;
                    }
                }
                if(!isExist){
                    GlobalVars.d.deleteCameraInfo(cameraInfo.uid);
                }
            }
        }

        // 按来源屏幕与本机屏幕的尺寸比例换算组件位置
        ScreenInfo yourInfo = GlobalVars.d.getInfo();

        // Must follow the read of yourInfo, because calculateScreen overwrites the stored info
        // with this device's size; read afterwards, every ratio would be 1 and no component would
        // move.
        calculateScreen();

        ScreenInfo myInfo = new ScreenInfo();
        myInfo.width = Configure.screenWidth;
        myInfo.height = Configure.screenHeight;
        myInfo.realWidth = Configure.realScreenWidth;
        myInfo.realHeight = Configure.realScreenHeight;

        // Each room row in RC_MAIN owns a component table named "RC_" plus its id.
        List<LeftItemData> data = GlobalVars.d.getAllFromRC_MAIN();
        for(int i=0;i<data.size();i++){
            LeftItemData item = data.get(i);
            int id = item.id;
            List<ComponentData> allComponents = GlobalVars.d.getAllFromComponentTable("RC_"+id);

            for(int j=0;j<allComponents.size();j++){
                ComponentData mData = allComponents.get(j);
                Rect pRect = mData.prect;

                Rect newRect = new Rect();
                int pCenterx = (int)Math.rint(((pRect.right-pRect.left)/2.0f+pRect.left)), pCentery = (int)Math.rint(((pRect.bottom-pRect.top)/2.0f+pRect.top));
                // The centre is scaled on each axis by its own ratio of usable sizes. Example:
                // rect (100,200)-(300,300) from a 720x1100 source on a 1080x1650 device has centre
                // (200,250), which becomes (300,375).
                int newCenterx = (int)Math.rint((float)pCenterx*myInfo.realWidth/yourInfo.realWidth), newCentery = (int)Math.rint((float)pCentery*myInfo.realHeight/yourInfo.realHeight);

                // Width is scaled by the width ratio only; in the example 200 becomes 300.
                int newW = (int)Math.rint((float)(pRect.right-pRect.left)*myInfo.realWidth/yourInfo.realWidth);
                // Height is derived from the new width and the old aspect ratio, so components
                // keep their shape even when the height ratio differs; in the example
                // 300*(100/200) = 150, giving (150,300)-(450,450). A zero-width rect gives NaN
                // here, which casts to 0.
                int newH = (int)Math.rint(newW*((pRect.bottom-pRect.top)/(float)(pRect.right-pRect.left)));

                // Math.rint rounds halves to the even neighbour, so an odd width can lose a pixel:
                // width 301 at centre 300 gives left rint(149.5) = 150 and right rint(450.5) =
                // 450.
                newRect.left = (int)Math.rint(newCenterx-newW/2.0f);
                newRect.right = (int)Math.rint(newCenterx+newW/2.0f);
                newRect.top = (int)Math.rint(newCentery-newH/2.0f);
                newRect.bottom = (int)Math.rint(newCentery+newH/2.0f);
                GlobalVars.d.updateComponentRect("RC_"+id, mData.id, newRect);
            }

        }
        // Leaves the stored info equal to the size that the rescaled positions are now expressed
        // in.
        GlobalVars.d.updateInfo(myInfo.width, myInfo.height, myInfo.realWidth, myInfo.realHeight);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Intents with any other action are ignored, and codes not listed in the switch do
            // nothing.
            if (action.equals(ACTION_NAME)) {
                Bundle bundle = intent.getExtras();
                byte ack = bundle.getByte("BROADCAST_ACK");
                switch (ack) {
                case FIND_ACK:
                    String ipAddr = intent.getExtras().getString(
                            "BROADCAST_ACK_VALUE");

                    // Duplicates are found by exact string comparison with the rows already in the
                    // list.
                    boolean flag = false;
                    for (int i = 0; i < ips.size(); i++) {
                        String tmp = ips.get(i);
                        if (tmp.equals(ipAddr)) {
                            flag = true;
                            break;
                        }
                    }

                    if (!flag) {
                        ips.add(ipAddr);
                        listItemAdapter.notifyDataSetChanged();
                    }
                    break;
                case GET_ALL_IPS_ACK:
                    String allips = intent.getExtras().getString(
                            "BROADCAST_ACK_VALUE");
                    String[] allIP = allips.split(";");
                    ips.clear();
                    for (int i = 0; i < allIP.length; i++) {
                        if (allIP[i].equals(getLocalIpAddress())) {
                            continue;
                        }
                        ips.add(getResources().getString(R.string.user)
                                + (i + 1) + "(" + allIP[i] + ")");
                    }
                    listItemAdapter.notifyDataSetChanged();
                    break;
                case READY_RECEIVE:
                    // The peer agreed to receive, so the TCP sender is prepared first and then
                    // told to send to shareTail.
                    chatService.initTCPSendFile();
                    chatService.notifySenFile(shareTail);
                    interceptFlag = false;
                    break;
                case REFUSE_RECEIVE:
                    // The peer refused, so the waiting view is closed before failure dialog 20 is
                    // shown.
                    cancleWaitingDialog();
                    showDialog(20);
                    break;
                case 24:
                    // Stores the sender's address before dialog 19 asks whether to accept, because
                    // that dialog's buttons read ackIP.
                    ackIP = intent.getExtras().getString("BROADCAST_ACK_VALUE");
                    showDialog(19);
                    break;
                case SEND_FILE_DONE:
                    // Sending finished, so only the waiting view needs closing.
                    cancleWaitingDialog();
                    break;
                case 30:
                    // Both received copies sit in the app's database directory under fixed names.
                    File copySmartHomeFile = getDatabasePath("smart_copy.db");
                    File dbFile;
                    File copySmartHomeImageFile =  getDatabasePath("smart_img_copy.db");
                    File dbImageFile;
                    boolean infoVaild = false, isImageTableExist = false;
                    try {
                        boolean dbFileExist = false, dbImageFileExist = false;
                        dbFile = copySmartHomeFile;
                        // The existence flags go to createDataBase together with each file.
                        if(dbFile.exists()){
                            dbFileExist = true;
                        }
                        dbImageFile = copySmartHomeImageFile;
                        if(dbImageFile.exists()){
                            dbImageFileExist = true;
                        }

                        // The received copies are opened in helpers of their own and checked
                        // before anything replaces SmartHome.db or SmartHomeIMAGE.db.
                        DBHelper testD = new DBHelper();
                        testD.createDataBase(dbFile, dbFileExist);
                        ScreenInfo TestScreenInfo = testD.getInfo();
                        IMGDBHelper testImgd = new IMGDBHelper();
                        testImgd.createDataBase(dbImageFile, dbImageFileExist);

                        // The copy counts as valid only when its screen info has positive width
                        // and height and the image copy has an IMAGE_DATA table; any exception
                        // during the check marks both as invalid, so the finally block then shows
                        // the failure dialog.
                        if(TestScreenInfo!=null && TestScreenInfo.width>0 && TestScreenInfo.height>0){
                            infoVaild = true;
                        }
                        if(testImgd.isTableExist("IMAGE_DATA")){
                            isImageTableExist = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        infoVaild = false;
                        isImageTableExist = false;
                    }
                    finally{
                        // 收到的数据库完整时替换本地数据库，否则提示失败
                        if(infoVaild && isImageTableExist){
                        	// The same fixed file names are resolved again through the main
                        	// activity's application context for the swap.
                        	File smartHomeFile = GlobalVars.mContext.getApplicationContext().getDatabasePath("smart_copy.db");
                            File smartHomeOriginFile = GlobalVars.mContext.getApplicationContext().getDatabasePath("SmartHome.db");
                            File smartHomeImageFile = GlobalVars.mContext.getApplicationContext().getDatabasePath("smart_img_copy.db");
                            File smartHomeImageOriginFile = GlobalVars.mContext.getApplicationContext().getDatabasePath("SmartHomeIMAGE.db");
                            // Each copy replaces its original only when both files exist;
                            // GlobalVars.d is then rebuilt on the renamed file, so later calls
                            // read the received data.
                            if(smartHomeFile.exists() && smartHomeOriginFile.exists()){
                            	smartHomeFile.renameTo(smartHomeOriginFile);

                                boolean smartHomeOriginFileExist = false;
                                if(smartHomeOriginFile.exists()){
                                    smartHomeOriginFileExist = true;
                                }
                                GlobalVars.d = new DBHelper();
                                GlobalVars.d.createDataBase(smartHomeOriginFile, smartHomeOriginFileExist);
                            }
                            // The image database is swapped and reopened into GlobalVars.imgd by
                            // the same steps.
                            if(smartHomeImageFile.exists() && smartHomeImageOriginFile.exists()){
                            	smartHomeImageFile.renameTo(smartHomeImageOriginFile);

                                boolean smartHomeImageOriginFileExist = false;
                                if(smartHomeImageOriginFile.exists()){
                                    smartHomeImageOriginFileExist = true;
                                }
                                GlobalVars.imgd = new IMGDBHelper();
                                GlobalVars.imgd.createDataBase(smartHomeImageOriginFile, smartHomeImageOriginFileExist);
                            }

                            // Rescaling reads and writes every component table, so it runs on a
                            // worker thread; message 17 returns the result to mHandler on the main
                            // thread.
                            new Thread(){
                                @Override
                                public void run() {
                                	updataAllPositions();
                                    mHandler.sendEmptyMessage(17);
                                }
                            }.start();
                        }else{
                        	// On an invalid copy the local databases are left in place, the
                        	// failure dialog is shown and the waiting view closed.
                        	showDialog(20);
                            progressTool.showSuccess();
                        }
                    }
                    break;
                }
            }

        }
    };
    // 定义一个Handler
    public Handler mHandler = new Handler() {

        // Message 17 arrives once rescaling after a database swap has finished.
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 17:
                    showDialog(21);
                    //重新加载房间列表
                    // The main screen reloads the gateways of the received database before its lists.
                    GlobalVars.mContext.mHandler.sendEmptyMessage(GlobalVars.MESSAGE_RESTORE_FILE);

                    // Closes the waiting view opened when the user accepted the transfer in dialog
                    // 19.
                    progressTool.showSuccess();
                    break;
            }
        }

    };
    /**
     * Used both as the receiver's filter and as the action checked in onReceive.
     */
    private String ACTION_NAME = "com.tordanor.smart.jiajiazhienng2";
    private boolean interceptFlag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The adapter is bound to ips before the receiver is registered, so replies arriving later
        // can refresh the list. Binding completes asynchronously; if chatService is still null
        // when the timer first fires after one second, that run sends nothing and the user must
        // press refresh.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.neighbours_list_main);
        list = (ListView) findViewById(R.id.list);

        listItemAdapter = new NeighboursCheckbox(this, ips);
        list.setAdapter(listItemAdapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                String user = ips.get(position);
                int beginIndex = user.indexOf("(");
                int endIndex = user.indexOf(")");

                // Takes the text between the first '(' and the first ')', which is the IP in the
                // label built for GET_ALL_IPS_ACK. A row added by FIND_ACK is the bare IP.
                shareTail = beginIndex < 0 ? user : user.substring(beginIndex + 1, endIndex);

                showDialog(DIALOG_ASK_SHARE);
            }
        });

        ImageView header_back = (ImageView) findViewById(R.id.image_header_back);
        header_back.setOnClickListener(this);

        Button refres_neighbours = (Button) findViewById(R.id.refresh_neighbours);
        refres_neighbours.setOnClickListener(this);

        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_NAME);
        Tools.registerAppReceiver(this, mBroadcastReceiver, myIntentFilter);

        // setPackage restricts the service intent to this app's own package.
        Intent service = new Intent("com.tordanor.smart.services.HeartBeatService").setPackage(getPackageName());
        bindService(service, serviceConnection, BIND_AUTO_CREATE);

        tickCount = 0;
        LocalTimerTask ltt = new LocalTimerTask();
        // A daemon timer does not keep the process alive; it is scheduled to repeat every second,
        // but the task cancels it after its first run.
        localTimer = new Timer(true);
        localTimer.schedule(ltt, 1000, 1000);
        
        TextView title = (TextView)findViewById(R.id.text_header_name);
        // The title shows this device's IPv4 address under the share label; with no address the
        // text ends in "null".
        title.setText(getResources().getString(R.string.action_share)+"\n"+getLocalIpAddress());
        
        progressTool = new ProgressTool(this);
        ProgressToolOption option = new ProgressToolOption();
        option.longTimeout = 1600;
        option.shortTimeout = 1000;
        option.waittingTimeout = 0;
        option.showImage = true;
        progressTool.setOption(option);
    }

    @Override
    public void onClick(View v) {
        // Refresh asks the service for the full list again; the reply arrives as GET_ALL_IPS_ACK
        // and replaces the rows.
        int id = v.getId();
        switch (id) {
        case R.id.image_header_back:
            this.finish();
            break;
        case R.id.refresh_neighbours:
            if (chatService != null)
                chatService.getAllIPs();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A cancelled Timer cannot be scheduled again, and only onCreate schedules it, so the
        // automatic refresh does not come back on resume.
        localTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration and binding made in onCreate before the activity is torn down.
        unregisterReceiver(mBroadcastReceiver);
        unbindService(serviceConnection);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Home is consumed; a first Back press finishes the activity but returns false, so
        // held-key repeats are ignored and the system still handles the key.
        if (keyCode == KeyEvent.KEYCODE_HOME)
            return true;
        else if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            this.finish();

        }

        return false;

    }
    
    public void cancleWaitingDialog(){
        // Closes the waiting view through ProgressTool.showSuccess.
        progressTool.showSuccess();
    }

    public void showWaitingDialog(){
        // Cancelling the waiting view stops the refresh timer and asks the service to abandon the
        // send.
        progressTool.showDialog(getResources().getString(R.string.wait_a_monent), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                localTimer.cancel();
                chatService.cancelSendFile();
            }
        });
    }

    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(
                this);

        switch (id) {
        case DIALOG_ASK_SHARE:
            customBuilder
                    .setTitle(R.string.home_common_tip)
                    .setMessage(
                            getResources().getString(R.string.dialog_ask_share)
                                    + "\n" + shareTail + "\r\n");
            customBuilder.setPositiveButton(
                    getResources().getString(R.string.confirm),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // The peer's answer comes back as READY_RECEIVE or REFUSE_RECEIVE,
                            // which end the waiting view shown next.
                            chatService.readyToSendNeighbour(shareTail);
                            showWaitingDialog();
                        }
                    });
            customBuilder.setNegativeButton(
                    getResources().getString(R.string.cancle),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Declining still informs the service through updateIsBreak.
                            chatService.updateIsBreak();
                        }
                    });
            dialog = customBuilder.create();
            break;
        case 19:
            customBuilder.setTitle(R.string.home_common_tip).setMessage(
                    getResources().getString(R.string.dialog_ask_receive));
            customBuilder.setPositiveButton(
                    getResources().getString(R.string.dialog_receive_yes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Accepts the sender's transfer; the waiting view stays until code 30
                            // ends in success through mHandler or in failure.
                            chatService.sendAckSendFile(true, ackIP);
                            progressTool.showDialog(getResources().getString(R.string.wait_a_monent), false, false, null, null);
                        }
                    });
            customBuilder.setNegativeButton(
                    getResources().getString(R.string.dialog_receive_no),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Refuses the transfer, answering the sender stored in ackIP.
                            chatService.sendAckSendFile(false, ackIP);
                        }
                    });
            dialog = customBuilder.create();
            break;
        // Failure notice, shown on refusal or when a received database fails its check.
        case 20:
            customBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.share_data_failed));
            customBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            dialog = customBuilder.create();
            break;
        // Success notice, shown from mHandler after the databases are swapped and rescaled.
        case 21:
            customBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.share_data_success));
            customBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            dialog = customBuilder.create();
            break;
        }

        return dialog;
    }

    /**
     * Returns the first address, in interface enumeration order, that is not loopback and contains
     * no ':', which excludes IPv6 addresses; it returns null when none exists or the interfaces
     * cannot be listed.
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();

                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();

                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress.getHostAddress().indexOf(":") == -1)
                            return inetAddress.getHostAddress().toString();
                    }

                }

            }
        } catch (SocketException ex) {
            // 无法获取网络接口时返回 null
        }
        return null;
    }

    /**
     * Runs on the timer's thread and asks the service for all neighbour addresses, then stops the
     * timer after its first run.
     */
    public class LocalTimerTask extends TimerTask {

        @Override
        public void run() {
            if (chatService != null)
                chatService.getAllIPs();

            tickCount++;

            if (tickCount >= 1)
                localTimer.cancel();

        }

    }

}
