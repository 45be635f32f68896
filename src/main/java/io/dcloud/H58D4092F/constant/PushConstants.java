/*
 * Compile-time String constants for push-service keys, secrets and a channel name; being static
 * final literals, they are copied into each class that reads them at compile time.
 */
package io.dcloud.H58D4092F.constant;

public class PushConstants {
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String Master_Secret = "YOUR_MASTER_SECRET";

    public static final String OPPO_KEY = "";
    public static final String OPPO_SECRET = "";

    public static final String MEI_ZU_ID = "";
    public static final String MEI_ZU_KEY = "";

    public static final String MI_ID = "";
    public static final String MI_KEY = "";
    //    umeng
    public static final String CHANNEL = "Umeng";

}
