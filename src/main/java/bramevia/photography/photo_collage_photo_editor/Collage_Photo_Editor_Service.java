/*
 * Runs an Android live wallpaper that paints a background bitmap, the collage bitmap held in
 * CollageState centred on top of it, and one animated layer of balloons, bubbles, snowflakes or
 * rain. Each engine runs its own frame loop through a Handler. drawFrame spawns sprites, draws
 * them, posts the canvas and then queues the next frame one millisecond later. The surface,
 * visibility and destroy callbacks remove queued frames to stop the loop. Settings are read from
 * the default SharedPreferences at creation and kept current by the change listener, while the
 * sprite cap is the static spriteCount on the settings activity. Touches go through a
 * GestureDetector, which flags sprites near the touch and can open MainActivity on a double tap.
 */
package bramevia.photography.photo_collage_photo_editor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import bramevia.photography.photo_collage_photo_editor.Grids_Page.CollageState;
import bramevia.photography.photo_collage_photo_editor.StartScreen.MainActivity;
import bramevia.photography.photo_collage_photo_editor.service.BalloonSprite;
import bramevia.photography.photo_collage_photo_editor.service.BubbleSprite;
import bramevia.photography.photo_collage_photo_editor.service.Collage_Photo_Editor_Settings_Activity;
import bramevia.photography.photo_collage_photo_editor.service.RainSprite;
import bramevia.photography.photo_collage_photo_editor.service.SnowflakeSprite;

import java.util.ArrayList;
import java.util.Random;

public class Collage_Photo_Editor_Service extends WallpaperService{


    /**
     * Decoded from bg_view by an engine's onCreate only while still null, so engines created later
     * reuse the first decode.
     */
    public static  Bitmap sharedBackground;

    /**
     * Set from bg_view in each engine's constructor and rescaled to the display size by
     * drawBackground on every frame.
     */
    private Bitmap background;
    /**
     * Called by the system for each wallpaper instance; every engine gets its own sprite lists and
     * frame handler but writes the same outer background field.
     */
    @Override
    public Engine onCreateEngine() {
        return new PhotoCollageEngine();
    }

    /**
     * The four sprite lists fill side by side while symbolHeart is on, but only the list chosen by
     * heartDirectionValue is drawn and animated; onDown hit-tests balloons, bubbles and snowflakes
     * whichever kind is shown.
     */
    private class PhotoCollageEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener, GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
        private ArrayList<BalloonSprite> balloons;
        private Bitmap bubbleBitmap;
        private ArrayList<BubbleSprite> bubbles;
        private BubbleSprite currentBubble;
        BubbleSprite lastBubble = null;
        private GestureDetector gestureDetector;
        /**
         * Advances once per drawFrame and sets the spawn cadence; onCreate starts it at -1 so the
         * first frame sees 0, which divides by both 2 and 5 and so spawns one sprite of each kind
         * at once.
         */
        private int frameCounter;
        private boolean visible;
        private DisplayMetrics displayMetrics;
        int screenWidth;
        int screenHeight;
        private Paint paint;
        private Random random = new Random();
        private float driftXMin = -2.0F, driftYMin = -2.0F, swayMin = -3.0F, swayMax = 3.0F, sizeAMax = 4.0F, sizeCMax = 4.0F, sizeBMax = 5.0F, sizeDMax = 5.0F, speedAMax = 6.0F, speedBMax = 6.0F;
        int spawnRate = 3, spawnInterval = 5;
        private int balloonSpeedA = 7, balloonSpeedB = 5;
        private int bubbleSpeedA = -4, bubbleSpeedB = 5;
        private int snowSpeed = 3, rainSpeed = 7, driftSpeed = 2;
        /**
         * visibleCount is recomputed in each draw pass as the smaller of the cap and the list
         * size, so lowering the cap hides extra sprites without removing them.
         */
        private int maxSpriteSize = 9,visibleCount;
        private ArrayList<SnowflakeSprite> snowflakes;
        private ArrayList<RainSprite> rains;
        private String wallpaperMode;
        private BalloonSprite currentBalloon;
        private SnowflakeSprite currentSnowflake;

        private RainSprite currentRain;
        /**
         * When false nothing spawns and only the background and collage are drawn; turning it off
         * in preferences also empties all four lists.
         */
        boolean symbolHeart;
        boolean  doubleTapEnabled;
        private String heartDirection;
        /**
         * Parsed from the Heart_direction string: 3 draws balloons, 2 bubbles, 1 snowflakes and 0
         * rain, and any other number draws no sprites.
         */
        private int heartDirectionValue;

