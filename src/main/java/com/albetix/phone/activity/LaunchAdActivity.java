/*
 * Shows an optional launch GIF ad before opening MainActivity. processAd looks up the launch ad
 * config and either posts it to mAdHandler or goes straight on. The handler stores the config in
 * curAdConfig and calls showAd, which loads the GIF file and starts a three-second timer.
 * enterToMain moves on only once mAdShowStatus is set, which the timer, the skip text, a failed
 * load and the no-ad path each do before calling it.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.growingio.android.sdk.collection.GrowingIO;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.AdConfigBean;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.GifCacheUtil;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LaunchAdActivity extends AppCompatActivity {
    private Context mContext;
    private GifImageView gifAdView;
    private TextView ad_time_tv;
    /**
     * Gate for enterToMain; it stays false until a path decides the ad is done.
     */
    private boolean mAdShowStatus = false;
    private AdConfigBean curAdConfig;
    private CountDownTimer mCounter;
    /**
     * Created on the main thread, so handleMessage runs there; a null config goes straight to
     * enterToMain.
     */
    private Handler mAdHandler = new Handler() {
       @Override
       public void handleMessage(Message msg) {
           super.handleMessage(msg);
           AdConfigBean adConfigBean = (AdConfigBean) msg.obj;
           if(adConfigBean == null) {
               enterToMain();
           } else {
               curAdConfig = adConfigBean;
               showAd(adConfigBean);
           }
       }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GrowingIO.getInstance().track("login_9");

        setContentView(R.layout.activity_launch_ad);
        mContext = this;
        initView();
        processAd();
    }

    private void initView() {
        gifAdView = (GifImageView) findViewById(R.id.ad_iv);
        ad_time_tv = (TextView) findViewById(R.id.ad_time_tv);
        gifAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(curAdConfig != null) {
                    // A tap opens the ad's dump URL in WebViewActivity when the URL is non-empty;
                    // the timer keeps running.
                    String clickUrl = curAdConfig.getDump_url();
                    if(!clickUrl.equals("")) {
                        WebViewActivity.forward3(mContext, clickUrl);
                    }
                }

            }
        });
        ad_time_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip sets the gate, opens MainActivity and cancels the timer, so onFinish cannot
                // open it again.
                mAdShowStatus = true;
                enterToMain();
                if(mCounter != null) {
                    mCounter.cancel();
                }
            }
        });

    }
    private void showAd(final AdConfigBean adConfigBean) {
        // The cache key is gif_ad_ plus the ad name, so an ad named launch1 uses gif_ad_launch1.
        GifCacheUtil.getFile("gif_ad_" + adConfigBean.getName(), adConfigBean.getSrc(), new CommonCallback<File>() {
            @Override
            public void callback(File file) {
                // After a skip or leaving the screen, a late download neither shows the ad nor opens
                // MainActivity.
                if(isFinishing() || isDestroyed()) {
                    return;
                }
                if(file!= null) {
                    // A file that cannot be read as a GIF throws and skips straight to
                    // MainActivity.
                    try {
                        GifDrawable gifFromFile = new GifDrawable(file);
                        gifAdView.setImageDrawable(gifFromFile);

                        // Runs three seconds in total; the one-second ticks do nothing.
                        mCounter = new CountDownTimer(3000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                mAdShowStatus = true;
                                enterToMain();
                            }
                        }.start();
                    } catch (Exception e) {
                        mAdShowStatus = true;
                        enterToMain();
                    }
                } else {
                    mAdShowStatus = true;
                    enterToMain();
                }
            }
        });

    }

    private void enterToMain() {
        if(mAdShowStatus) {
            MainActivity.forward(mContext);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // A timer left running would open MainActivity after the user left.
        if(mCounter != null) {
            mCounter.cancel();
        }
        super.onDestroy();
    }

    public void processAd() {
        AdConfigBean adConfig = AppConfig.getInstance().getAdConfig("launch");
        // An ad with an empty src counts as no ad.
        if(adConfig != null && !adConfig.getSrc().equals("")) {
            Message message = new Message();
            message.obj = adConfig;
            // A zero-delay message still runs showAd on a later loop pass, after onCreate returns.
            mAdHandler.sendMessageDelayed(message, 0);
        } else {
            mAdShowStatus = true;
            enterToMain();
        }
    }

}
