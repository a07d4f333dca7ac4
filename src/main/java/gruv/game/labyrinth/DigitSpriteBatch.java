/*
 * Draws sprites, texture regions and multi-digit numbers with a vertical stretch taken from
 * Assets.aspectScale, so shapes keep their look when the screen's aspect changes. The sprite
 * helpers build the four corner positions themselves in transformVertices and hand the raw vertex
 * array to SpriteBatch.draw. The region helpers center the region on the given point and use
 * SpriteBatch's own region drawing. The number helpers split an int into decimal digits and draw
 * one label per digit, spaced evenly around a center point.
 */
package gruv.game.labyrinth;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

/*
 This subclass of SpriteBatch applies the same aspect ratio correction (Assets.aspectScale) implicitly
 to the drawSprite() functions, and adds helpers to draw texture regions and numbers.
 */
public class DigitSpriteBatch extends SpriteBatch {
	/**
	 * Scratch space for drawNumber and drawNumberAlt: ten slots hold every decimal digit of an
	 * int, least significant first. Being static, it is shared by all batches.
	 */
	private static int[] digitIndices = new int[10];
	/**
	 * Holds one quad of four vertices with five floats each; position pairs sit at offsets 0, 5,
	 * 10 and 15. It is static and returned by transformVertices, so each call overwrites the
	 * previous result, and draw must use it before the next call.
	 */
	private static float[] vertexBuffer = new float[5 * 4];

	/**
	 * Starts from the sprite's own vertices, keeping its color and texture coordinates, and
	 * rewrites only the corner positions. p and q are the origin's position; corner offsets from
	 * the origin are scaled, then rotated in degrees, and only their y parts are multiplied by
	 * aspectScale.
	 */
	private float[] transformVertices(Sprite s, float x, float y, float scaleX, float scaleY, float rotation) {
		System.arraycopy(s.getVertices(), 0, vertexBuffer, 0, 5 * 4);
		float x1 = -s.getOriginX();
		float y1 = -s.getOriginY();
		float x2 = x1 + s.getWidth();
		float y2 = y1 + s.getHeight();
		float p = x - x1;
		float q = y - y1;
		if (scaleX != 1 || scaleY != 1) {
			x1 *= scaleX;
			y1 *= scaleY;
			x2 *= scaleX;
			y2 *= scaleY;
		}
		if (rotation != 0) {
			float cos = MathUtils.cosDeg(rotation);
			float sin = MathUtils.sinDeg(rotation);
			// only the rotated offsets are aspect corrected, not the origin
			float c00 = cos * x1 - sin * y1 + p;
			float c01 = (cos * y1 + sin * x1) * Assets.aspectScale + q;
			vertexBuffer[0] = c00;
			vertexBuffer[1] = c01;
			float c10 = cos * x1 - sin * y2 + p;
			float c11 = (sin * x1 + cos * y2) * Assets.aspectScale + q;
			vertexBuffer[5] = c10;
			vertexBuffer[6] = c11;
			float c20 = cos * x2 - sin * y2 + p;
			float c21 = (sin * x2 + cos * y2) * Assets.aspectScale + q;
			vertexBuffer[10] = c20;
			vertexBuffer[11] = c21;
			// The fourth corner completes the parallelogram, c2 - c1 + c0, which saves one more
			// rotation.
			vertexBuffer[15] = c20 - c10 + c00;
			vertexBuffer[16] = c21 - (c11 - c01);
		} else {
			// Unrotated corners, in sprite vertex order: bottom-left, top-left, top-right,
			// bottom-right.
			float fx2 = p + x2;
			float fy2 = q + y2 * Assets.aspectScale;
			p += x1;
			q += y1 * Assets.aspectScale;
			vertexBuffer[0] = p;
			vertexBuffer[1] = q;
			vertexBuffer[5] = p;
			vertexBuffer[6] = fy2;
			vertexBuffer[10] = fx2;
			vertexBuffer[11] = fy2;
			vertexBuffer[15] = fx2;
			vertexBuffer[16] = q;
		}
		return vertexBuffer;
	}

	public DigitSpriteBatch() {
		super();
	}

	public void drawSprite(Sprite s, float x, float y, float r) {
		float left = x - s.getWidth() * 0.5f;
		// The center's y is multiplied by aspectScale, but the half-height offset is not.
		float bottom = y * Assets.aspectScale - s.getHeight() * 0.5f;
		draw(s.getTexture(), transformVertices(s, left, bottom, 1, 1, r), 0, 5 * 4);
	}

