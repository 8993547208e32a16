package com.brabevik.connecttotvlauncher.connection;

/**
 * Listed in ConnectToProcessor's class allowlist; no code of the app calls it.
 */
public class Constant {
}
