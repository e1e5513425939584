package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * The SDK's start: the app initialises it once with its Context before it loads or shows ads.
 */
public final class AdUnionTool {
    private static final AdUnionTool INSTANCE = new AdUnionTool();

    private Context context;

    private AdUnionTool() {
    }

    public static AdUnionTool getAdTool() {
        return INSTANCE;
    }

    /**
     * Keeps the application context, initialises the adx SDK with it and starts tracking the
     * app's current activity.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        AdTool.getAdTool().init(this.context);
        if (this.context instanceof Application) {
            ((Application) this.context).registerActivityLifecycleCallbacks(UnionActivityUtils.getInstance());
        }
    }

    public Context getContext() {
        return context;
    }
}
