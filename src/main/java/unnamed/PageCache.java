/*
 * Holds per-page view data, mostly as public fields, plus a node, a view config and two object
 * bags behind accessors. A static block fills a private string table when the class loads.
 * describe and toString use that table to label properties and to pick which field each label
 * reports, and setConfig and setNode use it for debug log messages. describe reports a field only
 * when the requested name equals one of the table entries.
 */
package unnamed;

import annotations.Nullable;

import Services.Point32;
import Services.Vector3;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.Transform3D;

@Deprecated
public class PageCache
{
	/**
	 * Set when the class loads to the same table entry that describe matches when reporting the
	 * node summary.
	 */
	public static final String typeName;
	public int[] indices = null;
	public Object userData = null;
	public boolean visible = false;

	@Nullable
	private Column3 node = null;

	public Object attachment = null;
	public SceneNode scene = null;
	public Transform3D transform = new Transform3D();
	public Point32 position = new Point32();

	@Nullable
	private ViewConfig config = null;

	public Point32 origin = null;
	public String label = null;
	public Object tag = null;
	public Vector3 geometry = null;
	public ViewState state = new ViewState( null );
	public double offsetX = 0.0;
	public double offsetY = 0.0;
	public double zoom = 1.0;
	public boolean selected = false;
	public boolean enabled = true;
	public boolean locked = false;
	public Column3 root;
	public Project layer = null;

	private ObjectList firstBag = new ObjectList();

	private ObjectList secondBag = new ObjectList();

	/**
	 * Filled once by the static block and never reassigned; describe, toString and the debug
	 * logging refer to it by fixed index.
	 */
	private static final String[] strings;

	static
	{
		final String[] decoded = new String[26];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = '(';
		int offset = -1;
		int key = 105;
		boolean lastPart = false;

		// entries are stored as length-prefixed chunks in two packed strings
		while( true )
		{
			// Steps past the length character. Starting at -1 makes the first chunk begin at index
			// 0, and that chunk's length is preset rather than read.
			offset++;
			decoded[count++] = decode( packed.substring( offset, offset + chunkLength ), key );
			offset += chunkLength;

			if( offset < packedLength )
			{
				// The character right after each chunk gives the next chunk's length.
				chunkLength = packed.charAt( offset );
			}
			else if( !lastPart )
			{
				// When the first packed string runs out, decoding restarts on the second one with
				// its own first length and key. The loop ends when the second string runs out too.
				lastPart = true;
				packed = "";
				packedLength = packed.length();
				chunkLength = '\u0013';
				offset = -1;
				key = 111;
			}
			else
			{
				break;
			}
		}

		strings = decoded;
		typeName = strings[10];
	}

	/**
	 * XORs each character with the key combined with a mask that repeats every seven positions,
	 * then interns the result so equal entries share one instance.
	 */
	private static String decode( final String chunk, final int key )
	{
		final char[] chars = chunk.toCharArray();
		int index = 0;

		do
		{
			final int mask;

			switch( index % 7 )
			{
			case 0:
				mask = 53;
				break;
			case 1:
				mask = 32;
				break;
			case 2:
				mask = 118;
				break;
			case 3:
				mask = 110;
				break;
			case 4:
				mask = 11;
				break;
			case 5:
				mask = 121;
				break;
			default:
				mask = 109;
				break;
			}

			chars[index] = (char) ( chars[index] ^ ( key ^ mask ) );
			index++;
		}
		while( index < chars.length );

		return new String( chars ).intern();
	}

	public ObjectList getFirstBag()
	{
		return firstBag;
	}

	public ObjectList getSecondBag()
	{
		return secondBag;
	}

	@Nullable
	public Column3 getNode()
	{
		return node;
	}

	@Nullable
	public Point32 getExtent()
	{
		// Null when there is no config; otherwise the point of the config's target.
		if( getConfig() != null )
		{
			return getConfig().getTarget().getPoint();
		}

		return null;
	}

	@Nullable
	public ViewConfig getConfig()
	{
		return config;
	}

