/*
 * Stores app data in one SQLCipher-encrypted SQLite file: the fixed tables RC_MAIN, DEVICE_LIST,
 * SETTING, INFO, ALARM_DATA and CAMERA_DATA, plus tables created on demand per device index or
 * under caller-chosen names. createDataBase must run first, because it fills the shared db field
 * that every other method uses, and for a new file it builds the fixed schema and seeds SETTING
 * and INFO with one row each. Per-device tables follow the name patterns SCENE_MAIN_n and
 * SLAVE_LIST_n, while component, key and data tables take whatever name the caller passes. The
 * delete methods later find and drop those tables by the same patterns through sqlite_master.
 * Every read opens a Cursor, copies the matching row or rows into a value or plain object, and
 * closes it before returning.
 */
package com.tordanor.smart.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Rect;

import com.tordanor.smart.services.DeviceElement;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Holds a single open connection and adds no locking of its own, so concurrent use depends on the
 * connection's own behaviour.
 */
public class DBHelper {

    /**
     * Null until createDataBase assigns it. Every method dereferences it, so any call made before
     * createDataBase, or after close(), fails.
     */
    private SQLiteDatabase db;

    /**
     * Opens a transaction on the shared connection. Each call must be paired with end(), which is
     * the only way out that this helper offers.
     */
    public void begin() {
        this.db.beginTransaction();
    }

    public void end() {
        // The transaction is marked successful before it is ended, so everything written since
        // begin() is committed. No method here rolls it back.
        this.db.setTransactionSuccessful();
        this.db.endTransaction();
    }

    public void close() {
        // Closes the connection but leaves the field set, so later calls fail until createDataBase
        // opens the file again.
        this.db.close();
    }

    public int getVerion() {
        // Reads SQLite's user_version header value, which a newly created file reports as 0.
        return db.getVersion();
    }

    public void setVerion(int version) {
        // Writes the user_version header. Callers can compare it with getVerion() to decide
        // whether the checkColumnExist and add*Column steps are still needed.
        db.setVersion(version);
    }

    /**
     * 打开或创建加密数据库
     *
     * @param databaseFile 文件名
     * @param isExist      文件是否存在.
     */
    public void createDataBase(File databaseFile, boolean isExist) {
        // Opens the file with a fixed passphrase, creating the file when it is absent. Every later
        // open must use the same passphrase, or the encrypted pages cannot be read.
        db = SQLiteDatabase.openOrCreateDatabase(databaseFile, "DB_PASSWORD_PLACEHOLDER", null);
        // The schema and seed rows are written only when the caller reports a new file. The seed
        // INSERTs below have no IF NOT EXISTS guard, so passing false for a file that already has
        // these tables adds another SETTING and INFO row.
        if (!isExist) {
            // 遥控器主表
            db.execSQL("CREATE TABLE IF NOT EXISTS RC_MAIN(`id` INTEGER NOT NULL DEFAULT  '0' PRIMARY KEY AUTOINCREMENT,`name` VARCHAR( 40 ) NOT NULL ,`icon` INTEGER NOT NULL DEFAULT '0',`type` INTEGER UNSIGNED NOT NULL DEFAULT '0', `pages` INTEGER UNSIGNED NOT NULL DEFAULT '0',`carrier` INTEGER UNSIGNED NOT NULL DEFAULT '0',`host` INTEGER UNSIGNED NOT NULL DEFAULT '0',`addr` INTEGER UNSIGNED NOT NULL DEFAULT '0',`theme` INTEGER UNSIGNED NOT NULL DEFAULT '0',`extra` INTEGER UNSIGNED NOT NULL DEFAULT '0',`sequence` INTEGER UNSIGNED NOT NULL DEFAULT '0');");
            // Supports the exact-name lookups in getOneFromRC_MAIN(String) and isRCExist.
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_name` ON RC_MAIN (`name`)");
            // 设备列表
            db.execSQL("CREATE TABLE IF NOT EXISTS DEVICE_LIST(`id` INTEGER NOT NULL DEFAULT '0' PRIMARY KEY AUTOINCREMENT,`name` VARCHAR( 40 ) NOT NULL ,`key` VARCHAR( 60 ) NOT NULL ,`mac` VARCHAR( 60 ) NOT NULL ,`choose` INTEGER NOT NULL DEFAULT '0',`passwd` INTEGER NOT NULL DEFAULT '0',`extra` INTEGER NOT NULL DEFAULT '0');");
            // Serves isKeyInDeviceList, which counts rows that have a given key value.
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_device_key` ON DEVICE_LIST (`key`)");
            // Indexes device names. The key index above serves the duplicate check, and this one
            // serves name lookups.
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_device_name` ON DEVICE_LIST (`name`)");
            // 设置表
            db.execSQL("CREATE TABLE IF NOT EXISTS SETTING(`vibrate` INTEGER NOT NULL DEFAULT '0',`img` INTEGER NOT NULL DEFAULT '0',`ding` INTEGER NOT NULL DEFAULT '0',`last` INTEGER NOT NULL DEFAULT '0',`textsize` INTEGER NOT NULL DEFAULT '1',`frame` INTEGER NOT NULL DEFAULT '0',`shake` INTEGER NOT NULL DEFAULT '0',`extra` INTEGER NOT NULL DEFAULT '0');");
            // Seeds the single SETTING row that the getSetting methods read and the updateSetting
            // methods, which have no WHERE clause, overwrite. textsize is left out, so it takes
            // its column default of 1, and vibrate and ding start at 1.
            db.execSQL("INSERT INTO SETTING(vibrate,img,ding,last,frame,shake) VALUES(1,0,1,0,0,0);");
            // 屏幕信息表
            db.execSQL("CREATE TABLE IF NOT EXISTS INFO(`width` INTEGER NOT NULL DEFAULT '0',`height` INTEGER NOT NULL DEFAULT '0',`realw` INTEGER NOT NULL DEFAULT '0',`realh` INTEGER NOT NULL DEFAULT '0',`extra` INTEGER NOT NULL DEFAULT '0');");
            // Seeds INFO with one all-zero row, so that updateInfo, which has no WHERE clause, has
            // a row to change and getInfo reads zeros until it runs.
            db.execSQL("INSERT INTO INFO(width,height,realw,realh,extra) VALUES(0,0,0,0,0);");
            // 定时子设备数据
            db.execSQL("CREATE TABLE IF NOT EXISTS ALARM_DATA(`id` INTEGER NOT NULL DEFAULT '0' PRIMARY KEY,`sum` INTEGER UNSIGNED NOT NULL DEFAULT '1',`altern` INTEGER UNSIGNED NOT NULL DEFAULT '0',`alarm` INTEGER NOT NULL DEFAULT '0',`time` INTEGER NOT NULL DEFAULT '0',`name` VARCHAR( 24 ) NOT NULL,`extra` INTEGER NOT NULL DEFAULT '0');");
            // 摄像头列表
            db.execSQL("CREATE TABLE IF NOT EXISTS CAMERA_DATA(`id` INTEGER NOT NULL DEFAULT  '0' PRIMARY KEY AUTOINCREMENT,`uid` VARCHAR( 40 ) NOT NULL ,`rcId` INTEGER NOT NULL DEFAULT '0',`name` VARCHAR( 40 ) NOT NULL ,`extra` INTEGER UNSIGNED NOT NULL DEFAULT '0');");
            // The same DDL is repeated in createCameraTable, so a file created before CAMERA_DATA
            // existed can gain the table later.
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_uid` ON CAMERA_DATA (`uid`)");
        }
    }

