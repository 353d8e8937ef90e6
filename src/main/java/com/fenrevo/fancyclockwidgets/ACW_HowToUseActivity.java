/*
 * Shows the how-to screen, and how it exits depends on the "fromHomm" extra: when opened from the
 * home screen, Done and back just finish it; otherwise Done goes on to ACW_FirstActivity through
 * the same ad gate as the home screen, and back does nothing.
 */
package com.fenrevo.fancyclockwidgets;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ACW_HowToUseActivity extends AppCompatActivity {
    public boolean fromHome = false;
    public TextView doneButton;

    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_how_to_use);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Defaults to false, so any launch without the extra takes the onward path.
        fromHome = getIntent().getBooleanExtra("fromHomm", false);

        doneButton = findViewById(R.id.txtDone);
        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (fromHome) {
                    finish();
                } else {
                    // This screen is not finished here, so it stays under ACW_FirstActivity in the
                    // back stack.
                    if (ACW_MyApp.instance.isAdDisabled()) {
                        startActivity(new Intent(ACW_HowToUseActivity.this, ACW_FirstActivity.class));
                        return;
                    }

                    if (ACW_MyApp.instance.interstitialAd != null) {
                        ACW_MyApp.instance.showInterstitial(ACW_HowToUseActivity.this, new ACW_MyApp.ProceedCallback() {
                            @Override
                            public void onProceed() {
                                startActivity(new Intent(ACW_HowToUseActivity.this, ACW_FirstActivity.class));
                            }
                        });
                    } else {
                        ACW_MyApp.instance.loadInterstitial();
                        startActivity(new Intent(ACW_HowToUseActivity.this, ACW_FirstActivity.class));
                    }
                }
            }
        });
    }

    /**
     * Without fromHome, back is consumed and the screen stays, since super.onBackPressed is never
     * called.
     */
    public void onBackPressed() {
        if (fromHome) {
            finish();
        }
    }
}
