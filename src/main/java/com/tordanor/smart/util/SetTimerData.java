/*
 * Raw timer record stored as bytes; timerDays is a weekday bitmask and timerOpen an on/off code,
 * as OfflineAdapter reads them.
 */
package com.tordanor.smart.util;

public class SetTimerData {
	public byte timerMinute;
	public byte timerHour;
	public byte timerDays;
	public byte timerOpen;
	public byte timerCodecData[];
	public byte timerID;
	public byte timerAddr;
	public byte[] timerNameBytes;
}