    /**
     * 一个发射模块对应一个场景主表
     */
    public void createSceneTable(byte deviceIndex) {
        // The byte index is appended as a decimal, so deviceIndex 2 gives SCENE_MAIN_2. The same
        // number must later be passed as index to the SCENE_MAIN methods and as id to
        // isSceneExist.
        db.execSQL("CREATE TABLE IF NOT EXISTS SCENE_MAIN_" + deviceIndex + "(`id` INTEGER NOT NULL DEFAULT '0' PRIMARY KEY AUTOINCREMENT,`name` VARCHAR( 40 ) NOT NULL ,`icon` INTEGER UNSIGNED NOT NULL DEFAULT '0',`study` INTEGER NOT NULL DEFAULT  '0',`count` INTEGER UNSIGNED NOT NULL DEFAULT '0',`carrier` INTEGER UNSIGNED NOT NULL DEFAULT '0',`extra` INTEGER UNSIGNED NOT NULL DEFAULT '0',`sequence` INTEGER UNSIGNED NOT NULL DEFAULT '0');");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_scene_name` ON SCENE_MAIN_" + deviceIndex + " (`name`)");
    }

    /**
     * 建立遥控子设备列表
     */
    public void createSlaveList(byte deviceIndex) {
        // addr is the primary key, so each sub-device address appears at most once per table.
        // insertToSlaveList relies on this when it counts matching rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS SLAVE_LIST_" + deviceIndex + "(`addr` INTEGER NOT NULL DEFAULT '0' PRIMARY KEY,`name` VARCHAR( 40 ) NOT NULL ,`type` INTEGER NOT NULL DEFAULT '0',`passwd` INTEGER NOT NULL DEFAULT '0',`lock` INTEGER NOT NULL DEFAULT '0',`extra` INTEGER NOT NULL DEFAULT '0');");
        // The name index serves name lookups, and the next line also indexes addr, which already
        // has an index as the primary key.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_slave_name` ON SLAVE_LIST_" + deviceIndex + " (`name`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_slave_addr` ON SLAVE_LIST_" + deviceIndex + " (`addr`)");
    }

    public void createCameraTable() {
        // IF NOT EXISTS makes this a no-op on files whose CAMERA_DATA was already built by
        // createDataBase.
        db.execSQL("CREATE TABLE IF NOT EXISTS CAMERA_DATA(`id` INTEGER NOT NULL DEFAULT  '0' PRIMARY KEY AUTOINCREMENT,`uid` VARCHAR( 40 ) NOT NULL ,`rcId` INTEGER NOT NULL DEFAULT '0',`name` VARCHAR( 40 ) NOT NULL ,`extra` INTEGER UNSIGNED NOT NULL DEFAULT '0');");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_uid` ON CAMERA_DATA (`uid`)");
    }

    /**
     * 插入摄像头信息.
     */
    public void insertCameraInfo(CameraInfo info) {
        // id is left for AUTOINCREMENT to assign. uid has an index but no UNIQUE constraint, so
        // inserting the same uid twice stores two rows.
        ContentValues cv = new ContentValues();
        cv.put("uid", info.uid);
        cv.put("rcId", info.rcId);
        cv.put("name", info.name);
        cv.put("extra", info.extra);
        db.insert("CAMERA_DATA", null, cv);
    }

    /**
     * 更新摄像头信息
     */
    public void updateCameraInfo(CameraInfo info) {
        ContentValues cv = new ContentValues();
        cv.put("rcId", info.rcId);
        cv.put("name", info.name);
        cv.put("extra", info.extra);
        String where[] = new String[1];
        where[0] = info.uid;
        // Rows are matched by uid, and uid itself is never changed. Every row carrying that uid
        // receives the new rcId, name and extra.
        db.update("CAMERA_DATA", cv, "uid=?", where);
    }

    /**
     * 删除一个uid
     */
    public void deleteCameraInfo(String uid) {
        // Removes every row with this uid. A uid with no rows leaves the table unchanged.
        db.delete("CAMERA_DATA", "uid = ?", new String[]{uid});
    }

    /**
     * 获取一个摄像头信息.
     */
    public CameraInfo getCameraInfo(String uid) {
        // Only the first matching row is read. When there is no match, the cursor is closed and
        // null is returned, not an empty CameraInfo.
        Cursor cursor = db.query("CAMERA_DATA", new String[]{"id", "uid", "name", "rcId", "extra"}, "uid=?", new String[]{uid}, null, null, null);
        CameraInfo info = new CameraInfo();
        if (cursor.moveToNext()) {
            info.id = cursor.getInt(cursor.getColumnIndex("id"));
            info.rcId = cursor.getInt(cursor.getColumnIndex("rcId"));
            info.name = cursor.getString(cursor.getColumnIndex("name"));
            info.extra = cursor.getInt(cursor.getColumnIndex("extra"));
            info.uid = cursor.getString(cursor.getColumnIndex("uid"));
            cursor.close();
        } else {
            cursor.close();
            return null;
        }

        return info;
    }

    /**
     * 获取所有的摄像头信息
     */
    public List<CameraInfo> getAllCameraInfo() {
        // Returns an empty list, never null, when the table has no rows. Without an ORDER BY, the
        // order is whatever SQLite yields.
        List<CameraInfo> infos = new ArrayList<CameraInfo>();
        Cursor cursor = db.query("CAMERA_DATA", new String[]{"id", "uid", "name", "rcId", "extra"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            CameraInfo info = new CameraInfo();
            info.id = cursor.getInt(cursor.getColumnIndex("id"));
            info.rcId = cursor.getInt(cursor.getColumnIndex("rcId"));
            info.name = cursor.getString(cursor.getColumnIndex("name"));
            info.extra = cursor.getInt(cursor.getColumnIndex("extra"));
            info.uid = cursor.getString(cursor.getColumnIndex("uid"));
            infos.add(info);
        }
        cursor.close();
        return infos;
    }

    /**
     * 创建每一页的组件列表
     *
     * @param tab 表的名称
     */
    public void createComponentTable(String tab) {
        // The table name is concatenated unquoted, so it must be a plain identifier. The eight
        // rect columns are NOT NULL with a NULL default, so every insert must supply all of them,
        // as insertToComponent does. The l* and p* columns hold two separate rectangles, and new
        // rows start with state 1 and type -1 unless these are given.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tab + " (`id` INTEGER NOT NULL DEFAULT  '0' PRIMARY KEY AUTOINCREMENT,`type` INTEGER NOT NULL DEFAULT  '-1',`lleft` INTEGER NOT NULL DEFAULT NULL ,`ltop` INTEGER NOT NULL DEFAULT NULL ,`lright` INTEGER NOT NULL DEFAULT NULL ,`lbottom` INTEGER NOT NULL DEFAULT NULL,`pleft` INTEGER NOT NULL DEFAULT NULL ,`ptop` INTEGER NOT NULL DEFAULT NULL ,`pright` INTEGER NOT NULL DEFAULT NULL ,`pbottom` INTEGER NOT NULL DEFAULT NULL ,`page` INTEGER NOT NULL DEFAULT  '0',`state` INTEGER NOT NULL DEFAULT '1',`img` INTEGER NOT NULL DEFAULT  '0',`extra` INTEGER NOT NULL DEFAULT  '0')");
        // Indexes type and page. page is the column that deleteComponentByPage filters on.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_type` ON " + tab + " (`type`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_page` ON " + tab + " (`page`)");
    }

    /**
     * 创建每一个按键列表
     */
    public void createKeyTable(String name) {
        // state is the primary key, so a key table holds one row per state value, and insertToKey
        // with an existing state breaks the constraint. Every other key method addresses rows by
        // state.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + name + " (`state` INTEGER NOT NULL DEFAULT  '0' PRIMARY KEY,`name` VARCHAR( 40 ) NOT NULL ,`vcount` INTEGER NOT NULL DEFAULT  '0',`pos` INTEGER NOT NULL DEFAULT  '0',`study` INTEGER NOT NULL DEFAULT  '0',`code` INTEGER UNSIGNED NOT NULL DEFAULT  '0',`extra` INTEGER NOT NULL DEFAULT  '0')");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_key_name` ON " + name + " (`name`)");
    }

    /**
     * 每个按键对应的数据表
     */
    public void createDataTable(String name) {
        // The column is declared VARCHAR, but insertToData stores a byte[], which SQLite keeps as
        // a BLOB, and getIrData reads it back with getBlob.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + name + " (`data` VARCHAR( 2000 ) NOT NULL ,`extra` INTEGER NOT NULL DEFAULT  '0')");
    }

    /**
     * 场景数据表.
     */
    public void createSceneDataTable(String name) {
        // description is the only nullable column. It stays NULL unless the six-argument
        // insertToSceneData fills it, and getAllSceneElement can therefore return a null
        // description.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + name + " (`id` INTEGER NOT NULL DEFAULT  '0' PRIMARY KEY AUTOINCREMENT,`delay` INTEGER UNSIGNED NOT NULL DEFAULT  '0',`data` VARCHAR( 2000 ) NOT NULL ,`addr` INTEGER NOT NULL DEFAULT  '0',`code` INTEGER NOT NULL DEFAULT  '0',`extra` INTEGER NOT NULL DEFAULT  '0',`description` VARCHAR(40))");
    }

    /**
     * 插入到遥控器数据表中
     *
     * @param type     遥控器 类型
     * @param icon     图标索引
     * @param name     遥控名称
     * @param host     所属模块
     * @param theme    模板id
     * @param sequence 顺序
     * @return 新记录的id
     */
    public int insertToRC_MAIN(int type, int icon, String name, int pages, byte host, byte slave, int background, int theme, int sequence) {
        // The background argument goes into the extra column, and slave goes into addr.
        // getAllFromRC_MAIN reads them back under those column names.
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("icon", icon);
        cv.put("type", type);
        // Every new remote starts with carrier 7. updateRCCarrier changes it later, and
        // getRCCarrier reads it.
        cv.put("carrier", (byte) (0x07));
        cv.put("pages", pages);
        // host and addr are stored from signed bytes, so a byte of 0xC8 is stored as -56. The
        // (byte) casts in getAllFromRC_MAIN turn it back into the same byte.
        cv.put("host", host);
        cv.put("addr", slave);
        cv.put("extra", background);
        cv.put("theme", theme);
        cv.put("sequence", sequence);
        System.out.println("=> sequence : " + sequence);
        db.insert("RC_MAIN", null, cv);
        // The new id is read back as max(id). AUTOINCREMENT always gives a new row an id above
        // every id ever used, so with existing ids 1, 2 and 5 and a deleted 7, the insert gets 8
        // and max(id) returns 8.
        Cursor cursor = db.rawQuery("select max(id) from RC_MAIN", null);
        // An aggregate query always returns exactly one row, so the result of moveToFirst is not
        // checked.
        cursor.moveToFirst();
        int id = cursor.getInt(0);
        cursor.close();
        return id;
    }

    /**
     * 插入数据到组件表
     *
     * @return 新记录的id
     */
    public int insertToComponent(String name, int type, Rect lr, Rect pr, int page, int state) {
        // page and state are stored with both rectangles. type is set from the argument, and img
        // and extra keep their default of 0.
        ContentValues cv = new ContentValues();
        cv.put("type", type);
        cv.put("page", page);
        cv.put("lleft", lr.left);
        cv.put("ltop", lr.top);
        cv.put("lright", lr.right);
        cv.put("lbottom", lr.bottom);
        cv.put("pleft", pr.left);
        cv.put("ptop", pr.top);
        cv.put("pright", pr.right);
        cv.put("pbottom", pr.bottom);
        cv.put("state", state);
        db.insert(name, null, cv);
        // Reads the new row's id in the same way as insertToRC_MAIN, relying on the AUTOINCREMENT
        // id column that createComponentTable defines.
        Cursor cursor = db.rawQuery("select max(id) from " + name, null);
        cursor.moveToFirst();
        int id = cursor.getInt(0);
        cursor.close();
        return id;
    }

    /**
     * 插入到按键表
     */
    public void insertToKey(String tab, int state, String name) {
        // Only state and name are supplied, so vcount, pos, study, code and extra all start at 0.
        ContentValues cv = new ContentValues();
        cv.put("state", state);
        cv.put("name", name);
        db.insert(tab, null, cv);
    }

    /**
     * 更新被学习的名称
     */
    public void updateKeyName(String tab, String name, int state) {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        String where[] = new String[1];
        where[0] = String.format("%d", state);
        db.update(tab, cv, "state=?", where);
    }

    public void updateDeviceName(int id, String name) {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        String where[] = new String[1];
        where[0] = String.format("%d", id);
        // Updates the one DEVICE_LIST row with this id, and changes nothing when the id is absent.
        db.update("DEVICE_LIST", cv, "id=?", where);
    }

    public void updateDeviceChoose(int id, int choose) {
        ContentValues cv = new ContentValues();
        // Sets the flag on one row without clearing the others. updateCheckForDeviceList is the
        // method that keeps a single row chosen.
        cv.put("choose", choose);
        String where[] = new String[1];
        where[0] = String.format("%d", id);
        db.update("DEVICE_LIST", cv, "id=?", where);
    }

    public void updateDevicePasswd(int id, int pwd) {
        ContentValues cv = new ContentValues();
        // Writes passwd for one device row. getAllFromDevieList and getChooseFromDevieList read it
        // back.
        cv.put("passwd", pwd);
        String where[] = new String[1];
        where[0] = String.format("%d", id);
        db.update("DEVICE_LIST", cv, "id=?", where);
    }

    public void updateSlaveLock(int id, int addr, int lock) {
        ContentValues cv = new ContentValues();
        // id selects the SLAVE_LIST_<id> table and addr selects the row. getOneFromSlaveList turns
        // a lock above 0 into true.
        cv.put("lock", lock);
        String where[] = new String[1];
        where[0] = String.format("%d", addr);
        db.update("SLAVE_LIST_" + id, cv, "addr=?", where);
    }

    public void updateSlavePasswd(int id, int addr, int pwd) {
        ContentValues cv = new ContentValues();
        // Same table-and-row addressing as updateSlaveLock, applied to the passwd column.
        cv.put("passwd", pwd);
        String where[] = new String[1];
        where[0] = String.format("%d", addr);
        db.update("SLAVE_LIST_" + id, cv, "addr=?", where);
    }

    public void updateSlaveName(int id, int addr, String name) {
        ContentValues cv = new ContentValues();
        // Same addressing as the other slave updates. getNameFromSlaveList reads this column back.
        cv.put("name", name);
        String where[] = new String[1];
        where[0] = String.format("%d", addr);
        db.update("SLAVE_LIST_" + id, cv, "addr=?", where);
    }

    /**
     * 每当按键被闪动一次,会自动更新一个按键的pos值. (如果到了最后一个, 则置1),不用外部做什么操作
     */
    public void refreshKeyPos(String tab, int state) {
        // The state is bound as text and matched against the integer primary key of the key table.
        String where[] = {
                String.format("%d", state)
        };
        int pos = 0;
        int vcount = 0;
        // The projection is passed as one string, "vcount,pos", but it is joined into the SELECT
        // text, so the cursor still has two columns named vcount and pos.
        Cursor cursor = db.query(tab, new String[]{"vcount,pos"}, "state=?", where, null, null, null);
        if (cursor.moveToNext()) {
            pos = cursor.getInt(cursor.getColumnIndex("pos"));
            vcount = cursor.getInt(cursor.getColumnIndex("vcount"));
        }
        // pos cycles from 1 to vcount. With vcount 3 the sequence is 0→1, 1→2, 2→3, 3→1. With
        // vcount 0 the result is always 1, and if no row matches, the update below changes
        // nothing.
        if (pos < vcount) pos++;
        else pos = 1;
        ContentValues cv = new ContentValues();
        cv.put("pos", pos);
        String arg[] = {
                String.format("%d", state)
        };
        db.update(tab, cv, "state=?", arg);
        // The cursor is closed only after the update, because the values it held were already
        // copied into locals.
        cursor.close();
    }

    /**
     * 获取到按键的名称
     */
    public String getKeyName(String tab, int state) {
        String where[] = {
                String.format("%d", state)
        };
        String name = null;
        // Returns null when no row has this state.
        Cursor cursor = db.query(tab, new String[]{"name"}, "state=?", where, null, null, null);
        if (cursor.moveToNext()) {
            name = cursor.getString(cursor.getColumnIndex("name"));
            cursor.close();
        } else {
            cursor.close();
        }
        return name;
    }

    /**
     * 得到设置中的背景图片索引
     */
    public int getSettingImg() {
        int img = 0;
        // Reads the first SETTING row, and returns 0 when the table is empty.
        Cursor cursor = db.query("SETTING", new String[]{"img"}, null, null, null, null, null);
        if (cursor.moveToNext()) {
            img = cursor.getInt(cursor.getColumnIndex("img"));
            cursor.close();
        } else {
            cursor.close();
        }
        return img;
    }

    /**
     * 得到设备列表中第一条记录的mac地址.
     */
    public String getDeviceListMac() {
        String mac = null;
        // Reads the first DEVICE_LIST row in SQLite's order, with no ORDER BY. Returns null when
        // the list is empty.
        Cursor cursor = db.query("DEVICE_LIST", new String[]{"mac"}, null, null, null, null, null);
        if (cursor.moveToNext()) {
            mac = cursor.getString(cursor.getColumnIndex("mac"));
            cursor.close();
        } else {
            cursor.close();
        }
        return mac;
    }

    /**
     * 获取屏幕的宽、高及实际宽高
     */
    public ScreenInfo getInfo() {
        // Returns a ScreenInfo with its default field values when INFO has no row. The extra
        // column is not read.
        ScreenInfo info = new ScreenInfo();
        // The four columns are filled by updateInfo, and a new file holds zeros here.
        Cursor cursor = db.query("INFO", new String[]{"width", "height", "realw", "realh"}, null, null, null, null, null);
        if (cursor.moveToNext()) {
            info.width = cursor.getInt(cursor.getColumnIndex("width"));
            info.height = cursor.getInt(cursor.getColumnIndex("height"));
            info.realWidth = cursor.getInt(cursor.getColumnIndex("realw"));
            info.realHeight = cursor.getInt(cursor.getColumnIndex("realh"));
            cursor.close();
        } else {
            cursor.close();
        }
        return info;
    }

    /**
     * 更新设置中的声音索引值
     */
    public void updateSettingDing(int ding) {
        ContentValues cv = new ContentValues();
        cv.put("ding", ding);
        // With no WHERE clause, every SETTING row gets the value, which is normally just the
        // seeded row.
        db.update("SETTING", cv, null, null);
    }

    /**
     * 得到声音索引值.
     */
    public int getSettingDing() {
        int ding = 0;
        // Returns 0 when SETTING is empty. A new file returns 1, from the seed row.
        Cursor cursor = db.query("SETTING", new String[]{"ding"}, null, null, null, null, null);
        if (cursor.moveToNext()) {
            ding = cursor.getInt(cursor.getColumnIndex("ding"));
            cursor.close();
        } else {
            cursor.close();
        }
        return ding;
    }

    /**
     * 存储发射帧.
     */
    public void updateSettingFrame(int e) {
        ContentValues cv = new ContentValues();
        cv.put("frame", e);
        // Overwrites frame in every SETTING row. getSettingFrame reads it from the first row.
        db.update("SETTING", cv, null, null);
    }

    /**
     * 获取发射帧.
     */
    public int getSettingFrame() {
        int e = 0;
        // Returns 0 for an empty table, and also for a new file, whose seed row sets frame to 0.
        Cursor cursor = db.query("SETTING", new String[]{"frame"}, null, null, null, null, null);
        if (cursor.moveToNext()) {
            e = cursor.getInt(cursor.getColumnIndex("frame"));
            cursor.close();
        } else {
            cursor.close();
        }
        return e;
    }

    /**
     * 存储摇一摇
     */
    public void updateSettingShake(int e) {
        ContentValues cv = new ContentValues();
        cv.put("shake", e);
        // Overwrites shake in every SETTING row, following the same single-row pattern.
        db.update("SETTING", cv, null, null);
    }

    /**
     * 获取摇一摇
     */
    public int getSettingShake() {
        int e = 0;
        // Returns 0 both for an empty table and for a new file.
        Cursor cursor = db.query("SETTING", new String[]{"shake"}, null, null, null, null, null);
        if (cursor.moveToNext()) {
            e = cursor.getInt(cursor.getColumnIndex("shake"));
            cursor.close();
        } else {
            cursor.close();
        }
        return e;
    }

    /**
     * 更新最后一次选中的设备id号.
     */
    public void updateSettingLast(int last) {
        ContentValues cv = new ContentValues();
        cv.put("last", last);
        // Overwrites last in every SETTING row. getSettingLast returns it, or 0 when the table is
        // empty.
        db.update("SETTING", cv, null, null);
    }

    /**
     * 得到上一次打开设备的索引.
     */
    public int getSettingLast() {
        int last = 0;
        // Returns 0 when SETTING has no row. That is the same value the seed row holds, so the two
        // cases cannot be told apart.
        Cursor cursor = db.query("SETTING", new String[]{"last"}, null, null, null, null, null);
        if (cursor.moveToNext()) {
            last = cursor.getInt(cursor.getColumnIndex("last"));
            cursor.close();
        } else {
            cursor.close();
        }
        return last;
    }

    /**
     * 更新设置中的背景图片索引
     */
    public void updateSettingImg(int img) {
        ContentValues cv = new ContentValues();
        cv.put("img", img);
        // Overwrites img in every SETTING row. getSettingImg reads the first row.
        db.update("SETTING", cv, null, null);
    }

    /**
     * 存储mac地址.
     */
    public void updateDeviceListMac(String mac) {
        ContentValues cv = new ContentValues();
        cv.put("mac", mac);
        // With no WHERE clause, every DEVICE_LIST row gets the same mac, and getDeviceListMac
        // reads the first.
        db.update("DEVICE_LIST", cv, null, null);
    }

    /**
     * 将一个MD5放进去
     */
    public void updateMd5(String md5) {
        ContentValues cv = new ContentValues();
        cv.put("key", md5);
        // Overwrites key in every DEVICE_LIST row. Afterwards, isKeyInDeviceList with this value
        // counts all rows.
        db.update("DEVICE_LIST", cv, null, null);
    }

    /**
     * 更新界面的宽、高及实际宽高
     */
    public void updateInfo(int width, int height, int realw, int realh) {
        ContentValues cv = new ContentValues();
        cv.put("width", width);
        cv.put("height", height);
        cv.put("realw", realw);
        cv.put("realh", realh);
        // Writes all four sizes in one statement to every INFO row. The seeded row makes sure one
        // exists.
        db.update("INFO", cv, null, null);
    }

    /**
     * 获取当前文字大小
     */
    public int getSettingTextsize() {
        int textsize = 0;
        // A new file returns 1 here, because the seed insert omits textsize and the column default
        // applies.
        Cursor cursor = db.query("SETTING", new String[]{"textsize"}, null, null, null, null, null);
        if (cursor.moveToNext()) {
            textsize = cursor.getInt(cursor.getColumnIndex("textsize"));
            cursor.close();
        } else {
            cursor.close();
        }
        return textsize;
    }

    /**
     * 更新文字大小.
     */
    public void updateSettingTextsize(int size) {
        ContentValues cv = new ContentValues();
        cv.put("textsize", size);
        // Overwrites textsize in every SETTING row.
        db.update("SETTING", cv, null, null);
    }

    /**
     * 设置中的震动参数
     */
    public int getSettingVibrate() {
        int v = 0;
        // A new file returns 1, from the seed row. An empty table returns 0.
        Cursor cursor = db.query("SETTING", new String[]{"vibrate"}, null, null, null, null, null);
        if (cursor.moveToNext()) {
            v = cursor.getInt(cursor.getColumnIndex("vibrate"));
            cursor.close();
        } else {
            cursor.close();
        }
        return v;
    }

    /**
     * 更新震动
     */
    public void updateSettingVibrate(int v) {
        ContentValues cv = new ContentValues();
        cv.put("vibrate", v);
        // Overwrites vibrate in every SETTING row.
        db.update("SETTING", cv, null, null);
    }

    /**
     * 获得一个组件的图片id
     */
    public int getComponentImgId(String tab, int id) {
        int imgId = 0;
        String where[] = {
                String.format("%d", id)
        };
        // Returns 0 when the id is not in the component table, which is the same value as a stored
        // default img.
        Cursor cursor = db.query(tab, new String[]{"img"}, "id=?", where, null, null, null);
        if (cursor.moveToNext()) {
            imgId = cursor.getInt(cursor.getColumnIndex("img"));
            cursor.close();
        } else {
            cursor.close();
        }
        return imgId;
    }

    /**
     * 获得组件的附加值.
     */
    public int getComponentExtra(String tab, int id) {
        int imgId = 0;
        String where[] = {
                String.format("%d", id)
        };
        // The local is named imgId, but it holds the extra column. The result is 0 when the id is
        // missing.
        Cursor cursor = db.query(tab, new String[]{"extra"}, "id=?", where, null, null, null);
        if (cursor.moveToNext()) {
            imgId = cursor.getInt(cursor.getColumnIndex("extra"));
            cursor.close();
        } else {
            cursor.close();
        }
        return imgId;
    }

    /**
     * 获取表中最大的顺序值
     */
    public int getSequenceMax(String tab) {
        // The table must have a sequence column, such as RC_MAIN or a SCENE_MAIN_n table. max()
        // always yields one row, and on an empty table that row holds NULL.
        Cursor cursor = db.rawQuery("select max(sequence) from " + tab, null);
        cursor.moveToFirst();
        int maxId = cursor.getInt(0);
        cursor.close();
        return maxId;
    }

    /**
     * 得到顺序值.
     */
    public int getSequence(String tab, int id) {
        int imgId = 0;
        String where[] = {
                String.format("%d", id)
        };
        // Returns 0 when the id is missing, and that value cannot be told apart from a stored
        // sequence of 0.
        Cursor cursor = db.query(tab, new String[]{"sequence"}, "id=?", where, null, null, null);
        if (cursor.moveToNext()) {
            imgId = cursor.getInt(cursor.getColumnIndex("sequence"));
            cursor.close();
        } else {
            cursor.close();
        }
        return imgId;
    }

    /**
     * 获取到RC_MAIN中的载波
     */
    public int getRCCarrier(int id) {
        int imgId = 0;
        String where[] = {
                String.format("%d", id)
        };
        // A missing id gives 0. New rows start at 7, from insertToRC_MAIN.
        Cursor cursor = db.query("RC_MAIN", new String[]{"carrier"}, "id=?", where, null, null, null);
        if (cursor.moveToNext()) {
            imgId = cursor.getInt(cursor.getColumnIndex("carrier"));
            cursor.close();
        } else {
            cursor.close();
        }
        return imgId;
    }

    /**
     * 获取到scene_main_X中的载波
     */
    public int getSceneCarrier(int id, int index) {
        int imgId = 0;
        String where[] = {
                String.format("%d", id)
        };
        // index selects the SCENE_MAIN_<index> table and id selects the row. A missing row gives
        // 0.
        Cursor cursor = db.query("SCENE_MAIN_" + index, new String[]{"carrier"}, "id=?", where, null, null, null);
        if (cursor.moveToNext()) {
            imgId = cursor.getInt(cursor.getColumnIndex("carrier"));
            cursor.close();
        } else {
            cursor.close();
        }
        return imgId;
    }

    /**
     * 更新RC_MAIN载波
     */
    public void updateRCCarrier(int id, int carrier) {
        ContentValues cv = new ContentValues();
        cv.put("carrier", carrier);
        String where[] = new String[1];
        where[0] = String.format("%d", id);
        // Updates the carrier of one RC_MAIN row by id.
        db.update("RC_MAIN", cv, "id=?", where);
    }

    /**
     * 获取按键数值类型.
     */
    public int getKeyDataType(String tab, int id) {
        int imgId = 0;
        String where[] = {
                String.format("%d", id)
        };
        // The id argument is matched against state, the key table's primary key, and the code
        // column is returned. A missing row gives 0.
        Cursor cursor = db.query(tab, new String[]{"code"}, "state=?", where, null, null, null);
        if (cursor.moveToNext()) {
            imgId = cursor.getInt(cursor.getColumnIndex("code"));
            cursor.close();
        } else {
            cursor.close();
        }
        return imgId;
    }

    /**
     * 更新key数值类型
     */
    public void updateKeyDataType(String tab, int id, int type) {
        ContentValues cv = new ContentValues();
        cv.put("code", type);
        String where[] = new String[1];
        where[0] = String.format("%d", id);
        // Writes code on the row whose state equals id. getKeyDataType reads it back.
        db.update(tab, cv, "state=?", where);
    }

    /**
     * 更新scene_main_X载波
     */
    public void updateSceneCarrier(int id, int carrier, int index) {
        ContentValues cv = new ContentValues();
        cv.put("carrier", carrier);
        String where[] = new String[1];
        where[0] = String.format("%d", id);
        // index selects the SCENE_MAIN table and id selects the scene row.
        db.update("SCENE_MAIN_" + index, cv, "id=?", where);
    }

    /**
     * 获取一个组件的状态
     */
    public int getComponentState(String tab, int id) {
        int state = 0;
        String where[] = {
                String.format("%d", id)
        };
        // Reads the component's state column, whose default of 1 applies to rows inserted without
        // one. A missing id gives 0.
        Cursor cursor = db.query(tab, new String[]{"state"}, "id=?", where, null, null, null);
        if (cursor.moveToNext()) {
            state = cursor.getInt(cursor.getColumnIndex("state"));
            cursor.close();
        } else {
            cursor.close();
        }
        return state;
    }

    /**
     * 获取按键的学习码
     */
    public int getKeyStudy(String tab) {
        String where[] = null;
        int study = 0;
        // There is no filter, so this reads study from whichever row SQLite returns first, and
        // returns 0 for an empty table.
        Cursor cursor = db.query(tab, new String[]{"study"}, null, where, null, null, null);
        if (cursor.moveToNext()) {
            study = cursor.getInt(cursor.getColumnIndex("study"));
            cursor.close();
        } else {
            cursor.close();
        }
        return study;
    }

    /**
     * 获取按键的学习码
     */
    public int getKeyStudy(String tab, int state) {
        String where[] = {
                String.format("%d", state)
        };
        int study = 0;
        // Same lookup as the one-argument form, but restricted to one state.
        Cursor cursor = db.query(tab, new String[]{"study"}, "state=?", where, null, null, null);
        if (cursor.moveToNext()) {
            study = cursor.getInt(cursor.getColumnIndex("study"));
            cursor.close();
        } else {
            cursor.close();
        }
        return study;
    }

    /**
     * 获取场景的学习码
     */
    public int getSceneStudy(int scene, int index) {
        String where[] = {
                String.format("%d", scene)
        };
        int study = 0;
        // Reads study from SCENE_MAIN_<index> for the scene id, and returns 0 when the scene is
        // absent.
        Cursor cursor = db.query("SCENE_MAIN_" + index, new String[]{"study"}, "id=?", where, null, null, null);
        if (cursor.moveToNext()) {
            study = cursor.getInt(cursor.getColumnIndex("study"));
            cursor.close();
        } else {
            cursor.close();
        }
        return study;
    }

    /**
     * 制定的大表中，学习按键的个数.
     */
    public int isThisComponentStudied(String tab) {
        // Bound as the text "0". The INTEGER affinity of study makes SQLite compare numerically,
        // so rows with study 0, 3 and 5 give a count of 2.
        String where_0 = String.format("%d", 0);    // study大于0

        // Returns a count, not a flag. Callers test for a value above 0.
        Cursor cursor = db.query(tab, new String[]{"count(*)"}, "study>?", new String[]{where_0}, null, null, null);
        int count = 0;
        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * 取得场景表中所以数据的子表信息(id,delay,code,addr)
     */
    public List<SceneData> getAllSceneDataInfo(String tab) {
        // The single projection string expands to four result columns once it is joined into the
        // SELECT text. The data column is not read here.
        Cursor cursor = db.query(tab, new String[]{"id,delay,code,addr"}, null, null, null, null, null);
        List<SceneData> infos = new ArrayList<SceneData>();
        while (cursor.moveToNext()) {
            SceneData info = new SceneData();
            info.id = cursor.getInt(cursor.getColumnIndex("id"));
            info.delay = cursor.getInt(cursor.getColumnIndex("delay"));
            // The code column is copied into the type field.
            info.type = cursor.getInt(cursor.getColumnIndex("code"));
            info.addr = cursor.getInt(cursor.getColumnIndex("addr"));
            infos.add(info);
        }
        cursor.close();
        return infos;
    }

    /**
     * 取得场景表中所以数据的子表信息(id,delay,data,code,addr,description) 红外执行特用
     */
    public List<SceneDataEx> getAllSceneElement(String tab) {
        // Like getAllSceneDataInfo, but it also reads the stored bytes and the nullable
        // description.
        Cursor cursor = db.query(tab, new String[]{"id,delay,data,code,addr,description"}, null, null, null, null, null);
        List<SceneDataEx> infos = new ArrayList<SceneDataEx>();
        while (cursor.moveToNext()) {
            SceneDataEx info = new SceneDataEx();
            info.id = cursor.getInt(cursor.getColumnIndex("id"));
            info.delay = cursor.getInt(cursor.getColumnIndex("delay"));
            // getBlob returns the bytes that insertToSceneData stored from a byte[].
            info.data = cursor.getBlob(cursor.getColumnIndex("data"));
            info.type = cursor.getInt(cursor.getColumnIndex("code"));
            info.addr = cursor.getInt(cursor.getColumnIndex("addr"));
            info.description = cursor.getString(cursor.getColumnIndex("description"));
            infos.add(info);
        }
        cursor.close();
        return infos;
    }

    /**
     * 得到场景表中某条数据中的数据信息.
     */
    public byte[] getSceneIrData(String tab, int id) {
        String where[] = {
                String.format("%d", id)
        };
        byte b[] = null;
        // Returns null when no row has this id.
        Cursor cursor = db.query(tab, new String[]{"data"}, "id=?", where, null, null, null);
        if (cursor.moveToNext()) {
            b = cursor.getBlob(cursor.getColumnIndex("data"));
            cursor.close();
        } else {
            cursor.close();
        }
        return b;
    }

    public byte[] getIrData(String tab) {
        try {
            // Reads data from the first row of a single-row data table such as one built by
            // createDataTable.
            Cursor cursor = db.query(tab, new String[]{"data"}, null, null, null, null, null);
            if (cursor.moveToNext()) {
                byte b[] = cursor.getBlob(cursor.getColumnIndex("data"));
                cursor.close();
                return b;
            } else {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断表是否存在
     */
    public boolean isTableExist(String TableName) {
        boolean result = false;
        // A null name returns false before any query is run.
        if (TableName == null) {
            return result;
        }
        try {
            // The name is compared with = under SQLite's default binary collation, so it must
            // match the stored case. For example, "rc_main" does not find RC_MAIN.
            String sql = "select count(*) as c from Sqlite_master  where type ='table' and name =?";
            Cursor cursor = db.rawQuery(sql, new String[]{TableName.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
            cursor.close();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 更新遥控器表
     */
    public void updateRC_MAIN(int id, String name) {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        String where[] = new String[1];
        where[0] = String.format("%d", id);
        // Changes only the name, and leaves every other RC_MAIN column as it was.
        db.update("RC_MAIN", cv, "id=?", where);
    }

    /**
     * 更新顺序.
     */
    public void updateSequence(String tab, int id, int sequence) {
        ContentValues cv = new ContentValues();
        cv.put("sequence", sequence);
        String where[] = new String[1];
        where[0] = String.format("%d", id);
        // tab must have sequence and id columns, which RC_MAIN and the SCENE_MAIN tables both
        // have.
        db.update(tab, cv, "id=?", where);
    }

    /**
     * 更新遥控器
     */
    public void updateRC_MAIN(int id, String name, int icon, int type, byte host, byte slave, int background, int theme) {
        // Rewrites name, icon, type, host, addr, extra and theme, and leaves pages, carrier and
        // sequence untouched. background goes into extra, as in insertToRC_MAIN.
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("icon", icon);
        cv.put("type", type);
        cv.put("host", host);
        cv.put("addr", slave);
        cv.put("extra", background);
        cv.put("theme", theme);
        String where[] = new String[1];
        where[0] = String.format("%d", id);
        db.update("RC_MAIN", cv, "id=?", where);
    }

    /**
     * The argument order differs from the eight-argument overload: host comes before type and is
     * an int. extra and theme are left unchanged.
     */
    public void updateRC_MAIN(int id, String name, int icon, int host, int type, byte slave) {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("icon", icon);
        cv.put("type", type);
        cv.put("host", host);
        cv.put("addr", slave);
        String where[] = new String[1];
        where[0] = String.format("%d", id);
        db.update("RC_MAIN", cv, "id=?", where);
    }

    /**
     * 更新RC_MAIN表.
     */
    public void updateRC_MAINPages(int id, int page) {
        ContentValues cv = new ContentValues();
        // Stores the page count. getPagesFromRC_MAIN reads it back.
        cv.put("pages", page);
        String where[] = new String[1];
        where[0] = String.format("%d", id);
        db.update("RC_MAIN", cv, "id=?", where);
    }

    /**
     * 获取SCENE_MAIN_X表中的最大ID.
     *
     * @param index 模块索引.
     */
    public int getSceneMax(int index) {
        // An aggregate row is always returned. For a SCENE_MAIN table with no rows it holds NULL.
        Cursor cursor = db.rawQuery("select max(id) from SCENE_MAIN_" + index, null);
        cursor.moveToFirst();
        int maxId = cursor.getInt(0);
        cursor.close();
        return maxId;
    }

    /**
     * 插入到场景表中
     *
     * @return 返回这个表的最大表id.
     */
    public int insertToSCENE_MAIN(int icon, String name, int sequence, int index) {
        // Only name, icon, carrier and sequence are set, so study, count and extra start at 0.
        // carrier starts at 7, as it does for remotes.
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("icon", icon);
        cv.put("carrier", (byte) (0x07));
        cv.put("sequence", sequence);
        db.insert("SCENE_MAIN_" + index, null, cv);
        // Reads the id back as max(id), relying on AUTOINCREMENT, as insertToRC_MAIN does.
        Cursor cursor = db.rawQuery("select max(id) from SCENE_MAIN_" + index, null);
        cursor.moveToFirst();
        int id = cursor.getInt(0);
        cursor.close();
        return id;
    }

    /**
     * 插入数据.
     */
    public void insertToData(String tab, byte[] data) {
        ContentValues cv = new ContentValues();
        // The byte[] is stored as a BLOB in the VARCHAR data column. extra takes its default of 0.
        cv.put("data", data);
        db.insert(tab, null, cv);
    }

    /**
     * 将数据插入到场景数据表中
     */
    public void insertToSceneData(String tab, byte[] data, int delay) {
        // This form leaves addr and code at 0 and description NULL. The id comes from
        // AUTOINCREMENT.
        ContentValues cv = new ContentValues();
        cv.put("data", data);
        cv.put("delay", delay);
        db.insert(tab, null, cv);
    }

    /**
     * 插入一条数据
     */
    public void insertToSceneData(String tab, byte[] data, int delay, int type, int addr) {
        // The type argument is stored in the code column. getAllSceneDataInfo and
        // getAllSceneElement map it back to their type fields.
        ContentValues cv = new ContentValues();
        cv.put("data", data);
        cv.put("delay", delay);
        cv.put("addr", addr);
        cv.put("code", type);
        db.insert(tab, null, cv);
    }

    public void insertToSceneData(String tab, byte[] data, int delay, int type, int addr, String description) {
        // The only insert that fills description. Rows from the other overloads return null for
        // it.
        ContentValues cv = new ContentValues();
        cv.put("data", data);
        cv.put("delay", delay);
        cv.put("addr", addr);
        cv.put("code", type);
        cv.put("description", description);
        db.insert(tab, null, cv);
    }

    /**
     * 更新场景表.
     */
    public void updateScene_MAIN(int id, String name, int index) {
        // index selects SCENE_MAIN_<index>. Only the name column changes.
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        String where[] = new String[1];
        where[0] = String.format("%d", id);
        db.update("SCENE_MAIN_" + index, cv, "id=?", where);
    }

    /**
     * 更新场景表.
     */
    public void updateScene_MAIN(int id, String name, int icon, int index) {
        // Updates name and icon together on one scene row.
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("icon", icon);
        String where[] = new String[1];
        where[0] = String.format("%d", id);
        db.update("SCENE_MAIN_" + index, cv, "id=?", where);
    }

    /**
     * 更新一个组件的区域
     *
     * @param name 组件表名称
     * @param rect 区域
     */
    public void updateComponentRect(String name, int id, Rect rect) {
        // Only the p* rectangle is updated, and the l* rectangle keeps its inserted values.
        ContentValues cv = new ContentValues();
        cv.put("pleft", rect.left);
        cv.put("ptop", rect.top);
        cv.put("pright", rect.right);
        cv.put("pbottom", rect.bottom);
        String where[] = new String[1];
        where[0] = String.format("%d", id);
        db.update(name, cv, "id=?", where);
    }

    /**
     * 更新某一个按键的个数
     */
    public void updateKeyCount(String tab, int state, int count) {
        ContentValues cv = new ContentValues();
        // Sets vcount, which refreshKeyPos uses as the upper bound of the pos cycle.
        cv.put("vcount", count);
        String where[] = new String[1];
        where[0] = String.format("%d", state);
        db.update(tab, cv, "state=?", where);
    }

    /**
     * 更新按键Blink显示位置.
     */
    public void updateKeyPos(String tab, int state, int pos) {
        ContentValues cv = new ContentValues();
        // Sets pos directly. refreshKeyPos then steps on from this value.
        cv.put("pos", pos);
        String where[] = new String[1];
        where[0] = String.format("%d", state);
        db.update(tab, cv, "state=?", where);
    }

    /**
     * 更新组件的图标.
     */
    public void updateComponentImg(String tab, int id, int img) {
        ContentValues cv = new ContentValues();
        cv.put("img", img);
        String where[] = new String[1];
        where[0] = String.format("%d", id);
        // Sets the img value that getComponentImgId returns for the id.
        db.update(tab, cv, "id=?", where);
    }

    /**
     * 更新组件所在的页码.
     */
    public void updateComponentPage(String tab, int id, int page) {
        ContentValues cv = new ContentValues();
        cv.put("page", page);
        String where[] = new String[1];
        where[0] = String.format("%d", id);
        // Moves one component to another page. deleteComponentByPage then removes it along with
        // the rest of that page.
        db.update(tab, cv, "id=?", where);
    }

    /**
     * 更新其他.
     */
    public void updateComponentExtra(String tab, int id, int extra) {
        ContentValues cv = new ContentValues();
        cv.put("extra", extra);
        String where[] = new String[1];
        where[0] = String.format("%d", id);
        // Overwrites the extra column that getComponentExtra reads.
        db.update(tab, cv, "id=?", where);
    }

    /**
     * 修改组件的使能状态.
     */
    public void updateComponentState(String tab, int id, int state) {
        ContentValues cv = new ContentValues();
        cv.put("state", state);
        String where[] = new String[1];
        where[0] = String.format("%d", id);
        // Overwrites the state column that getComponentState reads.
        db.update(tab, cv, "id=?", where);
    }

    /**
     * 更新某一个按键的学习码.
     */
    public void updateKeyStudy(String tab, int state, int study) {
        ContentValues cv = new ContentValues();
        cv.put("study", study);
        String where[] = new String[1];
        where[0] = String.format("%d", state);
        // Any value above 0 makes the row count in isThisComponentStudied.
        db.update(tab, cv, "state=?", where);
    }

    /**
     * 更新一条场景学习
     */
    public void updateSceneStudy(int id, int study, int index) {
        ContentValues cv = new ContentValues();
        cv.put("study", study);
        String where[] = new String[1];
        where[0] = String.format("%d", id);
        // Writes study to one scene row of SCENE_MAIN_<index>.
        db.update("SCENE_MAIN_" + index, cv, "id=?", where);
    }

    /**
     * 清除这个按键的状态.
     */
    public void updateKeyForClear(String tab) {
        // Resets vcount, pos and study on every row of the table, and keeps name and code.
        ContentValues cv = new ContentValues();
        cv.put("vcount", 0);
        cv.put("pos", 0);
        cv.put("study", 0);
        db.update(tab, cv, null, null);
    }

    /**
     * 清除这个按键的状态.(传入索引)
     */
    public void updateKeyForClear(String tab, int state) {
        // Resets the same three columns, but only for the row with this state.
        ContentValues cv = new ContentValues();
        cv.put("vcount", 0);
        cv.put("pos", 0);
        cv.put("study", 0);
        String where[] = new String[1];
        where[0] = String.format("%d", state);
        db.update(tab, cv, "state=?", where);
    }

    /**
     * 删除遥控器
     */
    public void deleteFromRC_MAIN(int id) {
        // Removes only the RC_MAIN row. The RC_<id>, KEY_<id>_ and DATA_<id>_ tables stay until
        // deleteRC drops them.
        String args = String.format("%d", id);
        db.delete("RC_MAIN", "id = ?", new String[]{args});
    }

    /**
     * 删除一条场景数据信息
     */
    public void deleteFromSCENE_MAIN(int id, int index) {
        String args = String.format("%d", id);
        // Removes one scene row. Its SCENE_DATA tables stay until deleteScene or deleteSCENEDATA
        // drops them.
        db.delete("SCENE_MAIN_" + index, "id = ?", new String[]{args});
    }

    /**
     * 删除场景数据
     */
    public void deleteSCENEDATA(int id) {
        // A plain DROP TABLE with no IF EXISTS, so a missing table makes execSQL throw.
        db.execSQL("drop table SCENE_DATA_" + id);
    }

    /**
     * 删除一条设备信息
     */
    public void deleteDeviceList(int id) {
        String where = String.format("%d", id);
        // Removes one device row. Its SLAVE_LIST and SCENE_MAIN tables are left in place.
        db.delete("DEVICE_LIST", "id = ?", new String[]{where});
    }

    /**
     * 删除一条子设备列表
     */
    public void deleteSlaveList(int id, int addr) {
        String where = String.format("%d", addr);
        // id selects SLAVE_LIST_<id>, and addr, the primary key, selects the single row.
        db.delete("SLAVE_LIST_" + id, "addr = ?", new String[]{where});
    }

    /**
     * 删除遥控器中的数据表.
     */
    public void deleteRC(int id) {
        //删除这个表
        db.execSQL("drop table " + "RC_" + id);
        // The escaped underscores match only a literal underscore, so id 3 matches KEY_3_5 and
        // DATA_3_12 but not KEY_35_1. The RC_<id> drop above runs first, so a missing RC table
        // throws before any KEY or DATA table is dropped.
        String sql = "select name from Sqlite_master  where type ='table' and (name like 'KEY\\_" + id + "\\_%' escape '\\' or name like 'DATA\\_" + id + "\\_%' escape '\\')";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            // Drops each matched table by the name stored in sqlite_master.
            db.execSQL("drop table " + cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();
    }

    /**
     * 删除到指定设备的所有场景表
     */
    public void deleteScene(int id) {
        // Matches the exact name SCENE_DATA_<id> and every SCENE_DATA_<id>_ name, so id 2 drops
        // SCENE_DATA_2 and SCENE_DATA_2_7 but not SCENE_DATA_21.
        String sql = "select name from Sqlite_master  where type ='table' and (name like 'SCENE\\_DATA\\_" + id + "\\_%' escape '\\' or name like 'SCENE\\_DATA\\_" + id + "' escape '\\')";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            db.execSQL("drop table " + cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();
    }

    /**
     * 清空子设备列表
     */
    public void deleteAllSlaveList(int id) {
        // Empties the table but keeps it, unlike the drop-based deletes.
        db.delete("SLAVE_LIST_" + id, null, null);
    }

    /**
     * 清空主设备列表.
     */
    public void deleteAllDeviceList() {
        // Removes every device row. AUTOINCREMENT still keeps new ids above the old ones.
        db.delete("DEVICE_LIST", null, null);
    }

    /**
     * 按表名前缀删除所有的数据表.
     */
    public void deleteRCDATA(String tab) {
        String sql = "select name from Sqlite_master  where type ='table' and (name like ? escape '\\')";
        // The prefix is bound as given, with only a % appended. An unescaped underscore in it
        // matches any single character, so a literal underscore must be written as \_.
        Cursor cursor = db.rawQuery(sql, new String[]{tab + "%"});
        while (cursor.moveToNext()) {
            db.execSQL("drop table " + cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();
    }

    /**
     * 删除一个表(表名)
     */
    public void deleteATable(String tab) {
        // Drops the named table without IF EXISTS, so a missing table throws.
        db.execSQL("drop table " + tab);
    }

    /**
     * 删除一条组件.
     */
    public void deleteComponent(String tab, int id) {
        String where = String.format("%d", id);
        // Removes one component row by id.
        db.delete(tab, "id = ?", new String[]{where});
    }

    /**
     * 删除一页的所有组件.
     */
    public void deleteComponentByPage(String tab, int page) {
        String where = String.format("%d", page);
        // Removes every component on the page, and any number of rows, including none, may match.
        db.delete(tab, "page = ?", new String[]{where});
    }

    /**
     * 取得遥控器表中的数据
     */
    public List<LeftItemData> getAllFromRC_MAIN() {
        // Sorted by ascending sequence, so the list follows the order set through updateSequence.
        Cursor cursor = db.query("RC_MAIN", new String[]{"id", "name", "icon", "type", "pages", "host", "addr", "extra", "theme", "sequence"}, null, null, null, null, "sequence asc");
        List<LeftItemData> leftList = new ArrayList<LeftItemData>();
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            int icon = cursor.getInt(cursor.getColumnIndex("icon"));
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            int pages = cursor.getInt(cursor.getColumnIndex("pages"));
            int host = cursor.getInt(cursor.getColumnIndex("host"));
            int addr = cursor.getInt(cursor.getColumnIndex("addr"));
            int extra = cursor.getInt(cursor.getColumnIndex("extra"));
            int theme = cursor.getInt(cursor.getColumnIndex("theme"));
            int sequence = cursor.getInt(cursor.getColumnIndex("sequence"));
            // Positional arguments: id, type, icon, name, pages, host, addr, extra, theme,
            // sequence. The byte casts restore the signed values stored by insertToRC_MAIN.
            LeftItemData list = new LeftItemData(id, type, icon, name, pages, (byte) host, (byte) addr, extra, theme, sequence);
            leftList.add(list);
        }
        cursor.close();
        return leftList;
    }

    /**
     * 获得遥控器表中的指定记录.
     */
    public LeftItemData getOneFromRC_MAIN(int i) {
        String where = String.format("%d", i);
        // Returns null when the id is absent, and reads the same ten columns as the list form.
        Cursor cursor = db.query("RC_MAIN", new String[]{"id", "name", "icon", "type", "pages", "host", "addr", "extra", "theme", "sequence"}, "id=?", new String[]{where}, null, null, null);
        if (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            int icon = cursor.getInt(cursor.getColumnIndex("icon"));
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            int pages = cursor.getInt(cursor.getColumnIndex("pages"));
            int host = cursor.getInt(cursor.getColumnIndex("host"));
            int addr = cursor.getInt(cursor.getColumnIndex("addr"));
            int extra = cursor.getInt(cursor.getColumnIndex("extra"));
            int theme = cursor.getInt(cursor.getColumnIndex("theme"));
            int sequence = cursor.getInt(cursor.getColumnIndex("sequence"));
            LeftItemData list = new LeftItemData(id, type, icon, name, pages, (byte) host, (byte) addr, extra, theme, sequence);
            cursor.close();
            return list;
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * 通过名字获取对象
     */
    public LeftItemData getOneFromRC_MAIN(String name) {
        // An exact, case-sensitive name match. The object gets the argument name, which equals the
        // stored one because the match is exact.
        Cursor cursor = db.query("RC_MAIN", new String[]{"id", "name", "icon", "type", "pages", "host", "addr", "extra", "theme", "sequence"}, "name=?", new String[]{name}, null, null, null);
        if (cursor.moveToNext()) {
            String key = cursor.getString(cursor.getColumnIndex("name"));
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            int icon = cursor.getInt(cursor.getColumnIndex("icon"));
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            int pages = cursor.getInt(cursor.getColumnIndex("pages"));
            int host = cursor.getInt(cursor.getColumnIndex("host"));
            int addr = cursor.getInt(cursor.getColumnIndex("addr"));
            int extra = cursor.getInt(cursor.getColumnIndex("extra"));
            int theme = cursor.getInt(cursor.getColumnIndex("theme"));
            int sequence = cursor.getInt(cursor.getColumnIndex("sequence"));
            LeftItemData list = new LeftItemData(id, type, icon, name, pages, (byte) host, (byte) addr, extra, theme, sequence);
            cursor.close();
            return list;
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * 获得遥控器表中的第一条记录.
     */
    public LeftItemData getOneFromRC_MAIN() {
        // Takes the first row in SQLite's order, which has no ORDER BY and is not necessarily the
        // lowest sequence. Returns null when RC_MAIN is empty.
        Cursor cursor = db.query("RC_MAIN", new String[]{"id", "name", "icon", "type", "pages", "host", "addr", "extra", "theme", "sequence"}, null, null, null, null, null);
        if (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            int icon = cursor.getInt(cursor.getColumnIndex("icon"));
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            int pages = cursor.getInt(cursor.getColumnIndex("pages"));
            int host = cursor.getInt(cursor.getColumnIndex("host"));
            int addr = cursor.getInt(cursor.getColumnIndex("addr"));
            int extra = cursor.getInt(cursor.getColumnIndex("extra"));
            int theme = cursor.getInt(cursor.getColumnIndex("theme"));
            int sequence = cursor.getInt(cursor.getColumnIndex("sequence"));
            LeftItemData list = new LeftItemData(id, type, icon, name, pages, (byte) host, (byte) addr, extra, theme, sequence);
            cursor.close();
            return list;
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * 取得子设备列表中指定的数据.
     */
    public DeviceElement getOneFromSlaveList(byte id, byte addr) {
        // The byte address is formatted as a signed decimal, so 0xC8 is searched for as -56.
        String whereVal = String.format("%d", addr);
        Cursor cursor = db.query("SLAVE_LIST_" + id, new String[]{"addr", "name", "type", "passwd", "lock", "extra"}, "addr=?", new String[]{whereVal}, null, null, null);
        if (cursor.moveToNext()) {
            DeviceElement data = new DeviceElement();
            data.name = cursor.getString(cursor.getColumnIndex("name"));
            data.addr = (byte) cursor.getInt(cursor.getColumnIndex("addr"));
            data.type = (byte) cursor.getInt(cursor.getColumnIndex("type"));
            data.passwd = cursor.getInt(cursor.getColumnIndex("passwd"));
            // extra, addr and type are each cut to one byte when copied.
            data.extraInfo = (byte) cursor.getInt(cursor.getColumnIndex("extra"));
            int lock = cursor.getInt(cursor.getColumnIndex("lock"));
            // Any positive lock value reads as true, and 0 or a negative value reads as false.
            data.lock = lock > 0;
            cursor.close();
            return data;
        }
        cursor.close();
        return null;
    }

    /**
     * 取得场景表中所以数据
     */
    public List<RightItemData> getAllFromSCENE_MAINX(int index) {
        // sequence is neither read nor used for sorting, and every item gets 0.
        // getAllFromSCENE_MAIN is the ordered form.
        Cursor cursor = db.query("SCENE_MAIN_" + index, new String[]{"id", "name", "icon"}, null, null, null, null, null);

        List<RightItemData> rightList = new ArrayList<RightItemData>();
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            int icon = cursor.getInt(cursor.getColumnIndex("icon"));
            int sequence = 0;
            RightItemData list = new RightItemData(id, icon, name, sequence);
            rightList.add(list);
        }
        cursor.close();
        return rightList;
    }

    /**
     * 取得场景表中所以数据(按顺序排列)
     */
    public List<RightItemData> getAllFromSCENE_MAIN(int index) {
        // Sorted by ascending sequence, and the stored sequence is carried into each item.
        Cursor cursor = db.query("SCENE_MAIN_" + index, new String[]{"id", "name", "icon", "sequence"}, null, null, null, null, "sequence asc");
        List<RightItemData> rightList = new ArrayList<RightItemData>();
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            int icon = cursor.getInt(cursor.getColumnIndex("icon"));
            int sequence = cursor.getInt(cursor.getColumnIndex("sequence"));
            RightItemData list = new RightItemData(id, icon, name, sequence);
            rightList.add(list);
        }
        cursor.close();
        return rightList;
    }

    /**
     * 获取所有的组件
     */
    public List<ComponentData> getAllFromComponentTable(String tab) {
        // state, img and extra are not read here. They come from getComponentState,
        // getComponentImgId and getComponentExtra.
        Cursor cursor = db.query(tab, new String[]{"id", "type", "lleft", "ltop", "lright", "lbottom", "pleft", "ptop", "pright", "pbottom", "page"}, null, null, null, null, null);
        List<ComponentData> components = new ArrayList<ComponentData>();
        while (cursor.moveToNext()) {
            ComponentData data = new ComponentData();
            data.id = cursor.getInt(cursor.getColumnIndex("id"));
            data.type = cursor.getInt(cursor.getColumnIndex("type"));
            data.lrect = new Rect(cursor.getInt(cursor.getColumnIndex("lleft")), cursor.getInt(cursor.getColumnIndex("ltop")), cursor.getInt(cursor.getColumnIndex("lright")), cursor.getInt(cursor.getColumnIndex("lbottom")));
            data.prect = new Rect(cursor.getInt(cursor.getColumnIndex("pleft")), cursor.getInt(cursor.getColumnIndex("ptop")), cursor.getInt(cursor.getColumnIndex("pright")), cursor.getInt(cursor.getColumnIndex("pbottom")));
            data.page = cursor.getInt(cursor.getColumnIndex("page"));
            components.add(data);
        }
        cursor.close();
        return components;
    }

    /**
     * 获取指定id的页数.
     */
    public int getPagesFromRC_MAIN(int id) {
        String imgId = String.format("%d", id);
        int pages = 0;
        // Returns 0 when the id is absent.
        Cursor cursor = db.query("RC_MAIN", new String[]{"pages"}, "id=?", new String[]{imgId}, null, null, null);
        if (cursor.moveToNext()) {
            pages = cursor.getInt(cursor.getColumnIndex("pages"));
            cursor.close();
        } else {
            cursor.close();
        }
        return pages;
    }

    /**
     * 从一个按键的数据表中获取一条记录.
     */
    public KeyData getOneRecordFromKey(String tab, int state) {
        String where[] = {
                String.format("%d", state)
        };
        // Never returns null. When the state is missing, an empty KeyData comes back, and the code
        // and extra columns are never read.
        Cursor cursor = db.query(tab, new String[]{"state", "name", "vcount", "pos", "study"}, "state=?", where, null, null, null);
        KeyData list = new KeyData();
        if (cursor.moveToNext()) {
            list.name = cursor.getString(cursor.getColumnIndex("name"));
            list.state = cursor.getInt(cursor.getColumnIndex("state"));
            list.vcount = cursor.getInt(cursor.getColumnIndex("vcount"));
            list.pos = cursor.getInt(cursor.getColumnIndex("pos"));
            list.study = cursor.getInt(cursor.getColumnIndex("study"));
        }
        cursor.close();
        return list;
    }

    /**
     * 从设备列表取出已勾选的那一条记录.
     */
    public DeviceData getCheckRecordFromDevieList() {
        String where[] = {
                String.format("%d", 1)
        };
        DeviceData list = new DeviceData();
        // Takes the first row with choose = 1 and returns an empty DeviceData, not null, when none
        // is chosen. choose and passwd are not filled in.
        Cursor cursor = db.query("DEVICE_LIST", new String[]{"id", "name", "key", "mac"}, "choose=?", where, null, null, null);
        if (cursor.moveToNext()) {
            list.key = cursor.getString(cursor.getColumnIndex("key"));
            list.mac = cursor.getString(cursor.getColumnIndex("mac"));
            list.id = cursor.getInt(cursor.getColumnIndex("id"));
            list.name = cursor.getString(cursor.getColumnIndex("name"));
        }
        cursor.close();
        return list;
    }

    /**
     * 获取信道列表.
     */
    public List<DeviceData> getAllFromDevieList() {
        List<DeviceData> list = new ArrayList<DeviceData>();
        // Reads every row with choose and passwd as well, returning an empty list for an empty
        // table.
        Cursor cursor = db.query("DEVICE_LIST", new String[]{"id", "name", "key", "mac", "choose", "passwd"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            DeviceData temp = new DeviceData();
            temp.key = cursor.getString(cursor.getColumnIndex("key"));
            temp.mac = cursor.getString(cursor.getColumnIndex("mac"));
            temp.id = cursor.getInt(cursor.getColumnIndex("id"));
            temp.choose = cursor.getInt(cursor.getColumnIndex("choose"));
            temp.name = cursor.getString(cursor.getColumnIndex("name"));
            temp.passwd = cursor.getInt(cursor.getColumnIndex("passwd"));
            list.add(temp);
        }
        cursor.close();
        return list;
    }

    /**
     * 取出已勾选的那一条记录.
     */
    public DeviceData getChooseFromDevieList() {
        // Unlike getCheckRecordFromDevieList, returns null when no row is chosen, and it also
        // fills choose and passwd.
        Cursor cursor = db.query("DEVICE_LIST", new String[]{"id", "name", "key", "mac", "choose", "passwd"}, "choose=?", new String[]{String.format("%d", 1)}, null, null, null);
        DeviceData list = null;
        if (cursor.moveToNext()) {
            list = new DeviceData();
            list.key = cursor.getString(cursor.getColumnIndex("key"));
            list.mac = cursor.getString(cursor.getColumnIndex("mac"));
            list.id = cursor.getInt(cursor.getColumnIndex("id"));
            list.choose = cursor.getInt(cursor.getColumnIndex("choose"));
            list.name = cursor.getString(cursor.getColumnIndex("name"));
            list.passwd = cursor.getInt(cursor.getColumnIndex("passwd"));
            cursor.close();
        } else {
            cursor.close();
        }
        return list;
    }

    /**
     * 取出所有记录.
     */
    public List<SetTimerData> getAllFromAlarmData() {
        List<SetTimerData> list = new ArrayList<SetTimerData>();
        // The sum column is not read. Each row becomes one SetTimerData.
        Cursor cursor = db.query("ALARM_DATA", new String[]{"id", "sum", "altern", "alarm", "time", "name"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            SetTimerData temp = new SetTimerData();
            temp.timerID = (byte) cursor.getInt(cursor.getColumnIndex("id"));
            temp.timerOpen = (byte) cursor.getInt(cursor.getColumnIndex("altern"));
            temp.timerDays = (byte) cursor.getInt(cursor.getColumnIndex("alarm"));
            int time = cursor.getInt(cursor.getColumnIndex("time"));
            // time holds minutes since midnight, so 450 splits into hour 7 and minute 450 − 420 =
            // 30.
            temp.timerHour = (byte) (time / 60);
            temp.timerMinute = (byte) (time - temp.timerHour * 60);
            try {
                // UTF-8 is a charset every Java platform must support, so the catch is not reached
                // in practice. name is NOT NULL, so getString returns text here.
                temp.timerNameBytes = cursor.getString(cursor.getColumnIndex("name")).getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            list.add(temp);
        }
        cursor.close();
        return list;
    }

    /**
     * 删除一条记录.
     */
    public void deleteAlarmData(int id) {
        String where = String.format("%d", id);
        db.delete("ALARM_DATA", "id = ?", new String[]{where});
    }

    /**
     * 全部删除.
     */
    public void deleteAlarmData() {
        db.delete("ALARM_DATA", null, null);
    }

    /**
     * 在一个事务中批量插入定时数据
     *
     * @param allTimers 所有定时数据
     */
    public void insertToAlarmDataFaster(List<SetTimerData> allTimers) {
        // The whole batch runs in one transaction. An exception skips setTransactionSuccessful, so
        // endTransaction discards every row of the batch, and the exception is printed rather than
        // rethrown.
        db.beginTransaction();
        try {
            for (int i = 0; i < allTimers.size(); i++) {
                SetTimerData temp = allTimers.get(i);

                ContentValues cv = new ContentValues();
                // The id is taken from timerID instead of being generated, so each timerID in the
                // batch must be new to the table, or the primary key is broken.
                cv.put("id", temp.timerID);
                cv.put("altern", temp.timerOpen);
                cv.put("alarm", temp.timerDays);
                // Encodes the time as minutes, so hour 7 and minute 30 become 450, which
                // getAllFromAlarmData splits back.
                cv.put("time", (int) (temp.timerHour * 60 + temp.timerMinute));
                try {
                    cv.put("name", new String(temp.timerNameBytes, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                db.insert("ALARM_DATA", null, cv);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block ends the transaction on every path, success or failure.
            db.endTransaction();
        }
    }

    /**
     * 插入到记录表
     */
    public void insertToAlarmData(SetTimerData temp) {
        // Writes one timer outside any transaction. sum takes its default of 1 and extra takes 0.
        ContentValues cv = new ContentValues();
        cv.put("id", temp.timerID);
        cv.put("altern", temp.timerOpen);
        cv.put("alarm", temp.timerDays);
        cv.put("time", (int) (temp.timerHour * 60 + temp.timerMinute));
        try {
            cv.put("name", new String(temp.timerNameBytes, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        db.insert("ALARM_DATA", null, cv);
    }

    /**
     * 取得子设备列表.
     */
    public List<DeviceElement> getAllFromSlaveList(int id) {
        List<DeviceElement> lists = new ArrayList<DeviceElement>();
        // id selects SLAVE_LIST_<id>. An empty table gives an empty list.
        Cursor cursor = db.query("SLAVE_LIST_" + id, new String[]{"addr", "name", "type", "passwd", "lock", "extra"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            DeviceElement data = new DeviceElement();
            data.addr = (byte) cursor.getInt(cursor.getColumnIndex("addr"));
            data.type = (byte) cursor.getInt(cursor.getColumnIndex("type"));
            data.name = cursor.getString(cursor.getColumnIndex("name"));
            data.passwd = cursor.getInt(cursor.getColumnIndex("passwd"));
            data.extraInfo = (byte) cursor.getInt(cursor.getColumnIndex("extra"));
            int lock = cursor.getInt(cursor.getColumnIndex("lock"));
            data.lock = lock > 0;
            lists.add(data);
        }
        cursor.close();
        return lists;
    }

    /**
     * 取得某一条名称
     */
    public String getNameFromSlaveList(int id, int addr) {
        // Returns null when the address is not in SLAVE_LIST_<id>.
        Cursor cursor = db.query("SLAVE_LIST_" + id, new String[]{"name"}, "addr=?", new String[]{String.format("%d", addr)}, null, null, null);
        String name = null;
        if (cursor.moveToNext()) {
            name = cursor.getString(cursor.getColumnIndex("name"));
            cursor.close();
        } else {
            cursor.close();
        }
        return name;
    }

    /**
     * 插入主设备列表
     *
     * @param m5     MD5
     * @param mac    唯一码
     * @param choose 是否勾选
     * @param passwd 密码
     * @return 新记录的id
     */
    public int insertToDeviceList(String m5, String mac, int choose, int passwd) {
        // name starts as the text "blank" until updateDeviceName replaces it. extra takes its
        // default of 0.
        ContentValues cv = new ContentValues();
        cv.put("key", m5);
        cv.put("mac", mac);
        cv.put("choose", choose);
        cv.put("name", "blank");
        cv.put("passwd", passwd);
        db.insert("DEVICE_LIST", null, cv);
        // Reads the new id back as max(id), relying on AUTOINCREMENT, as the other inserts do.
        Cursor cursor = db.rawQuery("select max(id) from DEVICE_LIST", null);
        cursor.moveToFirst();
        int id = cursor.getInt(0);
        cursor.close();
        return id;
    }

    /**
     * 插入子设备列表
     *
     * @return 已存在相同地址时返回false
     */
    public boolean insertToSlaveList(int deviceIndex, int addr, String name, int type, int passwd, int dimmer, int extra) {
        ContentValues cv = new ContentValues();
        cv.put("addr", addr);
        cv.put("name", name);
        cv.put("type", type);
        cv.put("passwd", passwd);
        // The dimmer argument is stored in the lock column.
        cv.put("lock", dimmer);
        cv.put("extra", extra);
        //是否存在已经有了的
        int state = 0;
        // addr is concatenated as an int, and because it is the primary key the count is 0 or 1. A
        // count of 1 returns false without inserting anything.
        Cursor c = db.rawQuery("SELECT count(*) FROM SLAVE_LIST_" + deviceIndex + " where addr=" + addr, null);
        if (c.moveToNext()) state = c.getInt(0);
        c.close();
        if (state == 1) return false;

        db.insert("SLAVE_LIST_" + deviceIndex, null, cv);
        return true;
    }

    /**
     * 更新勾选的一条记录.
     */
    public void updateCheckForDeviceList(int id) {
        //清空所有的勾选
        ContentValues cv = new ContentValues();
        // First clears choose on every row, then sets it on one, so afterwards at most one row is
        // chosen. No row is chosen if the id does not exist.
        cv.put("choose", 0);
        db.update("DEVICE_LIST", cv, null, null);
        //重新勾选
        ContentValues cv2 = new ContentValues();
        cv2.put("choose", 1);
        String where[] = new String[1];
        where[0] = String.format("%d", id);
        // The two updates are not wrapped in a transaction, so a failure between them leaves no
        // device chosen.
        db.update("DEVICE_LIST", cv2, "id=?", where);
    }

    /**
     * 获取通道表中总记录数
     */
    public int getDeviceListCount() {
        // A count query always yields one row, so the result is 0 for an empty list.
        Cursor c = db.rawQuery("SELECT count(*) FROM DEVICE_LIST", null);
        int state = 0;
        if (c.moveToNext()) state = c.getInt(0);
        c.close();
        return state;
    }

    /**
     * 通过列表名称判断，是否存在相同的遥控名称.
     */
    public int isRCExist(String name) {
        String selectionArgs[] = {
                name
        };
        // Counts exact, case-sensitive name matches. Callers treat any value above 0 as a
        // duplicate.
        Cursor cursor = db.query("RC_MAIN", new String[]{"count(*)"}, "name=?", selectionArgs, null, null, null);
        int count = 0;
        if (cursor.moveToNext()) count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * 获取已勾选的设备数量
     */
    public int getChooseDeviceCount() {
        String where[] = {
                String.format("%d", 1)
        };
        // After updateCheckForDeviceList this is 0 or 1. updateDeviceChoose alone can make it
        // larger.
        Cursor cursor = db.query("DEVICE_LIST", new String[]{"count(*)"}, "choose=?", where, null, null, null);
        int count = 0;
        if (cursor.moveToNext()) count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * 通过列表名称判断，是否存在相同的场景名称.
     */
    public int isSceneExist(String name, int id) {
        String selectionArgs[] = {
                name
        };
        // id here is the device index that selects SCENE_MAIN_<id>, not a scene id.
        Cursor cursor = db.query("SCENE_MAIN_" + id, new String[]{"count(*)"}, "name=?", selectionArgs, null, null, null);
        int count = 0;
        if (cursor.moveToNext()) count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * 通过key值判断，是否存在相同的通道
     */
    public int isKeyInDeviceList(String key) {
        String selectionArgs[] = {
                key
        };
        // Counts rows with this key. After updateMd5 every row has the same key, so the count
        // equals the number of rows.
        Cursor cursor = db.query("DEVICE_LIST", new String[]{"count(*)"}, "key=?", selectionArgs, null, null, null);
        int count = 0;
        if (cursor.moveToNext()) count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * 检查某个表中，是否存在某一列
     */
    public boolean checkColumnExist(String tab, String name) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // LIMIT 0 gives the column names without reading any rows. A missing table throws,
            // which is caught, and the method returns false.
            cursor = db.rawQuery("SELECT * FROM " + tab + " LIMIT 0;", null);
            // getColumnIndex returns -1 when no result column has that name.
            if (cursor != null && cursor.getColumnIndex(name) != -1) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {

        } finally {
            // The finally block closes the cursor whether the query succeeded or not.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 添加新的字段.
     */
    public boolean addIntColumn(String tab, String name) {
        // SQLite only allows a NOT NULL ADD COLUMN when a non-null default is given, so existing
        // rows get 0. The method always returns true, and a duplicate column makes execSQL throw
        // instead, so checkColumnExist should be called first.
        String sql = "ALTER TABLE " + tab + " ADD " + name + " INTEGER UNSIGNED NOT NULL DEFAULT '0';";
        db.execSQL(sql);
        return true;
    }

    /**
     * 添加字符串字段
     */
    public boolean addColumn(String table, String name) {
        // Adds a nullable column, so existing rows read it as NULL. As with addIntColumn, an
        // existing column makes execSQL throw.
        db.execSQL("ALTER TABLE " + table + " ADD " + name + " VARCHAR(40);");
        return true;
    }
}
