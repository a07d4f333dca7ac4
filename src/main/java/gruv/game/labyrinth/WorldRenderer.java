/*
 * Draws one frame of the labyrinth from the shared LabyrinthWorld fields in a fixed order: walls,
 * goal hole, black holes, ball, then the drag guide, so later items appear over earlier ones.
 * World positions go through the state's pixel conversions. The ball's draw scale depends on
 * whether it is being pulled to the hole, aimed at a target or moving freely.
 */
package gruv.game.labyrinth;

public class WorldRenderer {

	LabyrinthWorld state;
	
	private DigitSpriteBatch batch;
	
	public WorldRenderer(DigitSpriteBatch batch, LabyrinthWorld state) {
		this.state = state;
		this.batch = batch;
	}

	public void render () {
		if( state.wallRegions != null ) {
			// Null entries are skipped, so the array may hold gaps. wallX, wallY, wallWidths and
			// wallHeights must be at least as long as wallRegions.
			for (int i=0; i<state.wallRegions.length; ++i) {
				// Y is flipped against a height of 1280 and then scaled by Assets.aspectScale:
				// wallY 100 with height 50 is drawn at 1130 times aspectScale.
				if( state.wallRegions[i] != null )
					batch.draw(state.wallRegions[i], 
							state.wallX[i], (1280-state.wallY[i]-state.wallHeights[i]) * Assets.aspectScale, 
							state.wallWidths[i], state.wallHeights[i] * Assets.aspectScale 
							);
			}
		}
		
		if( state.hole != null ) {
			// radians to degrees
			float angleInDegrees = state.hole.getAngle() * 57.29579f;
			// Sizes the hole to 80% of a cell: cell 64 and sprite height 128 give 0.4.
			float scaleMultiplier = LabyrinthWorld.cellSize * 0.8f / Assets.holeSprite.getHeight();
			batch.drawSpriteScaled(Assets.holeSprite, 
					state.worldToPixelX(state.hole.getPosition().x), state.toPixels(state.hole.getPosition().y), 
					angleInDegrees, scaleMultiplier);
		}
		
		if( state.blackHoles != null ) {
			// The count comes from the current level's position list, not from blackHoles.length,
			// so blackHoles must have at least that many slots.
			for (int i = 0; i < Level.blackHolePositions[Level.currentLevel].length; ++i) {
				if (state.blackHoles[i] != null) {
					float angle = state.blackHoles[i].getAngle()
							* 57.29579f;
					batch.drawSprite(Assets.blackHoleSprite,
							state.worldToPixelX(state.blackHoles[i]
									.getPosition().x), state
									.toPixels(state.blackHoles[i].getPosition().y),
							angle);
				}
			}
		}

		if( state.ball != null ) {
			if(state.pullingToHole) {
				float angleInDegrees = state.ball.getAngle() * 57.29579f;
				float dX = state.hole.getPosition().x - state.ball.getPosition().x;
				float dY = state.hole.getPosition().y - state.ball.getPosition().y;
				float distance = (float)Math.sqrt(dX * dX + dY * dY);
				// Shrinks the ball as it nears the hole. With a hole sprite width of 128 and
				// ballScale 1 the divisor is 0.64, so a distance of 0.32 draws at 0.5, and from
				// 0.64 outward the ball stays at full size.
				float scale = distance / (Assets.holeSprite.getWidth() * state.ballScale * 0.5f / 100f);
				if( scale > 1f )
					scale = 1f;
				// Applied after the clamp, so the ball's own scale still changes the capped value.
				if( state.ballScale != 1f )
					scale = scale * state.ballScale;
				batch.drawSpriteScaled(Assets.ballSprite, 
						state.worldToPixelX(state.ball.getPosition().x), state.toPixels(state.ball.getPosition().y), 
						angleInDegrees, scale);
			}
			else if( state.aimingAtTarget ) {
				float angleInDegrees = state.ball.getAngle() * 57.29579f;
				float dX = state.target.x - state.ball.getPosition().x;
				float dY = state.target.y - state.ball.getPosition().y;
				float distance = (float)Math.sqrt(dX * dX + dY * dY);
				// Same shrink as the hole pull, but measured against the target and the black
				// hole sprite's width.
				float scale = distance / (Assets.blackHoleSprite.getWidth() * state.ballScale * 0.5f / 100f);
				if( scale > 1f )
					scale = 1f;
				if( state.ballScale != 1f )
					scale = scale * state.ballScale;
				batch.drawSpriteScaled(Assets.ballSprite, 
						state.worldToPixelX(state.ball.getPosition().x), state.toPixels(state.ball.getPosition().y), 
						angleInDegrees, scale);
			}
			else {
				float angleInDegrees = state.ball.getAngle() * 57.29579f;
				float scale = 1f;
				if( state.ballScale != 1f )
					scale = scale * state.ballScale;
				batch.drawSpriteScaled(Assets.ballSprite, 
						state.worldToPixelX(state.ball.getPosition().x), state.toPixels(state.ball.getPosition().y), 
						angleInDegrees, scale);
			}
		}
		
		// Shown only while the player drags a free ball. It reads state.ball, so hasInput must not
		// be set without a ball. Here the ball's pixel y is also multiplied by aspectScale, unlike
		// in the sprite draws above.
		if( !state.pullingToHole && !state.aimingAtTarget && state.hasInput) {
			batch.drawBetween(2.0f, state.worldToPixelX(state.ball.getPosition().x), state.toPixels(state.ball.getPosition().y) * Assets.aspectScale, state.dragX, state.dragY, Assets.dotRegion);
		}
	}
}
