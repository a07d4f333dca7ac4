/*
 * Settings screen with two horizontal sliders, whose knob x from 54 to 666 maps to values 0..100
 * in GamePrefs. It also has a sound toggle, a choice between tilt and finger control, and a way
 * back to the main menu. Each render first handles touch, where state 1 starts a slider drag, 2
 * moves it and 3 either fires a button or ends the drags, and then draws the screen from
 * GamePrefs. Settings are written out on hide and pause and read back on show and resume.
 */
package gruv.game.labyrinth;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Rectangle;

public class SettingsScreen extends LabyrinthScreen
{
    /**
     * Static, so the knob start positions outlive each screen instance. loadSliderPositions() sets
     * them, and 360 corresponds to value 50.
     */
    private static float ballSpeedKnobStartX = 360;
    private static float gravityKnobStartX = ballSpeedKnobStartX;

    private SliderKnob ballSpeedSlider = null;
    private SliderKnob gravitySlider = null;
    private boolean draggingBallSpeed = false;
    private boolean draggingGravity = false;

    // UI button bounds (pre-calculated)
    private Rectangle menuButton;
    private Rectangle soundButton;
    private Rectangle accelerometerButton;
    private Rectangle fingerButton;

    public SettingsScreen(LabyrinthGame game)
    {
        this.game = game;

        // Pre-calculate UI element bounds
        menuButton = new Rectangle(10.079998f, 1170.88f, 97.920006f, 97.920006f);
        soundButton = new Rectangle(237.59999f, 108, 244.80002f, 244.80002f);

        accelerometerButton = new Rectangle(0, 501.44003f, 360, 97.920006f);
        fingerButton = new Rectangle(360, 501.44003f, 360, 97.920006f);

        // Start positions must be loaded before the knobs are built from them. The saves that
        // follow write the clamped, truncated values back to GamePrefs.
        loadSliderPositions();
        ballSpeedSlider = new SliderKnob(ballSpeedKnobStartX, 1088.0f, Assets.knobRegion.getRegionWidth() * 2, Assets.knobRegion.getRegionHeight() * 2);
        gravitySlider = new SliderKnob(gravityKnobStartX, 806.4f, Assets.knobRegion.getRegionWidth() * 2, Assets.knobRegion.getRegionHeight() * 2);
        saveBallSpeedSlider();
        saveGravitySlider();

        draggingBallSpeed = false;
        draggingGravity = false;
    }

    private void moveBallSpeedSlider(float x)
    {
        // Track ends. 54 + 612 = 666, the full 0..100 range.
        float left = 54.000004f;
        float right = 666.0f;

        if (x < left)
            x = left;
        if (x > right)
            x = right;
        ballSpeedSlider.moveTo(x, 1088.0f);
        saveBallSpeedSlider();
    }

    private void moveGravitySlider(float x)
    {
        float left = 54.000004f;
        float right = 666.0f;

        if (x < left)
            x = left;
        if (x > right)
            x = right;
        gravitySlider.moveTo(x, 806.4f);
        saveGravitySlider();
    }

    // Load slider positions from saved values
    private void loadSliderPositions()
    {
        // Inverse of saveBallSpeedSlider(). Example: value 50 gives 50 * 6.12 + 54 = 360.
        ballSpeedKnobStartX = GamePrefs.ballShowValueX * 612.0f / 100.0f + 54.000004f;
        gravityKnobStartX = GamePrefs.gravityShowValueX * 612.0f / 100.0f + 54.000004f;
    }

    // Save ball speed slider position
    private void saveBallSpeedSlider()
    {
        float value = ballSpeedSlider.position.x;
        // Truncates toward zero: a knob at x 207 gives (207 - 54) * 100 / 612 = 25. The clamps
        // keep the result in 0..100.
        GamePrefs.ballShowValueX = (int) ((value - 54.000004f) * 100.0f / 612.0f);
        if (GamePrefs.ballShowValueX < 0)
            GamePrefs.ballShowValueX = 0;
        if (GamePrefs.ballShowValueX > 100)
            GamePrefs.ballShowValueX = 100;
    }

    // Save gravity slider position
    private void saveGravitySlider()
    {
        float value = gravitySlider.position.x;
        GamePrefs.gravityShowValueX = (int) ((value - 54.000004f) * 100.0f / 612.0f);
        if (GamePrefs.gravityShowValueX < 0)
            GamePrefs.gravityShowValueX = 0;
        if (GamePrefs.gravityShowValueX > 100)
            GamePrefs.gravityShowValueX = 100;
    }

    // Save settings to preferences
    private void persistSettings()
    {
        GamePrefs.saveSettings();
    }

    // Restore settings from preferences
    private void restoreSettings()
    {
        GamePrefs.loadSettings();
        draggingBallSpeed = false;
        draggingGravity = false;
        loadSliderPositions();
    }

