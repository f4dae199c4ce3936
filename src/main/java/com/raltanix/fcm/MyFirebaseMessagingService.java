/*
 * Receives push messages, turns their data payload into a notification, and hands refreshed tokens
 * to FcmTokenRegistrar. Each message bumps notificationId, and showNotification parses the JSON
 * stored under the data key. A payload with a non-empty title and message becomes a notification
 * that opens a category list, a product page or the splash screen. When the payload carries an
 * image path longer than five characters, Glide loads it asynchronously and the listener posts the
 * notification, with the big picture on success or as plain text on failure. Otherwise
 * showBasicNotification posts it at once.
 */
package com.raltanix.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.bumptech.glide.load.engine.GlideException;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.raltanix.R;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.shop.categoryproduct_list.CtgryProductList;
import com.raltanix.shop.product_page.Product_Page;
import com.raltanix.splashscreen.SplashScreen;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import androidx.core.app.NotificationCompat;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    String logTag = "MyFirebaseMessagingService ";
    int notificationId = 0;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Incremented before use, so the first message in this service instance gets id 1 and each
        // later message gets a new id, shared by its notification and its PendingIntent.
        notificationId++;
        Map<String, String> map = remoteMessage.getData();
        showNotification(map);
    }

    @Override
    public void onNewToken(String token) {
        Log.e("Refreshed TOKEN=>", token);
        FcmTokenRegistrar fcmTokenRegistrar=new FcmTokenRegistrar();
        // A new registrar is created for each token, so its preferences and request state belong
        // to this one registration.
        fcmTokenRegistrar.sendRegistrationToServer(token,getApplicationContext());
    }

    private void showNotification(Map<String, String> map) {
        Intent mIntent = new Intent(this, SplashScreen.class);
        mIntent.putExtra("notif", "Notification");
        // Only the string under the data key is read; a message without it, or with an empty one,
        // posts nothing.
        String fcmMessage = map.get("data");
        Log.d(logTag, "sendNotification fcmMessage: " + fcmMessage);

        if (fcmMessage != null && fcmMessage.length() > 0) {
            try {
                JSONObject object = new JSONObject(fcmMessage);

                if (object.length() > 0) {
                    // optString returns an empty string for missing keys, so a payload that lacks
                    // a title or message, or has either one empty, is dropped silently.
                    if (object.optString("title").length() > 0 && object.optString("message").length() > 0) {
                        Intent contentIntent;
                        ApiKeys apiKeys=new ApiKeys();
                        // Category is checked first and wins; for example, a payload with category
                        // 0 and product 12 skips the category branch and opens the product page
                        // with productId 12.
                        if (object.optString("category").length() > 0 && !object.optString("category").equals("0")) {
                            contentIntent = new Intent(this, CtgryProductList.class);
                            contentIntent.putExtra(apiKeys.categoryId, object.optString("category"));
                            contentIntent.putExtra(apiKeys.name, object.optString("cname"));
                        } else if (object.optString("product").length() > 0 && !object.optString("product").equals("0")) {
                            contentIntent = new Intent(this, Product_Page.class);
                            contentIntent.putExtra(apiKeys.productId, object.optString("product"));
                        } else {
                            contentIntent = new Intent(this, SplashScreen.class);
                        }

                        String imagePath = object.optString("image");

                        // If the target activity is already in the task, the activities above it
                        // are closed when the notification is tapped.
                        contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        final int postId = notificationId;
                        // Using postId as the request code gives each notification its own
                        // PendingIntent; FLAG_UPDATE_CURRENT replaces the extras if a code
                        // repeats, and FLAG_ONE_SHOT lets the intent fire only once.
                        PendingIntent pendingIntent = PendingIntent.getActivity(this, postId, contentIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

                        String channelId = "my_channel";
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        // Channels exist only from Android 8.0 on; this runs for every
                        // notification, and creating a channel id that already exists does not
                        // change its importance.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannel channel = new NotificationChannel(channelId, "my_channel", NotificationManager.IMPORTANCE_HIGH);
                            channel.setDescription("This is my channel");
                            channel.enableLights(true);
                            channel.setLightColor(Color.RED);
                            channel.enableVibration(true);
                            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                            channel.setShowBadge(false);
                            notificationManager.createNotificationChannel(channel);
                        }

                        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        // optString gives an empty string when image is absent, so that case and
                        // very short paths skip Glide; for example, a four-character value goes
                        // straight to the text notification.
                        if (imagePath.length() > 5) {
                            RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(this).asBitmap();
                            bitmapRequestBuilder.load(imagePath);

                            bitmapRequestBuilder.listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object o, Target<Bitmap> imageTarget, boolean b) {
                                    e.fillInStackTrace();
                                    Log.d("TAG", "Notificaation image load failed =>" + e);

                                    // Falls back to the text-only notification with the same id
                                    // and intent, so a failed download still shows the message.
                                    showBasicNotification(notificationManager, pendingIntent, defaultSoundUri, object, channelId, postId);

                                    // Returning false lets Glide go on with its own handling of
                                    // the load result after this listener runs.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> imageTarget, com.bumptech.glide.load.DataSource dataSource, boolean b) {
                                    NotificationCompat.Builder notiStyle = new NotificationCompat.Builder(MyFirebaseMessagingService.this,channelId);
                                    notiStyle.setSmallIcon(R.mipmap.ic_launcher);
                                    notiStyle.setContentTitle(object.optString("title"));
                                    notiStyle.setContentText((CharSequence) object.optString("message"));
                                    notiStyle.setAutoCancel(true);
                                    notiStyle.setSound(defaultSoundUri);
                                    notiStyle.setContentIntent(pendingIntent);
                                    notiStyle.setLargeIcon(bitmap);
                                    NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                                    bigPictureStyle.bigPicture(bitmap);// This is the Bitmap to be used
                                    // Passing null for the big large icon keeps the large icon out
                                    // of the expanded view, where only the big picture shows.
                                    bigPictureStyle.bigLargeIcon((Bitmap) null);
                                    notiStyle.setStyle(bigPictureStyle);// This sets the Bitmap for the Big style
                                    // postId holds the id taken when the message arrived, so a
                                    // message arriving before the image loads does not change it.
                                    notificationManager.notify(postId, notiStyle.build());

                                    return false;
                                }
                            });

                            // submit starts the load in the background; the notification appears
                            // only when one of the listener methods above runs.
                            bitmapRequestBuilder.submit();
                        } else {
                            showBasicNotification(notificationManager, pendingIntent, defaultSoundUri, object, channelId, postId);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts a text-only notification with the payload's title and message under the given id.
     */
    void showBasicNotification(NotificationManager notificationManager, PendingIntent pendingIntent, Uri defaultSoundUri, JSONObject object, String channelId, int postId) {
        NotificationCompat.Builder notiStyle = new NotificationCompat.Builder(MyFirebaseMessagingService.this,channelId);
        notiStyle.setSmallIcon(R.mipmap.ic_launcher);
        notiStyle.setContentTitle(object.optString("title"));
        notiStyle.setContentText((CharSequence) object.optString("message"));
        notiStyle.setAutoCancel(true);
        notiStyle.setSound(defaultSoundUri);
        notiStyle.setContentIntent(pendingIntent);
        // Expects channelId to exist on Android 8.0 and later, which showNotification ensures
        // before calling this.
        notificationManager.notify(postId, notiStyle.build());
    }
}
