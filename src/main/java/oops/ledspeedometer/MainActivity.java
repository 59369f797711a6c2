/*
 * Shows the phone's GPS speed as a full-screen digital speedometer, with a layer of auto-hiding
 * controls drawn over a surface view. onCreate loads every setting from the "SaveSate" preferences
 * into fields, and saveDB writes them all back. The location listener stores the current speed in
 * km/h. A GPSChecker background task waits for the GPS provider, registers the listeners on the UI
 * thread and turns GPS state into a message code. The render thread in MyGameView reads these
 * shared fields each frame, draws the speed, unit and maximum, checks the speed limit, and posts
 * codes to mHandler, which shows or hides the alert and GPS buttons on the UI thread. onResume
 * starts both threads, and onPause stops them and removes the listeners.
 */
package oops.ledspeedometer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields here are written by UI listeners, the location listener and the GPSChecker task, and are
 * read on every frame by the render thread inside MyGameView. Most setting fields match a key of
 * the same meaning in the "SaveSate" preferences file.
 */
public class MainActivity extends Activity {

    /**
     * True means landscape. It chooses the requested orientation, the background asset, the size
     * of the message overlay, the color grid cell width and where the unit and MAX texts are
     * drawn.
     */
    private boolean isGaro; // 가로 세로
    private AdView adView;

    /**
     * Kept in the range 10 to 100 by the seek bar mapping, and applied as window brightness
     * brightness / 100.
     */
    private int brightness; // 밝기
    /**
     * Both colors are kept as "#RRGGBB" strings and passed to Color.parseColor on every frame, so
     * any value stored here must be a string parseColor accepts.
     */
    private String inputTextColor; // 입력 글자색
    private String backroundColor; // 백그라운드 색

    private boolean isHideMax; // 최고속도 숨김 설정
    private boolean isHideUnit; // 속도 단위 숨김 설정
    private boolean isHUDMode; // hud모드 설정

    private boolean isLimit; // 제한속도 알림 설정
    private int limitValue; // 제한속도 값
    private boolean isVibration; // 진동 설정

    private int unitOfMeasurement; // 1- km/h, 2- mph, 3- kts
    private int unitOfLimit = 1; // 제한속도 단위 1- km/h, 2- mph, 3- kts
    /**
     * Whole km/h, truncated from the location speed. It is written by the location listener and
     * read by the render thread.
     */
    private int speed; // 현재 속도 (km/h)
    private boolean isBeep; // 비프음 설정

    /**
     * Created while the activity is constructed on the main thread, so its messages run there.
     * Message 0 hides the controls. onTouchEvent posts it with a 6000 ms delay, and buttons that
     * open a dialog cancel it.
     */
    Handler mHideHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mButtonsShown = false;
                    SetInVisibleButtons();
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Stays true from the touch that shows the controls until they are hidden, so repeated touches
     * queue only one hide message.
     */
    private boolean mButtonsShown = false; // 버튼 표시 상태

    /**
     * Read only in onCreate. agreeCheckGPS writes the preference but not this field.
     */
    private boolean agreement; // GPS 사용 동의 확인

    AlertDialog agreeDialog;

    private ImageView alertbutton;
    private ImageView hudbutton;
    private ImageView kmhbutton;
    private ImageView mphbutton;
    private ImageView ktsbutton;
    private ImageView rotatebutton;
    private ImageView colorbutton;
    private ImageView color2button;
    private ImageView resetmaxbutton;
    private ImageView hidemaxbutton;
    private ImageView hideunitbutton;
    private ImageView alertoffbutton;
    private ImageView reverseButton; // 역방향 버튼 변수
    private Button gpsonbutton; // GPS 버튼
    private Button privacy; // 프라이버시 버튼 변수

    private Dialog dialog;
    Dialog limitDialog;
    private SeekBar seekbar; // 밝기 조절 바

    private CheckBox alerton; // 알림 설정 시작
    private EditText limitValueEditText; // 제한 속도값 변수
    private CheckBox limitkmh; // 제한속도 단위 km/h 선택 버튼
    private CheckBox limitmph; // 제한속도 단위 mph 선택 버튼
    private CheckBox limitkts; // 제한속도 단위 kts 선택 버튼
    private CheckBox vibrationon; // 진동 켜기 버튼
    private CheckBox soundon; // 비프음 켜기 버튼
    private Button closeButton; // 알림 설정창 닫기 버튼

    private SeekBar volumebar; // 시스템 음량 조절바 버튼
    /**
     * Holds a music stream volume step from 0 to getStreamMaxVolume. When nothing is saved yet, it
     * defaults to the device's current level.
     */
    private int CurrentVolumn; // 현재 음량 저장 변수

    private AudioManager audioManager;

    /**
     * Captured once in onCreate. ColorPickerAdapter uses it to size the grid cells.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Rebuilt by each ColorPickerAdapter constructor and read by the grid click listener, so index
     * N is always the color shown at grid position N.
     */
    private List<Integer> colorList;
    /**
     * Set by the two color buttons before the dialog is shown. It is read when the adapter is
     * built and again when a cell is clicked.
     */
    private boolean isChooseText; // 텍스트 컬러 선택인지 백그라운드 컬러선택인지 판별 변수

    /**
     * Always in km/h, whatever the display unit. The render thread raises it, the reset dialog
     * clears it, and saveDB persists it.
     */
    private int resultMaxspeed; // 최종 최고 속도값

    private boolean isReverse; // 역방향 (글자 거꾸로) 표시 값 저장

