/*
 * Contract for a connection service covering login and disconnect, device discovery and sync,
 * slave-device and password management, panel and IR/RF control, timers, server IP lookups and
 * file sending.
 */
package com.tordanor.smart.services;

import com.tordanor.smart.util.SetTimerData;

import java.util.List;

public interface IChatService {
    void disconnect();
    void sendRemoteLogin();
    boolean getKeepAlive();
    void updateIsBreak();
    void syncSlaveDevices(boolean isMVC);
    void sendDiscovery();
    void sendDiscoveryNeighbours();
    /**
     * Passwords are passed as int values, and device addresses as single bytes.
     */
    void testPasswd(byte addr, int passwd);
    void changeDevicePasswd(byte addr, int oldpwd, int newpwd);
    void updateIsInputYKBPasswd(int yes);
    void addSlaveDevice();
    void delSlaveDevice(byte addr, int passwd);
    void sendStudy(byte addr, byte key);
    void cancleStudy();
    void cancelSendFile();
    void updateServerIP();
    void getServerIP();
    void controlPanel(byte addr, byte key, boolean onOff, byte reserve);
    void controlFJ2Panel(byte addr, byte key, boolean onOff, byte param);
    /**
     * This address is an int, unlike the byte addresses taken by the other control methods.
     */
    void sendIRRFData(byte[] data, int addr);
    void findSlaveDevice();
    void isSlaveDeviceOnline();
    void operateTimer(byte key, byte value);
    void syncTimersInfo();
    void sendCheck1(boolean isStart);
    List<String> getAllIPs();
    void sendSetTimer(SetTimerData data);
    void changeTimer(SetTimerData data);
    void readyToSendNeighbour(String address);
    /**
     * Returns a type nested in HeartBeatService, so implementations depend on that class.
     */
    HeartBeatService.CONNECT_TYPE getConnectType();
    boolean getGatewayOnline();
    /**
     * The file path is passed as a String; sendAckSendFile later reports a flag and a device id.
     */
    void notifySenFile(String filePath);
    void initTCPSendFile();
    void sendAckSendFile(boolean flag, String deviceId);
    void getTimerID();
    void changeMd5(int md5);
}
