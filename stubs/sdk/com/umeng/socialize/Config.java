// Stand-in for Umeng social's global settings (com.umeng.socialize.Config).
package com.umeng.socialize;

public class Config {
    public static boolean isJumptoAppStore;
}
