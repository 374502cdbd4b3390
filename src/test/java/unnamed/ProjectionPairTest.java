/*
 * Checks the two rays a ProjectionPair builds from two screen points of a camera view: their
 * origins, their directions, where they meet the ground, how a transform moves them, and copying.
 * Each view puts the eye at (0,-10,10) looking at the origin on an 800×600 screen, so pixel
 * (400,300) is the centre and (100,300) lies to its left. In perspective both rays start at the
 * eye. In orthographic both share the line of sight as their direction.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import Services.Matrix3;
import Services.Point2;
import Services.Point32;
import Services.Vector3;

class ProjectionPairTest {

	private static Filter view(Projection projection) {
		Filter view = new Filter("perspective");
		// Eye to target is (0,10,-10), which normalises to (0,1,-1)/√2; the orthographic tests
		// expect this as every ray direction.
		view.setCamera(new Point32(0, -10, 10), new Point32(0, 0, 0), 800, 600);
		view.setProjection(projection);
		return view;
	}

	@Test
	void dragInPerspectiveGivesRaysFromTheEyeThatMeetTheGround() {
		ProjectionPair pair = new ProjectionPair(view(Projection.PERSPECTIVE), new Point2(100, 300), new Point2(400, 300), null);

		assertTrue(pair.leftPosition.epsilonEquals(new Point32(0, -10, 10), 1e-9));
		// The tests pair getLeftView with the second point (400,300), the centre, and getRightView
		// with the first point (100,300).
		assertTrue(pair.getLeftView().epsilonEquals(new Point32(0, 0, 0), 1e-9), "the centre pixel looks at the target");
		assertTrue(pair.getRightView().x < -1.0, "a pixel left of the centre meets the ground left of the target");
	}

	@Test
	void orthographicRaysRunAlongTheLineOfSightAndMoveOnceWithTheModel() {
		ProjectionPair pair = new ProjectionPair(view(Projection.ORTHOGRAPHIC), new Point2(100, 300), new Point2(400, 300), null);
		Vector3 sight = new Vector3(0, 1, -1);
		sight.normalize();
		// In orthographic both directions equal the line of sight whatever the pixel.
		assertTrue(pair.leftGeometry.epsilonEquals(sight, 1e-9));
		assertTrue(pair.rightGeometry.epsilonEquals(sight, 1e-9));

		Point32 right = new Point32(pair.rightPosition);
		Matrix3 shift = new Matrix3();
		shift.setIdentity();
		shift.setTranslation(new Vector3(1, 2, 3));
		pair.applyTransform(shift);

		// A pure translation by (1,2,3) lands the left origin on (1,2,3), so it started at the
		// origin.
		assertTrue(pair.leftPosition.epsilonEquals(new Point32(1, 2, 3), 1e-9));
		right.add(new Vector3(1, 2, 3));
		assertTrue(pair.rightPosition.epsilonEquals(right, 1e-9));
		assertTrue(pair.leftGeometry.epsilonEquals(sight, 1e-9), "directions do not move");
	}

	@Test
	void orthographicViewsMeetTheGroundAlongTheLineOfSight() {
		ProjectionPair pair = new ProjectionPair(view(Projection.ORTHOGRAPHIC), new Point2(100, 300), new Point2(400, 300), null);

		assertTrue(pair.getLeftView().epsilonEquals(new Point32(0, 0, 0), 1e-9), "the centre pixel looks at the target");
		assertTrue(pair.getRightView().x < -1.0, "a pixel left of the centre meets the ground left of the target");
	}

	@Test
	void sharedRaysMoveOnceWithTheModel() {
		ProjectionPair perspective = new ProjectionPair(view(Projection.PERSPECTIVE), new Point2(100, 300), new Point2(400, 300), null);
		Matrix3 shift = new Matrix3();
		shift.setIdentity();
		shift.setTranslation(new Vector3(1, 2, 3));
		perspective.applyTransform(shift);
		// The eye (0,-10,10) plus (1,2,3) gives (1,-8,13); both origins equal it, so the shared
		// eye was moved once, not twice.
		assertTrue(perspective.leftPosition.epsilonEquals(new Point32(1, -8, 13), 1e-9), "the eye moves once");
		assertTrue(perspective.rightPosition.epsilonEquals(new Point32(1, -8, 13), 1e-9));

		ProjectionPair orthographic = new ProjectionPair(view(Projection.ORTHOGRAPHIC), new Point2(100, 300), new Point2(400, 300), null);
		Matrix3 turn = new Matrix3();
		// rotZ(π/2) maps (x,y,z) to (-y,x,z), turning the sight (0,1,-1) into (-1,0,-1) before
		// normalising.
		turn.rotZ(Math.PI / 2);
		orthographic.applyTransform(turn);
		Vector3 sight = new Vector3(-1, 0, -1);
		sight.normalize();
		assertTrue(orthographic.leftGeometry.epsilonEquals(sight, 1e-9), "the line of sight turns once");
		assertTrue(orthographic.rightGeometry.epsilonEquals(sight, 1e-9));
	}

	@Test
	void copyHoldsEqualButOwnRays() {
		ProjectionPair pair = new ProjectionPair(view(Projection.PERSPECTIVE), new Point2(10, 20), new Point2(30, 40), null);
		ProjectionPair copy = pair.copyWith(null);

		assertEquals(pair.rightGeometry, copy.rightGeometry);
		assertEquals(pair.leftPosition, copy.leftPosition);
		// The copy holds equal values in separate objects, so moving one pair's rays leaves the
		// other's alone.
		assertNotSame(pair.leftPosition, copy.leftPosition);
	}
}
