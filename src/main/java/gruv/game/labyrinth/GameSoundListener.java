/*
 * Turns each world event named in GameListener into one sound played through Assets.playSound.
 * GameScreen builds it and hands it to LabyrinthWorld's constructor.
 */
package gruv.game.labyrinth;

class GameSoundListener implements GameListener {

	final GameScreen screen;

	GameSoundListener (GameScreen screen) {
		this.screen = screen;
	}

	@Override
	public void win () {
		Assets.playSound(Assets.winSound);
	}

	@Override
	public void lose () {
		Assets.playSound(Assets.loseSound);
	}

	@Override
	public void ballHit () {
		Assets.playSound(Assets.ballHitSound);
	}

	@Override
	public void hit () {
		Assets.playSound(Assets.hitSound);
	}

	@Override
	public void heavyHit () {
		Assets.playSound(Assets.heavyHitSound);
	}

	@Override
	public void fallWhite () {
		Assets.playSound(Assets.fallWhiteSound);
	}

	@Override
	public void fallBlack () {
		Assets.playSound(Assets.fallBlackSound);
	}

}