    /**
     * Loads an ad into the ad view of the controls layout. findViewById searches the window
     * content, so this must run after that layout is added.
     */
    void comeOnAdmob() {
        adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    /**
     * Settings are loaded before any view is built, because the surface view, the button images,
     * the volume and the window brightness all depend on them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE); // 오디오

        // 환경설정 내용 불러오기

        SharedPreferences pref = getSharedPreferences("SaveSate", MODE_PRIVATE);

        // These defaults give white digits on a dark gray background, and they apply only while
        // the key has never been saved.
        inputTextColor = pref.getString("inputTextColor", "#ffffff");
        backroundColor = pref.getString("backroundColor", "#202020");

        unitOfMeasurement = pref.getInt("unitOfMeasurement", 1); // 1 - km/h
        // 값 초기 설정
        isGaro = pref.getBoolean("isgaro", true);
        isHUDMode = pref.getBoolean("isHUDMode", false);

        brightness = pref.getInt("brightness", 60);
        isLimit = pref.getBoolean("isLimit", false);
        limitValue = pref.getInt("limitValue", 0);

        isVibration = pref.getBoolean("isVibration", false);
        isBeep = pref.getBoolean("isBeep", true);
        unitOfLimit = pref.getInt("unitOfLimit", 1);

        agreement = pref.getBoolean("agreement", false);

        isHideMax = pref.getBoolean("isHideMax", false);
        isHideUnit = pref.getBoolean("isHideUnit", false);
        resultMaxspeed = pref.getInt("resultMaxspeed", 0);

        // When no volume was saved yet, the default is the current music volume, so applying it
        // further below leaves the device level unchanged on first run.
        CurrentVolumn = pref.getInt("CurrentVolumn", audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        isReverse = pref.getBoolean("isreverse", false);

        // 저장된 화면 방향 적용
        if (savedInstanceState == null) {
            // Orientation is requested only on a fresh start. A recreation, such as the one the
            // rotate button causes, arrives with a non-null savedInstanceState and skips this.
            if (isGaro == true) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 가로모드로
            } else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 세로모드로
            }
        }

        // 제일먼저 배경 Surfaceview 설정 etc
        mGameView = new MyGameView(this);

        // requestWindowFeature has to run before content is set on the window, and setting a
        // feature after content has been added throws.
        Window win = getWindow();

        // 타이틀바 제거하는 구문
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 상태바 및 모든 키(버튼) 없애는 구문
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The surface view is the base layer that fills the window, and the controls are stacked
        // on top of it below.
        win.setContentView(mGameView);

        // 버튼들 배치하는 레이아웃 설정
        LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with a null parent drops the root's own layout params, so paramlinear supplies
        // match-parent sizes when the layout is added.
        LinearLayout linear = (LinearLayout) inflate.inflate(R.layout.activity_main, null);

        LinearLayout.LayoutParams paramlinear = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        // addContentView adds the controls as a second layer above the surface view instead of
        // replacing it.
        win.addContentView(linear, paramlinear);

        // GPS 관련 설정
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // gps 끊이지
        // 않게 하기위함,
        // 절전모드 기기 방지

        mLocMan = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // 화면 사이즈 측정값
        DisplayMetrics metrics = new DisplayMetrics();
        // These pixel sizes are read once here; the render thread takes its own size in the
        // MyGameView constructor.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // bitmap 메모리 해제

        if (alertbutton != null) {
            ((BitmapDrawable) alertbutton.getDrawable()).getBitmap().recycle();
        }
        if (hudbutton != null) {
            ((BitmapDrawable) hudbutton.getDrawable()).getBitmap().recycle();
        }
        if (kmhbutton != null) {
            ((BitmapDrawable) kmhbutton.getDrawable()).getBitmap().recycle();
        }
        if (mphbutton != null) {
            ((BitmapDrawable) mphbutton.getDrawable()).getBitmap().recycle();
        }
        if (ktsbutton != null) {
            ((BitmapDrawable) ktsbutton.getDrawable()).getBitmap().recycle();
        }
        if (rotatebutton != null) {
            ((BitmapDrawable) rotatebutton.getDrawable()).getBitmap().recycle();
        }
        if (colorbutton != null) {
            ((BitmapDrawable) colorbutton.getDrawable()).getBitmap().recycle();
        }
        if (color2button != null) {
            ((BitmapDrawable) color2button.getDrawable()).getBitmap().recycle();
        }

        if (resetmaxbutton != null) {
            ((BitmapDrawable) resetmaxbutton.getDrawable()).getBitmap()
                    .recycle();
        }

        if (hidemaxbutton != null) {
            ((BitmapDrawable) hidemaxbutton.getDrawable()).getBitmap()
                    .recycle();
        }

        if (hideunitbutton != null) {
            ((BitmapDrawable) hideunitbutton.getDrawable()).getBitmap()
                    .recycle();
        }
        if (alertoffbutton != null) {
            ((BitmapDrawable) alertoffbutton.getDrawable()).getBitmap()
                    .recycle();
        }

        if (reverseButton != null) {
            ((BitmapDrawable) reverseButton.getDrawable()).getBitmap()
                    .recycle();
        }

        // 버튼들 설정 및 클릭이벤트 설정부분

        alertbutton = (ImageView) findViewById(R.id.alertbutton);

        // Cancels the pending hide message and hides the controls at once, with mButtonsShown
        // reset, so the hide timer cannot fire while the dialog is open and the next touch shows
        // the controls again.
        alertbutton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                mHideHandler.removeMessages(0);
                mButtonsShown = false;
                SetInVisibleButtons();
                showSpeedLimitAlertDialog(); // 알림설정창 띄우기
            }
        });

        hudbutton = (ImageView) findViewById(R.id.hudbutton);

        hudbutton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Flips HUD mode, which the render thread applies from the next frame on, and
                // saves it right away.
                if (isHUDMode == true) {
                    hudbutton.setImageResource(R.drawable.hudoff);
                    isHUDMode = false;

                } else {

                    hudbutton.setImageResource(R.drawable.hudon);
                    isHUDMode = true;

                }
                saveDB();

            }
        });

        kmhbutton = (ImageView) findViewById(R.id.kmhbutton);

        kmhbutton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the display unit changes. The limit keeps its own unit, and the render
                // thread converts between the two when they differ.
                unitOfMeasurement = 1;
                kmhbutton.setImageResource(R.drawable.kmhon);
                mphbutton.setImageResource(R.drawable.mphoff);
                ktsbutton.setImageResource(R.drawable.ktsoff);
                saveDB();
            }
        });

        mphbutton = (ImageView) findViewById(R.id.mphbutton);

        mphbutton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                unitOfMeasurement = 2;
                kmhbutton.setImageResource(R.drawable.kmhoff);
                mphbutton.setImageResource(R.drawable.mphon);
                ktsbutton.setImageResource(R.drawable.ktsoff);
                saveDB();
            }
        });

        ktsbutton = (ImageView) findViewById(R.id.ktsbutton);

        ktsbutton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                unitOfMeasurement = 3;
                kmhbutton.setImageResource(R.drawable.kmhoff);
                mphbutton.setImageResource(R.drawable.mphoff);
                ktsbutton.setImageResource(R.drawable.ktson);
                saveDB();
            }
        });

        rotatebutton = (ImageView) findViewById(R.id.rotatebutton);

        rotatebutton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The setting is saved before the orientation request, because the orientation
                // change recreates the activity and onCreate reads isGaro back from preferences.
                if (isGaro == true) {
                    isGaro = false;
                    saveDB(); // 설정값 저장
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 세로모드로
                } else {
                    isGaro = true;
                    saveDB(); // 설정값 저장
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 가로모드로

                }
            }
        });

        colorbutton = (ImageView) findViewById(R.id.color);

        colorbutton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                mHideHandler.removeMessages(0);
                mButtonsShown = false;
                SetInVisibleButtons();

                // This flag must be set before show(). The dialog builds its adapter from it in
                // onCreate, which runs when the dialog is first shown.
                isChooseText = true; // 텍스트 선택중...
                // A new dialog is made on every click, so the palette is rebuilt for whichever
                // color is being chosen.
                dialog = new ColorPickerDialog(MainActivity.this);
                dialog.setTitle("Text Color Picker");
                dialog.show();

            }
        });

        color2button = (ImageView) findViewById(R.id.color2);

        color2button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                mHideHandler.removeMessages(0);
                mButtonsShown = false;
                SetInVisibleButtons();

                isChooseText = false; // 배경 선택중...
                dialog = new ColorPickerDialog(MainActivity.this);
                dialog.setTitle("Background Color Picker");
                dialog.show();
            }
        });

        // Sets the button images to match the loaded settings.
        if (isHUDMode == true) {
            hudbutton.setImageResource(R.drawable.hudon);
        } else {
            hudbutton.setImageResource(R.drawable.hudoff);
        }

        // Any stored value other than 1 or 2 lights the kts button.
        if (unitOfMeasurement == 1) {
            kmhbutton.setImageResource(R.drawable.kmhon);
            mphbutton.setImageResource(R.drawable.mphoff);
            ktsbutton.setImageResource(R.drawable.ktsoff);
        } else if (unitOfMeasurement == 2) {
            kmhbutton.setImageResource(R.drawable.kmhoff);
            mphbutton.setImageResource(R.drawable.mphon);
            ktsbutton.setImageResource(R.drawable.ktsoff);
        } else {
            kmhbutton.setImageResource(R.drawable.kmhoff);
            mphbutton.setImageResource(R.drawable.mphoff);
            ktsbutton.setImageResource(R.drawable.ktson);
        }

        resetmaxbutton = (ImageView) findViewById(R.id.resetmax);

        resetmaxbutton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Asks for confirmation before the stored maximum is cleared.
                new AlertDialog.Builder(MainActivity.this)
                        .setMessage(getString(R.string.resetmaxmessage))
                        .setPositiveButton(
                                getString(R.string.resetmaxmessageyes),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        // Only the field is cleared here. It reaches preferences
                                        // at the next saveDB call, such as the one in onPause.
                                        resultMaxspeed = 0; // 최종 최고속도 값
                                        // 초기화
                                    }
                                })
                        .setNegativeButton(
                                getString(R.string.resetmaxmessageno), null)
                        .show();

            }
        });

        hidemaxbutton = (ImageView) findViewById(R.id.hidemax);

        hidemaxbutton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // While isHideMax is true, the render thread skips drawing the MAX line.
                if (isHideMax == true) {
                    isHideMax = false;
                    hidemaxbutton.setImageResource(R.drawable.hidemaxoff);
                } else {
                    isHideMax = true;
                    hidemaxbutton.setImageResource(R.drawable.hidemaxon);
                }
                saveDB();

            }
        });

        hideunitbutton = (ImageView) findViewById(R.id.hideunit);
        // 속도단위 숨기기 버튼
        hideunitbutton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // While isHideUnit is true, the render thread skips drawing the unit text, but
                // still measures it to place the MAX line.
                if (isHideUnit == true) {
                    isHideUnit = false;
                    hideunitbutton.setImageResource(R.drawable.hideunitoff);
                } else {
                    isHideUnit = true;
                    hideunitbutton.setImageResource(R.drawable.hideuniton);
                }
                saveDB();

            }
        });

        // At startup only the true state changes these two images.
        if (isHideMax == true) {
            hidemaxbutton.setImageResource(R.drawable.hidemaxon);
        }

        if (isHideUnit == true) {
            hideunitbutton.setImageResource(R.drawable.hideuniton);
        }

        seekbar = (SeekBar) findViewById(R.id.seekBar1);
        // The bar covers 0 to 90 and brightness is progress + 10, so the range is 10 to 100. For
        // example, a saved 60 shows as progress 50.
        seekbar.setMax(90); // 10에서 100까지 변경 가능
        seekbar.setProgress(brightness - 10); // 현재 밝기 표시

        seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Brightness is saved once, when the finger lifts, not on every step.
                saveDB();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                // For example, progress 50 gives brightness 60, which is window brightness 0.6.
                brightness = progress + 10;

                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.screenBrightness = (float) brightness / 100;
                getWindow().setAttributes(params);

            }
        });

        // 제한속도 알림 끄기

        alertoffbutton = (ImageView) findViewById(R.id.alertoff);

        alertoffbutton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Resetting mAlertRepeatCount makes the first over-limit frame alert at once if
                // the limit alert is turned back on later.
                isLimit = false; // 제한 속도 알림 끄기
                saveDB();

                alertoffbutton.setVisibility(View.INVISIBLE);
                mAlertRepeatCount = 0;

            }
        });

        // It starts hidden, and mHandler shows it when the speed reaches the limit.
        alertoffbutton.setVisibility(View.INVISIBLE); // 초기엔 꺼두기

        gpsonbutton = (Button) findViewById(R.id.gpson);

        gpsonbutton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens the system location settings. Once GPS is enabled there, GPSChecker's 50
                // ms polling picks it up.
                startActivity(new Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS));

            }
        });

        // mHandler shows this button on message 2 and hides it on message 3. It is outside the
        // auto-hide group.
        gpsonbutton.setVisibility(View.INVISIBLE); // 초기엔 꺼두기

        reverseButton = (ImageView) findViewById(R.id.reverse);
        // 역방향 버튼 클릭 이벤트 추가

        reverseButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Flips the text orientation; the render thread applies a 180 degree rotation
                // while isReverse is true.
                if (isReverse == true) {
                    isReverse = false;
                    reverseButton.setImageResource(R.drawable.reverse);

                } else {
                    isReverse = true;
                    reverseButton.setImageResource(R.drawable.reverseon);
                }
                saveDB();

            }
        });

        if (isReverse == true) {
            reverseButton.setImageResource(R.drawable.reverseon);
        } else {
            reverseButton.setImageResource(R.drawable.reverse);
        }

        // 개인 정보 보호 정책 버튼 클릭 이벤트 추가
        privacy = (Button) findViewById(R.id.privacy);

        // Opens the privacy policy page with an ACTION_VIEW intent, which the system hands to a
        // browser.
        privacy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String url = "https://privacy.example/policy";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        });

        // 시스템 볼륨을 지정

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // setVolumeControlStream above makes the hardware volume keys move the music stream while
        // this activity is in front, and this call applies the saved level to that same stream.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, CurrentVolumn,
                0); // 기존 저장된 시스템 볼륨 적용

        // setProgress ran before the seek bar listener was attached, so no callback applied the
        // brightness and it is applied here directly.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = (float) brightness / 100;
        getWindow().setAttributes(params);

        // The dialog cannot be cancelled. Agreeing stores the flag, and declining finishes the
        // activity.
        if (agreement == false) {
            agreeCheckGPS(); // 최초 실행시 사용자 승인을 받기 위해 팝업호출 부분
        }

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // The SoundPool plays one stream on the music stream, so the beep follows the volume bar.
        // load returns the sound id kept in beep.
        pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        beep = pool.load(this, R.raw.beep, 1);

        comeOnAdmob();

        // Controls start hidden, and the first touch shows them.
        SetInVisibleButtons();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The first touch shows the controls and schedules a hide after 6000 ms. While they are
        // visible, mButtonsShown blocks further touches from queueing extra hide messages.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mButtonsShown == false) {
                mButtonsShown = true;
                SetVisibleButtons();
                mHideHandler.sendEmptyMessageDelayed(0, 6000);
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Hides the auto-hide group. alertoffbutton and gpsonbutton are left out because mHandler
     * drives them from speed and GPS state.
     */
    public void SetInVisibleButtons() {
        alertbutton.setVisibility(View.INVISIBLE);
        hudbutton.setVisibility(View.INVISIBLE);
        kmhbutton.setVisibility(View.INVISIBLE);
        mphbutton.setVisibility(View.INVISIBLE);
        ktsbutton.setVisibility(View.INVISIBLE);
        rotatebutton.setVisibility(View.INVISIBLE);
        colorbutton.setVisibility(View.INVISIBLE);
        color2button.setVisibility(View.INVISIBLE);
        seekbar.setVisibility(View.INVISIBLE);
        adView.setVisibility(View.INVISIBLE);
        resetmaxbutton.setVisibility(View.INVISIBLE);
        hidemaxbutton.setVisibility(View.INVISIBLE);
        hideunitbutton.setVisibility(View.INVISIBLE);
        reverseButton.setVisibility(View.INVISIBLE);
        privacy.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the same set of views that SetInVisibleButtons hides.
     */
    public void SetVisibleButtons() {
        alertbutton.setVisibility(View.VISIBLE);
        hudbutton.setVisibility(View.VISIBLE);
        kmhbutton.setVisibility(View.VISIBLE);
        mphbutton.setVisibility(View.VISIBLE);
        ktsbutton.setVisibility(View.VISIBLE);
        rotatebutton.setVisibility(View.VISIBLE);
        colorbutton.setVisibility(View.VISIBLE);
        color2button.setVisibility(View.VISIBLE);
        seekbar.setVisibility(View.VISIBLE);
        adView.setVisibility(View.VISIBLE);
        resetmaxbutton.setVisibility(View.VISIBLE);
        hidemaxbutton.setVisibility(View.VISIBLE);
        hideunitbutton.setVisibility(View.VISIBLE);
        reverseButton.setVisibility(View.VISIBLE);
        privacy.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a fresh dialog on each call. Every listener is attached before the stored values are
     * restored at the end, so restoring them goes through the same listeners.
     */
    public void showSpeedLimitAlertDialog() { // 알림설정창 띄우기

        // The translucent theme with no title and the fullscreen flag lets the dialog cover the
        // screen over the speedometer.
        limitDialog = new Dialog(this, android.R.style.Theme_Translucent);
        limitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        limitDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        limitDialog.setCancelable(true); // 대화창 취소 허용
        limitDialog.setContentView(R.layout.dialog);

        alerton = (CheckBox) limitDialog.findViewById(R.id.alerton); // 제한속도
        // 알림
        // 켬 버튼
        // 클릭
        // 이벤트
        // 추가
        alerton.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                // Unchecking also hides the alert button and resets the repeat counter, so an
                // alert that is showing disappears at once.
                if (isChecked) {
                    isLimit = true;
                } else {
                    isLimit = false;
                    alertoffbutton.setVisibility(View.INVISIBLE);
                    mAlertRepeatCount = 0;
                }
            }
        });

        limitValueEditText = (EditText) limitDialog
                .findViewById(R.id.speedlimitvalue); // 속도
        // 제한
        // 값
        // 클릭
        // 이벤트
        // 추가
        limitValueEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Empty text leaves limitValue unchanged, so clearing the field does not reset the
                // limit. Otherwise the text is parsed as a whole number.
                String temp = s.toString();
                if (!temp.equals("")) {
                    limitValue = Integer.parseInt(temp);
                }

            }
        });

        limitkmh = (CheckBox) limitDialog.findViewById(R.id.limitkmh); // km/h
        // 속도제한 단위
        limitkmh.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // The three unit boxes act as a radio group, and checking one unchecks the other
                // two. Unchecking a box does nothing, so unitOfLimit keeps its last value. This
                // listener uses limitmph and limitkts, which are assigned below; it first fires
                // during the restore at the end, after both exist.
                if (isChecked) {
                    unitOfLimit = 1;
                    limitmph.setChecked(false);
                    limitkts.setChecked(false);
                }

            }
        });

        limitmph = (CheckBox) limitDialog.findViewById(R.id.limitmph); // mp/h
        // 속도제한 단위
        limitmph.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                // Same radio behavior for mph: it sets unit 2 and clears the other two boxes.
                if (isChecked) {
                    unitOfLimit = 2;
                    limitkmh.setChecked(false);
                    limitkts.setChecked(false);
                }
            }
        });

        limitkts = (CheckBox) limitDialog.findViewById(R.id.limitkts); // kt/h
        // 속도제한 단위
        limitkts.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                // Same radio behavior for kts: it sets unit 3 and clears the other two boxes.
                if (isChecked) {
                    unitOfLimit = 3;
                    limitkmh.setChecked(false);
                    limitmph.setChecked(false);
                }
            }
        });

        vibrationon = (CheckBox) limitDialog.findViewById(R.id.vibrationcheck);
        vibrationon.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                // Read by mHandler when an alert fires, to decide whether to vibrate for 200 ms.
                if (isChecked) {
                    isVibration = true;
                } else {
                    isVibration = false;
                }
            }
        });

        soundon = (CheckBox) limitDialog.findViewById(R.id.beepcheck);
        soundon.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                // Read by mHandler when an alert fires, to decide whether to play the loaded beep.
                if (isChecked) {
                    isBeep = true;
                } else {
                    isBeep = false;
                }
            }
        });

        // The maximum volume depends on the device, so the bar's range is taken from the music
        // stream.
        int nMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 시스템 볼륨 최대 값 구함
        volumebar = (SeekBar) limitDialog.findViewById(R.id.seekBar1);
        volumebar.setMax(nMax);
        volumebar.setProgress(CurrentVolumn); // 현재 음량 표시

        volumebar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                saveDB();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                // Volume changes apply live while dragging and are saved when the finger lifts.
                CurrentVolumn = progress;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        progress, 0); // 볼륨 조절

            }
        });

        closeButton = (Button) limitDialog.findViewById(R.id.closedialog);

        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Saves every field, including the limit settings. Closing the dialog with back
                // does not pass through here, but the fields keep their values and are saved at
                // the next saveDB, for example in onPause.
                saveDB(); // 설정값 저장
                limitDialog.dismiss(); // 알림창 닫기
            }
        });

        // 설정값 읽어서 표시하는 구문 => 이전에 설정했던대로 표시됨...

        if (isLimit == true) {
            // setChecked and setText below fire the listeners above, which write the same values
            // back into the fields.
            alerton.setChecked(true);
        }

        // A limit of 0 is treated as not entered, and the field is left empty.
        if (limitValue != 0) {
            limitValueEditText.setText(String.valueOf(limitValue));
        }

        // The else branch checks kts for 3 and for any other stored value.
        if (unitOfLimit == 1) {
            limitkmh.setChecked(true);
        } else if (unitOfLimit == 2) {
            limitmph.setChecked(true);
        } else {
            limitkts.setChecked(true);
        }

        if (isVibration == true) {
            vibrationon.setChecked(true);
        }

        if (isBeep == true) {
            soundon.setChecked(true);
        }

        limitDialog.show(); // 대화창 띄우기
    }

    /**
     * Writes every setting through one editor. commit is synchronous on the calling thread, and
     * all callers shown run on the UI thread.
     */
    public void saveDB() {

        SharedPreferences pref = getSharedPreferences("SaveSate", MODE_PRIVATE); // 환경설정값 저장
        SharedPreferences.Editor edit = pref.edit();

        edit.putInt("unitOfMeasurement", unitOfMeasurement);
        edit.putBoolean("isgaro", isGaro);

        edit.putString("inputTextColor", inputTextColor);
        edit.putString("backroundColor", backroundColor);

        edit.putBoolean("isHUDMode", isHUDMode);
        edit.putInt("brightness", brightness);

        edit.putBoolean("isHideMax", isHideMax);
        edit.putBoolean("isHideUnit", isHideUnit);

        edit.putBoolean("isLimit", isLimit);
        edit.putInt("limitValue", limitValue);

        edit.putBoolean("isVibration", isVibration);
        edit.putBoolean("isBeep", isBeep);
        edit.putInt("unitOfLimit", unitOfLimit);
        edit.putInt("resultMaxspeed", resultMaxspeed);
        edit.putBoolean("roateStopingDuplicating", false);

        edit.putInt("CurrentVolumn", CurrentVolumn);
        edit.putBoolean("isreverse", isReverse);

        edit.commit();
    }

    /**
     * The agreement flag is written directly to preferences. Declining stores false and closes the
     * activity, so the dialog returns on the next launch.
     */
    private void agreeCheckGPS() { // 최초 실행시 사용자 승인을 받기 위해 팝업호출 부분

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.gpstitle))
                .setMessage(getString(R.string.gpsmessage))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.gpsagree),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                SharedPreferences pref = getSharedPreferences(
                                        "SaveSate", MODE_PRIVATE); // 환경설정값 저장
                                SharedPreferences.Editor edit = pref.edit();

                                edit.putBoolean("agreement", true);
                                edit.commit();

                                // agreeDialog is assigned from builder.create() before show(), so
                                // the field is set by the time a button is clicked.
                                agreeDialog.cancel();

                            }
                        })
                .setNegativeButton(getString(R.string.gpsdisagress),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                SharedPreferences pref = getSharedPreferences(
                                        "SaveSate", MODE_PRIVATE); // 환경설정값 저장
                                SharedPreferences.Editor edit = pref.edit();

                                edit.putBoolean("agreement", false);
                                edit.commit();

                                agreeDialog.cancel();
                                finish();

                            }
                        });
        agreeDialog = builder.create();

        agreeDialog.show();
    }

    /**
     * Maps a status to the overlay code the render thread reads: 1 plays the waiting animation, 2
     * shows the GPS-off image, and 3 (any other number) draws no overlay.
     */
    void printStatusMessage(int num) { // GPS 상태 메시지 출력 설정
        if (num == 1) {
            showMessageControlOfGUI = 1;
        } else if (num == 2) {
            showMessageControlOfGUI = 2;
        } else {
            showMessageControlOfGUI = 3;
        }
    }

    /**
     * Counts received locations. The satellite-status handler and the periodic check in GPSChecker
     * both treat its growth as the sign that updates are still arriving.
     */
    private long mCount = 0; // 위치 수신 횟수
    /**
     * 0 means the next over-limit message beeps or vibrates. mHandler counts it up to 15 and wraps
     * it back to 0.
     */
    int mAlertRepeatCount = 0; // 제한속도 알림 반복 주기 카운터
    private Vibrator vibrator;
    private int showMessageControlOfGUI; // GPS 메시지 출력 설정값
    private SoundPool pool;
    /**
     * The sound id that pool.load returned for the beep sound.
     */
    private int beep;

    // 속도 m/s -> km/h 변환 (x 3.6)
    LocationListener mListener = new LocationListener() {

        // getSpeed is in m/s, and multiplying by 3600/1000 (3.6) gives km/h. For example, 13.9 m/s
        // becomes 50.04, which the int cast truncates to 50.
        public void onLocationChanged(Location location) { // 위치가 바뀔 때마다 호출됨
            if (location != null) {
                try {

                    // The count is raised before the conversion, so any delivered location counts
                    // as a sign of life even if the speed step throws.
                    ++mCount;
                    // 1/3600 km/h -> 0.2777777778

                    float speedKmh = location.getSpeed() * 3600 / 1000;

                    speed = (int) speedKmh;
                } catch (Exception e) {

                }
            }

        }

        public void onProviderDisabled(String provider) {

        }

        public void onProviderEnabled(String provider) {

        }

        // Every status value is ignored here. GPS state is tracked through gpsStatusListener
        // instead.
        public void onStatusChanged(String provider, int status, Bundle extras) {
            switch (status) {
                case LocationProvider.AVAILABLE:

                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:

                    break;
                case LocationProvider.OUT_OF_SERVICE:

                    break;
                default:
                    break;
            }
        }
    };

    // ###### GPS 관련 변수
    private MyGameView mGameView;
    private LocationManager mLocMan; // GPS 매니져
    private String mProvider; // gps 공급자
    // ############

    private int statusOfCurrentRunning = 0; // GPS 상태 값
    /**
     * Sets statusOfCurrentRunning for GPSChecker: 1 means started and waiting for a first
     * position, 2 means stopped, and 3 means positions are coming in. STARTED and FIRST_FIX also
     * update the overlay code directly.
     */
    private final GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {

        @Override
        public void onGpsStatusChanged(int event) {
            switch (event) {
                case GpsStatus.GPS_EVENT_STARTED:
                    statusOfCurrentRunning = 1;
                    printStatusMessage(1);
                    break;

                case GpsStatus.GPS_EVENT_STOPPED:
                    statusOfCurrentRunning = 2;
                    break;

                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    statusOfCurrentRunning = 3;
                    printStatusMessage(3);
                    break;

                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    // Satellite updates arrive repeatedly. State 3 is kept only after at least two
                    // locations have been received; otherwise the state goes back to waiting.
                    if (mCount >= 2) {
                        statusOfCurrentRunning = 3;
                    } else {
                        statusOfCurrentRunning = 1;
                    }

                    break;
            }

        }
    };

    // GPS 세팅 ###############################################

    int fiveSecondCounter = 0; // 5초간 실행 여부 확인 카운터
    /**
     * fiveSecondTemp holds mCount as of the last periodic check. isGoodRunning turns false when no
     * new location arrived between two checks.
     */
    long fiveSecondTemp = 0; // 5초간 실행 여부 확인 비교 값 저장 변수
    boolean isGoodRunning = true; // 5초간 실행 체크 결과 값 저장 변수

    /**
     * Created on the main thread, so the render thread uses it to change views safely. Code 0
     * means at or over the limit, 1 below the limit, 2 GPS off, and 3 GPS working.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) { // 제한속도 초과
                // Only every fifteenth consecutive over-limit message beeps, vibrates or shows the
                // off button. For example, count 0 alerts and becomes 1; counts 1 to 14 are
                // silent; at 15 it wraps to 0, and the next message alerts again.
                if (mAlertRepeatCount == 0) {
                    if (isBeep == true) {
                        pool.play(beep, 1, 1, 0, 0, 1);
                    }
                    if (isVibration == true) {
                        vibrator.vibrate(200);
                    }
                    alertoffbutton.setVisibility(View.VISIBLE);
                }
                ++mAlertRepeatCount;
                if (mAlertRepeatCount == 15) { // 15번 호출마다 다시 알림
                    mAlertRepeatCount = 0;
                }
            } else if (msg.what == 1) { // 제한속도 이하
                // Dropping below the limit resets the counter, so the next time the limit is
                // reached the alert is immediate.
                alertoffbutton.setVisibility(View.INVISIBLE);
                mAlertRepeatCount = 0;
            } else if (msg.what == 2) { // GPS 꺼짐
                gpsonbutton.setVisibility(View.VISIBLE);
            } else if (msg.what == 3) {
                gpsonbutton.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Polls GPS state on a background thread and does its UI work through publishProgress, whose
     * onProgressUpdate runs on the UI thread. Codes: 0 registers the listeners, 1 does nothing, 2
     * shows the GPS-off overlay, 3 clears the overlay, and 4 starts the waiting animation.
     */
    class GPSChecker extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {

            // GPS 켜짐 대기
            while (isExit == false) {
                // The first loop runs every 50 ms until the GPS provider is enabled, showing the
                // GPS-off overlay on each pass until then.
                if (mLocMan.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    // Registration is handed to the UI thread because requestLocationUpdates
                    // without a Looper argument needs a Looper on the calling thread, and the
                    // task's worker thread has none.
                    publishProgress(0);
                    break;
                } else {
                    publishProgress(2);
                }

                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // The second loop runs once every 50 ms until isExit is set, turning
            // statusOfCurrentRunning into an overlay code on each pass.
            while (isExit == false) {

                publishProgress(1);

                // State 1 shows the waiting animation and state 2 the GPS-off image. State 3
                // clears the overlay only while the periodic check says updates are fresh.
                if (statusOfCurrentRunning == 1) {
                    // 최초 위치 확인 대기중
                    publishProgress(4);

                } else if (statusOfCurrentRunning == 2) {

                    publishProgress(2);

                } else if (statusOfCurrentRunning == 3 && isGoodRunning) {
                    publishProgress(3);
                }

                // 5초간 실행 여부 조사 BEGIN
                if (fiveSecondCounter == 50 && statusOfCurrentRunning == 3) {
                    // Runs once every 50 passes and only in state 3. If mCount grew since the last
                    // check, updates are fresh; otherwise the waiting animation comes back. For
                    // example, 120 then 120 again gives false and code 4.
                    if (fiveSecondTemp < mCount) {
                        fiveSecondTemp = mCount;
                        isGoodRunning = true;

                    } else {
                        isGoodRunning = false;
                        publishProgress(4); // 서비스 중단 체크
                    }
                }
                // 5초간 실행 여부 조사 END

                try {
                    Thread.sleep(50);
                    // The counter runs 1 to 50: at 50 it is set to 0 and then incremented to 1. So
                    // the check above fires on every 50th pass, after at least 2.5 s of sleeping.
                    if (fiveSecondCounter == 50) {
                        fiveSecondCounter = 0;
                    }
                    ++fiveSecondCounter;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... value) {
            // 외부 스레드로 부터 전달되는 값이 몇인지에 따라 분기처리함

            if (value[0] == 0) {

                // A provider is chosen first, then both listeners are registered. A minimum time
                // and distance of 0 ask for updates as often as the provider delivers them.
                preCriteriaSetting();
                mLocMan.addGpsStatusListener(gpsStatusListener);
                mLocMan.requestLocationUpdates(mProvider, 0, 0, mListener); // 위치
                // 업데이트
                // 요청

            } else if (value[0] == 1) {
                // Code 1 is a keep-alive value from every pass of the second loop and changes
                // nothing.
                return;

            } else if (value[0] == 2) {
                printStatusMessage(2);
            } else if (value[0] == 3) {
                printStatusMessage(3);
            } else if (value[0] == 4) {
                printStatusMessage(1);
            }

        }

        protected void onPostExecute(String result) {

        }

        @Override
        protected void onCancelled() {
        }

        /**
         * Asks LocationManager for the best enabled provider that can give fine accuracy with
         * speed. The result in mProvider is what requestLocationUpdates uses.
         */
        void preCriteriaSetting() {
            Criteria criteria = new Criteria(); // 최적의 위치 제공자를 조건을 기반으로
            // 선택할 수 있도록 적용 기준 설정
            // (추출작업)
            criteria.setAccuracy(Criteria.ACCURACY_FINE); // 정확한 위치
            criteria.setAltitudeRequired(false); // 고도 x
            criteria.setBearingRequired(false); // 베어링 x
            criteria.setCostAllowed(true); // 비용 발생 허용
            criteria.setSpeedRequired(true); // 속도 정보 요구
            criteria.setPowerRequirement(Criteria.POWER_HIGH); // 높은 전력 사용 허용
            mProvider = mLocMan.getBestProvider(criteria, true); // 최적의 위치 제공자 선택
        }
    }

    // GPS 세팅 끝 ############################################

    private boolean isExit; // true면 gps 스레드를 종료한다.

    /**
     * Builds a new task on every call, because an AsyncTask instance can only be executed once.
     * isExit is cleared first so the new task's loops run.
     */
    void startThread() {
        isExit = false;
        GPSChecker thread = new GPSChecker();
        thread.execute();
    }

    /**
     * Only raises the flag. The running task notices it at the top of its loop, after at most one
     * 50 ms sleep.
     */
    void stopThread() {
        isExit = true;
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * Releases the ad view and the sound pool, then drops the button images from their views.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        pool.release();
        super.onDestroy();

        alertbutton.setImageDrawable(null);
        hudbutton.setImageDrawable(null);
        kmhbutton.setImageDrawable(null);
        mphbutton.setImageDrawable(null);
        ktsbutton.setImageDrawable(null);
        rotatebutton.setImageDrawable(null);
        colorbutton.setImageDrawable(null);
        color2button.setImageDrawable(null);
        resetmaxbutton.setImageDrawable(null);
        hidemaxbutton.setImageDrawable(null);
        hideunitbutton.setImageDrawable(null);
        alertoffbutton.setImageDrawable(null);
        reverseButton.setImageDrawable(null);

    }

    /**
     * Pairs with onPause: it starts a fresh GPSChecker and a fresh render thread each time the
     * activity comes to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        startThread();
        mGameView.resume();

        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        // Settings are saved first. The checker is told to stop, the render thread is joined so no
        // frame is drawn after this point, and both GPS listeners are removed.
        super.onPause();
        saveDB();
        stopThread();
        mGameView.pause();

        mLocMan.removeUpdates(mListener);

        mLocMan.removeGpsStatusListener(gpsStatusListener); // GPS 등록 해제

        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back asks for confirmation before finishing. Other keys get the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                new AlertDialog.Builder(MainActivity.this)
                        .setTitle(getString(R.string.quittitle))
                        .setMessage(getString(R.string.quitmessage))
                        .setPositiveButton(getString(R.string.quitdialog),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        finish();
                                    }
                                })
                        .setNegativeButton(getString(R.string.canceldialog), null)
                        .show();

                // Returning true consumes the back key, so the activity stays open until the
                // dialog's quit button calls finish.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Supplies one square color cell per entry in colorList, and the palette depends on
     * isChooseText at construction time.
     */
    class ColorPickerAdapter extends BaseAdapter {
        private Context context;
        int colorGridColumnWidth;

        public ColorPickerAdapter(Context context) {

            this.context = context;

            // Cells are one eighth of the screen's shorter side: the height in landscape, the
            // width in portrait. For example, a 1080 px wide portrait screen gives 135 px cells.
            if (isGaro == true) {
                colorGridColumnWidth = screenHeight / 8;
            } else {
                colorGridColumnWidth = screenWidth / 8;
            }

            if (isChooseText == true) { // 텍스트 색 선택이면
                // The text palette has 9 rows of 6 colors, 54 in all. They are flattened row by
                // row, so grid position = row * 6 + column.
                String[][] colors = {
                        {"#FF0000", "#AC2B16", "#CC3A21", "#E66550", "#EFA093",
                                "#F6C5BE"},
                        {"#FFA500", "#CF8933", "#EAA041", "#FFBC6B", "#FFD6A2",
                                "#FFE6C7"}, // 주황
                        {"#FFFF00", "#D5AE49", "#F2C960", "#FCDA83", "#FCE8B3",
                                "#FEF1D1"},
                        {"#008000", "#0B804B", "#149E60", "#44B984", "#89D3B2",
                                "#B9E4D0"},
                        {"#0000FF", "#285BAC", "#3C78D8", "#6D9EEB", "#A4C2F4",
                                "#C9DAF8"}, // 파랑
                        {"#41236D", "#653E9B", "#8E63CE", "#B694E8", "#D0BCF1",
                                "#E4D7F5"},
                        {"#83334C", "#B65775", "#E07798", "#F7A7C0", "#FBC8D9",
                                "#FCDEE8"},

                        {"#00FF00", "#00FFFF", "#FF1493", "#BA55D3", "#CCCCCC",
                                "#FFFFFF"},
                        {"#A0522D", "#000080", "#ADFF2F", "#595959", "#797979",
                                "#000000"}};

                colorList = new ArrayList<Integer>();

                for (int i = 0; i < colors.length; ++i) {

                    for (int j = 0; j < colors[i].length; ++j) {
                        colorList.add(Color.parseColor(colors[i][j]));

                    }

                }

            } else { // 백그라운드 색 선택이면
                // The background palette has 2 rows of 6 colors, 12 in all, flattened the same
                // way.
                String[][] colors = {
                        {"#350000", "#352d00", "#313500", "#003504", "#002e35",
                                "#3e013f"},
                        {"#000000", "#202020", "#393939", "#797979", "#CCCCCC",
                                "#FFFFFF"}};

                colorList = new ArrayList<Integer>();

                for (int i = 0; i < colors.length; ++i) {

                    for (int j = 0; j < colors[i].length; ++j) {
                        colorList.add(Color.parseColor(colors[i][j]));

                    }

                }

            }

        }

        @Override
        public int getCount() {
            return colorList.size();
        }

        @Override
        public Object getItem(int position) {
            // No item object is returned. The click listener reads the color from colorList by
            // position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;

            // A recycled cell view is reused, and only its color and id are reset for the new
            // position.
            if (convertView == null) {

                imageView = new ImageView(context);
                imageView.setLayoutParams(new GridView.LayoutParams(
                        colorGridColumnWidth, colorGridColumnWidth));

            } else {

                imageView = (ImageView) convertView;
            }

            imageView.setBackgroundColor(colorList.get(position));
            // The view id is set to the grid position of the cell.
            imageView.setId(position);
            return imageView;
        }

    }

    class ColorPickerDialog extends Dialog {

        Context context;

        public ColorPickerDialog(Context context) {
            super(context);
            this.context = context;

        }

        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.color_picker);

            GridView gridViewColors = (GridView) findViewById(R.id.gridViewColors);
            // The adapter is built in onCreate, which runs when the dialog is first shown, so it
            // reads isChooseText as set by the button just clicked.
            gridViewColors.setAdapter(new ColorPickerAdapter(getContext()));
            gridViewColors.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    if (isChooseText == true) { // 텍스트 색 선택이면
                        // Masking with 0xFFFFFF drops the alpha byte, and %06X pads to six
                        // upper-case hex digits. For example, 0xFFAC2B16 becomes "#AC2B16", and
                        // the entry "#350000" comes back unchanged.
                        inputTextColor = String
                                .format("#%06X",
                                        (0xFFFFFF & colorList.get(position)));
                    } else { // 백그라운드 색 선택이면
                        backroundColor = String.format("#%06X",
                                (0xFFFFFF & colorList.get(position)));
                    }

                    // Saves and closes. The render thread parses the new string on its next frame.
                    saveDB();
                    dismiss();
                }
            });
        }
    }

    // 게임 뷰 내부 클래스
    class MyGameView extends SurfaceView implements Runnable {
        Context mContext;
        SurfaceHolder mHolder;
        Thread mThread;
        /**
         * Volatile, so the render thread sees the false that pause() writes and leaves its loop.
         */
        volatile boolean running = false;

        /**
         * Milliseconds to sleep after each frame, on top of the drawing time.
         */
        final static int DELAY = 50;
        private Bitmap back2;
        private Bitmap message1;
        private Bitmap message2;
        private Bitmap message3;
        private Bitmap message4;

        private Bitmap messagegps;
        /**
         * Top-left corner that centers the message overlays on the screen.
         */
        private int messageX;
        private int messageY;

        /**
         * Frame counter for the waiting animation, running 1 to 40 and wrapping to 0 after frame
         * 40.
         */
        int messageControl = 0;

        private int messageScaleX;
        private int messageScaleY;

        int width;
        int height;


        /**
         * Takes the display size once, at creation. run() uses width and height for all layout.
         */
        public MyGameView(Context context) {
            super(context);
            mContext = context;
            mHolder = getHolder();

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }

        /**
         * A new Thread is made on every resume, because a finished Thread cannot be started again.
         */
        public void resume() {
            running = true;
            mThread = new Thread(this);
            mThread.start();
        }

        /**
         * Blocks the caller until the render thread has left its loop and recycled its bitmaps. An
         * interrupted join is simply retried.
         */
        public void pause() {
            running = false;
            while (true) {
                try {
                    mThread.join();
                    break;
                } catch (Exception e) {
                }
            }
        }

        /**
         * Loads and scales the bitmaps, then draws one frame per pass until running turns false,
         * and finally recycles the bitmaps. Each resume therefore reloads them for the current
         * orientation.
         */
        @Override
        public void run() {
            InputStream inputStream = null;

            BitmapFactory.Options options = new BitmapFactory.Options();
            // ARGB_4444 uses two bytes per pixel instead of the four of ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.ARGB_4444;

            options.inSampleSize = 1;
            options.inDither = true;
            options.inPurgeable = false;

            AssetManager assetManager = getApplicationContext().getAssets();

            try {
                // A separate background asset is used for each orientation.
                if (isGaro == true) {
                    inputStream = assetManager.open("back22.png");
                } else {
                    inputStream = assetManager.open("back44.png");
                }
            } catch (IOException e) {
            }

            // back 2 이미지 불러오기
            Bitmap decoded = BitmapFactory.decodeStream(inputStream, null,
                    options);
            try {
                inputStream.close();
            } catch (IOException e) {
            }

            // The background is stretched to the full screen. createScaledBitmap can return the
            // same object when the size already matches, so the source is recycled only when it is
            // a different bitmap.
            back2 = Bitmap.createScaledBitmap(decoded, width, height, false); //
            // 크기
            // 변환
            if (decoded != back2) {
                decoded.recycle();
            }

            if (isGaro == true) {
                // For example, a 1920x1080 landscape screen gives a 960x432 overlay at x = 960 -
                // 480 = 480, y = 540 - 216 = 324.
                messageScaleX = (int) (width * 0.5);
                messageScaleY = (int) (height * 0.4);

            } else {

                // Portrait takes 40% of the height for the width and 30% of the width for the
                // height. For example, on 1080x1920 this gives 768x324, placed at x = 156, y =
                // 798.
                messageScaleX = (int) (height * 0.4);
                messageScaleY = (int) (width * 0.3);

            }

            message1 = BitmapFactory.decodeResource(mContext.getResources(),
                    R.drawable.message1);
            message1 = Bitmap.createScaledBitmap(message1, messageScaleX,
                    messageScaleY, false);

            message2 = BitmapFactory.decodeResource(mContext.getResources(),
                    R.drawable.message2);
            message2 = Bitmap.createScaledBitmap(message2, messageScaleX,
                    messageScaleY, false);

            message3 = BitmapFactory.decodeResource(mContext.getResources(),
                    R.drawable.message3);
            message3 = Bitmap.createScaledBitmap(message3, messageScaleX,
                    messageScaleY, false);

            message4 = BitmapFactory.decodeResource(mContext.getResources(),
                    R.drawable.message4);
            message4 = Bitmap.createScaledBitmap(message4, messageScaleX,
                    messageScaleY, false);

            messagegps = BitmapFactory.decodeResource(mContext.getResources(),
                    R.drawable.messagegps);
            messagegps = Bitmap.createScaledBitmap(messagegps, messageScaleX,
                    messageScaleY, false);

            messageX = width / 2 - messageScaleX / 2;
            messageY = height / 2 - messageScaleY / 2;

            Paint paint = new Paint();

            paint.setDither(true);
            paint.setFilterBitmap(true); // 한계단씩 건너띄는 문제 해결

            paint.setTypeface(Typeface.create(Typeface.SANS_SERIF,
                    Typeface.BOLD));

            // Keeps its previous value when unitOfMeasurement is none of 1, 2 or 3.
            String unitText = "KMH";
            while (running) {
                try {
                    // lockCanvas returns null while the surface is not ready. That frame is
                    // skipped, but the sleep still runs.
                    Canvas canvas = mHolder.lockCanvas();
                    if (canvas != null) {
                        try {
                            synchronized (mHolder) {

                                // ///////
                                // 배경
                                paint.setColor(Color.parseColor(backroundColor));
                                // Filling the whole surface first erases the previous frame.
                                canvas.drawRect(0, 0, width, height, paint);
                                // ////////////////

                                // 글자 색
                                paint.setColor(Color.parseColor(inputTextColor));

                                // Three zeros are used to find the largest font at which three
                                // digits still fit the screen width.
                                String printMessage = "000";

                                // 폰트 크기 구하기 시작
                                int fontSize = 0;

                                // Grows the text size one step at a time until "000" is wider than
                                // the screen, and keeps the last size that fit. For example, if
                                // size 701 first overflows, fontSize is 700. This search runs on
                                // every frame.
                                for (int i = 0; i < height; ++i) {

                                    paint.setTextSize(i);

                                    int digitsWidth = (int) paint
                                            .measureText(printMessage);

                                    if (digitsWidth > width) {
                                        fontSize = i - 1;
                                        break;
                                    }

                                }

                                // If "000" never overflowed below the screen height, the height
                                // itself is used. A result of exactly 0 from the search also lands
                                // here.
                                if (fontSize == 0) {
                                    fontSize = height;

                                }

                                // Scales to 80% to leave a margin. Following the example, 700
                                // becomes 560.
                                fontSize = (int) (fontSize * 0.8);

                                paint.setTextSize(fontSize);
                                // ///////

                                // 속도계 단위 선정하기

                                int displaySpeed = speed;
                                // speedKmh keeps the raw km/h value for the limit check against a
                                // km/h limit and for the maximum.
                                int speedKmh = displaySpeed;

                                if (unitOfMeasurement == 1) {

                                    unitText = "KMH";

                                } else if (unitOfMeasurement == 2) {

                                    // The cast truncates. For example, 100 km/h gives 62.13, shown
                                    // as 62 mph.
                                    displaySpeed = (int) (displaySpeed * 0.621371);

                                    unitText = "MPH";

                                } else if (unitOfMeasurement == 3) {

                                    // For example, 100 km/h gives 53.99, shown as 53 kts.
                                    displaySpeed = (int) (displaySpeed * 0.539957);

                                    unitText = "KTS";

                                }

                                // 제한속도 알림 설정
                                // displaySpeed => 현재 설정된 속도계 단위에 따른 속도값
                                // speed => 기본 속도 단위 킬로미터

                                if (unitOfMeasurement == unitOfLimit) {
                                    // With matching units the displayed value is compared
                                    // directly, and a limit of 0 makes any speed count as reaching
                                    // it. When the speed is over the limit but isLimit is false,
                                    // no message is sent and the alert state stays as it was.
                                    if (displaySpeed >= limitValue) {
                                        if (isLimit == true) {
                                            // Sent on every frame while at or over the limit. The
                                            // repeat counter in mHandler spaces the alerts out.
                                            mHandler.sendEmptyMessage(0);
                                        }
                                    } else {
                                        mHandler.sendEmptyMessage(1);
                                    }
                                } else { // 제한속도를 km/h 로 변환해서 비교
                                    // For different units, the limit is converted to km/h and
                                    // compared with the raw km/h speed speedKmh.
                                    int tempLimitValue;
                                    // The limit is converted to km/h with truncation. For example,
                                    // 60 mph becomes 96.56, i.e. 96, and 30 kts becomes 55.56,
                                    // i.e. 55.
                                    if (unitOfLimit == 1) {

                                        tempLimitValue = limitValue;

                                    } else if (unitOfLimit == 2) {

                                        tempLimitValue = (int) (limitValue * 1.609344);

                                    } else {

                                        tempLimitValue = (int) (limitValue * 1.852);

                                    }

                                    if (speedKmh >= tempLimitValue) {
                                        if (isLimit == true) {
                                            mHandler.sendEmptyMessage(0);

                                        }
                                    } else {
                                        mHandler.sendEmptyMessage(1);
                                    }
                                }

                                // Capping at 999 keeps the number to three digits. It happens
                                // after the limit check, which uses the uncapped value.
                                if (displaySpeed >= 1000) { // 3자리 이상이면
                                    displaySpeed = 999;
                                }

                                // A string of zeros with as many digits as the speed is measured
                                // to center the number.
                                if (displaySpeed < 10) {
                                    printMessage = "0";
                                } else if (displaySpeed < 100) {
                                    printMessage = "00";
                                } else {
                                    printMessage = "000";
                                }

                                // 폰트 정중앙 배치하기
                                int textWidth = (int) paint
                                        .measureText(printMessage);

                                // The x position centers the measured width. The y baseline is
                                // height/2 minus half of (descent + ascent); ascent is negative,
                                // so the glyphs are centered vertically. For example, ascent -500
                                // and descent 120 move the baseline 190 px below the center.
                                int moveXFixed = (int) ((width / 2.0) - (textWidth / 2.0));
                                int moveYFixed = (int) ((height / 2.0) - ((paint
                                        .descent() + paint.ascent()) / 2.0f));

                                // 그리는 부분
                                if (isHUDMode == true) {
                                    // HUD mode scales y by -1 around the center, mirroring the
                                    // text vertically. Adding the 180 degree rotation for reverse
                                    // gives a left-right mirror. save and restore keep the
                                    // transform from carrying over to the next drawing.
                                    if (isReverse == true) { // 반대 방향으로
                                        // 그리기
                                        canvas.save();
                                        canvas.scale(1, -1, width / 2,
                                                height / 2);

                                        canvas.rotate(180, width / 2,
                                                height / 2);

                                        canvas.drawText(displaySpeed + "",
                                                moveXFixed, moveYFixed,
                                                paint); // 현재 속도 계산값
                                        canvas.restore();
                                    } else { // 일반 방향으로 그리기
                                        canvas.save();
                                        canvas.scale(1, -1, width / 2,
                                                height / 2);
                                        canvas.drawText(displaySpeed + "",
                                                moveXFixed, moveYFixed,
                                                paint); // 현재 속도 계산값
                                        canvas.restore();
                                    }
                                } else { // 정방향 모드
                                    // Without HUD, reverse only rotates the text 180 degrees
                                    // around the center, turning it upside down.
                                    if (isReverse == true) { // 반대 방향으로
                                        // 그리기
                                        canvas.save();
                                        canvas.rotate(180, width / 2,
                                                height / 2);
                                        canvas.drawText(displaySpeed + "",
                                                moveXFixed, moveYFixed,
                                                paint); // 현재 속도 계산값
                                        canvas.restore();
                                    } else { // 일반 방향으로 그리기
                                        canvas.drawText(displaySpeed + "",
                                                moveXFixed, moveYFixed,
                                                paint); // 현재 속도 계산값
                                    }
                                }

                                // 단위 그리기

                                int unitTextSize = height - fontSize; // 화면
                                // 상단부터
                                // 폰트
                                // 아래까지
                                // 길이

                                int unitY; // 단위 y 좌표

                                // The unit size starts as the height left over by the digit font.
                                // Landscape uses 70% of it with the baseline on the bottom edge.
                                // For example, height 1080 and font 560 give 520, then 364.
                                // Portrait uses 10% and puts the baseline just below the digits'
                                // baseline.
                                if (isGaro == true) { // 가로 모드
                                    // 폰트 길이의 70% 로 높이 설정후 아래에 그림을 위한 표시

                                    // 여기서 오타 주의해서 좌표 체계 알고 설정할것..........
                                    unitTextSize = (int) (unitTextSize * 0.7);
                                    unitY = height;

                                } else { // 세로 모드

                                    unitTextSize = (int) (unitTextSize * 0.1);

                                    unitY = moveYFixed
                                            + (int) (unitTextSize * 1.1);

                                }

                                // The paint keeps this size for the MAX text as well. unitX below
                                // leaves a right gap of 0.4 times the unit width; for example,
                                // width 1920 and text width 200 give x 1640 and an 80 px gap.
                                paint.setTextSize(unitTextSize);

                                // 화면 오른쪽에서 40프로 페딩
                                textWidth = (int) paint
                                        .measureText(unitText); // 단위
                                // 표시
                                // 문자열의
                                // 길이
                                int unitX = (int) (width - textWidth * 1.4);

                                // Hiding the unit only skips drawing it. unitX and textWidth are
                                // still used to place the MAX text.
                                if (isHideUnit == false) {
                                    if (isHUDMode == true) {

                                        if (isReverse == true) { // 반대 방향으로
                                            // 그리기

                                            canvas.save();
                                            canvas.scale(1, -1, width / 2,
                                                    height / 2);

                                            canvas.rotate(180, width / 2,
                                                    height / 2);

                                            canvas.drawText(unitText,
                                                    unitX,
                                                    unitY, paint); // 단위
                                            // 출력

                                            canvas.restore();

                                        } else { // 일반 방향으로 그리기

                                            canvas.save();
                                            canvas.scale(1, -1, width / 2,
                                                    height / 2);
                                            canvas.drawText(unitText,
                                                    unitX,
                                                    unitY, paint); // 단위
                                            // 출력
                                            canvas.restore();
                                        }
                                    } else {

                                        if (isReverse == true) { // 반대 방향으로
                                            // 그리기

                                            canvas.save();
                                            canvas.rotate(180, width / 2,
                                                    height / 2);
                                            canvas.drawText(unitText,
                                                    unitX,
                                                    unitY, paint); // 단위
                                            // 출력
                                            canvas.restore();

                                        } else { // 일반 방향으로 그리기
                                            // 단위 텍스트 출력 루틴
                                            canvas.drawText(unitText,
                                                    unitX,
                                                    unitY, paint); // 단위
                                            // 출력
                                        }
                                    }
                                }

                                // The maximum is tracked in km/h from the raw speed on every
                                // frame, even while the MAX line is hidden.
                                if (resultMaxspeed < speedKmh) { // 현재 속도가 최고 속도보다
                                    // 크면 갱신
                                    resultMaxspeed = speedKmh;
                                }

                                int tempMaxSpeed;
                                // 최종 최고속도
                                if (unitOfMeasurement == 1) {
                                    tempMaxSpeed = resultMaxspeed;

                                } else if (unitOfMeasurement == 2) {

                                    // The else branch converts with the knot factor for 3 and any
                                    // other unit value.
                                    tempMaxSpeed = (int) (resultMaxspeed * 0.621371);
                                } else {

                                    tempMaxSpeed = (int) (resultMaxspeed * 0.539957);

                                }

                                // 최고 속도 문장 출력
                                String maxDraw = "MAX "
                                        + Integer.toString(tempMaxSpeed);

                                // 최고 속도 x 좌표 (단위 표시와 좌우 대칭)
                                tempMaxSpeed = width
                                        - (unitX + textWidth);

                                int maxY; // 최고 속도 y 좌표
                                // In landscape the baseline sits one unit-text height below the
                                // top, putting MAX in the top line. In portrait it goes 1.2 font
                                // heights above the digits' baseline.
                                if (isGaro == true) { // 가로
                                    maxY = unitTextSize;
                                } else { // 세로
                                    maxY = (int) (moveYFixed - (fontSize * 1.2));
                                }

                                // 최고 속도 숨기기 설정변수로 체크 추가
                                if (isHideMax == false) { // 그림 출력 시작

                                    // The same four transform cases used for the digits are
                                    // applied to the MAX text.
                                    if (isHUDMode == true) {

                                        if (isReverse == true) {
                                            canvas.save();
                                            canvas.scale(1, -1, width / 2,
                                                    height / 2);

                                            canvas.rotate(180, width / 2,
                                                    height / 2);

                                            canvas.drawText(maxDraw,
                                                    tempMaxSpeed,
                                                    maxY, paint);
                                            canvas.restore();

                                        } else {
                                            canvas.save();
                                            canvas.scale(1, -1, width / 2,
                                                    height / 2);

                                            canvas.drawText(maxDraw,
                                                    tempMaxSpeed,
                                                    maxY, paint);
                                            canvas.restore();

                                        }

                                    } else {

                                        if (isReverse == true) {

                                            canvas.save();
                                            canvas.rotate(180, width / 2,
                                                    height / 2);
                                            canvas.drawText(maxDraw,
                                                    tempMaxSpeed,
                                                    maxY, paint);
                                            canvas.restore();

                                        } else {

                                            canvas.drawText(maxDraw,
                                                    tempMaxSpeed,
                                                    maxY, paint);
                                        }

                                    }

                                }

                                // The background bitmap is drawn after the texts, so it lies on
                                // top of them.
                                canvas.drawBitmap(back2, 0, 0, paint);

                                // Overlay code 1 cycles through four images, ten frames each, and
                                // also tells mHandler to hide the GPS button.
                                if (showMessageControlOfGUI == 1) {

                                    ++messageControl;

                                    if (messageControl <= 10) {

                                        canvas.drawBitmap(message1, messageX,
                                                messageY, null);

                                    } else if (messageControl <= 20) {

                                        canvas.drawBitmap(message2, messageX,
                                                messageY, null);

                                    } else if (messageControl <= 30) {

                                        canvas.drawBitmap(message3, messageX,
                                                messageY, null);

                                    } else if (messageControl <= 40) {

                                        canvas.drawBitmap(message4, messageX,
                                                messageY, null);

                                        // Wrapping at frame 40 restarts the cycle at message1 on
                                        // the next frame.
                                        if (messageControl == 40) {
                                            messageControl = 0;
                                        }

                                    }

                                    mHandler.sendEmptyMessage(3);

                                } else if (showMessageControlOfGUI == 2) {

                                    canvas.drawBitmap(messagegps, messageX,
                                            messageY, null);

                                    // The GPS-off state posts code 2 on every frame, which keeps
                                    // the GPS settings button visible.
                                    mHandler.sendEmptyMessage(2);

                                } else { // 정상 수신 상태

                                    // Any other code means normal reception, and code 3 keeps the
                                    // GPS settings button hidden.
                                    mHandler.sendEmptyMessage(3);
                                }
                            }
                        } finally {

                            // Runs in finally, so a locked canvas is posted even when drawing
                            // throws.
                            mHolder.unlockCanvasAndPost(canvas);

                        }
                    }
                    // Exceptions, including an interrupted sleep, are swallowed, and the loop
                    // keeps going until running is false.
                    Thread.sleep(DELAY);
                } catch (Exception e) {
                }
            }
            // Recycles the bitmaps once the loop ends. The next resume decodes them again.
            if (back2 != null && !back2.isRecycled()) {
                back2.recycle();
                back2 = null;
            }

            if (message1 != null && !message1.isRecycled()) {
                message1.recycle();
                message1 = null;
            }

            if (message2 != null && !message2.isRecycled()) {
                message2.recycle();
                message2 = null;
            }

            if (message3 != null && !message3.isRecycled()) {
                message3.recycle();
                message3 = null;
            }

            if (message4 != null && !message4.isRecycled()) {
                message4.recycle();
                message4 = null;
            }

            if (messagegps != null && !messagegps.isRecycled()) {
                messagegps.recycle();
                messagegps = null;
            }

        }

    }

}
