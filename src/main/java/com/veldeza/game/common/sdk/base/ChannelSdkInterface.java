/*
 * Lists the calls a game makes on a channel: application start, init with the game's callback,
 * pay, role report, ads, exit and version, and the activity lifecycle and result events the game
 * forwards. Except for exitGame and getSdkVersion, results come back later through the
 * CommonSDKApiCallBack given to initSdk. This initSdk takes no StepCallback, unlike
 * BaseChannelSdk's, so an implementation supplies its own step.
 */
package com.veldeza.game.common.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.veldeza.game.common.sdk.core.CommonSDKApiCallBack;
import com.veldeza.game.common.sdk.entity.CommonInitBean;
import com.veldeza.game.common.sdk.entity.CommonPayInfoBean;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;

/**
 * What a game calls on a channel.
 */
public interface ChannelSdkInterface {

    void onApplicationCreate(Application application);

    void initSdk(Activity activity, CommonInitBean initBean, CommonSDKApiCallBack callBack);

    void pay(Activity activity, CommonPayInfoBean payInfo);

    void submitRoleData(Activity activity, CommonRoleBean roleBean);

    /**
     * Size and position of the ad area; the tests pass 320 by 50 at 0, 0.
     */
    void showAd(Activity activity, String cpSceneId, int w, int h, int marginLeft, int marginTop);

    /**
     * The tests expect true, together with a quit dialog the player can refuse.
     */
    boolean exitGame(Activity activity);

    String getSdkVersion(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onBackground(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onNewIntent(Activity activity, Intent intent);

    void onDestroy(Activity activity);
}
