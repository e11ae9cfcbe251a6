/*
 * Holds process-wide state and shared numeric codes in public static fields. The state covers the
 * current activities, database handles, study and carrier settings, view lists and the current
 * remote, and any class reads or writes it directly. Each field therefore has one copy for the
 * whole process, with no access control or synchronization. The constants give callers common
 * codes for device commands, broadcast replies, dialog and request IDs, Handler message types,
 * view types and view states; for example, MESSAGE_VERSION is the Message.what that HttpClientGet
 * posts with its version result.
 */
package com.tordanor.smart.util;

import android.os.Handler;

import com.tordanor.smart.MainActivity;
import com.tordanor.smart.MainActivityChoose;
import com.tordanor.smart.R;
import com.tordanor.smart.views.BaseView;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class GlobalVars
{

	public static boolean isLongClick = false;
	
	/**
	 * Several fields come in pairs with a "Choose" partner (mContext/mContextChoose,
	 * base/baseChoose, allBaseViews/allBaseViewsChoose, currentRC/currentRCChoose), so the state
	 * tied to MainActivityChoose is held apart from the state tied to MainActivity.
	 */
	public static MainActivity mContext;
	public static MainActivityChoose mContextChoose;
	// DB
	public static DBHelper d;
	/**
	 * A plain android.database.sqlite handle kept beside the SQLCipher handle db; the two classes
	 * are unrelated types, so one cannot be assigned to the other.
	 */
	public static android.database.sqlite.SQLiteDatabase imgDb;
	public static IMGDBHelper imgd;
	/**
	 * This is SQLCipher's encrypted SQLiteDatabase, not Android's own, so code that opens or
	 * queries it must go through the net.sqlcipher API.
	 */
	public static SQLiteDatabase db;
	public final static byte BUG_REPORT_TIP = 27;
	/**
	 * These static ints start at 0 until some code assigns them.
	 */
	public static int sceneId;
	public static int sceneDelay;
	public static int studySubType;

	// study
	public static int studyType = 0;// 0RC 1Scene
	/**
	 * Null until some code assigns it, so anything posting to it must expect null.
	 */
	public static Handler studyHandler;
	public static byte STUDY_POS = 0;
	/**
	 * 0xB1 is 177, which is outside byte's range of -128 to 127, so the cast is required and the
	 * stored value is -79; it equals the int CMD_STUDY only after masking with 0xFF.
	 */
	public final static byte STUDY_IR = (byte) 0xB1;
	/**
	 * The same cast applies here: 0xB3 (179) is stored as -77.
	 */
	public final static byte STUDY_RF = (byte) 0xB3;
	// rf SUBTYPE
	public final static byte STUDY_RF_SUB315 = 0x00;
	/**
	 * The RF sub-band codes run 0x00 to 0x03 in the order 315, 433, 868, 915, and STUDY_IR_SUB
	 * reuses 0x00, so a sub-type byte only has meaning together with STUDY_IR or STUDY_RF.
	 */
	public final static byte STUDY_RF_SUB433 = 0x01;
	public final static byte STUDY_RF_SUB868 = 0x02;
	public final static byte STUDY_RF_SUB915 = 0x03;
	public final static byte STUDY_IR_SUB = 0x00;

	/**
	 * These study types take the values 0 to 4 and overlap STUDY_TYPE_RC/STUDY_TYPE_SCENE (0 and
	 * 1) further down, so a variable must be known to hold one set or the other.
	 */
	public final static byte STUDY_TYPE_IR = 0;
	public final static byte STUDY_TYPE_RF315M = 1;
	public final static byte STUDY_TYPE_RF433M = 2;
	public final static byte STUDY_TYPE_CREATE = 3;
	public final static byte STUDY_TYPE_COMBINATION = 4;

	// commands
	public static final int CMD_CHECK = 0xA1;
	/**
	 * Command codes are ints while bytes are signed, so a received byte b matches only as (b &
	 * 0xFF) == CMD_...; each ACK is its request code plus one, e.g. 0xA1 to 0xA2 and 0xD3 to 0xD4.
	 */
	public static final int CMD_CHECK_ACK = 0xA2;
	public static final int CMD_STUDY = 0xB1;
	public static final int CMD_STUDY_ACK = 0xB2;
	public static final int CMD_CANCEL = 0xC1;
	public static final int CMD_CANCEL_ACK = 0xC2;
	public static final int CMD_SENDIR = 0xD1;
	public static final int CMD_SENDIR_ACK = 0xD2;
	public static final int CMD_SENDRF = 0xD3;
	public static final int CMD_SENDRF_ACK = 0xD4;

	// actions
	public final static byte ACTION_CHOOSE_VIEW = 1;
	/**
	 * Action codes run 1 to 5 with no zero, so an int left at its default of 0 matches none of
	 * them.
	 */
	public final static byte ACTION_SHOW_VIEWS = 2;
	public final static byte ACTION_INPUT_TEXT = 3;
	public final static byte ACTION_CREATE_SCENE = 4;
	public final static byte ACTION_CREATE_RC = 5;

	/**** Dialog ID *******/
	public final static byte ENCRYPTFAILEDDIALOG = 1;
	public final static byte MACERRORDIALOG = 2;
	public final static byte CONECTINGDIALOG = 3;
	public final static byte MAKESUREDIALOG = 4;
	public final static byte VERIFYFAILDIALOG = 5;
	public final static byte VERIFYOKDIALOG = 6;
	public final static byte CONNECTTIMEOUT = 7;
	public final static byte HASTHESAMEDEVICE = 8;
	public final static byte DIALOGTEST = 9;
	public final static byte SHAREFAIL = 11;
	public final static byte SHARESUCCESS = 12;
	public final static byte PHOTOHRAPH = 12;
	public final static byte PHOTOZOOM = 13;
	public final static byte PHOTORESOULT = 14;
	public final static byte DECODEMAC = 15;
	public final static byte DIALOG_NETWORK_NOT_SUPPORT = 16;
	public final static byte SCENEISSTUDIED = 13;
	public final static byte WILLYOUSTUDY = 14;
	public final static byte CHOOSEDEVICE = 16;
	public final static byte SCENEISNOTSUPPORT = 15;
	public final static byte SCENEISRUNNING = 17;
	public final static byte WILLYOULOGOUT = 18;
	/**** Dialog ID *******/

	public static boolean vibrate;
	public static boolean shakeForVoice;
	public static boolean ding;
	public static boolean buttonFrame;
	public static boolean CONNECTED = false;
	public static int STATE = 2;
	public final static int MAC_FULL_LEN = 17;
	public final static int MAC_KEY_LEN = 12;
	public final static int MAC_CODE_LEN = 24;
	/**
	 * Because MAC_OK and MAC_NOT_OK are 1 and 2, a result left at the int default of 0 matches
	 * neither.
	 */
	public final static int MAC_OK = 1;
	public final static int MAC_NOT_OK = 2;
	/**** Timer Type ID *******/
	public final static byte OFFLINE_TIMER = 23;

	/**** Dialog ID *******/

	public final static byte FOUND_NO_DEVICE = 31;
	public final static byte STUDYIR = 19;

	public static boolean isSettingUpate = false;

	// slave types
	public static final byte SLAVE_GATEWAY = 0;

	/**
	 * The extension types cover 1 to 5 and 7; no constant here has the value 6.
	 */
	public static final byte EXT_TYPE_NORMAL = 1;
	public static final byte EXT_TYPE_SENSOR = 2;
	public static final byte EXT_TYPE_RF69_SWITCH = 3;

	public static final byte EXT_TYPE_RF64_SWITCH = 4;
	public static final byte EXT_TYPE_POWER = 5;
	public static final byte EXT_TYPE_FARMING = 7;

	public static final int TOUCH_SLOP = 40;
	public static final int TOUCH_SLOP_V = 40;
	public static final int megneticRowDP = 12;
	public static final int megneticColumnDP = 12;
	/**
	 * The sizes 24, 32 and 40 line up in order with TEXT_SMALL, TEXT_MEDIUM and TEXT_LARGE (0, 1,
	 * 2).
	 */
	public static final int SmallValue = 24;
	public static final int MediumValue = 32;
	public static final int LargeValue = 40;

	public final static int TEXT_SMALL = 0;
	public final static int TEXT_MEDIUM = 1;
	public final static int TEXT_LARGE = 2;
	/**
	 * Starts at 1, which is TEXT_MEDIUM.
	 */
	public static int textSize = 1;

	/**
	 * String keys for Bundle entries.
	 */
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";

	// Handler message types
	public static final int MESSAGE_STATE_CHANGE = 1;
	/**
	 * The message codes in this block, 1 through 31, are all distinct and serve as Message.what
	 * values; MESSAGE_VERSION (6) is the one HttpClientGet's worker thread sends.
	 */
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;
	public static final int MESSAGE_VERSION = 6;
	public static final int MESSAGE_CONNECT_TIMEOUT = 7;
	public static final int MESSAGE_DOUBLECLICK = 8;
	public static final int MESSAGE_CREATE_WAIT_DONE = 9;
	public static final int MESSAGE_EDIT_WAIT_DONE = 10;
	public static final int MESSAGE_SCREENSHOT_DONE = 11;
	public static final int MESSAGE_SHARE_FAIL = 12;
	public static final int MESSAGE_SHARE_SUCCESS = 13;

	public static final int MESSAGE_LOAD_DEFAULT = 14;
	public static final int MESSAGE_LOAD_DEFAULT_DONE = 15;
	public static final int MESSAGE_GET_INFO = 16;
	public static final int MESSAGE_UPDATE_DONE = 17;
	public static final int MESSAGE_CLICK_TOO_FAST = 18;
	public static final int MESSAGE_SLAVE_IS_DELETED = 19;
	public static final int MESSAGE_UPDATE_DB_DONE = 20;
	public static final int MESSAGE_RESTORE_FILE = 21;

	public static final int MESSAGE_JUST_FOR_TEST = 22;
	public static final int MESSAGE_RESTORE_DONE = 23;
	public static final int MESSAGE_CONTINUE_STUDY = 24;
	public static final int MESSAGE_END_STUDY = 25;
	public static final int MESSAGE_CANCLE_STUDYDIALOG = 26;
	public static final int MESSAGE_CREATE_DONE = 27;
	public static final int MESSAGE_NO_TABLE = 28;
	public static final int MESSAGE_UPDATE_COMPONENT = 29;
	public static final int MESSAGE_SCENE_START = 30;
	public static final int MESSAGE_SCENE_END = 31;

	// view types
	public final static int VIEW_TYPE_NONE = -1;
	/**
	 * VIEW_TYPE_NONE is -1, so it cannot be confused with the real types 0 to 9.
	 */
	public final static int VIEW_TYPE_BUTTON_BLACK = 0;
	public final static int VIEW_TYPE_BUTTON_BLUE = 1;
	public final static int VIEW_TYPE_ON_OFF_GREEN = 2;
	public final static int VIEW_TYPE_SWITCH_GREEN = 3;

	public final static int VIEW_TYPE_ON_OFF_3D = 4;
	public final static int VIEW_TYPE_PLAYER_CONTROLLER = 5;
	public final static int VIEW_TYPE_DIRECTION_CONTROLLER = 6;
	public final static int VIEW_TYPE_NUMBER_BALL = 7;
	public final static int VIEW_TYPE_RF315_BUTTON = 8;
	public final static int VIEW_TYPE_RF433_BUTTON = 9;
	/**
	 * Starts false like the other unassigned boolean flags.
	 */
	public static boolean isCanMoveScroll;

	// view states
	public static final int STATE_NOTHING = 1;
	public static final int STATE_NORMAL = 2;
	public static final int STATE_ON = 2;
	public static final int STATE_OFF = 3;
	public static final int STATE_KNOB = 4;
	public static final int STATE_UP = 5;
	public static final int STATE_RIGHT = 6;
	public static final int STATE_DOWN = 7;
	public static final int STATE_LEFT = 8;
	public static final int STATE_CENTER = 9;
	public static final int STATE_TWO_UP = 10;
	public static final int STATE_TWO_DOWN = 11;
	public static final int STATE_ABC_A_ON = 12;
	public static final int STATE_ABC_A_OFF = 13;
	public static final int STATE_ABC_B_ON = 14;
	public static final int STATE_ABC_B_OFF = 15;
	public static final int STATE_ABC_C_ON = 16;
	public static final int STATE_ABC_C_OFF = 17;
	public static final int STATE_FJ2_OFF = 18;
	public static final int STATE_FJ2_1_ON = 19;
	public static final int STATE_FJ2_2_ON = 20;
	public static final int STATE_FJ3_OFF = 21;
	public static final int STATE_FJ3_1_1_ON = 22;
	public static final int STATE_FJ3_1_2_ON = 23;
	public static final int STATE_FJ3_1_3_ON = 24;
	public static final int STATE_FJ3_2_1_ON = 25;
	public static final int STATE_FJ3_2_2_ON = 26;
	public static final int STATE_FJ3_2_3_ON = 27;
	public static final int STATE_FJ3_1_ON = 28;
	public static final int STATE_FJ3_2_ON = 29;
	public static final int STATE_FJ3_3_ON = 30;
	public static final int STATE_AB_A_ON = 31;
	public static final int STATE_AB_A_OFF = 32;
	public static final int STATE_AB_B_ON = 33;
	public static final int STATE_AB_B_OFF = 34;
	public static final int STATE_AB_ON = 35;
	public static final int STATE_AB_OFF = 36;
	public static final int STATE_ABC_D_ON = 37;
	public static final int STATE_ABC_D_OFF = 38;

	// study / send states
	public static final int STATE_STUDY = 1;
	/**
	 * These study/send states reuse 1, 3 and 4, which are also view-state values above, so a state
	 * value has to be read against the set it came from.
	 */
	public static final int STATE_SEND = 3;
	public static final int STATE_STUDY_OK = 4;

	// status LEDs
	public static final byte STATUS_RED = 0;
	/**
	 * Red, green and yellow are 0 to 2 here; the matching broadcast codes BROADCAST_RED_LED to
	 * BROADCAST_YELLOW_LED follow the same order as 0x12 to 0x14.
	 */
	public static final byte STATUS_GREEN = 1;
	public static final byte STATUS_YELLOW = 2;

	// Broadcast info
	public final static byte BROADCAST_STUDYIR_ACK = 0x01;
	/**
	 * Reply codes form an unbroken run from 0x01 to 0x29 once the CHECK2 codes 0x03 to 0x05
	 * declared below are counted; 0x30 and 0x3A fall outside that run.
	 */
	public final static byte BROADCAST_STUDYRF_ACK = 0x02;
	public final static byte BROADCAST_SENDIR_SUCCESS = 0x06;
	public final static byte BROADCAST_SENDIR_FAIL = 0x07;
	public final static byte BROADCAST_SENDRF_SUCCESS = 0x08;
	public final static byte BROADCAST_SENDRF_FAIL = 0x09;
	public final static byte BROADCAST_STUDYIR_FAIL = 0x0A;
	public final static byte BROADCAST_STUDYRF_FAIL = 0x0B;
	public final static byte BROADCAST_SYNCDEVICES_ACK = 0x0C;
	public final static byte BROADCAST_ASKFOR_ADD = 0x0D;
	public final static byte BROADCAST_ADD_SUCCESS = 0x0E;
	public final static byte BROADCAST_ADD_FAIL = 0x0F;
	public final static byte BROADCAST_DEL_SUCCESS = 0x10;
	public final static byte BROADCAST_DEL_FAIL = 0x11;
	public final static byte BROADCAST_RED_LED = 0x12;
	public final static byte BROADCAST_GREEN_LED = 0x13;
	public final static byte BROADCAST_YELLOW_LED = 0x14;
	public final static byte BROADCAST_REMOTE_CHECK2_ONLINE = 0x15;
	public final static byte BROADCAST_REMOTE_SEND_ACK = 0x16;
	public final static byte BROADCAST_STUDY_FAIL = 0x17;
	public final static byte BROADCAST_FILE_NOTICE = 0x18;
	public final static byte BROADCAST_INPUT_PASSWD = 0x19;
	public final static byte BROADCAST_SETPASSWD_SUCCESS = 0x1A;
	public final static byte BROADCAST_SETPASSWD_FAILED = 0x1B;
	public final static byte BROADCAST_TESTPASSWD_SUCCESS = 0x1C;
	public final static byte BROADCAST_TESTPASSWD_FAILED = 0x1D;
	public final static byte BROADCAST_RECEIVEFILE_DONE = 0x1E;
	public final static byte BROADCAST_TIMER_ID = 0x1f;
	public final static byte BROADCAST_TIMER_GET_INFO_BUSY = 0x20;
	public final static byte BROADCAST_TIMER_GET_INFO_PACKET = 0x21;
	public final static byte BROADCAST_STUDYIR_FAIL_ACK = 0x22;
	public final static byte BROADCAST_STUDYRF_FAIL_ACK = 0x23;
	public final static byte BROADCAST_BROADCAST_YKB = 0X24;
	public final static byte BROADCAST_STUDYCODE_AG = 0X25;
	public final static byte BROADCAST_STUDYCODE_SUCCESS = 0X26;
	public final static byte BROADCAST_STUDYCODE_FAIL = 0X27;
	public final static byte BROADCAST_STUDYCODE_COMBINATION = 0x28;
	public final static byte BROADCAST_CONTROL_RESPONSE = 0x29;
	public final static byte BROADCAST_CHANGE_IP_RESPONSE = 0x3A;

	public final static byte BROADCAST_CHECK_SLAVES = 0x30;

	/**
	 * These three fill the 0x03 to 0x05 gap left between BROADCAST_STUDYRF_ACK and
	 * BROADCAST_SENDIR_SUCCESS.
	 */
	public final static byte BROADCAST_CHECK2_ONLINE = 0x03;
	public final static byte BROADCAST_CHECK2_OFFLINE = 0x04;
	public final static byte BROADCAST_CHECK2_NONE = 0x05;

	public static boolean isScrollStop;
	public static boolean isCheckSlave;
	public static boolean monitorStopMove;

	public final static byte REQUEST_ENABLE_BT = 6;
	public final static byte REQUEST_MAC_DECODE = 7;
	public final static byte REQUEST_T_END = 8;
	public final static byte REQUEST_CHOOSE_COLOR = 9;
	public final static byte SHAREWEIBO = 10;
	public final static byte REQUEST_VOICE = 10;
	public final static byte REQUEST_QR = 11;
	public final static byte DIALOG_ASK_RECEIVE = 19;
	public final static byte COMBINATION_SENDING = 24;
	public final static byte CHOOSE_CODEC = 24;

	public final static byte DIALOG_STUDY_IR_FAIL = 32;
	public final static byte DIALOG_STUDY_RF_FAIL = 33;
	public final static byte DIALOG_STUDY_TIMEOUT = 34;
	public final static byte DIALOG_CONFIRM_TO_DELETE = 35;
	public final static byte DIALOG_CONFIRM_TO_DELETE_RIGHT = 36;
	public final static byte DIALOG_NO_TABLE = 37;
	public final static byte NOT_A_GOOD_FILE = 20;
	public final static byte SETTING = 20;
	public final static byte SCENE_SETTING = 25;
	public final static byte SLAVE_IS_DELETED = 26;
	public final static byte NOT_STUDY = 28;
	public final static byte RESTORE_DB_SUCCESS = 29;
	public final static byte SHARE_DB_SUCCESS = 21;

	public final static byte CLICK_TOO_FAST = 25;

	public final static byte FIRMWARE_TOO_OLD = 30;

	public final static byte SET_TIMER = 22;
	public final static byte REMOTE_COMBINATION_MAX = 22;
	public final static byte REMOTE_SCENE_MAX = 23;
	public static boolean isScrollLayoutUp;
	/**
	 * Null until a device address is stored, so readers must handle null.
	 */
	public static String mac_addr = null;

	/**
	 * Both start null and stay null until some code assigns a view.
	 */
	public static BaseView base;
	public static BaseView baseChoose;

	/*
	 * 将viewgroup里每个componment的base类加入到这个list中
	 */
	public static List<BaseView> allBaseViews = new ArrayList<BaseView>();
	/**
	 * Starts as an empty list rather than null, but the field is not final and can be replaced.
	 */
	public static List<BaseView> allBaseViewsChoose = new ArrayList<BaseView>();

	/**
	 * Holds 17 entries: indices 0 to 9 are the ten scene icons and 10 to 16 are the seven others,
	 * so index 10 is the first non-scene icon.
	 */
	public static int[] itemsIcon = new int[] {
			/* 先添加场景的 */
			R.drawable.icon_scene_001, R.drawable.icon_scene_002,
			R.drawable.icon_scene_003, R.drawable.icon_scene_004,
			R.drawable.icon_scene_005, R.drawable.icon_scene_006,
			R.drawable.icon_scene_007, R.drawable.icon_scene_008,
			R.drawable.icon_scene_009, R.drawable.icon_scene_010,
			/* 再添加情景模式的 */
			R.drawable.icon_custom, R.drawable.icon_tv, R.drawable.icon_sound,
			R.drawable.icon_ac, R.drawable.icon_outlet, R.drawable.icon_sw,
			R.drawable.icon_fan};

	/**
	 * RCTYPE_TV through RCTYPE_CUSTOM (0 to 6) follow the same order as the first seven icons in
	 * rcItemsIconNormal and rcItemsIconSelect: tv, air, sound, outlet, switch, fan, custom.
	 */
	public final static int RCTYPE_TV = 0;
	public final static int RCTYPE_AIR = 1;
	public final static int RCTYPE_SOUND = 2;
	public final static int RCTYPE_OUTLET = 3;
	public final static int RCTYPE_SW = 4;
	public final static int RCTYPE_FAN = 5;
	public final static int RCTYPE_CUSTOM = 6;
	public final static int RCTYPE_PANEL = 7;
	public final static int RCTYPE_CAMERA = 8;
	public final static int RCTYPE_FUJIN = 9;


	/**
	 * Ten entries, so indices 0 to 9 are all in range, one for each RCTYPE value.
	 */
	public static int[] rcItemsIconNormal = new int[] {
		R.drawable.tuhao_icon_tv_normal,
		R.drawable.tuhao_icon_air_normal,
		R.drawable.tuhao_icon_sound_normal,
		R.drawable.tuhao_icon_outlet_normal,
		R.drawable.tuhao_icon_switch_normal,
		R.drawable.tuhao_icon_fan_normal,
		R.drawable.tuhao_icon_custom_normal,
		R.drawable.icon_abc_a,
		R.drawable.icon_abc_ab,
		R.drawable.icon_abc_abc
	};

	/**
	 * Only eight entries, so valid indices are 0 to 7; indexing with RCTYPE_CAMERA (8) or
	 * RCTYPE_FUJIN (9) throws ArrayIndexOutOfBoundsException.
	 */
	public static int[] rcItemsIconSelect = new int[] {
		R.drawable.tuhao_icon_tv_select,
		R.drawable.tuhao_icon_air_select,
		R.drawable.tuhao_icon_sound_select,
		R.drawable.tuhao_icon_outlet_select,
		R.drawable.tuhao_icon_switch_select,
		R.drawable.tuhao_icon_fan_select,
		R.drawable.tuhao_icon_custom_select,
		R.drawable.tuhao_icon_light_select
	};
	/* 记录当前学习的是哪个遥控 */
	public static LeftItemData currentRC = new LeftItemData();
	/**
	 * Both current-remote fields start as fresh LeftItemData objects, so they are non-null until
	 * reassigned.
	 */
	public static LeftItemData currentRCChoose = new LeftItemData();
	/**
	 * Both flags start false.
	 */
	public static boolean isSceneChooseState = false;
	public static boolean isTimerChooseState = false;

	public static final byte SLAVE_TYPE_IR = 1;
	public static final byte SLAVE_TYPE_OTHER1 = 2;
	public static final byte SLAVE_TYPE_OTHER2 = 3;

	/**
	 * The delays increase as listed, from 300 up to 1000.
	 */
	public static final long longClickSleep = 300;

	public static final long combinationSleep = 400;
	public static final long remoteCombinationSleep = 800;
	public static final long remoteSceneSleep = 1000;

	public static final byte BROWSER = 0x15;

	/* 当前编辑的ykb的key */
	public static String key;

	public static boolean isSharing = false;
	public final static byte CHANGEBG = 0x11;

	public final static byte CHOOSECARRIER = 0x12;
	// 用于学习/发送的载波选择以及在编辑时选择自定义控件的载波选择
	public static byte CARRIER = 0x07;
	/**
	 * Every carrier choice starts at 0x07, which is CARRIER_38; the RC, timer and scene choices
	 * are held in separate fields, so changing one leaves the others as they were.
	 */
	public static byte RC_CARRIER = 0x07;
	public static byte RC_TIMECARRIER = 0x07;
	public static byte SCENE_CARRIER = 0x07;

	/**
	 * There are twelve carrier codes from 0x01 to 0x0C, ascending in the same order as the numbers
	 * in their names.
	 */
	public static final byte CARRIER_20 = 0x01;
	public static final byte CARRIER_26 = 0x02;
	public static final byte CARRIER_28 = 0x03;
	public static final byte CARRIER_31 = 0x04;
	public static final byte CARRIER_33 = 0x05;
	public static final byte CARRIER_36 = 0x06;
	public static final byte CARRIER_38 = 0x07;
	public static final byte CARRIER_40 = 0x08;
	public static final byte CARRIER_42 = 0x09;
	public static final byte CARRIER_54 = 0x0A;
	public static final byte CARRIER_56 = 0x0B;
	public static final byte CARRIER_64 = 0x0C;

	public static boolean isQuit = false;
	public static boolean isEdit = false;
	public static boolean isDeleting = false;
	public static final int CHANGE_NAME = 0;
	public static final int CUSTOM_DIALOG = 1;
	/**
	 * Null until a device is chosen, while ykbDevices starts as an empty list.
	 */
	public static DeviceData ykbCurrentDevice;
	public static List<DeviceData> ykbDevices = new ArrayList<DeviceData>();
	public static final int MODE_START = 0;
	public static final int MODE_NORMAL = 1;
	public static final int MODE_STUDY = 2;
	

	/**
	 * These are the 0 and 1 that studyType takes.
	 */
	public static final int STUDY_TYPE_RC = 0;
	public static final int STUDY_TYPE_SCENE = 1;
	

	/**
	 * Here RF is 0 and IR is 1, whereas STUDY_TYPE_IR is 0, so the two numberings cannot be
	 * swapped.
	 */
	public static final byte CODE_TYPE_RF = 0;
	
	public static final byte CODE_TYPE_IR = 1;
	
	/**
	 * Input modes 0 to 8, each distinct.
	 */
	public static final int INPUT_NAME = 0;
	public static final int INPUT_CHANGE_LEFT_NAME = 1;
	public static final int INPUT_CHANGE_RIGHT_NAME = 2;
	public static final int INPUT_YKB_PASSWORD = 3;
	public static final int INPUT_SET_YKB_PASSWORD = 4;
	public static final int INPUT_GET_YKB_PERMISSION = 5;
	public static final int INPUT_YKB_OLD_PASSWORD = 6;
	public static final int INPUT_YKB_NEW_PASSWORD = 7;
	public static final int INPUT_YKB_EDIT_PASSWORD = 8;
	
	/**
	 * Values follow declaration order rather than the digit in the name: LIST6 is 4 and LIST4 is
	 * 5, and the carrier choices share 1 and 2 with LIST1 and LIST2.
	 */
	public static final int CHANGE_FJNAME_LIST1 = 1;
	public static final int CHOOSE_RC_CARRIER = 1;
	public static final int CHANGE_FJNAME_LIST2 = 2;
	public static final int CHOOSE_SCENE_CARRIER = 2;
	public static final int CHANGE_FJNAME_LIST3 = 3;
	public static final int CHANGE_FJNAME_LIST6 = 4;
	public static final int CHANGE_FJNAME_LIST4 = 5;
}
