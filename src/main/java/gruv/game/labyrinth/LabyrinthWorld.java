/*
 * Runs a zero-gravity Box2D labyrinth level: it builds walls, a goal hole, black holes and a ball
 * from Level data, and moves between cell, 720x1280 pixel and meter coordinates (100 px per
 * meter). Finger drags or tilt push the ball with forces, and update() advances the world in fixed
 * steps once the first real input has set running. pullToHole() and aimAt() switch to a scripted
 * slide toward the hole or a point; after 3.5 seconds update() reports a win or a loss through the
 * listener and sets state. Most of this state is static, so every instance shares one world, ball
 * and set of flags. rebuild() must destroy bodies before initLevel() creates new ones.
 */
package gruv.game.labyrinth;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import java.util.Random;

public class LabyrinthWorld
{
    // ==================== STATIC STATE ====================
    public static int state = 0;

    // Set with a one-in-ten chance when a level ends
    public static boolean developerBannerShown = false;

    /**
     * Only used for the one-in-ten developer banner roll.
     */
    private static Random random = new Random();

    // Time since the ball started moving into a hole, -1 while inactive
    private static float elapsedTime = -1;

    // Physics
    private static World world = null;
    /**
     * The only dynamic body. The hole and black holes use the default static body type and are
     * told apart by their user-data strings.
     */
    public static Body ball = null;
    public static Body hole = null;
    public static Body[] blackHoles = null;
    /**
     * Left pixel offset of the grid. initLevel() resets it to 7 and may enlarge it, and
     * buildWalls() derives cellSize from it.
     */
    static int offsetX = 7;
    /**
     * Top pixel offset of the grid. initLevel() recomputes it from Assets.aspectScale.
     */
    private static int offsetY = 256;

    // Size of one grid cell in pixels
    public static int cellSize = 0;

    // Flags
    public static boolean running = false;
    /**
     * True while the ball slides into the goal hole. aimingAtTarget is the matching flag for a
     * black hole target.
     */
    public static boolean pullingToHole = false;
    public static boolean aimingAtTarget = false;

    public static Vector2 target = new Vector2();
    /**
     * Speed of the scripted slide in meters per second. initLevel() sets it so that hole radius
     * plus ball radius is covered in exactly 3.5 seconds.
     */
    private static float maxSpeed = 0;

    /**
     * Constant velocity for the scripted slide. It stays null until pullToHole() or aimAt() runs,
     * and the slide code then leaves the ball in place.
     */
    private static Vector2 velocity = null;

    /**
     * Factor of 1 or less that shrinks the ball to fit a cell. initLevel() sets it.
     */
    public static float ballScale = 1.0f;

    public static GameListener callbacks = null;

    // Cached wall dimensions
    public int[] wallX, wallY, wallWidths, wallHeights;

    // Instance state
    public boolean needsReset = false;
    private GridLayout grid = null;
    public Body[] wallBodies = null;
    /**
     * Frame time not yet simulated. update() drains it in 1/60 s slices.
     */
    private float accumulator = 0.0f;

    // Input
    public boolean hasInput = false;
    /**
     * Last touch position seen by startDrag() in finger mode.
     */
    public float dragX = 0;
    public float dragY = 0;

    // Physics tuning
    private float forceScale = 0.005f;
    /**
     * Simulation speed factor taken from the gravity setting. initLevel() recomputes it, as it
     * does forceScale from the ball setting.
     */
    private float timeScale = 1.0f;
    /**
     * One texture cut per wall, with the same indexes as wallBodies and the wall dimension arrays.
     */
    TextureRegion[] wallRegions = null;

    // ==================== CONSTRUCTOR ====================
    public LabyrinthWorld(GameListener listener)
    {
        // The listener, world and ball are static, so a new instance replaces the ones used by all
        // code that reads these fields.
        callbacks = listener;
        Vector2 gravity = new Vector2(0, 0);

        // With zero gravity the ball moves only under forces from applyForceToBall() or under the
        // scripted slide.
        world = new World(gravity, true);
        world.setContactListener(new ContactHandler());

        grid = new GridLayout();
        grid.setScreenSize(720, 1280);

        // Must come last, because creating level bodies needs the world set up above.
        initLevel();
    }