	public void drawSpriteScaled(Sprite s, float x, float y, float r, float scale) {
		float left = x - s.getWidth() * 0.5f;
		float bottom = y * Assets.aspectScale - s.getHeight() * 0.5f;
		draw(s.getTexture(), transformVertices(s, left, bottom, scale, scale, r), 0, 5 * 4);
	}

	public void drawRegion(TextureRegion region, float x, float y) {
		// Only the height gets the aspect stretch; x and y are used as given.
		drawRegionSized(region, x, y, region.getRegionWidth(), region.getRegionHeight() * Assets.aspectScale);
	}

	// draws the region stretched between two points, centered on their midpoint
	public void drawBetween(float thickness, float leftX, float leftY, float rightX, float rightY, TextureRegion region) {
		// r points from the right point to the left point. For left (0,0) and right (10,0), r is
		// (-10,0): angle 180, length 10, so a 10-wide region is drawn rotated 180 degrees at
		// (5,0).
		Vector2 r = new Vector2(leftX, leftY).sub(new Vector2(rightX, rightY));
		drawRegionRotatedOrigin(region, (leftX + rightX) * 0.5f, 0.5f * (leftY + rightY), r.angle(), r.len(), thickness);
	}

	public void drawRegionRotated(TextureRegion region, float x, float y, float r) {
		drawRegionRotatedOrigin(region, x, y, r, region.getRegionWidth(), region.getRegionHeight() * Assets.aspectScale);
	}

	public void drawRegionSized(TextureRegion region, float x, float y, float sizeX, float sizeY) {
		draw(region, x - sizeX * 0.5f, y - sizeY * 0.5f, sizeX, sizeY);
	}

	public void drawRegionRotatedOrigin(TextureRegion region, float x, float y, float r, float sizeX, float sizeY) {
		// The rotation origin is the region's center, so it turns about (x, y).
		draw(region, x - 0.5f * sizeX, y - 0.5f * sizeY, sizeX * 0.5f, sizeY * 0.5f, sizeX, sizeY, 1, 1, r);
	}

	/**
	 * Example for num 407: the slots hold 7,0,4,0,... and digits is 3. The labels for 4, 0 and 7
	 * are placed at centerX - d, centerX and centerX + d, where d is the scaled width of the units
	 * digit's label. A num of 0 still draws a single "0".
	 */
	public void drawNumber(float centerX, float centerY, float alpha, float scale, int num) {
		int i = 0;
		int digits = 0;
		while (i < 10) {
			if (num > 0) {
				// Counts one digit for every division step that still leaves a nonzero value.
				digits++;
			}
			digitIndices[i] = num % 10;
			num /= 10;
			i++;
		}
		if (digits == 0) {
			digits = 1;
		}
		float distUnit = scale * Assets.darkDigitLabels[digitIndices[0]].getWidth();
		float x = centerX - (digits - 1) * distUnit * 0.5f;
		for (i = 0; i < digits; i++) {
			int n = digits - i - 1;
			Assets.darkDigitLabels[digitIndices[n]].draw(this, alpha, scale, x, centerY);
			x += distUnit;
		}
	}

	public void drawNumberCentered(float centerX, float centerY, float scale, int num) {
		drawNumber(centerX, centerY, 1, scale, num);
	}

	/**
	 * Same layout as drawNumber, but it draws with the light digit labels.
	 */
	public void drawNumberAlt(float centerX, float centerY, float alpha, float scale, int num) {
		int i = 0;
		int digits = 0;
		while (i < 10) {
			if (num > 0) {
				digits++;
			}
			digitIndices[i] = num % 10;
			num /= 10;
			i++;
		}
		if (digits == 0) {
			digits = 1;
		}
		float distUnit = scale * Assets.lightDigitLabels[digitIndices[0]].getWidth();
		float x = centerX - (digits - 1) * distUnit * 0.5f;
		for (i = 0; i < digits; i++) {
			int n = digits - i - 1;
			Assets.lightDigitLabels[digitIndices[n]].draw(this, alpha, scale, x, centerY);
			x += distUnit;
		}
	}

	public void drawNumberAltCentered(float centerX, float centerY, float scale, int num) {
		drawNumberAlt(centerX, centerY, 1, scale, num);
	}

	public void drawRegionCentered(TextureRegion region, float x, float y) {
		// Natural size with no aspect correction, unlike drawRegion.
		draw(region, x - region.getRegionWidth() * 0.5f, y - region.getRegionHeight() * 0.5f);
	}
}
