/*
 * Lets the user edit a saved text value and switch a saved on/off flag, with both values kept in
 * BlockerPrefs, and shows an optional bottom banner area. onCreate puts the current text into the
 * input and chooses the switch drawable from the flag. A switch click flips the flag and the
 * drawable together. The save icon writes the input back and closes the screen. The banner area is
 * shown only when banners are not hidden and the app detail has a non-empty banner ad id. The
 * pause, resume and destroy callbacks pass through to adView only once that public field has been
 * set.
 */
package com.fenrevo.fancyclockwidgets;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.BannerLoader;
import app.prefs.BlockerPrefs;

import com.fenrevo.fancyclockwidgets.ApiAdModels.AppDetail;
import com.google.android.gms.ads.AdView;

public class ACW_DisplayTextlockActivity extends AppCompatActivity {

    public AdView adView;
    public LinearLayout loaderBanner;
    public Button lockButton;

    public ImageView titleSetButton, backButton;
    public EditText memoInput;
    public BlockerPrefs lockPrefs;

    public FrameLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, so this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_display_text);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        memoInput = (EditText) findViewById(R.id.edt_memo);
        lockPrefs = new BlockerPrefs(this);
        // The saved text is preloaded, so pressing save without editing writes the same value
        // back.
        memoInput.setText(lockPrefs.getUserCode());

        lockButton = (Button) findViewById(R.id.btnLockTitle);
        titleSetButton = (ImageView) findViewById(R.id.btnTitleSet);
        // The first drawable matches the stored flag, so the switch agrees with the value the
        // click handler will read.
        if (lockPrefs.isMemoShown()) {
            lockButton.setBackgroundResource(R.drawable.icon_switch_on);
        } else {
            lockButton.setBackgroundResource(R.drawable.icon_switch_off);
        }

        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read again from prefs on each click instead of being cached, so the
                // drawable and the stored value cannot drift apart.
                if (lockPrefs.isMemoShown()) {
                    lockButton.setBackgroundResource(R.drawable.icon_switch_off);
                    lockPrefs.setMemoShown(false);
                } else {
                    lockButton.setBackgroundResource(R.drawable.icon_switch_on);
                    lockPrefs.setMemoShown(true);
                }
            }
        });


        titleSetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty input clears the saved value. Any other input is saved exactly as
                // typed, with no trimming.
                if (memoInput.getText().length() == 0) {
                    lockPrefs.setUserCode("");
                } else {
                    lockPrefs.setUserCode(memoInput.getText().toString());
                }

                Toast.makeText(ACW_DisplayTextlockActivity.this, "Title changed successfully",
                        Toast.LENGTH_SHORT).show();

                // The screen closes right after the toast is queued, so the user returns to the
                // previous screen.
                finish();
            }
        });

        RelativeLayout bottom_banner_layout = findViewById(R.id.bottom_banner_layout);
        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);


        // The banner is shown only when both checks pass. The return below then skips the
        // INVISIBLE fallback at the end.
        if (!ACW_MyApp.instance.isBannerHidden()) {
            AppDetail mDetail = ACW_MyApp.instance.getAppDetail();
            if (mDetail != null && mDetail.getBannerAdId() != null && !TextUtils.isEmpty(mDetail.getBannerAdId())) {
                bottom_banner_layout.setVisibility(View.VISIBLE);

                //add loader banner
                loaderBanner = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.loaderbanner_dialog, adContainer, false);

                // The placeholder is inflated with attachToRoot false, so it gets the container's
                // layout params, and is then added by hand.
                adContainer.addView(loaderBanner);

                adContainer.setBackgroundResource(R.drawable.bg_applist);

                // post queues BannerLoader to run on the UI thread after onCreate returns, not
                // inline during setup.
                adContainer.post(new BannerLoader(this));
                return;
            }
        }
        // This line is reached when banners are hidden, the app detail is null, or its banner id
        // is empty. INVISIBLE keeps the area's space in the layout, unlike GONE.
        bottom_banner_layout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        // adView is null unless something assigns this public field, so each lifecycle method
        // checks it first.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