    // ==================== COORDINATE CONVERSION ====================
    private float distanceSquared(float x1, float y1, float x2, float y2)
    {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return dx * dx + dy * dy;
    }

    public static float cellToWorldX(int cell)
    {
        return pixelToWorldX(cellToPixelX(cell));
    }

    // ==================== AIMING ====================
    public static void aimAt(float tx, float ty)
    {
        // Same scheme as pullToHole(), but the ball heads to an arbitrary point. When the timer
        // runs out, loseLevel() fires instead of completing the level.
        elapsedTime = 0.01f;
        // Fired once when the black-hole slide starts; the goal-hole slide fires fallWhite()
        // instead.
        callbacks.fallBlack();

        target.x = tx;
        target.y = ty;

        float ballX = ball.getPosition().x;
        float ballY = ball.getPosition().y;

        float dx = tx - ballX;
        float dy = ty - ballY;
        float distSq = dx * dx + dy * dy;

        // If the ball already sits on the target, the direction stays (0, 0), which avoids
        // dividing by zero and leaves the ball still.
        float nx = 0, ny = 0;
        if (distSq > 0)
        {
            float length = (float) Math.sqrt(distSq);
            nx = dx / length;
            ny = dy / length;
        }

        float vx = nx * maxSpeed;
        float vy = ny * maxSpeed;
        velocity = new Vector2(vx, vy);
        aimingAtTarget = true;
    }

    /**
     * Cuts the background texture at 0.8 scale of the wall's pixel rectangle, shifted right by
     * textureOffsetX. It then creates a static box body centered on the same rectangle.
     */
    private void createWall(int index, int textureOffsetX, int pixelX, int pixelY, int width, int height)
    {
        wallRegions[index] = new TextureRegion(Assets.backgroundTexture,
                (int) (textureOffsetX + pixelX * 0.8f),
                (int) (pixelY * 0.8f),
                (int) (width * 0.8f),
                (int) (height * 0.8f));

        BodyDef bodyDef = new BodyDef();
        // The body position is the rectangle center. width / 2 is integer division, so odd widths
        // round down by half a pixel.
        bodyDef.position.set(pixelToWorldX(pixelX + width / 2), pixelToWorldY(pixelY + height / 2));
        wallBodies[index] = world.createBody(bodyDef);
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(width / 200.0f, height / 200.0f); // Convert pixels to meters, then half-extents
        wallBodies[index].createFixture(shape, 0.0f);
        // Box2D copies the shape into the fixture, so the native shape must be disposed here to
        // avoid leaking it.
        shape.dispose();
    }

    public static float cellToWorldY(int cell)
    {
        return pixelToWorldY(cellToPixelY(cell));
    }

    public static float cellToPixelX(int cell)
    {
        // Cell center in pixels: grid offset plus whole cells plus half of cellSize + 10, which
        // adds half of the 10 px wall thickness. With offsetX 7 and cellSize 87, cell 0 gives 7 +
        // 48.5 = 55.5.
        return offsetX + cellSize * cell + (cellSize + 10) * 0.5f;
    }

    public static float pixelToWorldX(float pixel)
    {
        // Pixel x 360, the middle of the 720 px canvas, maps to 0 m. Pixel 720 maps to 3.6 m.
        return (pixel - 360.0f) / 100.0f;
    }

    public static float cellToPixelY(int cell)
    {
        return offsetY + cellSize * cell + (cellSize + 10) * 0.5f;
    }

    public static float pixelToWorldY(float pixel)
    {
        // Flips the axis: pixel y 1280 maps to 0 m and pixel 0 maps to 12.8 m, so world y rises as
        // pixel y falls.
        return (1280.0f - pixel) / 100.0f;
    }

    public static void notifyBallHit()
    {
        callbacks.ballHit();
    }