	/**
	 * Stores a new ViewConfig built from the argument, or null, and returns this so calls can be
	 * chained. Debug logging happens only for a non-null argument.
	 */
	public PageCache setConfig( ViewConfig config )
	{
		if( ItemSource.debug )
		{
			if( config != null )
				Log.logger.debug( strings[25] + config );
		}

		this.config = config == null ? null : new ViewConfig( config );

		return this;
	}

	@Override
	public String toString()
	{
		final String[] props = ItemSource.getFlags();
		final String[] propertyNames = new String[] {
				strings[5], strings[6], strings[7], strings[14], strings[3], strings[24], strings[18], strings[13], strings[12]
		};

		final StringBuilder sb = new StringBuilder();

		// Each described property is appended after a table-entry separator, in the order given in
		// propertyNames.
		for( String name : describe( propertyNames ) )
		{
			sb.append( strings[22] );
			sb.append( name );
		}

		return sb.toString();
	}

	/**
	 * Returns one line per requested name, in request order, and repeats duplicates. A name that
	 * matches no table entry, or whose matched field is null, gets the default entry as its value.
	 */
	public List<String> describe( final String[] names )
	{
		final String[] flags = ItemSource.getFlags();
		final List<String> list = new ArrayList<>();
		String value;

		for( String propertyName : names )
		{
			value = strings[8];

			if( propertyName.equals( strings[19] ) )
			{
				value = position.toString();
			}
			else if( propertyName.equals( strings[16] ) )
			{
				if( state != null )
				{
					value = state.toString();
				}
			}
			else if( propertyName.equals( strings[11] ) )
			{
				if( firstBag != null )
				{
					value = firstBag.toString();
				}
			}
			else if( propertyName.equals( strings[21] ) )
			{
				if( secondBag != null )
				{
					value = secondBag.toString();
				}
			}
			else if( propertyName.equals( strings[4] ) )
			{
				if( getConfig() != null )
				{
					value = getConfig().toString();
				}
			}
			else if( propertyName.equals( strings[1] ) )
			{
				if( root != null )
				{
					value = root.getSummary();
				}
			}
			else if( propertyName.equals( strings[0] ) )
			{
				value = Boolean.toString( locked );
			}
			else if( propertyName.equals( strings[23] ) )
			{
				value = Boolean.toString( selected );
			}
			else if( propertyName.equals( strings[20] ) )
			{
				if( layer != null )
				{
					value = layer.getSummary();
				}
			}
			else if( propertyName.equals( strings[2] ) )
			{
				if( scene != null )
				{
					// A scene is reported by its parent part's name, not by its own.
					value = scene.getParentPart().getName();
				}
			}
			else if( propertyName.equals( strings[10] ) )
			{
				Column3 nodeCache = getNode();
				if( nodeCache != null )
				{
					value = nodeCache.getSummary();
				}
			}

			// Joining with an empty middle part leaves two spaces, so name "a" and value "b" give
			// "a  b".
			list.add( String.join( " ", propertyName, "", value ) );
		}

		return list;
	}

	public boolean isReady()
	{
		// A null state counts as not ready.
		return this.state == null ? false : this.state.isReady();
	}

	public boolean hasNode()
	{
		return node != null;
	}

	/**
	 * Assigns first, then in debug mode logs at error level. It logs the parent part name for a
	 * SceneNode, the node's own name otherwise, and a separate entry when the node is cleared.
	 */
	public void setNode( @Nullable Column3 node )
	{
		final String[] flags = ItemSource.getFlags();
		this.node = node;

		if( ItemSource.debug )
		{
			if( this.node != null )
			{
				if( this.node instanceof SceneNode )
				{
					SceneNode sn = (SceneNode) this.node;
					Log.logger.error( strings[15] + sn.getParentPart().getName() );
				}
				else
				{
					Log.logger.error( strings[17] + node.getName() );
				}
			}
			else
			{
				Log.logger.error( strings[9] );
			}
		}
	}

	public boolean isTopView( ViewType viewType )
	{
		try
		{
			// A null anywhere along state, view, settings or view type throws here and is caught,
			// so the result is false.
			return state.view.getSettings().getViewType().equals( ViewType.TOP_VIEW );
		}
		catch( NullPointerException x )
		{
			return false;
		}
	}
}
