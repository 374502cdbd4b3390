package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of polygons of a mesh (the faces of one material).
 */
public class MeshGroup {

	final String name;
	public final List<MeshPolygon> polygons = new ArrayList<>();

	public MeshGroup(String name) {
		this.name = name;
	}

	public void addPolygon(MeshPolygon polygon) {
		polygons.add(polygon);
	}
}