        /**
         * Read once in onSurfaceCreated and passed to every new sprite; both stay 0 until that
         * callback succeeds.
         */
        private int surfaceWidth, surfaceHeight;

        /**
         * Position of the last onDown, -1 until the first touch; each frame passes it to update
         * for every touched sprite.
         */
        private  float touchX, touchY;



        /**
         * The no-argument Handler runs messages on the looper of the thread that creates the
         * engine; message 0 means draw one frame, and drawFrame sends it again after each posted
         * canvas, which forms the loop.
         */
        @SuppressLint("HandlerLeak")
        private Handler frameHandler = new Handler() {
            @Override
            @SuppressLint("HandlerLeak")

            public void handleMessage(Message message) {
                super.handleMessage(message);
                if (message.what == 0) {
                    // A NullPointerException from the frame is dropped here, and because the next
                    // frame is only queued in drawFrame's finally block, a throw before that block
                    // ends the loop until a surface or visibility change restarts it.
                    try {
                        drawFrame();
                    } catch (NullPointerException e) {
                    }
                }
            }
        };

        /**
         * Display size is taken once at construction and used for background scaling and collage
         * centring, while sprites are built with the surface size instead.
         */
        private final int displayWidth;
        private final int displayHeight;

        PhotoCollageEngine() {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            displayWidth = displayMetrics.widthPixels;
            displayHeight = displayMetrics.heightPixels;
            background = BitmapFactory.decodeResource(getResources(), R.drawable.bg_view);
        }

        private void drawFrame() {
            frameCounter++;
            // Wrapping at 10000, a multiple of 10, keeps the spacing of both cadences: after 9998
            // the next balloon spawns at 0, two frames later, and after 9995 the next fifth-frame
            // spawn is also at 0.
            if (frameCounter >= 10000) {
                frameCounter = 0;
            }

            // Spawn new sprites while the effect is enabled
            if(symbolHeart) {

                // A balloon is added every second frame until the list holds spriteCount; with the
                // default cap of 10 that takes frames 0, 2, up to 18, and each spawn decodes a
                // fresh bitmap, ballon_5 unless wallpaperMode is "0".
                if (frameCounter % 2 == 0 && balloons.size() < Collage_Photo_Editor_Settings_Activity.spriteCount) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ballon_5);
                    if (wallpaperMode.equals("0")) {
                        // nextInt(4) yields 0 to 3, so randomValue runs 1 to 4 and each of the
                        // four drawables is picked with equal odds.
                        int randomValue = random.nextInt(4) + 1;

                        switch (randomValue) {
                            case 1:
                                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ballon_5);
                                break;

                            case 2:
                                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ballon_2);
                                break;

                            case 3:
                                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ballon_1);
                                break;

