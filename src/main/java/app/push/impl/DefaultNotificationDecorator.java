/*
 * Applies the sound and vibration choices from a NotificationBody to a built Notification. It sets
 * default flags and an optional custom sound Uri.
 */
package app.push.impl;

import android.app.Notification;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;

import com.bytedance.android.service.manager.push.notification.NotificationBody;
import com.bytedance.push.settings.PushOnlineSettings;

import app.push.api.NotificationDecorator;

import app.notify.context.AppContextHolder;
import app.pushsdk.settings.CvAssetWrapper;

public class DefaultNotificationDecorator implements NotificationDecorator {

  /**
   * Evaluated once at construction and true when the settings' C() is positive; AppContextHolder
   * must be configured first.
   */
  public boolean pushEnabled =
      CvAssetWrapper.obtain(AppContextHolder.getInstance().getConfig().params.context, PushOnlineSettings.class).C() > 0;

  @Override
  public void decorate(Context ctx, Notification notification, NotificationBody body) {
    if (notification == null) {
      return;
    }
    if (body.useSound) {
      notification.defaults |= Notification.DEFAULT_SOUND;
    }

    if (body.useVibrator) {
      try {
        int ringerMode = ((AudioManager) ctx
            .getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
        if (ringerMode == AudioManager.RINGER_MODE_VIBRATE ||
            ringerMode == AudioManager.RINGER_MODE_NORMAL) {
          notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
    Uri sound = body.sound;
    if (sound != null) {
      //播放定制铃声
      notification.sound = sound;
    }
  }
}
