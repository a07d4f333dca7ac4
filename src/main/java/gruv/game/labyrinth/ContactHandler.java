package gruv.game.labyrinth;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

/**
 * The world's contact listener: the ball meeting the hole or a black hole starts a pull, the ball
 * meeting a wall reports a hit by its impact speed in m/s.
 */
class ContactHandler implements ContactListener {

	@Override
	public void beginContact (Contact contact) {
		Body a = contact.getFixtureA().getBody();
		Body b = contact.getFixtureB().getBody();
		Body other = a == LabyrinthWorld.ball ? b : b == LabyrinthWorld.ball ? a : null;
		if (other == null) return;

		if ("holeBody".equals(other.getUserData()) || "blackHolesBody".equals(other.getUserData())) {
			// Only one pull at a time.
			if (LabyrinthWorld.pullingToHole || LabyrinthWorld.aimingAtTarget) return;
			if ("holeBody".equals(other.getUserData()))
				LabyrinthWorld.pullToHole();
			else
				LabyrinthWorld.aimAt(other.getPosition().x, other.getPosition().y);
			return;
		}

		// Only the speed along the contact normal counts, so sliding along a wall is silent.
		float impact = Math.abs(contact.getWorldManifold().getNormal().dot(LabyrinthWorld.ball.getLinearVelocity()));
		if (impact > 3.0f)
			LabyrinthWorld.notifyHeavyHit();
		else if (impact > 1.0f)
			LabyrinthWorld.notifyHit();
		else if (impact > 0.2f)
			LabyrinthWorld.notifyBallHit();
	}

	@Override
	public void endContact (Contact contact) {
	}

	@Override
	public void preSolve (Contact contact, Manifold oldManifold) {
	}

	@Override
	public void postSolve (Contact contact, ContactImpulse impulse) {
	}
}