    public static void notifyHit()
    {
        callbacks.hit();
    }

    public static void notifyHeavyHit()
    {
        callbacks.heavyHit();
    }

    /**
     * Starts the goal-hole slide. The timer starts at 0.01 rather than 0 so update() sees it as
     * active (at least 0) and counts it toward the 3.5 s win check.
     */
    public static void pullToHole()
    {
        elapsedTime = 0.01f;
        callbacks.fallWhite();

        float ballX = ball.getPosition().x;
        float ballY = ball.getPosition().y;
        float holeX = hole.getPosition().x;
        float holeY = hole.getPosition().y;

        float dx = holeX - ballX;
        float dy = holeY - ballY;
        float distSq = dx * dx + dy * dy;

        float nx = 0, ny = 0;
        if (distSq > 0)
        {
            float length = (float) Math.sqrt(distSq);
            nx = dx / length;
            ny = dy / length;
        }

        // Full slide speed along the unit direction. At this speed the ball reaches the hole
        // center no later than the timer ends.
        float vx = nx * maxSpeed;
        float vy = ny * maxSpeed;
        velocity = new Vector2(vx, vy);
        pullingToHole = true;
    }

    private boolean isSignificant(float value)
    {
        // Dead zone: components between -0.1 and 0.1 count as no input.
        return value > 0.1f || value < -0.1f;
    }

    private static void rollDeveloperBanner()
    {
        developerBannerShown = random.nextInt(10) == 0;
    }

    /**
     * Runs every frame during the goal-hole slide. It zeroes velocity and deactivates the ball and
     * hole so physics neither moves nor collides them, then moves the ball by velocity * deltaTime
     * by hand.
     */
    private void pullBallToHole(float deltaTime)
    {
        if (pullingToHole)
        {
            Vector2 vel = new Vector2(0, 0);
            ball.setLinearVelocity(vel);

            if (hole != null)
                hole.setActive(false);
            ball.setActive(false);

            float newX, newY;
            if (velocity == null)
            {
                newX = ball.getPosition().x;
                newY = ball.getPosition().y;
            }
            else
            {
                newX = ball.getPosition().x + velocity.x * deltaTime;
                newY = ball.getPosition().y + velocity.y * deltaTime;
            }

            float oldDist = distanceSquared(ball.getPosition().x, ball.getPosition().y, hole.getPosition().x, hole.getPosition().y);
            float newDist = distanceSquared(newX, newY, hole.getPosition().x, hole.getPosition().y);

            // The move is taken only if it brings the ball closer to the hole. Once the next step
            // would overshoot, the ball stays put until the timer ends.
            if (newDist < oldDist)
            {
                ball.setTransform(newX, newY, ball.getAngle());
            }
        }
    }

    private void loseLevel()
    {
        rollDeveloperBanner();
        callbacks.lose();
        // State 4 marks a lost level.
        state = 4;
    }

    /**
     * Same scripted move as pullBallToHole(), but aimed at target. It deactivates every black hole
     * rather than the goal hole.
     */
    private void dragBallToTarget(float deltaTime)
    {
        if (!aimingAtTarget)
            return;

        Vector2 vel = new Vector2(0, 0);
        ball.setLinearVelocity(vel);

        for (int i = 0; i < blackHoles.length; i++)
        {
            if (blackHoles[i] != null)
                blackHoles[i].setActive(false);
        }
        ball.setActive(false);

        float newX, newY;
        if (velocity == null)
        {
            newX = ball.getPosition().x;
            newY = ball.getPosition().y;
        }
        else
        {
            newX = ball.getPosition().x + velocity.x * deltaTime;
            newY = ball.getPosition().y + velocity.y * deltaTime;
        }

        float oldDist = distanceSquared(ball.getPosition().x, ball.getPosition().y, target.x, target.y);
        float newDist = distanceSquared(newX, newY, target.x, target.y);

        if (newDist < oldDist)
        {
            ball.setTransform(newX, newY, ball.getAngle());
        }
    }