                            case 4:
                                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ballon_4);
                                break;
                        }
                    }
                    BalloonSprite balloon = new BalloonSprite(bitmap, surfaceHeight, surfaceWidth);
                    balloons.add(balloon);
                }
                // Bubbles, snowflakes and rain each gain one sprite every fifth frame up to the
                // cap, so a cap of 10 fills them by frame 45; bubbles reuse the single bitmap
                // decoded in onCreate rather than decoding on each spawn.
                if (frameCounter % 5 == 0&&bubbles.size() < Collage_Photo_Editor_Settings_Activity.spriteCount) {
                    Bitmap bitmap = bubbleBitmap;
                    lastBubble = new BubbleSprite(bitmap,surfaceHeight,surfaceWidth);
                    bubbles.add(lastBubble);
                }


                if (frameCounter % 5 == 0 && snowflakes.size() < Collage_Photo_Editor_Settings_Activity.spriteCount) {

                    Bitmap bitmap = BitmapFactory.decodeResource(
                            getResources(), R.drawable.snowflake0);

                    SnowflakeSprite snowflake = new SnowflakeSprite(bitmap, surfaceHeight, surfaceWidth);
                    snowflakes.add(snowflake);
                }
                if (frameCounter % 5 == 0 && rains.size() < Collage_Photo_Editor_Settings_Activity.spriteCount) {

                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rainbig);

                    // RainSprite takes width before height, the reverse of the other three sprite
                    // constructors here.
                    RainSprite rain = new RainSprite(bitmap, surfaceWidth, surfaceHeight);
                    rains.add(rain);

                }
            }

            SurfaceHolder surfaceHolder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                surfaceHolder = getSurfaceHolder();
                // If lockCanvas returns null, drawRGB throws, the catch below reports it, and with
                // canvas still null no next frame is queued.
                canvas = surfaceHolder.lockCanvas();
                // Clearing to black first means any part of the surface that the scaled background
                // does not cover shows black instead of the last frame.
                canvas.drawRGB(0, 0, 0);
                drawBackground(canvas);


                if(symbolHeart){

                    // Only sprites flagged by onDown are updated with the touch point; unflagged
                    // balloons and bubbles get setMoving(false), unflagged snowflakes get
                    // setMoving(true), and rain is driven by its active flag instead of the
                    // touched flag.
                    switch (heartDirectionValue){

                        case 3:
                            visibleCount = Math.min(Collage_Photo_Editor_Settings_Activity.spriteCount, balloons.size());
                            for (int i = 0; i < visibleCount; i++) {
                                currentBalloon = balloons.get(i);
                                if (currentBalloon.isTouched()) {
                                    currentBalloon.update(touchX, touchY);
                                } else {
                                    currentBalloon.setMoving(false);
                                }
                                currentBalloon.draw(canvas, paint);
                            }
                            break;

                        case 2:
                            visibleCount = Math.min(Collage_Photo_Editor_Settings_Activity.spriteCount, bubbles.size());
                            for (int i = 0; i < visibleCount; i++) {
                                currentBubble = bubbles.get(i);
                                if (currentBubble.isTouched()) {
                                    currentBubble.update(touchX, touchY);
                                } else {
                                    currentBubble.setMoving(false);
                                }
                                currentBubble.draw(canvas, paint);


                            }
                            break;

                        case 1:

                            visibleCount = Math.min(Collage_Photo_Editor_Settings_Activity.spriteCount, snowflakes.size());
                            for (int i = 0; i < visibleCount; i++) {
                                currentSnowflake = snowflakes.get(i);
                                if (currentSnowflake.isTouched()) {
                                    currentSnowflake.update(touchX, touchY);
                                } else {
                                    currentSnowflake.setMoving(true);
                                }
                                currentSnowflake.draw(canvas, paint);

                            }
                            break;

                        case 0:

                            visibleCount = Math.min(Collage_Photo_Editor_Settings_Activity.spriteCount, rains.size());
                            for (int i = 0; i < visibleCount; i++) {
                                currentRain = rains.get(i);
                                if (currentRain.isActive()) {
                                    currentRain.update(touchX, touchY);
                                } else {
                                    currentRain.setActive(true);

                                }
                                currentRain.draw(canvas, paint);


                            }
                            break;
                    }

                }


            } catch (Exception e) {
                // Reported; the canvas is still posted below if it was locked
                e.printStackTrace();
            } finally {
                // Posting and rescheduling happen only when a canvas was locked, so an exception
                // after the lock still posts this frame and keeps the loop going; the 1 ms delay
                // lets frames run about as fast as drawing allows.
                if (canvas != null) {
                    try {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                        frameHandler.sendEmptyMessageDelayed(0, 1);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        private void drawBackground(Canvas canvas) {
            // If CollageState.bitmapSlotB is null this throws inside drawFrame's try, so the frame
            // is posted showing only black and the loop continues.
            int collageBitmapWidth = CollageState.bitmapSlotB.getWidth();
            int collageBitmapHeight = CollageState.bitmapSlotB.getHeight();

            // Background drawing condition based on display size
            Bitmap resizedBackground;
            // Two display sizes get a taller background: 1184 × 1.09 truncates to 1290 and 888 ×
            // 1.08 to 959, so the bottom runs past the display height; any other size is scaled
            // exactly to the display.
            if (displayWidth == 720 && displayHeight == 1184) {
                resizedBackground = Bitmap.createScaledBitmap(background, displayWidth, (int) (displayHeight * 1.09), true);
            } else if (displayWidth == 540 && displayHeight == 888) {
                resizedBackground = Bitmap.createScaledBitmap(background, displayWidth, (int) (displayHeight * 1.08), true);
            } else {
                resizedBackground = Bitmap.createScaledBitmap(background, displayWidth, displayHeight, true);
            }

            // The background is rescaled on every call, which means on every frame.
            canvas.drawBitmap(resizedBackground, 0, 0, paint);
            // Integer halves centre the collage: on a 1080 × 1920 display a 900 × 1200 collage
            // lands at (90, 360), and a collage larger than the display gets negative offsets and
            // is cropped on both sides.
            canvas.drawBitmap(CollageState.bitmapSlotB, (displayWidth - collageBitmapWidth) / 2, (displayHeight - collageBitmapHeight) / 2, null);
        }



        /**
         * Only removes queued frames and never queues one, so any caller that wants drawing to
         * continue must start a frame itself.
         */
        private void pauseIfScreenOff() {
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            if (!powerManager.isScreenOn()) {
                frameHandler.removeMessages(0);
            }
        }

        /**
         * Run when the cap changes; it resets every sprite in all four lists, including those
         * beyond a lowered cap that are no longer drawn.
         */
        private void refreshSprites() {
            for (BalloonSprite balloon : balloons) {
                balloon.reset();
            }

            for (BubbleSprite bubble : bubbles) {
                bubble.reset();
            }
            for (RainSprite rain : rains) {
                rain.reset();
            }
            for (SnowflakeSprite snowflake : snowflakes) {
                snowflake.reset();
            }
        }

        @SuppressLint("NewApi")
        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            balloons = new ArrayList<>();
            bubbles = new ArrayList<>();
            snowflakes = new ArrayList<>();
            rains = new ArrayList<>();
            displayMetrics = getResources().getDisplayMetrics();
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
            if (sharedBackground == null) {
                sharedBackground = BitmapFactory.decodeResource(getResources(),R.drawable.bg_view);
            }
            paint = new Paint();
            paint.setAntiAlias(true);
            frameCounter = -1;
            // Passing this alone also covers double taps, since GestureDetector registers a
            // listener that implements OnDoubleTapListener as its double-tap listener too.
            gestureDetector = new GestureDetector(this);
            touchX = -1.0F;
            touchY = -1.0F;
            bubbleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.waterbubble_2);
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // Registered here and unregistered in onDestroy, so setting changes reach the engine
            // while it runs.
            defaultSharedPreferences.registerOnSharedPreferenceChangeListener(this);
            // Defaults to false at creation, while onSharedPreferenceChanged falls back to true
            // for the same key.
            this.doubleTapEnabled = defaultSharedPreferences.getBoolean("double_tap", false);
            wallpaperMode = defaultSharedPreferences.getString("wq", "0");

            heartDirection = defaultSharedPreferences.getString("Heart_direction", "0");
            // Heart_direction and bubblenumber are stored as strings and must parse as integers,
            // or parseInt throws NumberFormatException and engine creation fails.
            heartDirectionValue = Integer.parseInt(heartDirection);
            // Writes the shared static cap, so every engine and the settings activity see the same
            // value.
            Collage_Photo_Editor_Settings_Activity.spriteCount = Integer.parseInt(defaultSharedPreferences.getString("bubblenumber", "10"));

            symbolHeart = defaultSharedPreferences.getBoolean("symbolheart", true);


        }

        @Override
        public void onDestroy() {
            // Queued frames are removed before the listener is dropped, so no pending frame
            // message is left for this engine.
            frameHandler.removeMessages(0);
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).unregisterOnSharedPreferenceChangeListener(this);
            super.onDestroy();
        }

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            if (doubleTapEnabled) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // The activity is started from a service context, which has no task of its own, so
                // FLAG_ACTIVITY_NEW_TASK is required.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent motionEvent) {
            return false;
        }

        @Override

        public boolean onDown(MotionEvent motionEvent) {
            // The touch point is kept so that touched sprites can move off from it in drawFrame.
            touchX = motionEvent.getX();
            touchY = motionEvent.getY();



            // A sprite is hit when the touch lies within 80 px of its bitmap centre on both axes,
            // a square box rather than a circle: centre (300, 500) and touch (370, 420) is a hit,
            // with gaps of 70 and 80. A touch exactly on the centre's x never hits, this method
            // only ever sets flags, and rain is not hit-tested.
            int visibleBalloon = Math.min(Collage_Photo_Editor_Settings_Activity.spriteCount, balloons.size());
            for (int i = 0; i < visibleBalloon; i++) {
                BalloonSprite balloon = balloons.get(i);
                float centerX = balloon.getX() + (balloon.getBitmap().getWidth() / 2.0f);
                float centerY = balloon.getY() + (balloon.getBitmap().getHeight() / 2.0f);

                if (!balloon.isTouched() && Math.abs(centerX - touchX) <= 80.0f && Math.abs(centerY - touchY) <= 80.0f && centerX != touchX) {
                    balloon.setTouched(true);
                }

            }

            int visibleBubble = Math.min(Collage_Photo_Editor_Settings_Activity.spriteCount, bubbles.size());
            for (int i = 0; i < visibleBubble; i++) {
                BubbleSprite bubble = bubbles.get(i);
                float centerX = bubble.getX() + (bubble.getBitmap().getWidth() / 2.0f);
                float centerY = bubble.getY() + (bubble.getBitmap().getHeight() / 2.0f);
                if (!bubble.isTouched() && Math.abs(centerX - touchX) <= 80.0f && Math.abs(centerY - touchY) <= 80.0f && centerX != touchX) {
                    bubble.setTouched(true);
                }
            }

            int visibleSnowflake = Math.min(Collage_Photo_Editor_Settings_Activity.spriteCount, snowflakes.size());
            for (int i = 0; i < visibleSnowflake; i++) {
                SnowflakeSprite snowflake = snowflakes.get(i);
                float centerX = snowflake.getX() + (snowflake.getBitmap().getWidth() / 2.0f);
                float centerY = snowflake.getY() + (snowflake.getBitmap().getHeight() / 2.0f);
                if (!snowflake.isTouched() && Math.abs(centerX - touchX) <= 80.0f && Math.abs(centerY - touchY) <= 80.0f && centerX != touchX) {
                    snowflake.setTouched(true);
                }
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @SuppressLint("NewApi")
        @Override
        public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
            switch (key) {


                case "double_tap":
                    doubleTapEnabled = preferences.getBoolean(key, true);
                    break;


                case "bubblenumber":
                   // Changing the count also resets all existing sprites, so the new cap applies
                   // to both spawning and drawing from the next frame.
                   Collage_Photo_Editor_Settings_Activity.spriteCount = Integer.parseInt(preferences.getString(key, "10"));
                   refreshSprites();
                    break;

                case "wq":
                    // Only balloons spawned after this change use the new mode; balloons already
                    // in the list keep their bitmaps.
                    wallpaperMode = preferences.getString(key, "0");
                    break;

                case "Heart_direction":
                    heartDirection = preferences.getString(key, "0");
                    // Switching kind keeps all lists, so the newly chosen kind shows however many
                    // sprites it has already collected.
                    heartDirectionValue = Integer.parseInt(heartDirection);
                    break;
                case "symbolheart":
                    symbolHeart = preferences.getBoolean(key, true);
                    // Emptying the lists here means that turning the effect back on starts from
                    // none and refills at the spawn cadence.
                    if(symbolHeart == false){
                        balloons.removeAll(balloons);
                        bubbles.removeAll(bubbles);
                        rains.removeAll(rains);
                        snowflakes.removeAll(snowflakes);

                    }
            }
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            // The surface size read in onSurfaceCreated is not updated here, so later sprites are
            // still built with the first size.
            super.onSurfaceChanged(surfaceHolder, format, width, height);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
            super.onSurfaceCreated(surfaceHolder);
            try {
                // The canvas is locked once only to read the surface size, then posted and the
                // frame loop started; any exception is swallowed, leaving the size at 0 and the
                // loop not started.
                Canvas canvas = surfaceHolder.lockCanvas();
                surfaceHeight = canvas.getHeight();
                surfaceWidth = canvas.getWidth();

                surfaceHolder.unlockCanvasAndPost(canvas);
                frameHandler.sendEmptyMessage(0);
            } catch (Exception exception) {
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
            super.onSurfaceDestroyed(surfaceHolder);
            this.visible = false;
            frameHandler.removeMessages(0);
        }

        @Override
        public void onTouchEvent(MotionEvent motionEvent) {
            super.onTouchEvent(motionEvent);
            // Each touch goes to the gesture detector, which calls onDown and onDoubleTap above.
            gestureDetector.onTouchEvent(motionEvent);
        }

        @Override
        public void onVisibilityChanged(boolean z) {
            super.onVisibilityChanged(z);
            visible = z;
            // On becoming visible a frame is drawn at once and queues the next, which restarts the
            // loop; on hiding, queued frames are removed and the loop stops.
            if (visible) {
                pauseIfScreenOff();
                drawFrame();
                return;
            }
            pauseIfScreenOff();
            frameHandler.removeMessages(0);
        }



    }

    @Override
    public void onCreate() {

        super.onCreate();
    }
}
