/*
 * Draws a string through a BitmapFontCache as a scene2d Image, placing it with its own transform
 * matrix instead of the actor's position. draw lays the text out centred on x on every call,
 * applies the stored colour times the parent alpha, sets the batch transform, draws, then resets
 * the batch to identity. drawCached and drawOpaque go through draw unless the cached flag is set.
 */
package gruv.game.labyrinth;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

public class TextImage extends Image {
	
	/**
	 * Rebuilt in each draw and reused as-is by drawCached's cached path.
	 */
	private Matrix4 transform = new Matrix4();
	private Matrix4 identityTransform = new Matrix4();
	
	private boolean cached = false;
	
	private BitmapFontCache textCache = null;
	
	private GlyphLayout glyphLayout = null;
	
	private String text = null;

	private float red = 0;
	private float green = 0;
	private float blue = 0;
	private float alpha = 0;
	
	public TextImage (BitmapFont font, String text) {
		this.textCache = new BitmapFontCache(font);
		
		this.text = text;
		textCache.setText(this.text, 0.0f, 0.0f);
		
		identityTransform.idt();
		
		this.cached = false;
	}
	
	public void draw (Batch batch, float parentAlpha, float scale, float x, float y) {
		// A target width of 0 with Align.center centres the text on x. The returned layout feeds
		// getWidth and getHeight, which return 0 before the first draw.
		this.glyphLayout = this.textCache.setText(text, 0.0f, 0.0f, 0.0f, Align.center, false);
		
		textCache.setColor(red, green, blue, alpha * parentAlpha);
		
		this.transform.idt();
		// Translate comes before scale, so glyphs are scaled first and then moved. The y shift is
		// half the scaled height: height 20 at scale 2 lifts the text by 20.
		this.transform.translate(x, y + this.glyphLayout.height * scale * 0.5f, 0.0f);
		this.transform.scale(scale, scale, 1.0f);
		batch.setTransformMatrix(this.transform);
		
		textCache.draw(batch);
		
		// Leaves the batch with an identity transform so that later draws are not offset by this
		// text's matrix.
		batch.setTransformMatrix(identityTransform);
	}
	
	public void drawCached (Batch batch, float parentAlpha, float scale, float x, float y, boolean forceRedraw) {
		if (this.cached && !forceRedraw) {
			batch.setTransformMatrix(this.transform);
			
			this.textCache.draw(batch);
			
			batch.setTransformMatrix(identityTransform);
		}
		else {
			this.draw(batch, parentAlpha, scale, x, y);
		}
	}
	
	public void drawOpaque (Batch batch, float scale, float x, float y, boolean forceRedraw) {
		this.drawCached(batch, 1.0f, scale, x, y, forceRedraw);
	}
	
	@Override
	public float getHeight() {
		return this.glyphLayout != null ? this.glyphLayout.height : 0.0f;
	}
	
	@Override
	public float getWidth() {
		return this.glyphLayout != null ? this.glyphLayout.width : 0.0f;
	}
	
	@Override
	public void setColor( float r, float g, float b, float a ) {
		this.red = r; this.green = g; this.blue = b; this.alpha = a;
		textCache.setColor(red, green, blue, alpha);
	}
}