    private boolean isHoleReady()
    {
        // 3.5 s matches the divisor in maxSpeed, so the slide has finished when the win fires.
        return pullingToHole && elapsedTime >= 3.5f;
    }

    private boolean isTargetReady()
    {
        return aimingAtTarget && elapsedTime >= 3.5f;
    }

    /**
     * Each Level.wallCoords row holds x1, y1, x2, y2 in doubled coordinates, where halving gives a
     * cell index. Walls are 10 px thick. The first four rows are handled as the outer frame and
     * the rest as inner walls.
     */
    private void buildWalls()
    {
        int numWalls = Level.wallCoords.length;
        wallRegions = new TextureRegion[numWalls];
        wallBodies = new Body[numWalls];
        wallX = new int[numWalls];
        wallY = new int[numWalls];
        wallWidths = new int[numWalls];
        wallHeights = new int[numWalls];

        // The canvas width minus both side offsets and one wall thickness, split into gridSize
        // cells. For example, offsetX 7 and gridSize 8 give (720 - 14 - 10) / 8 = 87.
        cellSize = (720 - offsetX * 2 - 10) / Level.gridSize;

        int index = 0;

        // Outer walls
        for (int i = 0; i < 4; i++)
        {
            int cellX = Level.wallCoords[i][0] / 2;
            int cellY = Level.wallCoords[i][1] / 2;

            wallX[index] = offsetX + cellX * cellSize;
            wallY[index] = offsetY + cellY * cellSize;

            // Vertical wall: 10 px wide, and tall enough for its cell span plus 10 px so it also
            // covers the corner at its far end.
            if (Level.wallCoords[i][0] == Level.wallCoords[i][2])
            {
                wallWidths[index] = 10;
                int cellSpanY = Level.wallCoords[i][3] / 2 - Level.wallCoords[i][1] / 2;
                wallHeights[index] = cellSize * cellSpanY + 10;
            }
            else if (Level.wallCoords[i][1] == Level.wallCoords[i][3])
            {
                // Horizontal wall: starts 10 px to the right to clear the vertical wall, and spans
                // one extra cell minus 10 px. Example: x from 0 to 15 with cellSize 87 gives span
                // 7, so the width is 87 * 8 - 10 = 686.
                wallX[index] += 10;
                int cellSpanX = Level.wallCoords[i][2] / 2 - Level.wallCoords[i][0] / 2;
                wallWidths[index] = cellSize * (cellSpanX + 1) - 10;
                wallHeights[index] = 10;
            }

            createWall(index, 576, wallX[index], wallY[index], wallWidths[index], wallHeights[index]);
            index++;
        }

        // Inner walls
        for (int i = 4; i < numWalls; i++)
        {
            int cellX = Level.wallCoords[i][0] / 2;
            int cellY = Level.wallCoords[i][1] / 2;

            wallX[index] = offsetX + cellX * cellSize;
            wallY[index] = offsetY + cellY * cellSize;

            if (Level.wallCoords[i][1] == Level.wallCoords[i][3])
            {
                wallX[index] += 10;

                int x1 = Level.wallCoords[i][0];
                // Even ends are moved inward to the odd value. The span then counts the cells
                // between them: x 2 to 6 becomes 3 to 5, so (5 - 3) / 2 + 1 = 2 cells.
                if (x1 % 2 == 0)
                    x1++;
                int x2 = Level.wallCoords[i][2];
                if (x2 % 2 == 0)
                    x2--;

                int cellSpanX = (x2 - x1) / 2 + 1;
                wallWidths[index] = cellSpanX * cellSize - 10;
                wallHeights[index] = 10;
            }
            else if (Level.wallCoords[i][0] == Level.wallCoords[i][2])
            {
                wallWidths[index] = 10;

                // A vertical wall that ends on the last odd coordinate rounds up so it reaches the
                // bottom edge. With gridSize 8, y2 = 15 counts as 8 rather than 7.
                if (Level.wallCoords[i][3] == Level.gridSize * 2 - 1)
                {
                    int cellSpanY = (Level.wallCoords[i][3] + 1) / 2 - Level.wallCoords[i][1] / 2;
                    wallHeights[index] = cellSpanY * cellSize + 10;
                }
                else
                {
                    int cellSpanY = Level.wallCoords[i][3] / 2 - Level.wallCoords[i][1] / 2;
                    wallHeights[index] = cellSpanY * cellSize + 10;
                }
            }

            createWall(index, 576, wallX[index], wallY[index], wallWidths[index], wallHeights[index]);
            index++;
        }
    }

