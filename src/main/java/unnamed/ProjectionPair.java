/*
 * Holds two rays, left and right, each made of a start point and a direction, and projects either
 * ray through CameraMath once both of its parts are set. Rays are built from a view state's two
 * screen points and can then be converted into another coordinate system. copyWith converts them
 * for a document, and applyTransform changes them in place. The end point feeds the left ray and
 * must not be null; the optional start point feeds the right ray.
 */
package unnamed;

import Services.Direction3;
import Services.Locatable;
import Services.Matrix3;
import Services.Point2;
import Services.Point32;
import Services.Position3;
import Services.Vector3;

import annotations.Copyable;
import annotations.NonNull;
import annotations.Nullable;

public class ProjectionPair
{
	public Point32 leftPosition = null;
	public Point32 rightPosition = null;
	public Vector3 leftGeometry = null;
	public Vector3 rightGeometry = null;

	public Point32 getLeftView()
	{
		// Returns null unless both left parts are set; getRightView follows the same rule for the
		// right ray.
		if( leftPosition == null || leftGeometry == null )
			return null;
		else
			return CameraMath.project( new Position3( leftPosition ), new Direction3( leftGeometry ) );
	}

	public Point32 getRightView()
	{
		if( rightPosition == null || rightGeometry == null )
			return null;
		else
			return CameraMath.project( new Position3( rightPosition ), new Direction3( rightGeometry ) );
	}

	/**
	 * Fills only the left ray; the right fields stay null until they are set directly, as copyWith
	 * does.
	 */
	public ProjectionPair( @NonNull Locatable position, @NonNull Locatable direction )
	{
		super();
		this.leftPosition = position.getPoint();
		this.leftGeometry = direction.getVector();
	}

	public ProjectionPair( @Nullable Filter state, final Point2 start, final Point2 end, final CoordinateConverter coordinates )
	{
		super();

		// With a null state, every field stays null and both views return null.
		if( state == null )
			return;

		final String[] flags = ItemSource.getFlags();
		Vector3 position = null;
		Vector3 lineOfSight = null;

		switch( state.getProjection() )
		{
		// Orthographic case: both rays share the direction from computeView, with the right ray
		// getting its own copy, and their start points come from the two screen points.
		case ORTHOGRAPHIC:
			position = new Vector3();
			lineOfSight = new Vector3();

			state.computeView( position, new Point32(), lineOfSight, null );
			leftGeometry = position;
			rightGeometry = new Vector3( position );

			// Without a start point, rightPosition stays null here, so getRightView returns null.
			if( start != null )
				rightPosition = state.pointAt( (int) start.x, (int) start.y );

			leftPosition = state.pointAt( (int) end.x, (int) end.y );
			break;

		// Any other projection: both rays start at the eye, with the left ray using its own
		// Position3, and each direction comes from its screen point.
		default:
			if( start != null )
			{
				rightGeometry = state.directionAt( (int) start.x, (int) start.y, null );
			}

			leftGeometry = state.directionAt( (int) end.x, (int) end.y, null );
			rightPosition = state.getEyePosition( null );
			leftPosition = new Position3( rightPosition );
		}

		// Conversion happens only when a converter is given and active, and it replaces all four
		// fields.
		if( coordinates != null && coordinates.isActive() )
		{
			leftPosition = CoordinateConverter.convert( leftPosition, coordinates );
			rightPosition = CoordinateConverter.convert( rightPosition, coordinates );
			leftGeometry = CoordinateConverter.convert( leftGeometry, coordinates );
			rightGeometry = CoordinateConverter.convert( rightGeometry, coordinates );
		}
	}

	@Copyable
	public ProjectionPair copyWith( @Nullable Document3 document )
	{
		ProjectionPair t = new ProjectionPair
				(
						CoordinateConverter.convertFor( leftPosition, document ),
						CoordinateConverter.convertFor( leftGeometry, document )
				);

		t.rightPosition = CoordinateConverter.convertFor( rightPosition, document );
		t.rightGeometry = CoordinateConverter.convertFor( rightGeometry, document );

		return t;
	}

	/**
	 * Transforms the stored objects in place, so anyone holding them sees the change. Directions
	 * are renormalized afterwards because the matrix may change their length.
	 */
	public void applyTransform( @Nullable Matrix3 matrix )
	{
		if( matrix == null )
			return;

		if( leftPosition != null ) matrix.transform( leftPosition );
		if( rightPosition != null ) matrix.transform( rightPosition );
		if( leftGeometry != null )
		{
			matrix.transform( leftGeometry );
			leftGeometry.normalize();
		}
		if( rightGeometry != null )
		{
			matrix.transform( rightGeometry );
			rightGeometry.normalize();
		}
	}
}
