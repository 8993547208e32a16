package com.brabevik.connecttotvlauncher.tv.controller;

/**
 * Listed in ConnectToProcessor's class allowlist; no code of the app calls it.
 */
public class Utility {
}