    private void resetLevel()
    {
        state = 0;
        rebuild();
    }

    // Release
    public void releaseInput()
    {
        // Only finger mode tracks a held touch. In the other mode, applyTilt() clears hasInput
        // itself.
        if (GamePrefs.fingerControlEnabled)
            hasInput = false;
    }

    /**
     * Nothing happens until running is set by the first significant input. Each frame advances the
     * slide timer, moves any scripted slide, checks win and loss, then steps physics.
     */
    public void update(float deltaTime)
    {
        try
        {
            if (!running)
                return;

            accumulator += deltaTime;

            if (elapsedTime >= 0)
                elapsedTime += deltaTime;

            pullBallToHole(deltaTime);
            dragBallToTarget(deltaTime);

            if (isHoleReady())
            {
                rollDeveloperBanner();
                callbacks.win();
                GamePrefs.recordHighscore(1);

                // Below level 239 there is a next level (state 1); otherwise state 3.
                if (Level.currentLevel < 239)
                    state = 1;
                else
                    state = 3;
            }

            if (isTargetReady())
                loseLevel();

            // One slice per 1/60 s of real time. The strict comparison leaves exactly 1/60 s in
            // the accumulator for the next frame.
            while (accumulator > 1.0f / 60.0f)
            {
                accumulator -= 1.0f / 60.0f;
                synchronized (world)
                {
                    // Slides step a fixed 1/120 s. Normal play steps timeScale / 120 s, so with
                    // timeScale 1 the world runs at half real speed, and the gravity setting
                    // scales that.
                    if (pullingToHole || aimingAtTarget)
                        world.step(1.0f / 120.0f, 10, 10);
                    else
                        world.step(timeScale * (1.0f / 60.0f) / 2, 10, 10);
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Finger mode only, and ignored during a slide. The force is the ball-minus-touch offset times
     * 0.1. applyForceToBall() then multiplies it by a negative factor, so the push points from the
     * ball toward the touch: a touch 100 px to the right gives -10, which becomes a positive push.
     */
    public void startDrag(float deltaTime, float screenX, float screenY)
    {
        if (!GamePrefs.fingerControlEnabled || pullingToHole || aimingAtTarget)
            return;

        running = true;
        dragX = screenX;
        dragY = screenY;
        hasInput = true;

        float forceX = (-screenX + worldToPixelX(ball.getPosition().x)) * 0.1f;
        float forceY = (-screenY + toPixels(ball.getPosition().y)) * 0.1f;
        applyForceToBall(deltaTime, forceX, forceY);
    }

    /**
     * Inverse of pixelToWorldX(): 0 m gives 360 px.
     */
    public float worldToPixelX(float worldX)
    {
        return 360.0f + 100.0f * worldX;
    }

    /**
     * Tilt mode only. Tilt readings feed applyForceToBall() directly.
     */
    public void applyTilt(float deltaTime, float accelX, float accelY)
    {
        if (!GamePrefs.fingerControlEnabled)
        {
            hasInput = false;
            applyForceToBall(deltaTime, accelX, accelY);
        }
    }

    /**
     * Scales by 100 only, with no offset or flip, unlike pixelToWorldY().
     */
    public float toPixels(float meters)
    {
        return 100.0f * meters;
    }

    /**
     * The first significant push sets running, which lets update() start simulating. With the
     * setting at 50, forceScale is 0.05, so each component is multiplied by -10.
     */
    public void applyForceToBall(float deltaTime, float forceX, float forceY)
    {
        if (!isSignificant(forceX) && !isSignificant(forceY))
            return;

        running = true;
        float magnitude = -200.0f * forceScale;
        Vector2 force = new Vector2(forceX * magnitude, magnitude * forceY);
        ball.applyForce(force, ball.getPosition(), true);
    }

    /**
     * Bodies must be destroyed before initLevel() creates the next set in the same world.
     */
    public void rebuild()
    {
        destroyBodies();
        initLevel();
    }

    /**
     * Moves to the next level while below 239, then rebuilds through resetLevel().
     */
    public void advanceLevel(float deltaTime)
    {
        if (Level.currentLevel < 239)
            Level.currentLevel++;
        else
            state = 3;

        resetLevel();
        state = 0;
    }

    public void resetAfterFail(float deltaTime)
    {
        resetLevel();
    }

    /**
     * Each body is deactivated, then destroyed. Every destroy sits in its own try block, so one
     * failure does not stop the rest from being removed.
     */
    public void destroyBodies()
    {
        if (world == null)
            return;

        if (wallBodies != null)
        {
            for (int i = 0; i < wallBodies.length; i++)
            {
                try
                {
                    wallBodies[i].setActive(false);
                    world.destroyBody(wallBodies[i]);
                    wallRegions[i] = null;
                }
                catch (Exception e)
                {
                }
            }
            wallRegions = null;
        }

        if (ball != null)
        {
            try
            {
                ball.setActive(false);
                world.destroyBody(ball);
            }
            catch (Exception e)
            {
            }
        }

        if (hole != null)
        {
            try
            {
                hole.setActive(false);
                world.destroyBody(hole);
            }
            catch (Exception e)
            {
            }
        }

        if (blackHoles != null)
        {
            int numBlackHoles = blackHoles.length;
            for (int j = 0; j < numBlackHoles; j++)
            {
                try
                {
                    blackHoles[j].setActive(false);
                    world.destroyBody(blackHoles[j]);
                    blackHoles[j] = null;
                }
                catch (Exception e)
                {
                }
            }
            blackHoles = null;
        }
    }

    /**
     * Clears all slide and input flags, works out the grid offsets, loads the level, then builds
     * the walls, hole, black holes and ball. Finally it maps the two settings to force and time
     * scales. Level.loadLevel() must come first because buildWalls() and the body placement read
     * Level data.
     */
    public void initLevel()
    {
        elapsedTime = -1;
        running = false;
        pullingToHole = false;
        aimingAtTarget = false;
        developerBannerShown = false;
        hasInput = false;
        needsReset = false;

        // With aspectScale 1 this gives 1280 - (1280 + 720) / 2 = 280.
        offsetY = (int) (1280.0f - (1280.0f + 720.0f * Assets.aspectScale) / (Assets.aspectScale * 2));

        // If half of the space left above 560 px is shorter than the sound icon, both offsets grow
        // by the shortfall. The larger offsetX also shrinks cellSize. For example, offsetY 280
        // leaves 280, and half of that is 140.
        int remaining = 560 - offsetY;
        offsetX = 7;
        if (remaining / 2 < Assets.soundIconRegionA.getRegionHeight())
        {
            offsetX += Assets.soundIconRegionA.getRegionHeight() - remaining / 2;
            offsetY += Assets.soundIconRegionA.getRegionHeight() - remaining / 2;
        }

        Level.loadLevel();
        buildWalls();

        // Create hole
        BodyDef holeBodyDef = new BodyDef();
        // Index 1 is the column (x) and index 0 the row (y). Ball placement uses the same order.
        holeBodyDef.position.set(cellToWorldX(Level.holeStart[1]), cellToWorldY(Level.holeStart[0]));
        hole = world.createBody(holeBodyDef);

        // 99 % of a cell as diameter; with cellSize 87 the radius is 86.13 / 100 / 2 ≈ 0.43 m.
        float holeRadiusMeters = (cellSize * 0.99f) / 100.0f / 2;
        CircleShape holeShape = new CircleShape();
        holeShape.setRadius(holeRadiusMeters);

        FixtureDef holeFixtureDef = new FixtureDef();
        holeFixtureDef.shape = holeShape;
        hole.createFixture(holeFixtureDef);
        holeShape.dispose();
        hole.setUserData("holeBody");

        // Create black holes
        blackHoles = new Body[Level.blackHolePositions[Level.currentLevel].length];
        for (int i = 0; i < Level.blackHolePositions[Level.currentLevel].length; i++)
        {
            BodyDef blackHoleBodyDef = new BodyDef();
            blackHoleBodyDef.position.set(pixelToWorldX(Level.blackHolePositions[Level.currentLevel][i][0]), pixelToWorldY(Level.blackHolePositions[Level.currentLevel][i][1]));
            blackHoles[i] = world.createBody(blackHoleBodyDef);
            float blackHoleRadiusMeters = (cellSize * 0.99f) / 100.0f / 2;
            CircleShape blackHoleShape = new CircleShape();
            blackHoleShape.setRadius(blackHoleRadiusMeters);
            FixtureDef blackHoleFixtureDef = new FixtureDef();
            blackHoleFixtureDef.shape = blackHoleShape;
            blackHoles[i].createFixture(blackHoleFixtureDef);
            blackHoleShape.dispose();
            blackHoles[i].setUserData("blackHolesBody");
        }

        // Create ball
        BodyDef ballBodyDef = new BodyDef();
        ballBodyDef.type = BodyDef.BodyType.DynamicBody;
        ballBodyDef.position.set(cellToWorldX(Level.ballStart[1]), cellToWorldY(Level.ballStart[0]));
        ball = world.createBody(ballBodyDef);

        float ballWidth, ballHeight;
        ballWidth = Assets.ballSprite.getWidth();
        ballHeight = Assets.ballSprite.getHeight();
        float ballRadiusMeters = ballWidth / 100.0f / 2;
        ballScale = 1.0f;
        // Shrinks the ball to 90 % of the cell's inner size, which is the cell minus wall
        // thickness. With cellSize 87 the limit is 69.3 px, so an 80 px sprite gets scale 0.866.
        if ((cellSize - 10) * 0.9f < ballHeight)
        {
            ballScale = ((cellSize - 10) * 0.9f / ballHeight);
            ballRadiusMeters *= ballScale;
        }
        // Both radii after scaling, so the slide distance from touching to centered takes 3.5 s.
        maxSpeed = (holeRadiusMeters + ballRadiusMeters) / 3.5f;

        CircleShape ballShape = new CircleShape();
        ballShape.setRadius(ballRadiusMeters);
        ball.setUserData("ballBody");
        FixtureDef ballFixtureDef = new FixtureDef();
        ballFixtureDef.shape = ballShape;
        ballFixtureDef.density = 10.0f;
        ballFixtureDef.restitution = 0.5f;
        ballFixtureDef.friction = 0.4f;
        ball.createFixture(ballFixtureDef);
        ballShape.dispose();
        // Bullet mode turns on continuous collision, so a fast ball does not pass through the 10
        // px walls between steps.
        ball.setBullet(true);

        // Maps setting 0..100 piecewise: 0 gives 0.25, 50 gives 1 and 100 gives 4, so 75 gives 3 *
        // 25 / 50 + 1 = 2.5. The result is then scaled by 0.05.
        if (GamePrefs.ballShowValueX > 50)
            forceScale = 3.0f * (GamePrefs.ballShowValueX - 50) / 50.0f + 1.0f;
        else
            forceScale = 0.25f + 0.75f * GamePrefs.ballShowValueX / 50.0f;
        forceScale *= 10.0f / 200.0f;

        // Same mapping as forceScale without the extra scale, so 50 leaves simulation speed at
        // timeScale 1.
        if (GamePrefs.gravityShowValueX > 50)
            timeScale = 3.0f * (GamePrefs.gravityShowValueX - 50) / 50.0f + 1.0f;
        else
            timeScale = 0.25f + 0.75f * GamePrefs.gravityShowValueX / 50.0f;
    }
}
