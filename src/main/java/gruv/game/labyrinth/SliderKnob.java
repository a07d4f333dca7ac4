package gruv.game.labyrinth;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * A slider knob: a position and a hit box of the given size centred on it.
 */
public class SliderKnob {
	public Vector2 position = null;
	public Rectangle bounds = null;

	public SliderKnob (float x, float y, float width, float height) {
		position = new Vector2(x, y);
		bounds = new Rectangle(x - width / 2, y - height / 2, width, height);
	}

	public void moveTo (float x, float y) {
		position.set(x, y);
		bounds.setCenter(x, y);
	}
}
