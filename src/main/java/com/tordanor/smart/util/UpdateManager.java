package com.tordanor.smart.util;

/**
 * The app's update check. The main screen only declares a field of this type, so it has no
 * members yet.
 */
public class UpdateManager {
}