    /**
     * A release over the menu, sound or control buttons acts and returns early. A press on a knob
     * jumps it to the touch x and starts that slider's drag. Moves drag any active slider, and a
     * release anywhere else ends both drags.
     */
    public void handleInput()
    {
        // Back button
        if (touchState == 3)
        {
            if (bothTouchesIn(menuButton))
            {
                Assets.playSound(Assets.clickSound);
                releaseTouch();
                game.switchScreen(new MainMenuScreen(game), 1, 3);
                return;
            }
            if (bothTouchesIn(soundButton))
            {
                Assets.playSound(Assets.clickSound);
                releaseTouch();
                GamePrefs.soundEnabled = !GamePrefs.soundEnabled;
                return;
            }
            if (bothTouchesIn(accelerometerButton))
            {
                Assets.playSound(Assets.clickSound);
                releaseTouch();
                GamePrefs.fingerControlEnabled = false;
                return;
            }
            if (bothTouchesIn(fingerButton))
            {
                Assets.playSound(Assets.clickSound);
                releaseTouch();
                GamePrefs.fingerControlEnabled = true;
                return;
            }
        }

        if (touchState == 1)
        {
            if (isFirstTouchIn(ballSpeedSlider.bounds))
            {
                Assets.playSound(Assets.clickSound);
                moveBallSpeedSlider(firstTouch.x);
                draggingBallSpeed = true;
                releaseTouch();
                return;
            }
            if (isFirstTouchIn(gravitySlider.bounds))
            {
                Assets.playSound(Assets.clickSound);
                moveGravitySlider(firstTouch.x);
                draggingGravity = true;
                releaseTouch();
                return;
            }
        }

        if (touchState == 2)
        {
            if (draggingBallSpeed)
                moveBallSpeedSlider(hoverTouch.x);
            if (draggingGravity)
                moveGravitySlider(hoverTouch.x);
        }

        // Reached only when the release hit no button, so it ends any slider drag.
        if (touchState == 3)
        {
            draggingBallSpeed = false;
            draggingGravity = false;
            releaseTouch();
        }
    }

    @Override
    public boolean keyDown(int key)
    {
        boolean consumed = false;

        if (key == Input.Keys.BACK)
        {
            game.switchScreen(new MainMenuScreen(game), 1, 3);
            consumed = true;
        }
        // Only BACK is consumed; other keys pass on.
        return consumed;
    }

    @Override
    public void dispose()
    {
        // Nothing to dispose
    }

    @Override
    public void hide()
    {
        // Writes the current GamePrefs values out whenever the screen is left.
        persistSettings();
    }

    @Override
    public void pause()
    {
        persistSettings();
    }

    @Override
    public void render(float delta)
    {
        handleInput();
        drawScreen();
    }

    @Override
    public void resume()
    {
        restoreSettings();
    }

    @Override
    public void show()
    {
        // Reloads prefs and recomputes the static knob start positions.
        restoreSettings();
    }

    // Render the settings screen
    public void drawScreen()
    {
        Gdx.gl.glClearColor(1, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();
        batch.setProjectionMatrix(camera.combined);
        batch.begin();

        // The full-screen background is opaque, so it is drawn without blending.
        batch.disableBlending();
        batch.draw(Assets.settingsBackground, 0, 0, 720.0f, 1280.0f);
        batch.enableBlending();

        // Back button
        batch.drawRegion(Assets.menuIconRegion, 59.04f, 1219.84f);

        // Slider bar
        batch.drawRegionCentered(Assets.barRegion, 360, 1088);
        // Slider knob
        batch.drawRegionCentered(Assets.knobRegion, ballSpeedSlider.position.x, 1088);
        batch.drawRegionCentered(Assets.barRegion, 360, 806.4f);
        batch.drawRegionCentered(Assets.knobRegion, gravitySlider.position.x, 806.4f);

        // Sound indicator
        if (GamePrefs.soundEnabled)
            batch.drawRegion(Assets.soundOnRegion, 360, 230.40001f);
        else
            batch.drawRegion(Assets.soundOffRegion, 360, 230.40001f);

        {
            // Ball Speed Label
            Assets.ballSpeedLabel.drawOpaque(batch, 1, 360, 1228.7999f, false);
            batch.drawNumberAltCentered(360, 1171.2001f, 1, GamePrefs.ballShowValueX);

            // Gravity Label
            Assets.gravityLabel.drawOpaque(batch, 1, 360, 947.2f, false);
            batch.drawNumberAltCentered(360, 889.6f, 1, GamePrefs.gravityShowValueX);

            // Control Scheme Label
            Assets.controlLabel.drawOpaque(batch, 1, 360, 665.6f, false);

            // The active control mode is drawn at full alpha and the other at half. In finger mode
            // the left (accelerometer) button is dimmed.
            if (GamePrefs.fingerControlEnabled)
            {
                batch.setColor(1, 1, 1, 0.5f);
                batch.drawRegionSized(
                        Assets.wideButtonRegion,
                        180, 550.4f,
                        Assets.wideButtonRegion.getRegionWidth() * 0.8f,
                        Assets.wideButtonRegion.getRegionHeight() * 0.8f);

                batch.setColor(1, 1, 1, 1);
                batch.drawRegionSized(
                        Assets.wideButtonRegion,
                        540, 550.4f,
                        Assets.wideButtonRegion.getRegionWidth() * 0.8f,
                        Assets.wideButtonRegion.getRegionHeight() * 0.8f);
            }
            else
            {
                batch.drawRegionSized(
                        Assets.wideButtonRegion,
                        180, 550.4f,
                        Assets.wideButtonRegion.getRegionWidth() * 0.8f,
                        Assets.wideButtonRegion.getRegionHeight() * 0.8f);

                batch.setColor(1, 1, 1, 0.5f);
                batch.drawRegionSized(
                        Assets.wideButtonRegion,
                        540, 550.4f,
                        Assets.wideButtonRegion.getRegionWidth() * 0.8f,
                        Assets.wideButtonRegion.getRegionHeight() * 0.8f);
                // Restores full alpha so the labels and later draws are not faded.
                batch.setColor(1, 1, 1, 1);
            }

            // Accelerometer label
            Assets.accelerometerLabel.drawOpaque(batch, 0.71f, 180, 550.4f, false);
            // Finger label
            Assets.fingerLabel.drawOpaque(batch, 0.71f, 540, 550.4f, false);
        }
        batch.end();
    }
}
