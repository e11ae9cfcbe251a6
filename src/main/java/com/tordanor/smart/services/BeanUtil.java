/*
 * Shared protocol constants: a UTF-8 charset and short action codes, grouped into basic actions
 * from 1 to 8, gateway actions from 100 to 111, and a heartbeat pair at 200 and 201.
 */
package com.tordanor.smart.services;

import java.nio.charset.Charset;

public class BeanUtil {
    /**
     * Resolved once when the class loads and shared by every user of the constant.
     */
    public final static Charset charset = Charset.forName("utf-8");

    /**
     * Each request code is paired with an acknowledgement that is one higher. For example,
     * ACTION_GET_IP 3 is answered by ACTION_GET_IP_ACK 4.
     */
    public final static short ACTION_SEND_DATA = 1;
    public final static short ACTION_SEND_DATA_ACK = 2;
    public final static short ACTION_GET_IP = 3;
    public final static short ACTION_GET_IP_ACK = 4;
    public final static short ACTION_GET_DATA = 5;
    public final static short ACTION_GET_DATA_ACK = 6;
    public final static short ACTION_CHECK_ONLINE = 7;
    public final static short ACTION_CHECK_ONLINE_ACK = 8;
    /**
     * Gateway codes keep the same pairing from 100 upward: login 100 is answered by 101, up to
     * send-data 110 and its ack 111.
     */
    public final static short ACTION_GATEWAY_LOGIN = 100;
    public final static short ACTION_GATEWAY_LOGIN_OK = 101;
    public final static short ACTION_GATEWAY_SET_KEY = 102;
    public final static short ACTION_GATEWAY_SET_KEY_ACK = 103;
    public final static short ACTION_GATEWAY_DEL_KEY = 104;
    public final static short ACTION_GATEWAY_DEL_KEY_ACK = 105;
    public final static short ACTION_GATEWAY_GET_IPD = 106;
    public final static short ACTION_GATEWAY_GET_IPD_ACK = 107;
    public final static short ACTION_GATEWAY_GET_DATA = 108;
    public final static short ACTION_GATEWAY_GET_DATA_ACK = 109;
    public final static short ACTION_GATEWAY_SEND_DATA = 110;
    public final static short ACTION_GATEWAY_SEND_DATA_ACK = 111;
    /**
     * The heartbeat request 200 is answered by 201.
     */
    public final static short ACTION_HEART_BREAK = 200;
    public final static short ACTION_HEART_BREAK_RESPONSE = 201;

}
